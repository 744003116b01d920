/*
 * A swipeable gallery of video templates, with the selected template's details, a favourite
 * toggle, sharing, and a "start making" flow. The template list comes either as a serialized
 * intent extra or from GetTempPlateUseCase, queried with the pid, star and pageRow extras. Both
 * paths fill the banner and show page 0. Swiping updates lastIndex, and every button acts on the
 * template at that index. Picking images with Matisse returns through onActivityResult, which
 * hands the template and the chosen paths to PreviewImageActivity and closes this screen.
 */
package com.ralveno.quickshowlibrary.ui.activity;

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

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhpan.bannerview.BannerViewPager;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.usecase.FavoritesUsecase;
import com.ralveno.common.usecase.GetTempPlateUseCase;
import com.ralveno.quickshowlibrary.R;
import com.ralveno.quickshowlibrary.adapter.NetViewHolder;
import com.ralveno.quickshowlibrary.base.BaseLoadDataActivity;
import com.ralveno.quickshowlibrary.bean.LogEntity;
import com.ralveno.quickshowlibrary.dialog.ShareDialog;
import com.ralveno.quickshowlibrary.event.OpenEvent;
import com.ralveno.quickshowlibrary.event.PlayEvent;
import com.ralveno.quickshowlibrary.event.RxBus;
import com.ralveno.quickshowlibrary.manager.LogReportManager;
import com.ralveno.quickshowlibrary.manager.UserManager;
import com.ralveno.quickshowlibrary.ui.widget.PageContainer;
import com.ralveno.quickshowlibrary.ui.widget.ScreenAdapterUtils;
import com.ralveno.quickshowlibrary.util.GifSizeFilter;
import com.ralveno.quickshowlibrary.util.SPUtils;
import com.ralveno.quickshowlibrary.util.UIUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The base class calls createSuccessPage to build the views and loadData to fill them. The views
 * must therefore exist before setdata runs.
 */
public class MakeVideoActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private BannerViewPager<TempPlateInfoEntity, NetViewHolder> banner_view;
    private TextView tv_title;
    private ImageView iv_collect;
    private ImageView iv_share;
    private TextView tv_duration;
    private TextView tv_image_size;
    private Button btn_star;
    private List<TempPlateInfoEntity> tempPlateData;
    /**
     * Index of the selected banner page. It is only written in onPageSelected, so it stays 0 until
     * the user swipes. It indexes tempPlateData for every click action and for the picker result.
     */
    private int lastIndex = 0;

    /**
     * These three strings are forwarded as query parameters when no list is passed in. They may be
     * null when the activity was started with a list.
     */
    private String pid;
    private String star;
    private String pageRow;

    /**
     * Starts the screen in fetch mode, where the template list is loaded over the network from
     * these three keys.
     */
    public static void startActivity(Context context, String pid, String star, String pageRow) {
        Intent intent = new Intent(context, MakeVideoActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("star", star);
        intent.putExtra("pageRow", pageRow);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with a ready list, so no request is made. The list is put into the intent
     * as Serializable, so its elements must be serializable too.
     */
    public static void startActivity(Context context, List<TempPlateInfoEntity> list) {
        Intent intent = new Intent(context, MakeVideoActivity.class);
        intent.putExtra("data", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected void loadData() {
        // All four extras are read on every call, including retries through reloadData. The "data"
        // extra decides which branch runs.
        tempPlateData = (List<TempPlateInfoEntity>) getIntent().getSerializableExtra("data");
        pid = getIntent().getStringExtra("pid");
        star = getIntent().getStringExtra("star");
        pageRow = getIntent().getStringExtra("pageRow");
        // A passed-in list goes straight to the success page and shows its first element. It is
        // assumed to be non-empty.
        if (tempPlateData != null) {
            showPageByState(PageContainer.PageState.SUCCESS);
            banner_view.create(tempPlateData);
            setdata(tempPlateData.get(0));
        } else {
            new GetTempPlateUseCase().execute(new DisposableObserver<ResponseEntity>() {
                @Override
                public void onNext(ResponseEntity responseEntity) {
                    showPageByState(PageContainer.PageState.SUCCESS);
                    // The fetched list replaces the field, so later page selections and clicks
                    // index into this list.
                    tempPlateData = responseEntity.getList();
                    // A response with no templates shows the empty page, as there is no page 0.
                    if (tempPlateData == null || tempPlateData.isEmpty()) {
                        showPageByState(PageContainer.PageState.EMPTY);
                        return;
                    }
                    banner_view.create(tempPlateData);
                    setdata(tempPlateData.get(0));
                }

                @Override
                public void onError(Throwable e) {
                    // Any request failure shows the error page. Its retry reaches reloadData,
                    // which runs the whole load again.
                    showPageByState(PageContainer.PageState.ERROR);
                }

                @Override
                public void onComplete() {

                }
            }, GetTempPlateUseCase.Params.getParams(pid,star,pageRow));

        }

    }

    @Override
    protected View createSuccessPage() {
        View inflate = View.inflate(this, R.layout.holder_video_list, null);
        banner_view = getViewById(inflate, R.id.banner_view);
        tv_title = getViewById(inflate, R.id.tv_title);
        iv_collect = getViewById(inflate, R.id.iv_collect);
        iv_share = getViewById(inflate, R.id.iv_share);
        tv_duration = getViewById(inflate, R.id.tv_duration);
        tv_image_size = getViewById(inflate, R.id.tv_image_size);
        btn_star = getViewById(inflate, R.id.btn_star);
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setOnClickListener((view -> finish()));
        btn_star.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        // The reveal width scales with the screen. For example, with scaleX 1.5 it is 50 × 1.5 =
        // 75 px of each neighbouring page left visible.
        float scaleX = ScreenAdapterUtils.getInstance(this).getScaleX();
        banner_view
                .setRevealWidth((int) (50 * scaleX))
                .setCanLoop(false)
                .setAutoPlay(false)
                .setIndicatorWidth(0)
                .setHolderCreator(() -> new NetViewHolder(MakeVideoActivity.this))
                .setPageStyle(8);
        banner_view.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This index must be updated before anything else, because every click handler and
                // onActivityResult read the template at lastIndex.
                lastIndex = position;
                setdata(tempPlateData.get(position));
                // Broadcasts the new position on RxBus, so the view holders can start playback for
                // that page.
                RxBus.getInstance().send(new PlayEvent(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return inflate;
    }

    /**
     * Fills the detail row from one template. It is called for page 0 after loading and on each
     * page change.
     */
    public void setdata(TempPlateInfoEntity entity) {
        tv_title.setText(entity.getTemplateName());
        // A favourite flag of 1 shows the star as selected; any other value shows it unselected.
        iv_collect.setSelected(entity.getIsFavorites()==1);
        tv_duration.setText(entity.getDuration());
        // The count is formatted into the text and coloured by a span that starts at index 11. For
        // example, with maxNum 12 the span covers indices 11 to 13.
        SpannableString imageSize = new SpannableString(String.format("S  |  该模板上传%d张图片最佳", entity.getMaxNum()));
        // highlight the image count, which starts right after the 11-char prefix
        imageSize.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.black)), 11, 11 + String.valueOf(entity.getMaxNum()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_image_size.setText(imageSize);
    }

    @Override
    protected void reloadData() {
        // A retry simply repeats the first load, so it re-reads the intent and may fetch again.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 matches the forResult(23) call in loadImage, so only the Matisse picker
        // result is handled here. A cancelled pick does nothing.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            List<String> list = Matisse.obtainPathResult(data);
            // The selected paths are passed on as the list's toString text, not as separate
            // strings.
            String url = String.valueOf(list);
            // Uses the template that was selected when the picker opened. The activity then
            // finishes, so going back from the preview skips this screen.
            PreviewImageActivity.startActivity(this, tempPlateData.get(lastIndex), url);
            finish();
        }
    }

    private void loadImage(TempPlateInfoEntity entity) {
        LogReportManager.getInstance().reportLog("makeclick","", new LogEntity("点击开始制作", SPUtils.getPhone(""), "", entity.getTemplateName(), entity.getId()+""));
        // Reports the click, then opens an image-only picker. The number of images the user can
        // select is capped by the template's maxNum, which is the same count shown in
        // tv_image_size.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(false)
                .maxSelectable(entity.getMaxNum())
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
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
    public void onClick(View view) {
        int id = view.getId();
        // Starting a template and toggling a favourite both need a logged-in user. Otherwise the
        // login screen opens and the action is dropped; the user must tap again after logging in.
        if (id == R.id.btn_star) {
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            loadImage(tempPlateData.get(lastIndex));
        } else if (id == R.id.iv_collect) {
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            // The request asks for the opposite of the current flag: "1" when it is 0, otherwise
            // "0". The local flag is only flipped after the server accepts the request.
            new FavoritesUsecase().execute(new DisposableObserver<ResponseEntity>() {
                @Override
                public void onNext(ResponseEntity responseEntity) {
                    // Flips 0 to 1 and any non-zero value to 0, then sets the icon from the new
                    // value. An OpenEvent is then posted on EventBus so other subscribers can
                    // react to the change.
                    tempPlateData.get(lastIndex).setIsFavorites(tempPlateData.get(lastIndex).getIsFavorites() == 0 ? 1 : 0);
                    iv_collect.setSelected(!(tempPlateData.get(lastIndex).getIsFavorites() == 0));
                    OpenEvent openEvent = new OpenEvent();
                    openEvent.setIndex(-1);
                    openEvent.setOperateType(4);
                    EventBus.getDefault().post(openEvent);

                }

                @Override
                public void onError(Throwable e) {
                    // On failure the flag and icon stay as they were, and only a toast is shown.
                    UIUtils.showToast("收藏失败");
                }

                @Override
                public void onComplete() {

                }
            }, FavoritesUsecase.Params.getParams(tempPlateData.get(lastIndex).getIsFavorites()==0?"1":"0", "" + tempPlateData.get(lastIndex).getId()));
        } else if (id == R.id.iv_share) {
            // The share link carries the selected template's id. The dialog gets the template
            // name, a default text and the template image.
            new ShareDialog(this,"https://share.example/moments/shareoutmod.html"+"?source=ktx"+"&modId="+tempPlateData.get(lastIndex).getId()
                    ,tempPlateData.get(lastIndex).getTemplateName(),MakeVideoActivity.this.getString(R.string.default_share_context),tempPlateData.get(lastIndex).getTemplateImage(),"").show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any Jzvd playback while the activity is not in the foreground.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all Jzvd players, so no video keeps playing after this screen is gone.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When Jzvd handles the back press itself, the activity stays open. Otherwise normal back
        // handling finishes the activity.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Pull-to-refresh does nothing on this screen.
     */
    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }
}
