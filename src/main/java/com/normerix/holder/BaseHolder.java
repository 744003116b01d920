/*
 * Base for item holders that bind one DATA value to an inflated view. Each constructor stores the
 * root view and then calls the subclass's initView to look up child views; setData later stores
 * the value and, unless it is null, calls refreshView to draw it. refreshData, refreshPlayState
 * and restorePlayState do nothing here and are left for subclasses to override.
 */
package com.normerix.holder;

import android.content.Context;
import android.view.View;

import com.normerix.adapter.BaseViewHolder;

public abstract class BaseHolder<DATA> extends BaseViewHolder {

    protected View contentView;
    protected DATA data;
    protected int position;


    public BaseHolder(View itemView, Context context) {
        super(itemView, context);
        // Stored before initView runs, so getContext and the root view already work inside it.
        this.contentView = itemView;
        // This runs inside the super constructor, before subclass field initializers, so a field
        // that initView assigns must have no initializer of its own or it is overwritten
        // afterwards.
        initView();
    }

    public BaseHolder(View contentView) {
        super(contentView, contentView.getContext());
        this.contentView = contentView;
        initView();
    }

    protected abstract void initView();

    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        if (contentView != null) {
            return contentView.getContext();
        }
        return null;
    }

    public DATA getData() {
        return data;
    }

    public void setData(DATA data, int position) {
        // The position is stored first so that refreshView already sees the new index.
        this.position = position;
        setData(data);
    }

    public void setData(DATA data) {
        this.data = data;
        // A null item is still stored, but refreshView is skipped, so subclasses can read data
        // there without a null check.
        if (data == null) {
            return;
        }
        refreshView();
    }

    public void refreshData() {

    }

    protected abstract void refreshView();

    public void refreshPlayState() {

    }


    /**
     * 恢复播放
     */
    public void restorePlayState(boolean isPause) {

    }

}
