/*
 * Wraps a RecyclerView item view with its Context and a per-holder cache of child views, so
 * repeated lookups of the same id skip findViewById after the first hit. Holders come from either
 * static factory: one takes a view that is already built, the other inflates a layout id.
 */
package com.normerix.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View mConvertView;
    private SparseArray<View> mViews;

    public BaseViewHolder(View view, Context context) {
        super(view);
        mContext = context;
        mConvertView = view;
        mViews = new SparseArray<View>();
    }

    public static BaseViewHolder createViewHolder(Context context, View itemView) {

        return new BaseViewHolder(itemView, context);
    }

    public static BaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated with no root, so the parent argument plays no part in the result.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null);
        return new BaseViewHolder(itemView, context);
    }

    /**
     * 通过控件的id获取对应的控件，
     * 如果没有则加入mViews，再次使用
     *
     * @param viewId 控件ID
     * @return 对应控件
     */
    public <T extends View> T getViewById(int viewId) {
        // Lookups hit the SparseArray first, and a miss searches the item view once and stores
        // what it finds. The cast is unchecked, so asking for the wrong subtype fails with a
        // ClassCastException where the caller assigns the result.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取当前层级父View
     */
    public View getConvertView() {
        return mConvertView;
    }

}
