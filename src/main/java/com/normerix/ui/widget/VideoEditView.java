/*
 * A clickable FrameLayout that turns a masked region into crop values in video pixels. The ratios
 * divide the video's pixel size from ExtractVideoInfoUtil by the mask view's size. getCropView
 * scales the mask's offset by those ratios, and getCropWidthAndHeight caps the requested size at
 * the video's. Both results are "a:b" strings. The crop getters read masked and videoInfoUtil, so
 * both must be set before they are called.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.normerix.util.ExtractVideoInfoUtil;
import com.ralveno.common.util.LogUtil;

/**
 * 视频编辑
 */
public class VideoEditView extends FrameLayout {
    public static final int PINCH_MODE_FREE = 0;
    public static final int PINCH_MODE_SCROLL = 1;
    public static final int PINCH_MODE_SCALE = 2;
    private int mPinchMode = PINCH_MODE_FREE;
    private float downX ;
    private float downY ;
    private float translationX ;
    private float translationY ;
    private float oldDist;
    private float mSpacing;
    private MaskedView masked;
    private float scale = 1F ;
    private RectF maskedRectF;
    private ExtractVideoInfoUtil videoInfoUtil;
    private float maxScale = 2F ;
    private float minScale = 0.5F ;
    public VideoEditView(Context context) {
        super(context);
        initView();
    }

    public VideoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClickable(true);
    }

    private void addMaskedView(){
        masked = new MaskedView(getContext());
        // At 0.3 alpha, the content under the mask stays visible.
        masked.setAlpha(0.3f);
        addView(masked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public String getCropView() {
        LogUtil.e("gbf","getPivotX:"+getPivotX()+"  getPivotY:"+getPivotY());
        // The mask offset is scaled to video pixels, then the pivot is subtracted; mask left 50
        // with ratio 2 and pivot 0 gives 100.
        return (masked.getMaskedLeft()*getRatioWidth()-getPivotX()) + ":" +
                (masked.getMaskedTop()*getRatioHeight()-getPivotY());
    }

    public float getRatioWidth(){
        int width = masked.getWidth();
        // A 1920px-wide video under a 960px-wide mask gives 2.0; a mask not yet laid out has width
        // 0, and float division then gives Infinity instead of throwing.
        return (float)videoInfoUtil.getVideoWidth() / width;
    }
    public float getRatioHeight(){
        int height = masked.getHeight();
        return (float)videoInfoUtil.getVideoHeight() / height;
    }
    public String getCropWidthAndHeight(int width,int height) {
        return getCropWidth(width) + ":" +
                getCropHeight(height);
    }

    /**
     * Caps the request at the video size: asking for 1280 on a 1920px-wide video gives 1280, and
     * asking for 2000 gives 1920.
     */
    private int getCropWidth(int width){
        if (videoInfoUtil.getVideoWidth() > width){
            return width;
        }else return videoInfoUtil.getVideoWidth();
    }

    private int getCropHeight(int height){
        if (videoInfoUtil.getVideoHeight() > height){
            return height;
        }else return videoInfoUtil.getVideoHeight();
    }

    private void setSelfPivot(float dx,float dy){
        float realX = getTranslationX()+dx;
        float realY = getTranslationY()+dy;
        Log.e("lawwingLog","setPivotX:"+(realX)+"  setPivotY:"+(realY)+"  getWidth:"+getWidth()+"  getHeight:"+getHeight());

    }

    private void saveScaleContext(float x, float y, float scaleX, float scaleY) {
    }

    /**
     * Returns the distance between the first two pointers, or 0 with fewer than two; points (0,0)
     * and (30,40) give 50.
     */
    private float getSpacing(MotionEvent event) {
        float x = 0;
        if (event.getPointerCount() >= 2) {
            x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            x = (float) Math.sqrt(x * x + y * y);
        }
        return x;
    }
}
