/*
 * Shows a full-screen, vertically paged feed of either video templates or video wallpapers, picked
 * by the int "type" extra. The startActivity helpers put the extras, loadData reads them and asks
 * the presenter for one of five data sets, and the contract callbacks fill the matching
 * RecyclerView, set currentPosition from "star", draw the overlay with setData and send a delayed
 * PlayEvent. After that, the snap scroll listener keeps currentPosition on the centred item, and
 * every click acts on that item. The state they share is type, currentPosition and the two lists;
 * only the list that matches type is filled.
 */
package com.normerix.ui.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.normerix.R;
import com.normerix.base.BaseActivityView2;
import com.normerix.bean.LogEntity;
import com.normerix.contract.TempPlateListContract;
import com.normerix.dialog.CommentListDialog;
import com.normerix.dialog.LoadingDialog;
import com.normerix.dialog.ShareDialog;
import com.normerix.dialog.WallPaperDialog;
import com.normerix.event.OpenEvent;
import com.normerix.event.PlayEvent;
import com.normerix.event.RefreshEvent;
import com.normerix.event.RxBus;
import com.normerix.interfaces.AddCommentCallback;
import com.normerix.interfaces.OnDownListener;
import com.normerix.manager.DownLoadManager;
import com.normerix.manager.FileManager;
import com.normerix.manager.LogReportManager;
import com.normerix.presenter.TempPlatePresenter;
import com.normerix.service.VideoWallpaper;
import com.normerix.ui.widget.LinearLayout;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.BaseRecyclerView;
import com.normerix.ui.widget.listview.TempPlateRecyclerView;
import com.normerix.ui.widget.listview.WallPaperRecyclerView;
import com.normerix.util.AutoPlayVideoUtil;
import com.normerix.util.GlideUtils;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.DataEntity;
import com.ralveno.common.entity.ResponseEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.RingListDataEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.WallpaperResponseEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.usecase.GetCommentUseCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模板list
 **/
public class TempPlateListActivity extends BaseActivityView2<TempPlatePresenter, TempPlateListContract.View> implements View.OnClickListener, com.normerix.interfaces.OnTouchListener, AddCommentCallback {
    /**
     * The type values drive every switch in this class; template types read tempPlateData and
     * wallpaper types read ringEntityList, so a new value must be added to both groups.
     */
    public static final int TYPE_TEMP = 0;//模板
    public static final int TYPE_WALLPAPER = 1;//动态壁纸
    public static final int TYPE_FAVORITES = 2;//模板收藏列表
    public static final int TYPE_WALLPAPER_FAVORITES = 4;//动态壁纸收藏列表
    public static final int TYPE_MESSAGE = 5;//消息详情跳转

    /**
     * Template category id, sent only with a TYPE_TEMP list request.
     */
    private String pid;
    /**
     * Start index as a decimal string; the load callbacks parse it into currentPosition, and
     * TYPE_WALLPAPER also sends it to the wallpaper request.
     */
    private String star;
    /**
     * Sent with the TYPE_TEMP request; the value "1" also hides the set-wallpaper button once the
     * templates arrive.
     */
    private String pageRow;
    /**
     * Falls back to -1 when the extra is missing; then no case in loadData matches and nothing is
     * requested.
     */
    private int type;
    private TempPlateRecyclerView rl_temp_list;
    private WallPaperRecyclerView rl_wallpaper_list;
    private TextView tv_title;
    public Toolbar tl_toolbar;
    private TextView tv_star;
    /**
     * Filled only for the template types (TYPE_TEMP, TYPE_FAVORITES, TYPE_MESSAGE), and indexed by
     * currentPosition.
     */
    private List<TempPlateInfoEntity> tempPlateData;
    private TextView tv_info;
    private android.widget.LinearLayout ll_collect;
    private android.widget.LinearLayout ll_share;
    private ImageView iv_collect;
    private TextView tv_collect;
    private TextView tv_comment_size;
    private TextView tv_like;
    private TextView tv_video_info;
    private ImageView iv_use_icon;
    private RelativeLayout rl_wallpaper_menu;
    private RelativeLayout rl_temp_menu;
    private android.widget.LinearLayout ll_wallpaper;
    private TextView tv_set_video_ring;
    private android.widget.LinearLayout ll_comment;
    private android.widget.LinearLayout ll_like;
    private LinearLayout ll_author_info;
    private TextView tv_author;//作者
    private TextView tv_author_name;//视频来源
    private ImageView iv_author_icon;
    private ImageView iv_like;//是否点赞
    private TextView tv_vip_plate;//是否vip
    private TextView tv_video_plate;//视频模板标签
    /**
     * Both ids are read only for TYPE_MESSAGE; a non-empty commentId is pinned at the top of the
     * comment dialog.
     */
    private String videoId;
    private String commentId;
    /**
     * Filled only for TYPE_WALLPAPER and TYPE_WALLPAPER_FAVORITES, and indexed by currentPosition.
     */
    private List<RingEntity> ringEntityList;
    /**
     * Index of the snapped item in whichever list is filled; it stays at its default 0 for
     * TYPE_MESSAGE, which matches that type's single-item list.
     */
    private int currentPosition;
    /**
     * Set when a wallpaper download completes and cleared after the success dialog shows once in
     * onRestart.
     */
    private boolean isShowDialog = false;

    /**
     * One instance is shared by both lists; setListData attaches it, and the scroll listener asks
     * it which child is centred.
     */
    private PagerSnapHelper pagerSnapHelper;//RecyclerView的帮助类  可以设置Item居中显示
    /**
     * Replaced with a new instance, keyed by the list's view id, on every setListData call.
     */
    public AutoPlayVideoUtil autoPlayVideoUtil;


    /**
     * Entry for lists that need a category id and start index; the caller sets type to pick the
     * request.
     */
    public static void startActivity(Context context, String pid, String star, String pageRow, int type) {
        Intent intent = new Intent(context, TempPlateListActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("star", star);
        intent.putExtra("type", type);
        intent.putExtra("pageRow", pageRow);
        context.startActivity(intent);
    }

    /**
     * Leaves pid and pageRow unset, so it suits the types whose request reads only star, or
     * nothing.
     */
    public static void startActivity(Context context, String star, int type) {
        Intent intent = new Intent(context, TempPlateListActivity.class);
        intent.putExtra("star", star);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Entry for TYPE_MESSAGE: carries no star, because the detail callback shows a single item at
     * index 0.
     */
    public static void startActivity(Context context, String videoId, int type, String commentId) {
        Intent intent = new Intent(context, TempPlateListActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Reads the launch extras and starts exactly one presenter request per known type; the results
     * arrive later in the getContract callbacks.
     */
    @Override
    protected void loadData() {
        //设置模板焦点状态栏透明化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the status bar translucent so the full-screen video can sit behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        pid = getIntent().getStringExtra("pid");
        star = getIntent().getStringExtra("star");
        pageRow = getIntent().getStringExtra("pageRow");
        type = getIntent().getIntExtra("type", -1);
        // The TYPE_MESSAGE branch is the only one that reads commentId and videoId.
        switch (type) {
            case TYPE_TEMP:
                p.getContract().requestGetTempPateList(pid, "0", pageRow);
                break;
            case TYPE_WALLPAPER://动态壁纸
                p.getContract().requestWallpaperData(star);
                break;
            case TYPE_FAVORITES://模板收藏列表
                p.getContract().requestGetFavorites();
                break;
            case TYPE_WALLPAPER_FAVORITES://动态壁纸列表
                p.getContract().requestWallpaperFavoritesDta();
                break;

            case TYPE_MESSAGE: //跳转消息消息
                commentId = getIntent().getStringExtra("commentId");
                videoId = getIntent().getStringExtra("videoId");
                p.getContract().requestTemplateDetail(videoId);
                break;
        }
    }

    /**
     * Builds the page with both lists present; the wallpaper callbacks hide the template list, and
     * the other callbacks fill the template list only.
     */
    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.activity_temp_list, null);
        rl_temp_list = getViewById(view, R.id.rl_temp_list);
        rl_temp_list.setOnTouchListener(this);
        rl_wallpaper_list = getViewById(view, R.id.rl_wallpaper_list);
        // Both lists send touches to this activity, which receives them as doubleClick and
        // videoClick.
        rl_wallpaper_list.setVideoType(WallPaperRecyclerView.TYPE_DETAIL);
        rl_wallpaper_list.setOnTouchListener(this);
        tv_title = getViewById(view, R.id.tv_title);
        ll_collect = getViewById(view, R.id.ll_collect);
        ll_share = getViewById(view, R.id.ll_share);
        ll_comment = getViewById(view, R.id.ll_comment);
        ll_like = getViewById(view, R.id.ll_like);
        tv_info = getViewById(view, R.id.tv_info);
        tl_toolbar = getViewById(view, R.id.tl_toolbar);
        tv_star = getViewById(view, R.id.tv_star);
        iv_collect = getViewById(view, R.id.iv_collect);
        tv_collect = getViewById(view, R.id.tv_collect);
        tv_comment_size = getViewById(view, R.id.tv_comment_size);
        tv_like = getViewById(view, R.id.tv_like);
        tv_video_info = getViewById(view, R.id.tv_video_info);
        iv_use_icon = getViewById(view, R.id.iv_use_icon);
        tv_author = getViewById(view, R.id.tv_author);
        rl_wallpaper_menu = getViewById(view, R.id.rl_wallpaper_menu);
        rl_temp_menu = getViewById(view, R.id.rl_temp_menu);
        ll_wallpaper = getViewById(view, R.id.ll_wallpaper);
        tv_set_video_ring = getViewById(view, R.id.tv_set_video_ring);
        ll_author_info = getViewById(view, R.id.ll_author_info);
        tv_author_name = getViewById(view, R.id.tv_author_name);
        iv_author_icon = getViewById(view, R.id.iv_author_icon);
        iv_like = getViewById(view, R.id.iv_like);
        tv_vip_plate = getViewById(view, R.id.tv_vip_plate);
        tv_video_plate = getViewById(view, R.id.tv_video_plate);

        // Must exist before any load callback runs, since setListData and the scroll listener use
        // it.
        pagerSnapHelper = new PagerSnapHelper();
        setOnClick();
        return view;
    }

    /**
     * Every button uses the one onClick switch below; the toolbar back arrow just closes the page.
     */
    private void setOnClick() {
        ll_collect.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        tv_star.setOnClickListener(this);
        ll_wallpaper.setOnClickListener(this);
        tv_set_video_ring.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_like.setOnClickListener(this);
        tl_toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Adds a listener that moves currentPosition to the snapped item when scrolling changes state,
     * plays it and redraws the overlay; scrolls that end on the same item do nothing.
     */
    private void addScroll(RecyclerView recyclerview) {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Returns the child the PagerSnapHelper would centre; null means no child can be
                // found, so the state change is ignored.
                View view = pagerSnapHelper.findSnapView(recyclerView.getLayoutManager());

                if (view == null) {
                    return;
                }

                int tempPosition = recyclerView.getChildAdapterPosition(view);

                // The inequality check stops a repeated PlayEvent, for example when the user drags
                // and lets go on the same page.
                if (currentPosition != tempPosition) {
                    // Sent before currentPosition changes; listeners find the video to play from
                    // the adapter position carried in the event.
                    RxBus.getInstance().send(new PlayEvent(tempPosition));
                    //更新重用的位置
                    currentPosition = tempPosition;
                    setData(tempPosition);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Redraws the overlay for one item: template types show the template menu, like and comment,
     * while wallpaper types show the wallpaper menu and author line; position must be inside the
     * filled list.
     */
    public void setData(int position) {
        switch (type) {
            case TYPE_TEMP:
            case TYPE_FAVORITES:
            case TYPE_MESSAGE:
                // Template types index tempPlateData, so that list must be loaded before this
                // runs.
                setTempData(tempPlateData.get(position));
                rl_wallpaper_menu.setVisibility(View.GONE);
                rl_temp_menu.setVisibility(View.VISIBLE);
                ll_wallpaper.setVisibility(View.GONE);
                ll_like.setVisibility(View.VISIBLE);
                ll_comment.setVisibility(View.VISIBLE);
                break;
            case TYPE_WALLPAPER:
            case TYPE_WALLPAPER_FAVORITES:
                // INVISIBLE keeps the like button's space in the layout, while GONE drops the
                // comment button; comment clicks therefore only happen for template types.
                ll_like.setVisibility(View.INVISIBLE);
                ll_comment.setVisibility(View.GONE);
                rl_temp_menu.setVisibility(View.GONE);
                rl_wallpaper_menu.setVisibility(View.VISIBLE);

                RingEntity ringEntity = ringEntityList.get(position);

                tv_video_info.setText(ringEntity.getName());
                tv_author.setText(ringEntity.getVideoer());
                ll_author_info.setVisibility(View.VISIBLE);
                tv_video_info.setVisibility(View.VISIBLE);

                tv_title.setText("");
                // Any non-zero islike counts as collected, for the icon and for the label.
                iv_collect.setSelected(ringEntity.getIslike() != 0);
                tv_collect.setText(ringEntity.getIslike() != 0 ? "已收藏" : "收藏");
                GlideUtils.getInstance().displayCricleImage(this, ringEntity.getVideoerpic(), iv_use_icon);
                break;
        }
    }

    /**
     * Fills the template overlay: title, a duration and count line with the count coloured, the
     * collect state, author, tag badges, and the comment and like counters.
     */
    private void setTempData(TempPlateInfoEntity tempPlateInfoEntity) {
        tv_title.setText(tempPlateInfoEntity.getTemplateName());
        // A tag type of "8" switches the count wording from images to videos and, below, shows the
        // video-template badge.
        String info = String.format("时长%s秒\n添加%d%s效果最佳",
                tempPlateInfoEntity.getDuration(), tempPlateInfoEntity.getMaxNum(), "8".equals(tempPlateInfoEntity.getTagType()) ? "个视频" : "张图片");
        SpannableString spanText = new SpannableString(info);
        int textColor = UIUtils.getCoclor(R.color.number_color);
        // The coloured range covers only the max-count digits: "时长" is 2 chars and "秒\n添加" is 4,
        // so the count starts at 6 + the duration length; with duration "15" and maxNum 9 the span
        // is [8, 9).
        spanText.setSpan(new ForegroundColorSpan(textColor), 6 + String.valueOf(tempPlateInfoEntity.getDuration()).length(), 6 + String.valueOf(tempPlateInfoEntity.getDuration()).length() + String.valueOf(tempPlateInfoEntity.getMaxNum()).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_info.setText(spanText);
        iv_collect.setSelected(tempPlateInfoEntity.getIsFavorites() != 0);
        tv_collect.setText(tempPlateInfoEntity.getIsFavorites() != 0 ? "已收藏" : "收藏");
        GlideUtils.getInstance().displayCricleImage(this, tempPlateInfoEntity.getCreateIcon(), iv_author_icon);
        tv_author_name.setText(tempPlateInfoEntity.getCreateBy());
        // INVISIBLE rather than GONE keeps the badge row from shifting when a badge is absent.
        tv_video_plate.setVisibility("8".equals(tempPlateInfoEntity.getTagType()) ? View.VISIBLE : View.INVISIBLE);
        // An isFree of 0 marks a paid template; the same test in the tv_star click asks for login
        // and VIP.
        tv_vip_plate.setVisibility(tempPlateInfoEntity.getIsFree() == 0 ? View.VISIBLE : View.INVISIBLE);
        if (tempPlateInfoEntity.getCommentNum() != 0) {
            tv_comment_size.setText(String.valueOf(tempPlateInfoEntity.getCommentNum()));
        } else {
            tv_comment_size.setText("评论");
        }

        iv_like.setSelected(tempPlateInfoEntity.getIsLike() != 0);
        if (tempPlateInfoEntity.getTemplateLike() != 0) {
            tv_like.setText(tempPlateInfoEntity.getTemplateLike() + "");
        } else {
            tv_like.setText("点赞");
        }
    }

    /**
     * Each branch acts on the item at currentPosition in the list that matches type, so a branch
     * for one family must not run for the other.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_collect:
                // Collecting needs a login; without one this opens the login page and sends no
                // request.
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // The template types send the template id with an empty phone. The wallpaper types
                // take the wallpaper path with the ring id and the user's phone. The third argument
                // is the target state: 1 when not yet collected, otherwise 0.
                if (type == TYPE_TEMP || type == TYPE_FAVORITES || type == TYPE_MESSAGE) {
                    p.getContract().requestFavorites(tempPlateData.get(currentPosition).getId() + "", "", tempPlateData.get(currentPosition).getIsFavorites() == 0 ? 1 : 0, false);
                } else {
                    p.getContract().requestFavorites(ringEntityList.get(currentPosition).getRingid() + "", UserManager.getInstance().getPhone(), ringEntityList.get(currentPosition).getIslike() == 0 ? 1 : 0, true);
                    // The report is sent when the request goes out, before its result is known.
                    LogReportManager.getInstance().reportLog("wallpapercollect", "", new LogEntity("动态壁纸收藏", UserManager.getInstance().getPhone(), ringEntityList.get(currentPosition).getName()));
                }
                break;
            // Both branches open the same share dialog, with a link built from the item id plus a
            // title, description and image.
            case R.id.ll_share:
                if (type == TYPE_TEMP || type == TYPE_FAVORITES || type == TYPE_MESSAGE) {
                    //模板分享
                    new ShareDialog(this,
                            "https://share.example/moments/shareinmod.html?source=ktxapp&modId=" + tempPlateData.get(currentPosition).getId(),
                            tempPlateData.get(currentPosition).getTemplateName(),
                            getString(R.string.default_share_title),
                            tempPlateData.get(currentPosition).getTemplateImage(),
                            "").show();
                    LogReportManager.getInstance().reportLog("shareTempPlant", "", new LogEntity("视频模板分享", UserManager.getInstance().getPhone(), tempPlateData.get(currentPosition).getTemplateName()));
                } else {
                    //动态壁纸分享
                    new ShareDialog(this,
                            "https://share.example/moments/ldshare.html?source=ktxquick&videoId=" + ringEntityList.get(currentPosition).getRingid(),
                            "前方高能，视频还能设置壁纸和来电，推荐你也看看",
                            ringEntityList.get(currentPosition).getName(), ringEntityList.get(currentPosition).getPicpath(), "").show();
                    LogReportManager.getInstance().reportLog("wallpapershare", "", new LogEntity("动态壁纸分享", UserManager.getInstance().getPhone(), ringEntityList.get(currentPosition).getName()));
                }
                break;
            // Reached only for template types, because setData hides ll_comment for wallpapers;
            // the dialog's onSuccess callback comes back to this activity.
            case R.id.ll_comment: //评论点击
                CommentListDialog commentListDialog = new CommentListDialog(this, tempPlateData.get(currentPosition).getId() + "", GetCommentUseCase.TEMPCOMMENT);
                commentListDialog.setAddCommentCallback(this);
                commentListDialog.setTemplateName(tempPlateData.get(currentPosition).getTemplateName());
                // Set only when launched from a message, so the referenced comment is pinned at
                // the top.
                if (!TextUtils.isEmpty(commentId)) {
                    commentListDialog.setTopCommentId(commentId);
                }
                commentListDialog.show();
                break;
            // Sends a like only when the heart is not yet selected, so a second click or double
            // tap never unlikes; setTemplateComplete then selects the heart.
            case R.id.ll_like: //点赞
                if (!iv_like.isSelected()) {
                    p.getContract().requestTemplateLike(tempPlateData.get(currentPosition).getId() + "", 1);
                    LogReportManager.getInstance().reportLog("videolikeclick", "", new LogEntity("模板点赞", UserManager.getInstance().getPhone(), tempPlateData.get(currentPosition).getTemplateName()));
                }
                break;
            case R.id.tv_star:
                //判断有没有登陆
                if (tempPlateData.get(currentPosition).getIsFree() == 0) {
                    // Paid templates need a login first and then VIP; free templates skip both
                    // checks.
                    if (!UserManager.getInstance().isLogin()) {
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }
                    //判断是否是VIP用户
                    if (!UserManager.getInstance().isVip()) {
                        Intent intent = new Intent(this, OpenServiceActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        return;
                    }
                }
                // Opens the maker for this template, reports the click, and closes this page,
                // which releases all players in onDestroy.
                PreviewImageActivity.startActivity(this, tempPlateData.get(currentPosition));
                //上报
                LogReportManager.getInstance().reportLog("makeclick", "", new LogEntity("点击开始制作", SPUtils.getPhone(""), "", tempPlateData.get(currentPosition).getTemplateName(), tempPlateData.get(currentPosition).getId() + ""));
                finish();
                break;
            // Downloads the item's video under a fixed file name, then applies the video wallpaper
            // when the download completes.
            case R.id.ll_wallpaper: //动态壁纸
                //下载视频
                LoadingDialog loadDialog = new LoadingDialog(this);
                DownLoadManager.getInstance().downLoadVideo(ringEntityList.get(currentPosition).getPlayurl(), FileManager.getInstance().getVideoPath(), "default_video", loadDialog);
                // The listener is set after the download starts and refers to the item at
                // currentPosition when the download completes, which may differ from the clicked
                // item if the user scrolled meanwhile.
                DownLoadManager.getInstance().setDownloadListener(new OnDownListener() {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                    }

                    @Override
                    public void onComplete(String path, String fileName) {
                        // Raised before the wallpaper flow leaves this page, so onRestart knows to
                        // show the success dialog on return.
                        isShowDialog = true;
                        new VideoWallpaper().setToWallPaper(TempPlateListActivity.this);
                        //保存记录
                        RingEntity ringEntity = ringEntityList.get(currentPosition);
                        ringEntity.setFlag(3);
                        // Saves the entity, marked with flag 3, to local history, then asks the
                        // wallpaper screens to refresh.
                        DBManager.getInstance().insertHistoryData(ringEntity, 2);
                        //刷新壁纸界面
                        EventBus.getDefault().post(new RefreshEvent(RefreshEvent.WALLPAPER));
                    }
                });
                break;
            // Opens the incoming-call preview for the current wallpaper item.
            case R.id.tv_set_video_ring://预览来电信息
                PreViewVideoRingActivity.startActivity(this, ringEntityList.get(currentPosition), 3);
                break;
        }
    }

    /**
     * Pauses the player so video stops while the page is hidden; onRestart resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    public TempPlatePresenter getPresenter() {
        return new TempPlatePresenter();
    }

    /**
     * Each call builds a new View whose callbacks turn presenter results into page state; the load
     * callbacks share one pattern: show success, fill the list, set the index, draw the overlay,
     * scroll, and send a delayed PlayEvent.
     */
    @Override
    public TempPlateListContract.View getContract() {
        return new TempPlateListContract.View() {

            @Override
            public void getTempPateComplete(ResponseEntity response) {
                showPageByState(PageContainer.PageState.SUCCESS);
                tempPlateData = response.getList();
                setListData(rl_temp_list, tempPlateData);
                // star must hold a decimal index, since Integer.parseInt throws on null or
                // non-numeric text; currentPosition is set here, so the scroll listener will not
                // send a PlayEvent for the start item.
                currentPosition = Integer.parseInt(star);
                setData(currentPosition);
                rl_temp_list.scrollToPosition(currentPosition);
                // With pageRow "1" the set-wallpaper button is hidden for this template list.
                if ("1".equals(pageRow)) {
                    ll_wallpaper.setVisibility(View.GONE);
                }
                // The scroll listener does not cover the start item, so this sends its PlayEvent
                // 500 ms after the scroll request.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RxBus.getInstance().send(new PlayEvent(currentPosition));
                    }
                }, 500);
            }

            @Override
            public void getTempPateError(String errorMsg) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            // Same steps as the template list callback, except that pageRow is not checked.
            @Override
            public void getFavoritesComplete(ResponseEntity response) {
                showPageByState(PageContainer.PageState.SUCCESS);
                tempPlateData = response.getList();
                setListData(rl_temp_list, tempPlateData);
                currentPosition = Integer.parseInt(star);
                setData(currentPosition);
                rl_temp_list.scrollToPosition(currentPosition);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RxBus.getInstance().send(new PlayEvent(currentPosition));
                    }
                }, 500);
            }

            @Override
            public void getFavoritesError(String errorMsg) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            // Wallpaper data is cast to RingListDataEntity; the wallpaper-favorites callback below
            // casts to DataEntity instead.
            @Override
            public void getWallpaperDataComplete(WallpaperResponseEntity response) {
                showPageByState(PageContainer.PageState.SUCCESS);
                RingListDataEntity ringTypeEntity = (RingListDataEntity) response.getData();
                ringEntityList = ringTypeEntity.getList();
                currentPosition = Integer.parseInt(star);
                setListData(rl_wallpaper_list, ringEntityList);
                setData(currentPosition);
                // Hides the template list, which stays empty for wallpaper types, so the wallpaper
                // list is the one on screen.
                rl_temp_list.setVisibility(View.GONE);
                rl_wallpaper_list.scrollToPosition(currentPosition);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RxBus.getInstance().send(new PlayEvent(currentPosition));
                    }
                }, 500);
            }

            @Override
            public void getWallpaperDataError(String errorMsg) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            // The request succeeded, so this flips the local flag instead of reloading, posts an
            // OpenEvent with index -1 for other screens, and redraws the collect button.
            @Override
            public void setFavoritesComplete(int code) {
                if (type == TYPE_TEMP || type == TYPE_FAVORITES || type == TYPE_MESSAGE) {
                    // Flipping 0 to 1 and any non-zero to 0 matches the target value that onClick
                    // sent.
                    tempPlateData.get(currentPosition).setIsFavorites(tempPlateData.get(currentPosition).getIsFavorites() == 0 ? 1 : 0);
                    // Template favourites post operate type 6, and wallpapers post 4.
                    OpenEvent openEvent = new OpenEvent();
                    openEvent.setIndex(-1);
                    openEvent.setOperateType(6);
                    EventBus.getDefault().post(openEvent);
                    iv_collect.setSelected(tempPlateData.get(currentPosition).getIsFavorites() != 0);
                    tv_collect.setText(tempPlateData.get(currentPosition).getIsFavorites() != 0 ? "已收藏" : "收藏");
                } else {
                    OpenEvent openEvent = new OpenEvent();
                    openEvent.setIndex(-1);
                    openEvent.setOperateType(4);
                    EventBus.getDefault().post(openEvent);
                    ringEntityList.get(currentPosition).setIslike(ringEntityList.get(currentPosition).getIslike() == 0 ? 1 : 0);
                    iv_collect.setSelected(ringEntityList.get(currentPosition).getIslike() != 0);
                    tv_collect.setText(ringEntityList.get(currentPosition).getIslike() != 0 ? "已收藏" : "收藏");
                }
            }

            // A failed collect switches the whole page to its error state, not only the button.
            @Override
            public void setFavoritesError(String errorMsg) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            // Same steps as the wallpaper list callback, but the payload is read as a DataEntity.
            @Override
            public void getWallPaperFavoritesComplete(WallpaperResponseEntity response) {
                showPageByState(PageContainer.PageState.SUCCESS);
                DataEntity ringTypeEntity = (DataEntity) response.getData();
                ringEntityList = ringTypeEntity.getList();
                currentPosition = Integer.parseInt(star);
                setListData(rl_wallpaper_list, ringEntityList);
                setData(currentPosition);
                rl_temp_list.setVisibility(View.GONE);
                rl_wallpaper_list.scrollToPosition(currentPosition);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        RxBus.getInstance().send(new PlayEvent(currentPosition));
                    }
                }, 500);
            }

            @Override
            public void getWallPaperFavoritesError(String errorMsg) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            // Only the heart icon changes; the like count text is left as is.
            @Override
            public void setTemplateComplete(ResponseEntity response) {
                iv_like.setSelected(true);
            }

            // Message flow: shows one template as a single-item list at index 0, then opens its
            // comment dialog at once.
            @Override
            public void getTemplateDetailSuccess(ResponseEntity response) {
                showPageByState(PageContainer.PageState.SUCCESS);
                TempPlateInfoEntity tempPlateInfoEntity = (TempPlateInfoEntity) response.getData();
                // A fresh one-item list, so currentPosition's default 0 addresses it in every
                // click branch.
                tempPlateData = new ArrayList<>();
                tempPlateData.add(tempPlateInfoEntity);
                setListData(rl_temp_list, tempPlateData);
                setData(0);
                // Runs the same path as a user tap on the comment button, which pins commentId
                // when one was given.
                ll_comment.performClick();
            }

            @Override
            public void getTemplateDetailError(String errorMsg) {
                showPageByState(PageContainer.PageState.ERROR);
            }

            @Override
            public void setTemplateError(String errorMsg) {

            }
        };
    }

    /**
     * Sets up a vertical, one-page-per-item list: a linear layout manager and the shared snap
     * helper, a new auto-play helper, the data, and then the scroll listener.
     */
    private void setListData(BaseRecyclerView baseRecyclerView, List dataList) {

        baseRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Attaching the same PagerSnapHelper to another RecyclerView detaches it from the one
        // before.
        pagerSnapHelper.attachToRecyclerView(baseRecyclerView);
        // Replaces the public helper on every call, keyed by this list's view id.
        autoPlayVideoUtil = new AutoPlayVideoUtil(baseRecyclerView.getId());
        baseRecyclerView.setData(dataList);
        addScroll(baseRecyclerView);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    /**
     * Resumes playback when the page comes back, then checks whether the wallpaper success dialog
     * is due.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        JzvdStd.goOnPlayOnResume();
        // Must run after returning from the wallpaper flow started in the ll_wallpaper click,
        // which is where isShowDialog is set.
        showSetSuccessDialog();
    }


    /**
     * Releases every player instance so no video keeps playing after the page closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    //显示设置成功的界面
    private void showSetSuccessDialog() {
        // WallpaperManager.getWallpaperInfo returns null unless a live wallpaper is active, so the
        // dialog shows only after one was set from here; the flag makes it show once.
        if (WallpaperManager.getInstance(this).getWallpaperInfo() != null && isShowDialog) {
            isShowDialog = false;
            WallPaperDialog wallPaperDialog = new WallPaperDialog(TempPlateListActivity.this, WallPaperDialog.WALLPAPER);
            wallPaperDialog.setShareSource("https://share.example/moments/ldshare.html?source=ktxquick&videoId=" + ringEntityList.get(currentPosition).getRingid(), ringEntityList.get(currentPosition).getName(), ringEntityList.get(currentPosition).getPicpath());
            wallPaperDialog.show();
        }
    }

    /**
     * A double tap likes only for TYPE_TEMP and TYPE_FAVORITES, by reusing the like button's click
     * logic, which never unlikes.
     */
    @Override
    public void doubleClick() {
        if (type == TYPE_TEMP || TYPE_FAVORITES == type) {
            ll_like.performClick();
        }
    }

    /**
     * A single tap shows the author and video info only when they are hidden; while they are
     * shown, further taps do nothing.
     */
    @Override
    public void videoClick() {
        if (ll_author_info.getVisibility() == View.GONE) {
            ll_author_info.setVisibility(View.VISIBLE);
            tv_video_info.setVisibility(View.VISIBLE);
            // Each shown state hides itself after 5000 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //隐藏底部作者信息
                    ll_author_info.setVisibility(View.GONE);
                    tv_video_info.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * Called after a comment is added; the count goes up locally by one instead of reloading the
     * template.
     */
    @Override
    public void onSuccess() {
        //评论增加
        tempPlateData.get(currentPosition).setCommentNum(tempPlateData.get(currentPosition).getCommentNum() + 1);
        // The count is set as a number here, even when it was 0 before and the label showed the
        // comment word.
        tv_comment_size.setText(tempPlateData.get(currentPosition).getCommentNum() + "");
    }

    @Override
    public void onNativeVideoAddComment() {

    }

    @Override
    public void onFailure(Throwable error) {

    }


}
