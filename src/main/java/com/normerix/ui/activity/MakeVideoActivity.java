/*
 * Shows a carousel of video templates and lets the user act on the selected one. Templates come
 * from the intent or from GetTempPlateUseCase, and loadData fills the banner built in
 * createSuccessPage. Selecting a page updates lastIndex, sends an RxBus PlayEvent that starts
 * playback in that page's NetViewHolder, and refreshes the labels through setdata. The make,
 * favorite and share buttons all act on tempPlateData at lastIndex. The make button checks login
 * and VIP status, then opens the image picker, whose result leads to PreviewImageActivity.
 */
package com.normerix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.normerix.R;
import com.normerix.adapter.NetViewHolder;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.bean.LogEntity;
import com.normerix.dialog.OpenServiceDialog;
import com.normerix.dialog.ShareDialog;
import com.normerix.event.OpenEvent;
import com.normerix.event.PlayEvent;
import com.normerix.event.RxBus;
import com.normerix.manager.LogReportManager;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.ScreenAdapterUtils;
import com.normerix.util.GifSizeFilter;
import com.normerix.util.SPUtils;
import com.normerix.util.StatueBarUtils;
import com.normerix.util.UIUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhpan.bannerview.BannerViewPager;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.usecase.FavoritesUsecase;
import com.ralveno.common.usecase.GetTempPlateUseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MakeVideoActivity extends BaseLoadDataActivity implements View.OnClickListener {


    private ImageView iv_share;
    private ImageView iv_collect;
    private TextView tv_title;
    private TextView tv_duration;
    private TextView tv_image_size;
    private Button btn_star;
    private BannerViewPager<TempPlateInfoEntity, NetViewHolder> banner_view;
    /**
     * Templates behind the banner, taken from the intent or the server; every button handler reads
     * the entry at lastIndex.
     */
    private List<TempPlateInfoEntity> tempPlateData;
    /**
     * Index of the selected page, set in onPageSelected; it starts at 0 to match the first entry
     * that loadData shows.
     */
    private int lastIndex = 0;
    private String pid;
    private String star;
    private String pageRow;

    /**
     * Opens the screen with query values only; loadData then requests the templates with them.
     */
    public static void startActivity(Context context, String pid, String star, String pageRow) {
        Intent intent = new Intent(context, MakeVideoActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("star", star);
        intent.putExtra("pageRow", pageRow);
        context.startActivity(intent);
    }

    /**
     * Opens the screen with templates already loaded, so no request is made; the list goes into
     * the intent as Serializable, so its runtime class must implement it or the cast throws.
     */
    public static void startActivity(Context context, List<TempPlateInfoEntity> tempPlateData) {
        Intent intent = new Intent(context, MakeVideoActivity.class);
        intent.putExtra("data", (Serializable) tempPlateData);
        context.startActivity(intent);
    }

    @Override
    protected void loadData() {
        // A passed list takes priority over the query values; its first entry is shown at once, so
        // a passed list needs at least one template.
        tempPlateData = (List<TempPlateInfoEntity>) getIntent().getSerializableExtra("data");
        pid = getIntent().getStringExtra("pid");
        star = getIntent().getStringExtra("star");
        pageRow = getIntent().getStringExtra("pageRow");
        if (tempPlateData != null) {
            showPageByState(PageContainer.PageState.SUCCESS);
            banner_view.create(tempPlateData);
            setdata(tempPlateData.get(0));
            return;
        }
        // Without a passed list, templates are requested with pid, star and pageRow; these are
        // null when the screen was opened with the list starter.
        GetTempPlateUseCase getTempPlateUseCase = new GetTempPlateUseCase();
        getTempPlateUseCase.execute(new DisposableObserver<ResponseEntity>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void onNext(ResponseEntity responseEntity) {
                showPageByState(PageContainer.PageState.SUCCESS);
                tempPlateData = responseEntity.getList();
                // No templates for these query values: the empty page, with nothing to select.
                if (tempPlateData == null || tempPlateData.isEmpty()) {
                    showPageByState(PageContainer.PageState.EMPTY);
                    return;
                }
                // setdata fills the labels for page 0 directly, matching the starting value of
                // lastIndex.
                banner_view.create(tempPlateData);
                setdata(tempPlateData.get(0));
            }
        }, GetTempPlateUseCase.Params.getParams(pid, star, pageRow));

    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.holder_video_list, null);
        banner_view = getViewById(view, R.id.banner_view);
        tv_title = getViewById(view, R.id.tv_title);
        iv_collect = getViewById(view, R.id.iv_collect);
        iv_share = getViewById(view, R.id.iv_share);
        tv_duration = getViewById(view, R.id.tv_duration);
        tv_image_size = getViewById(view, R.id.tv_image_size);
        btn_star = getViewById(view, R.id.btn_star);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener(v -> finish());
        btn_star.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        StatueBarUtils.setStatusBar(this, false, false);
        // InitBanner uses banner_view, so it runs only after the lookups above.
        InitBanner();
        return view;
    }

    private void InitBanner() {
        float scaleX = ScreenAdapterUtils.getInstance(this).getScaleX();
        // The reveal width is 50 scaled by the screen factor; for example, a scale of 1.5 gives
        // 75.
        banner_view.setRevealWidth((int) (50 * scaleX))
                .setCanLoop(false)//不可循环滚动
                .setAutoPlay(false)
                .setIndicatorWidth(0)//设置no指示器
                .setHolderCreator(() -> new NetViewHolder(this))
                .setPageStyle(8);

        banner_view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // lastIndex is updated first so the button handlers act on the page now shown; the
                // PlayEvent makes only the NetViewHolder bound at this position click its start
                // button.
                lastIndex = position;
                RxBus.getInstance().send(new PlayEvent(position));
                setdata(tempPlateData.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public void setdata(TempPlateInfoEntity data) {
        tv_title.setText(data.getTemplateName());
        // Only 1 marks the icon selected; the favorite toggle in onClick writes 0 or 1.
        iv_collect.setSelected(data.getIsFavorites() == 1);
        tv_duration.setText(data.getDuration());
        // The number starts at character 11 of the formatted text (S, two spaces, a bar, two
        // spaces, then five characters), so for maxNum 12 the span covers indexes 11 to 13 and
        // colors just the digits black.
        SpannableString colorSp = new SpannableString(String.format("S  |  该模板上传%d张图片最佳", data.getMaxNum()));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(UIUtils.getCoclor(R.color.black));
        colorSp.setSpan(colorSpan, 11, 11 + String.valueOf(data.getMaxNum()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_image_size.setText(colorSp);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23 is the request code loadImage gives the picker; only a confirmed pick opens the
        // preview for the template at lastIndex, and then this screen closes.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            String path = String.valueOf(Matisse.obtainPathResult(data));
            PreviewImageActivity.startActivity(this, tempPlateData.get(lastIndex));
            finish();
        }
    }

    private void loadImage(TempPlateInfoEntity tempPlateInfoEntity) {//加载图片
        // A click report with the template's name and id is logged before the picker opens.
        LogReportManager.getInstance().reportLog("makeclick", "", new LogEntity("点击开始制作", SPUtils.getPhone(""), "", tempPlateInfoEntity.getTemplateName(), tempPlateInfoEntity.getId() + ""));
        // Images only, with numbered selection and at most the template's maxNum picks; the result
        // comes back to onActivityResult under code 23.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
                .maxSelectable(tempPlateInfoEntity.getMaxNum())
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(23);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_star:
                // A logged-out user is sent to LoginActivity and nothing else happens; the
                // favorite button does the same.
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // A template with isFree 0 needs VIP: other users get OpenServiceDialog instead of
                // the picker, while free templates or VIP users go straight to loadImage.
                boolean vip = tempPlateData.get(lastIndex).getIsFree() == 0 && !UserManager.getInstance().isVip();
                if (vip) {
                    new OpenServiceDialog(this).show();
                    return;
                }
                loadImage(tempPlateData.get(lastIndex));
                break;
            case R.id.iv_collect:
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                FavoritesUsecase favoritesUsecase = new FavoritesUsecase();
                // The request asks for the opposite of the current flag: it sends "1" when
                // isFavorites is 0, otherwise "0", along with the id as text. The local flag
                // changes only in onNext, so a failed request leaves the icon as it was and shows
                // a toast.
                favoritesUsecase.execute(new DisposableObserver<ResponseEntity>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        UIUtils.showToast("收藏失败");
                    }

                    @Override
                    public void onNext(ResponseEntity responseEntity) {
                        // The local flip mirrors what was requested, and the icon follows the new
                        // value; an OpenEvent with index -1 and operate type 4 is then posted on
                        // the default EventBus.
                        tempPlateData.get(lastIndex).setIsFavorites(tempPlateData.get(lastIndex).getIsFavorites() == 0 ? 1 : 0);
                        iv_collect.setSelected(tempPlateData.get(lastIndex).getIsFavorites() != 0);
                        OpenEvent openEvent = new OpenEvent();
                        openEvent.setIndex(-1);
                        openEvent.setOperateType(4);
                        EventBus.getDefault().post(openEvent);
                    }
                }, FavoritesUsecase.Params.getParams(tempPlateData.get(lastIndex).getIsFavorites() == 0 ? "1" : "0", tempPlateData.get(lastIndex).getId() + ""));
                break;
            case R.id.iv_share:
                // The share link ends with the current template's id; the template's name, the
                // default share text and its image go with it.
                ShareDialog shareDialog = new ShareDialog(this, "https://share.example/moments/shareoutmod.html?source=ktx&modId=" + tempPlateData.get(lastIndex).getId(), tempPlateData.get(lastIndex).getTemplateName(), getString(R.string.default_share_context), tempPlateData.get(lastIndex).getTemplateImage(), "");
                shareDialog.show();
                break;
        }
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    protected void reloadData() {
        // Retrying reruns loadData, which reads the intent again and repeats the request if no
        // list was passed.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hands playback pausing to the player library when the screen leaves the foreground;
        // onDestroy then asks the library to release all videos.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
