/*
 * A platform VideoView that takes every touch so the user can drag it with one finger and pinch to
 * set a scale value. A one-finger move adds its offset to the view's translation.
 * getTranslationValueX and getTranslationValueY turn that translation into a non-negative offset
 * from fixed 20dp and 136dp origins. A pinch updates scale, clamped to 1 to 2; the value is only
 * stored here and is read through getScaleValue.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.normerix.util.UIUtils;
import com.ralveno.common.util.LogUtil;

public class VideoView extends android.widget.VideoView{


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
    private float scale = 1F ;
    private float maxScale = 2F ;
    private float minScale = 1F ;
    private float mWidth,mHeight;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Masking drops the pointer-index bits, so a second finger's down event matches
        // ACTION_POINTER_DOWN.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts in scroll mode and records the local touch point as
                // the drag reference.
                mPinchMode = PINCH_MODE_SCROLL;
                downX = event.getX();
                downY = event.getY();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mPinchMode = PINCH_MODE_FREE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Finger spacing at the second touch is the reference for the whole pinch. Lifting
                // one finger keeps SCALE mode until UP, CANCEL or a new DOWN, but a move with one
                // finger left has no spacing and keeps the scale reached.
                oldDist = getSpacing(event);
                mPinchMode = PINCH_MODE_SCALE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPinchMode == PINCH_MODE_SCROLL) {
                    // getX is local to the view, which has already moved by the last translation,
                    // so each dx is only the step since the last event; pressing at 100 and moving
                    // 10px gives dx 10, then 0 if the finger stops.
                    setSelfPivot(event.getX() - downX, event.getY() - downY); // 视图平移
                }else if(mPinchMode == PINCH_MODE_SCALE && event.getPointerCount() >= 2){
                    mSpacing = getSpacing(event) - oldDist;
                    //设置比例
                    scale = getScaleX() + (mSpacing / getWidth());
                    if (scale>maxScale){
                        scale = maxScale;
                    }else if (scale<minScale){
                        scale = minScale;
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every event, DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    private float getSpacing(MotionEvent event) {
        float x = 0;
        if (event.getPointerCount() >= 2) {
            x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            x = (float) Math.sqrt(x * x + y * y);
        }
        return x;
    }
    private void setSelfPivot(float dx,float dy){
        float realX = getTranslationX() + dx;
        float realY = getTranslationY() + dy;
        Log.e("gbf","setPivotX:"+(realX)+
                "  setPivotY:"+(realY)+
                "  getWidth:"+getWidth()+
                "  getHeight:"+getHeight());
        // Stored so the getTranslationValue methods can read the last drag position.
        translationX = realX;
        translationY = realY;
        //移动
        this.setTranslationX(realX);
        this.setTranslationY(realY);
    }



    public float getScaleValue() {
        return scale;
    }
    //偏移量
    public float getTranslationValueX(){
        // With left = 60, translationX 20 gives 40, translationX 80 goes negative and gives 0, and
        // translationX -30 gives 90.
        float left = UIUtils.dip2px(20) - getLeft();
        if (translationX>0){
            return left - translationX<0?0:left - translationX;
        }else {
            return left + Math.abs(translationX);
        }
    }

    public float getTranslationValueY(){
        // Works like the horizontal offset from a 136dp origin; with top = 200, translationY 50
        // gives 150 and translationY -40 gives 240.
        float top = UIUtils.dip2px(136) - getTop();
        LogUtil.e("gbf","getTop:"+getTop()+" translationY:"+translationY);
        if (translationY>0){
            float offsetY = top - translationY;
            return offsetY <0?0:offsetY;
        }else {
            return top + Math.abs(translationY);
        }
    }
}
