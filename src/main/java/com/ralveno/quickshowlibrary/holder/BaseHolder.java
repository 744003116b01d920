/*
 * Base holder for list items typed by DATA. The constructor records the item view and calls
 * initView at once. setData stores the item and, for non-null data, calls refreshView so the
 * subclass redraws. The refresh and play-state hooks do nothing unless a subclass overrides them.
 */
package com.ralveno.quickshowlibrary.holder;

import android.content.Context;
import android.view.View;

import com.ralveno.quickshowlibrary.adapter.BaseViewHolder;

public abstract class BaseHolder<DATA> extends BaseViewHolder {

    protected View contentView;

    protected DATA data;
    protected int position;

    public BaseHolder(View itemView) {
        super(itemView, itemView.getContext());
        contentView = itemView;
        // initView runs inside this constructor, before a subclass's field initializers and
        // constructor body. Any subclass field assigned in initView must therefore have no
        // initializer, or the initializer would overwrite it.
        initView();
    }

    public BaseHolder(View itemView, Context context) {
        super(itemView, context);
        contentView = itemView;
        initView();
    }

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return contentView != null ? contentView.getContext() : null;
    }

    public DATA getData() {
        return data;
    }

    protected abstract void initView();

    public void setData(DATA data, int position) {
        this.position = position;
        setData(data);
    }

    public void setData(DATA data) {
        this.data = data;
        // A null value still replaces the stored data but skips refreshView, so the views keep
        // showing the previous item.
        if (data == null) {
            return;
        }

        refreshView();
    }

    protected abstract void refreshView();

    public void refreshData() {

    }

    public void refreshPlayState() {

    }

    public void restorePlayState(boolean isPlaying) {

    }
}
