/*
 * Lets the user pick images for a template and keeps them in slots. refreshView opens the Matisse
 * picker at once with request code 24, for up to data.getMaxNum() images. The host activity
 * receives the result and must pass it to matisseCallBack. Code 24 replaces the whole list and
 * builds a new ImageAdapter. Code 25 swaps the picture in the selected slot. Tapping a different
 * thumbnail snapshots rl_photo_shell to a PNG and records it in bitmapMap under the previously
 * selected slot. btn_add checks login and then hands the path list to the ExecuteListener.
 */
package com.normerix.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.adapter.ImageAdapter;
import com.normerix.bean.EditPicBean;
import com.normerix.bean.LogEntity;
import com.normerix.event.ImageEvent;
import com.normerix.event.RxBus;
import com.normerix.interfaces.ExecuteListener;
import com.normerix.manager.FileManager;
import com.normerix.manager.LogReportManager;
import com.normerix.ui.activity.LoginActivity;
import com.normerix.ui.widget.ItemDecoration;
import com.normerix.util.ActivityCollection;
import com.normerix.util.GifSizeFilter;
import com.normerix.util.SPUtils;
import com.normerix.util.UIUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.ralveno.common.UserManager;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.util.GlideUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTempPlateHolder extends BaseHolder<TempPlateInfoEntity>
    implements View.OnClickListener {

  private ExecuteListener executeListener;
  private ImageAdapter adapter;
  private RecyclerView rl_img_list;
  private RelativeLayout rl_photo_shell;
  private Button btn_add;
  private TextView tv_image_size, tv_add_more;
  private ImageView iv_preview_image;
  /**
   * Slot shown in the preview. It starts at 0 and is reset to 0 on every code-24 result.
   */
  private int lastPosition;
  /**
   * Maps slot index to its snapshot. An entry's path is "" when saving failed, and the map is
   * emptied on each new code-24 selection.
   */
  private Map<Integer, EditPicBean> bitmapMap = new HashMap<>();
  /**
   * Picked image paths, one per slot. A code-24 result replaces the object itself, so references
   * to the old list stop seeing changes.
   */
  private List<String> list = new ArrayList<>();

  public ImageTempPlateHolder(View itemView, Context context) {
    super(itemView, context);
  }

  @Override
  protected void initView() {
    rl_img_list = getViewById(R.id.rl_img_list);
    btn_add = getViewById(R.id.btn_add);
    tv_image_size = getViewById(R.id.tv_image_size);
    tv_add_more = getViewById(R.id.tv_add_more);
    iv_preview_image = getViewById(R.id.iv_preview_image);
    LinearLayoutManager manager = new LinearLayoutManager(getContext());
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    rl_img_list.setLayoutManager(manager);
    rl_img_list.addItemDecoration(new ItemDecoration(0, 0, 0, 10));
    rl_photo_shell = getViewById(R.id.rl_photo_shell);
    // The cache is built up front so the first slot switch has a rendered frame to copy.
    rl_photo_shell.setDrawingCacheEnabled(true);
    rl_photo_shell.buildDrawingCache();
    tv_add_more.setOnClickListener(this);
    btn_add.setOnClickListener(this);
    iv_preview_image.setOnClickListener(this);
  }


  @Override
  protected void refreshView() {
    // Every bind reopens the picker.
    selectImage(data.getMaxNum(), 24);
  }

  public void setExecuteListener(ExecuteListener executeListener) {
    this.executeListener = executeListener;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_add:
        // A logged-out user is sent to LoginActivity with no log report and nothing executed.
        if (!UserManager.getInstance().isLogin()) {
          getContext().startActivity(new Intent(getContext(), LoginActivity.class));
          return;
        }
        LogReportManager.getInstance().reportLog("generateClick", "",
            new LogEntity("立即生成按钮点击", SPUtils.getPhone(""), "", data.getTemplateName(),
                data.getId() + ""));
        if (executeListener != null) {
          // Receives the live path list. The snapshots in bitmapMap are not passed.
          executeListener.executeAeVideo(list);
        }
        break;
      case R.id.tv_add_more:
        addLogReport("addImgClick", new LogEntity("批量添加图片按钮点击次数", SPUtils.getPhone(""), "",
            data.getTemplateName(), data.getId() + ""));
        selectImage(data.getMaxNum(), 24);
        break;
      case R.id.iv_preview_image:
        // Code 25 targets the slot in lastPosition, so it replaces that slot's image instead of
        // rebuilding the list.
        selectImage(data.getMaxNum(), 25);
        break;
      default:
        break;
    }
  }

  private void addItemListener() {
    adapter.setOnItemClickListener((v, position) -> {
      RxBus.getInstance().send(new ImageEvent());
      v.setVisibility(View.VISIBLE);
      // A snapshot is saved only when the slot changes. For example, viewing slot 0 and tapping
      // slot 2 saves the shell's cache as bitmapMap[0], then sets lastPosition to 2. createBitmap
      // copies the cache because the cache is destroyed right after.
      if (lastPosition != position) {
        if (rl_photo_shell.getDrawingCache() != null) {
          Bitmap bitmap = Bitmap.createBitmap(rl_photo_shell.getDrawingCache());
          bitmapMap.put(lastPosition, new EditPicBean(lastPosition, saveImageToGallery(bitmap)));
          rl_photo_shell.setDrawingCacheEnabled(false);
          rl_photo_shell.destroyDrawingCache();
        }
      }
      lastPosition = position;
      // A slot past the picked images clears the preview and does not rebuild the cache. For
      // example, with 3 images, tapping position 3 clears it.
      if (position > list.size() - 1) {
        GlideUtils.displayImage(getContext(), "", iv_preview_image);
      } else {
        iv_preview_image.setImageURI(Uri.parse(list.get(position).trim()));
        rl_photo_shell.setDrawingCacheEnabled(true);
        rl_photo_shell.buildDrawingCache();
      }
    });
  }


  public void matisseCallBack(int resultCode, int requestCode, List<String> path) {
    // Any other result code, such as a cancelled picker, goes to the else branch.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 24:
          // A new list object is used rather than clear(), and setImageData then builds a fresh
          // adapter around it. The new adapter selects slot 0, so the selection and the earlier
          // snapshots start over.
          list = new ArrayList<>();
          list.addAll(path);
          lastPosition = 0;
          bitmapMap.clear();
          setImageData();
          break;
        case 25:
          if (lastPosition == -1) {
            list.addAll(path);
            adapter.notifyDataSetChanged();
          } else {
            // At or past the end, all returned paths are appended. Otherwise only the first path
            // replaces the slot. With 3 images, lastPosition 1 replaces list[1], and lastPosition
            // 3 appends.
            if (lastPosition >= list.size()) {
              list.addAll(path);
            } else {
              list.set(lastPosition, path.get(0));
            }
            adapter.notifyDataSetChanged(list, lastPosition);
          }
          GlideUtils.displayImage(getContext(), path.get(0), iv_preview_image);
          // The count text is filled with the current size and the maximum, and everything from
          // character 10 onward is colored black. This needs the formatted text to be at least 10
          // characters long.
          SpannableString spRequest = new SpannableString(
              String.format(getContext().getString(R.string.image_sel), list.size(), data.getMaxNum()));
          spRequest.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.black)), 10,
              spRequest.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);   // 设置指定位置textview的颜色
          tv_image_size.setText(spRequest);
          break;
      }
    } else {
      // A cancel with no images still installs an empty adapter and a 0 count. No item listener is
      // attached on this path.
      if (list.size() == 0) {
        adapter = new ImageAdapter(getContext(), list, data.getMaxNum());
        SpannableString spRequest = new SpannableString(
            String.format(getContext().getString(R.string.image_sel), 0, data.getMaxNum()));
        spRequest.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.black)), 10,
            spRequest.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);   // 设置指定位置textview的颜色
        tv_image_size.setText(spRequest);
        rl_img_list.setAdapter(adapter);
      }
    }
  }

  private void setImageData() {
    // Reads the first path, so this needs at least one picked image.
    GlideUtils.displayImage(getContext(), list.get(0).trim(), iv_preview_image);
    adapter = new ImageAdapter(getContext(), list, data.getMaxNum());
    SpannableString spRequest = new SpannableString(
        String.format(getContext().getString(R.string.image_sel), list.size(), data.getMaxNum()));
    spRequest.setSpan(new ForegroundColorSpan(UIUtils.getCoclor(R.color.black)), 10,
        spRequest.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);   // 设置指定位置textview的颜色
    tv_image_size.setText(spRequest);
    rl_img_list.setAdapter(adapter);

    // Each new adapter needs its own listener, because the old adapter's listener is discarded
    // with it.
    addItemListener();
  }


  /**
   * 保存Bitmap
   *
   * @param bmp 要保存的图片
   * @return 图片地址
   */
  public String saveImageToGallery(Bitmap bmp) {
    // The cache is turned off while writing. It is re-enabled and rebuilt only after a successful
    // write, and on failure it stays off.
    rl_photo_shell.setDrawingCacheEnabled(false);
    FileOutputStream fos = null;
    String filePath = "";
    File fileDir = new File(FileManager.getInstance().getImgCachePath());
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
    // The name comes from the time to the second, so two saves in the same second write to the
    // same file. The pattern also puts colons in the file name.
    String desName = formatter.format(curDate) + ".png";
    File file = new File(fileDir, desName);
    filePath = file.getAbsolutePath();
    try {
      fos = new FileOutputStream(file);
      bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.flush();
      rl_photo_shell.setDrawingCacheEnabled(true);
      rl_photo_shell.buildDrawingCache();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      filePath = "";
    } catch (IOException e) {
      e.printStackTrace();
      filePath = "";
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Returns the absolute path, or "" if opening or writing the file failed.
    return filePath;
  }

  private void addLogReport(String key, LogEntity logEntity) {
    LogReportManager.getInstance().reportLog(key, "", logEntity);
  }

  private void selectImage(int maxNum, int requestCode) {
    // The picker starts from ActivityCollection's current activity, so that activity receives the
    // result. It allows images only, numbered selection, no camera capture, portrait orientation
    // and original-size images up to maxOriginalSize 10, and it applies a GifSizeFilter of 320 by
    // 320 with a 5 * K * K limit.
    Matisse.from(ActivityCollection.getInstance().getCurrentActivity()).choose(MimeType.ofImage(),
        false).countable(true).capture(false).maxSelectable(maxNum).addFilter(
        new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)).gridExpectedSize(
        getContext().getResources().getDimensionPixelSize(R.dimen.grid_expected_size)).restrictOrientation(
        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).thumbnailScale(0.85f).imageEngine(
        new GlideEngine()).showSingleMediaType(true).originalEnable(true).maxOriginalSize(10).autoHideToolbarOnSingleTap(
        true).forResult(requestCode);
  }
}
