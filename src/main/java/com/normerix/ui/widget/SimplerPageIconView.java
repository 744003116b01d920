/*
 * A tab title for MagicIndicator's common navigator, built from the holder_menu layout's icon and
 * label. The navigator calls onSelected and onDeselected to switch the label colour, fake-bold
 * text and the icon's selected state. It calls the getContent* methods to place an indicator
 * around the label text. The colours are resource ids resolved on each selection, so
 * setSelectedColor and setNormalColor must be called before the first selection callback.
 */
package com.normerix.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerix.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimplerPageIconView extends LinearLayout implements IMeasurablePagerTitleView {

    /**
     * Holds a colour resource id, not a colour value; onSelected resolves it through
     * getResources().getColor.
     */
    protected int mSelectedColor;
    protected int mNormalColor;
    private ImageView iv_icon;
    private TextView tv_title;

    public SimplerPageIconView(Context context) {
        super(context,null);
        initView(context);
    }
    /**
     * holder_menu is inflated straight into this LinearLayout, so findViewById finds the icon and
     * label among this view's own children.
     */
    private void initView(Context context){
        this.setGravity(Gravity.CENTER);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.holder_menu, this);

        iv_icon = findViewById(R.id.iv_menu_icon);
        tv_title = findViewById(R.id.tv_menu_name);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        // The text is measured again on every call, so the bounds follow later setText and
        // setTextSize calls.
        tv_title.getPaint().getTextBounds(tv_title.getText().toString(), 0, tv_title.getText().length(), bound);
        //以视图宽度的三分之一处为中心，估算文字内容的左边界
        int contentWidth = bound.width();
        // With left 100, width 90 and a 30px-wide text, this gives 100 + 30 - 10 = 120 and
        // getContentRight gives 140, so the span is two thirds of the text width.
        return getLeft() + getWidth() / 3 - contentWidth / 3;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = tv_title.getPaint().getFontMetrics();
        // bottom minus top is the font's full box, so the height depends only on the paint's font
        // and size, not on the text shown.
        float contentHeight = metrics.bottom - metrics.top;
        //视图高度的一半减去文字高度的一半
        return (int) (getHeight() / 2 - contentHeight / 2.0f);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        tv_title.getPaint().getTextBounds(tv_title.getText().toString(), 0, tv_title.getText().length(), bound);
        //以视图宽度的三分之一处为中心，估算文字内容的右边界
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 3 + contentWidth / 3;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = tv_title.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Unlike the horizontal bounds, no getTop() is added, so the vertical bounds are relative
        // to this view; height 60 with a 20px font box gives 20 to 40.
        return (int) (getHeight() / 2 + contentHeight / 2.0f);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        tv_title.setTextColor(getResources().getColor(mSelectedColor));
        tv_title.getPaint().setFakeBoldText(true);
        iv_icon.setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        tv_title.setTextColor(getResources().getColor(mNormalColor));
        tv_title.getPaint().setFakeBoldText(false);
        iv_icon.setSelected(false);
    }

    /**
     * onEnter and onLeave are empty, so the colours jump at selection instead of blending while
     * the pages swipe.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }


    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }

    public void setText(String text){
        tv_title.setText(text);
    }
    /**
     * Sets the background, not the image source, so a state-list drawable here follows the
     * setSelected calls in onSelected and onDeselected.
     */
    public void setIconSource(int resource){
        iv_icon.setBackgroundResource(resource);
    }
    /**
     * TextView.setTextSize(float) treats the value as sp.
     */
    public void setTextSize(int textSize){
        tv_title.setTextSize(textSize);
    }
}
