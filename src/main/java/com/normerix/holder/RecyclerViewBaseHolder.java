/*
 * Base for list rows that keep a data item and its adapter position, and re-render through
 * refreshView whenever either one is set.
 */
package com.normerix.holder;

import android.content.Context;
import android.view.View;

import com.normerix.adapter.BaseViewHolder;

public abstract class RecyclerViewBaseHolder<DATA> extends BaseViewHolder {
    protected DATA data;
    protected View contentView;
    protected int position;

    public RecyclerViewBaseHolder(View contentView, Context context) {
        super(contentView, context);
        this.contentView = contentView;
        // initView runs inside this constructor, before any subclass constructor body, so fields a
        // subclass assigns in its own constructor are still unset there.
        initView();
    }

    public Context getContext(){
        return contentView == null ? null : contentView.getContext();
    }

    public void setData(DATA data){
        this.data = data;
        refreshView();
    }

    /**
     * Also stores the position; the single-argument setData leaves the last position in place,
     * which is 0 if it was never set.
     */
    public void setData(DATA data, int position){
        this.data = data;
        this.position = position;
        refreshView();
    }

    public DATA getData(){
        return data;
    }

    /**
     * Redraws with the current data without replacing it.
     */
    public void setNotify(){
        refreshView();
    }

    protected abstract void initView();
    protected abstract void refreshView();
}
