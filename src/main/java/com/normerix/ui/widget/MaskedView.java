/*
 * Draws an overlay in the menu_default color over the whole view, with a transparent rectangular
 * window cut out of it. The window's position depends on the mask type and on whether the video is
 * taller than it is wide. Callers set the type with setMaskedType and the video size with
 * setVideoInfo. onLayout then rebuilds the window rectangle and onDraw clears it, so the rectangle
 * and its width and height exist only after a layout pass.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.util.UIUtils;

public class MaskedView extends View {

    private Paint paint;

    private RectF HorizontalRectF;

    private int maskedType;
    /**
     * onLayout tests only for HORIZONTALMASKED; any other value, including the unset default 0,
     * takes the other branch.
     */
    public static final int VERTICALMASKED=1;//横屏
    public static final int HORIZONTALMASKED=2;//竖屏

    private int videoWidth,videoHeight;

    public MaskedView(Context context) {
        super(context);
        initView();
    }

    public MaskedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MaskedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setAlpha(220);
        paint.setColor(getResources().getColor(R.color.black));
        // A software layer gives the view its own bitmap, so the CLEAR transfer mode erases the
        // background to transparent instead of painting black.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setBackgroundColor(getResources().getColor(R.color.menu_default));
        canvas.drawRect(HorizontalRectF,paint);  //横屏
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (maskedType==HORIZONTALMASKED){ //如果是竖屏的
            if (videoWidth<videoHeight){  //如果视频为竖屏的
                // A tall video in HORIZONTALMASKED mode is centred horizontally: with right 1080
                // and videoWidth 600, x is 240 and the window spans 240 to 840, from 136dp to
                // 324dp down.
                int x=(right-videoWidth)/2;
                HorizontalRectF = new RectF(x,UIUtils.dip2px(136.0F), x+videoWidth, UIUtils.dip2px(324.0F));
            }else{   //如果为横屏
                HorizontalRectF = new RectF(left+UIUtils.dip2px(20.0F),UIUtils.dip2px(136.0F), right-UIUtils.dip2px(20.0F), UIUtils.dip2px(324.0F));
            }
        }else{
            if (videoWidth<videoHeight){  //如果视频为竖屏的
                int y=(bottom-videoHeight)/2;
                HorizontalRectF = new RectF(left+UIUtils.dip2px(76.0F), y, right-UIUtils.dip2px(76.0F), y+videoHeight);
            }else{   //如果为横屏
                HorizontalRectF = new RectF(left+UIUtils.dip2px(76.0F), UIUtils.dip2px(30.0F), right-UIUtils.dip2px(76.0F), UIUtils.dip2px(430.0F));
            }
        }
    }

    /**
     * 设置视频信息
     * @param videoWidth
     * @param videoHeight
     */
    public void setVideoInfo(int videoWidth,int videoHeight){
        this.videoWidth=videoWidth;
        this.videoHeight=videoHeight;
        requestLayout();
    }

    /**
     * These return fixed values that match the left inset and the top of the HORIZONTALMASKED
     * wide-video window; they are not read from the current rectangle.
     */
    public float getMaskedLeft(){
        return UIUtils.dip2px(20.0F);
    }

    public float getMaskedTop(){
        return UIUtils.dip2px(136.0F);
    }

    public float getMaskedWidth(){
        return HorizontalRectF.width();  //获取横框的宽度
    }

    public float getMaskedHeight(){
        return HorizontalRectF.height();
    }

    public void setMaskedType(int type){
        // No relayout is requested here, so a new type takes effect at the next layout, such as
        // one that setVideoInfo triggers.
        this.maskedType=type;  //重置构造模板的方向
    }
}
