/*
 * Binds one history record to a list row and handles its four buttons. The image, title and
 * playUrl come from whichever entity the record holds, checked in the order template, video, ring.
 * For history type 2 (live wallpaper) and type 3 (the "video_ring_url" preference), the first row
 * can show an in-use state. The confirm button applies or turns off the effect, the image opens a
 * detail screen, close turns off the effect, and delete removes the record from DBManager. Each
 * change posts a RefreshEvent on EventBus so the list can reload. refreshView must run before any
 * click, because the handlers read the fields it fills.
 */
package com.normerix.holder;

import android.app.WallpaperManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.bean.LogEntity;
import com.normerix.dialog.LoadingDialog;
import com.normerix.dialog.PromptDialog;
import com.normerix.event.RefreshEvent;
import com.normerix.interfaces.OnDownListener;
import com.normerix.manager.DownLoadManager;
import com.normerix.manager.FileManager;
import com.normerix.manager.LogReportManager;
import com.normerix.service.VideoWallpaper;
import com.normerix.ui.activity.PreViewVideoRingActivity;
import com.normerix.ui.activity.UseVideoDetailActivity;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.HistoryEntity;
import com.ralveno.common.entity.RingEntity;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.VideoEntity;
import com.ralveno.common.manager.DBManager;
import com.ralveno.common.util.GlideUtils;
import com.ralveno.common.util.LogUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class HistoryHolder extends RecyclerViewBaseHolder<HistoryEntity>
    implements View.OnClickListener {
  private ImageView iv_frameImage;
  private TextView tv_title;
  private ImageView iv_confirm;
  private ImageView iv_delete;
  /**
   * Media location for this row. Type 2 first tries it as a local file path, and otherwise uses it
   * as the download source.
   */
  private String playUrl;
  /**
   * The three entity fields are only assigned when that entity is the one found, so a reused
   * holder can keep values from an earlier row. The click handlers therefore choose the branch
   * from data's getters.
   */
  private RingEntity ringEntity;
  private TempPlateInfoEntity plateInfoEntity;
  private VideoEntity videoEntity;
  /**
   * Fixed for the holder's life. Only 2 and 3 get in-use handling, and any other value only hides
   * the badge.
   */
  private int historyType;
  private ImageView iv_close;
  private TextView tv_top_icon;

  /**
   * historyType is kept for every later bind and click.
   */
  public HistoryHolder(View itemView, Context context, int historyType) {
    super(itemView, context);
    this.historyType = historyType;
  }

  @Override
  protected void initView() {
    iv_frameImage = getViewById(R.id.iv_frameImage);
    tv_title = getViewById(R.id.tv_title);
    iv_confirm = getViewById(R.id.iv_confirm);
    iv_delete = getViewById(R.id.iv_delete);
    iv_close = getViewById(R.id.iv_close);
    tv_top_icon = getViewById(R.id.tv_top_icon);
    // All four click targets route to onClick, which switches on the view id.
    iv_confirm.setOnClickListener(this);
    iv_delete.setOnClickListener(this);
    iv_frameImage.setOnClickListener(this);
    iv_close.setOnClickListener(this);
  }


  @Override
  protected void refreshView() {
    // If none of the three entities is set, the image, title and playUrl keep whatever an earlier
    // bind left.
    if (data.getPlateInfoEntity() != null) {
      plateInfoEntity = data.getPlateInfoEntity();
      GlideUtils.displayImage(getContext(), plateInfoEntity.getFrameImage(), iv_frameImage);
      playUrl = plateInfoEntity.getPlayUrl();
      tv_title.setText(plateInfoEntity.getTemplateName());
    } else if (data.getVideoEntity() != null) {
      videoEntity = data.getVideoEntity();
      GlideUtils.displayImage(getContext(), videoEntity.getFrameImage(), iv_frameImage);
      playUrl = videoEntity.getVideoUrl();
      tv_title.setText(videoEntity.getVideoTitle());
    } else if (data.getRingEntity() != null) {
      ringEntity = data.getRingEntity();
      GlideUtils.displayImage(getContext(), ringEntity.getPicpath(), iv_frameImage);
      tv_title.setText(ringEntity.getName());
      playUrl = ringEntity.getPlayurl();
      LogUtil.e("gbf", data.getId() + ":id");
    }
    switch (historyType) {
      case 2:
        // Only row 0 can show the in-use state, and only while a live wallpaper is active.
        // WallpaperManager.getWallpaperInfo returns null when the current wallpaper is static.
        if (position == 0) {
          if (WallpaperManager.getInstance(getContext()).getWallpaperInfo() != null) {
            tv_top_icon.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.VISIBLE);
            iv_confirm.setVisibility(View.GONE);
          } else {
            tv_top_icon.setVisibility(View.GONE);
            iv_confirm.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
          }
        } else {
          iv_confirm.setVisibility(View.VISIBLE);
          tv_top_icon.setVisibility(View.GONE);
          iv_close.setVisibility(View.GONE);
        }
        break;
      case 3:
        // In-use needs a non-empty stored ring URL and row 0. The stored URL is not compared with
        // this row's playUrl.
        if (!TextUtils.isEmpty(SPUtils.getStringValue("video_ring_url")) && position == 0) {
          tv_top_icon.setVisibility(View.VISIBLE);
          iv_close.setVisibility(View.VISIBLE);
          iv_confirm.setVisibility(View.GONE);
        } else {
          tv_top_icon.setVisibility(View.GONE);
          iv_confirm.setVisibility(View.VISIBLE);
          iv_close.setVisibility(View.GONE);
        }
        break;
      default:
        // iv_close and iv_confirm are left as the layout or an earlier bind set them.
        tv_top_icon.setVisibility(View.GONE);
        break;

    }
  }


  @Override
  public void onClick(View v) {
    // A fresh builder is made for every click, but only the prompt branches configure and show it.
    PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
    switch (v.getId()) {
      case R.id.iv_confirm:
        switch (historyType) {
          case 2:
            // The badge state set by refreshView, or cleared after a confirm, decides between
            // turning the wallpaper off and applying this row.
            if (tv_top_icon.getVisibility() == View.VISIBLE) {
              builder.setContent("确认关闭动态壁纸");
              builder.setCancleble(true);
              builder.setRightText("确认");
              builder.setLeftText("取消");
              builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View v) {
                  try {
                    // Context.clearWallpaper can throw IOException. In that case only the stack
                    // trace is printed and the badge stays visible.
                    getContext().clearWallpaper();
                    UIUtils.showToast("关闭成功");
                    tv_top_icon.setVisibility(View.GONE);
                  } catch (IOException e) {
                    e.printStackTrace();
                  }

                }
              });
              builder.build().show();
            } else {
              LogReportManager.getInstance()
                  .reportLog("setButtonClick_Wallpaper_mine", "", new LogEntity("点击设置人数",
                      UserManager.getInstance().getPhone(), ""));
              File fileBase = new File(playUrl);
              if (fileBase.exists()) {
                // Both branches place the video in the video directory under the base name
                // "default_video" before setToWallPaper is called. If the copy returns false,
                // nothing is applied or stored.
                if (FileManager.getInstance().copyFile(playUrl,
                    FileManager.getInstance().getVideoPath() + "default_video.mp4")) {
                  VideoWallpaper videoWallpaper = new VideoWallpaper();
                  videoWallpaper.setToWallPaper(getContext());
                  // Stored as a new type-2 record (no id: the database gives the next one), so
                  // the applied entry comes first.
                  data.setFlag(2);
                  data.setId(null);
                  DBManager.getInstance().insertHistoryData(data, 2);
                  EventBus.getDefault().post(new RefreshEvent(RefreshEvent.WALLPAPER));
                }
              } else {
                // The dialog is handed to DownLoadManager, which gets it with the download
                // request.
                LoadingDialog loadingDialog = new LoadingDialog(getContext());
                DownLoadManager.getInstance()
                    .downLoadVideo(playUrl, FileManager.getInstance().getVideoPath(),
                        "default_video", loadingDialog);
                // The listener is registered after the download call starts. onComplete stores a
                // new type-2 record (no id: the database gives the next one), as above.
                DownLoadManager.getInstance().setDownloadListener(new OnDownListener() {
                  @Override
                  public void onComplete(String filePath, String fileName) {
                    VideoWallpaper videoWallpaper = new VideoWallpaper();
                    videoWallpaper.setToWallPaper(getContext());
                    data.setId(null);
                    DBManager.getInstance().insertHistoryData(data, 2);
                    EventBus.getDefault().post(new RefreshEvent(RefreshEvent.WALLPAPER));
                  }

                  @Override
                  public void inProgress(float progress, long total, int id) {

                  }
                });
              }
            }
            break;
          case 3:
            if (tv_top_icon.getVisibility() == View.VISIBLE) {
              builder.setContent("确认取消来电视频");
              builder.setCancleble(true);
              builder.setRightText("确认");
              builder.setLeftText("取消");
              builder.setRightButtonClickListener(new PromptDialog.RightButtonClickListener() {
                @Override
                public void onRightButtonClicked(View v) {
                  // With the preference gone, the next refreshView shows the confirm button on row
                  // 0 again.
                  SPUtils.removeValue("video_ring_url");
                  UIUtils.showToast("取消成功");
                  tv_top_icon.setVisibility(View.GONE);
                }
              });
              builder.build().show();
            } else {
              LogReportManager.getInstance()
                  .reportLog("setButtonClick_VideoRing_mine", "", new LogEntity("点击设置人数",
                      UserManager.getInstance().getPhone(), ""));
              // Same precedence as refreshView, read from this row's data. The trailing code
              // matches the entity passed: 1 template, 2 video, 3 ring.
              if (data.getPlateInfoEntity() != null) {
                PreViewVideoRingActivity.startActivity(getContext(), plateInfoEntity, 1);
              } else if (data.getVideoEntity() != null) {
                PreViewVideoRingActivity.startActivity(getContext(), videoEntity, 2);
              } else {
                PreViewVideoRingActivity.startActivity(getContext(), ringEntity, 3);
              }
            }
            break;
          default:
            break;
        }
        break;
      case R.id.iv_frameImage:
        if (data.getPlateInfoEntity() != null) {
          // Only row 0 passes historyType to the detail screen, and every other row passes -1.
          UseVideoDetailActivity.startActivity(getContext(), plateInfoEntity,
              position == 0 ? historyType : -1);
        } else if (data.getVideoEntity() != null) {
          UseVideoDetailActivity.startActivity(getContext(), videoEntity,
              position == 0 ? historyType : -1);
        } else {
          UseVideoDetailActivity.startActivity(getContext(), ringEntity,
              position == 0 ? historyType : -1);

        }
        break;
      case R.id.iv_close:
        builder.setContent("是否确认关闭");
        builder.setCancleble(true);
        builder.setRightText("确认");
        builder.setLeftText("取消");
        builder.setRightButtonClickListener(v1 -> {
          // Type 2 posts RefreshEvent(WALLPAPER) before clearing the wallpaper, and every type then
          // posts RefreshEvent(VIDEORING), so type 2 sends both.
          if (historyType == 2) {
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.WALLPAPER));
            try {
              getContext().clearWallpaper();
            } catch (IOException e) {
              e.printStackTrace();
            }
          } else {
            // Any type other than 2 clears the stored ring URL.
            SPUtils.removeValue("video_ring_url");
          }
          EventBus.getDefault().post(new RefreshEvent(RefreshEvent.VIDEORING));
        });
        builder.build().show();
        break;
      case R.id.iv_delete:
        builder.setContent(UIUtils.getString(R.string.delete_dialog));
        builder.setCancleble(true);
        builder.setRightText("确认");
        builder.setLeftText("取消");
        builder.setRightButtonClickListener(v1 -> {
          // The record is deleted first, then one event is posted: WALLPAPER for type 2, VIDEORING
          // for everything else.
          DBManager.getInstance().deleteHistory(data);
          if (historyType == 2) {
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.WALLPAPER));
          } else {
            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.VIDEORING));
          }
        });
        builder.build().show();
        break;
      default:
        break;
    }
  }
}
