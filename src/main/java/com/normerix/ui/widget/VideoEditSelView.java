/*
 * Draws a fixed 180dp-wide frame with filled 16dp caps, arrow bitmaps and a 2dp vertical indicator
 * line that an ObjectAnimator slides between the caps. The animator writes the "indicatorLeft"
 * property through setIndicatorLeft, which invalidates the view, so onDraw runs again on each
 * frame. Callers set the duration and listeners, then control movement with star, setPause and
 * setStop.
 */
package com.normerix.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.normerix.R;
import com.normerix.util.UIUtils;

public class VideoEditSelView extends View {

    private Paint mIndicatorPaint;
    private Paint mFramePaint;  //边框
    private Paint mCapPaint; //左右两侧的矩形
    /**
     * Travels from 16dp, the left cap's inner edge, to 164dp, the right cap's inner edge; the
     * property name must match getIndicatorLeft and setIndicatorLeft, which the animator finds by
     * reflection.
     */
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "indicatorLeft", UIUtils.dip2px(16), UIUtils.dip2px(164));
    private float indicatorLeft;

    public VideoEditSelView(Context context, AttributeSet attributes) {
        super(context, attributes);

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(false);
        mIndicatorPaint.setColor(getResources().getColor(R.color.video_indicator));
        mIndicatorPaint.setStrokeWidth(UIUtils.dip2px(2));

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setColor(getResources().getColor(R.color.video_indicator));
        mFramePaint.setStrokeWidth(UIUtils.dip2px(2));
        mFramePaint.setStyle(Paint.Style.STROKE);
        mCapPaint = new Paint();
        mCapPaint.setAntiAlias(true);
        mCapPaint.setColor(getResources().getColor(R.color.video_indicator));
        mCapPaint.setStrokeWidth(UIUtils.dip2px(2));
        mCapPaint.setStyle(Paint.Style.FILL);
        // Matches the animator's start value, so before any animation the line sits at the left
        // cap's inner edge.
        indicatorLeft = UIUtils.dip2px(16);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //边框位置
        RectF rectF = new RectF();
        rectF.left = 0;
        // All geometry is in fixed dp rather than the measured size, so anything beyond the view's
        // bounds is clipped.
        rectF.right = UIUtils.dip2px(180);
        rectF.top = UIUtils.dip2px(8);
        rectF.bottom = UIUtils.dip2px(52);
        canvas.drawRect(rectF, mFramePaint);
        //左右两侧矩形位置
        RectF rectFLeft = new RectF(0, UIUtils.dip2px(8),UIUtils.dip2px(16),UIUtils.dip2px(52));
        // The right cap spans 164dp to 180dp, mirroring the 0 to 16dp left cap.
        RectF rectFRight = new RectF(UIUtils.dip2px(180-16),UIUtils.dip2px(8),UIUtils.dip2px(180),UIUtils.dip2px(52));

        canvas.drawRect(rectFLeft, mCapPaint);
        canvas.drawRect(rectFRight, mCapPaint);

        //指示线
        canvas.drawRect(new RectF(indicatorLeft, 0, indicatorLeft + UIUtils.dip2px(2), UIUtils.dip2px(60)), mIndicatorPaint);
        Bitmap left = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_left);
        Bitmap right = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_right);
        // The arrows are drawn at 5dp and 170dp from the left and 26dp down, inside the left and
        // right caps.
        canvas.drawBitmap(left, UIUtils.dip2px(5),UIUtils.dip2px(26), mCapPaint);
        canvas.drawBitmap(right, UIUtils.dip2px(170),UIUtils.dip2px(26), mCapPaint);
    }

    public float getIndicatorLeft() {
        return indicatorLeft;
    }

    public void setIndicatorLeft(float indicatorLeft) {
        this.indicatorLeft = indicatorLeft;
        invalidate();
    }

    public void star() {
        if (objectAnimator.isRunning()) {
            objectAnimator.reverse();
        }

        // A linear interpolator moves the line at constant speed, so its position is proportional
        // to elapsed time.
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    public void setAnimatorDuration(long maxDuration) {
        objectAnimator.setDuration(maxDuration);
    }

    public void setPause() {
        if (objectAnimator.isRunning()) {
            objectAnimator.pause();
        }
    }

    /**
     * Reversing instead of cancelling sends the line back toward 16dp from where it is, rather
     * than stopping it in place.
     */
    public void setStop() {
        if (objectAnimator.isRunning()) {
            objectAnimator.reverse();
        }
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        // Each call adds another listener; none are removed here.
        objectAnimator.addListener(listener);
    }
}
