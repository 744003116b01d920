/*
 * Generic RecyclerView base that builds its own BaseAdapter over a list and leaves the per-list
 * details to subclasses: the row layout id, the holder that renders each row, and optional header
 * and footer views. setData builds and installs a new adapter. updateData and notifyDateSetChanged
 * instead swap the list inside the existing adapter, so they may only run after setData. The
 * load-more listener is handed to the adapter when the adapter is built, so it should be set
 * before setData.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.R;
import com.normerix.adapter.BaseAdapter;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.holder.LoadMoreHolder;
import com.normerix.holder.RecyclerViewBaseHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerView<T> extends RecyclerView {
    protected List<T> data;
    public BaseAdapter<T> adapter;
    protected Context context;
    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;

    private OnItemOnClickListener onItemOnClickListener;

    public interface OnItemOnClickListener {
        void OnItemClick(int position);
    }

    private boolean isLoadAllData = false;

    private int lastPosition = -1;

    public BaseRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * On the first call the caller's list is held directly. On later calls a fresh ArrayList copy
     * is taken, so later edits to the passed list are not seen. Each call creates and installs a
     * new adapter.
     */
    public void setData(List<T> data) {
        if (this.data != null) {
            this.data = new ArrayList<>();
            this.data.addAll(data);
        } else {
            this.data = data;
        }
        adapter = getAdapter(this.data);
        setAdapter(adapter);
    }

    public void updateData(List<T> data) {
        this.data = data;
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Empties the list held so far before adopting the new one. If that list came from a first
     * setData call, it is the caller's own list, and it is cleared for the caller as well.
     */
    public void notifyDateSetChanged(List<T> data) {
        this.data.clear();
        this.data = data;
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    protected BaseAdapter<T> getAdapter(List<T> list) {
        // convert runs on every bind, so getItemViewHolder creates a new row holder each time a
        // row is bound. The click listener is also re-set on each bind and reports the position
        // passed to that bind.
        BaseAdapter<T> adapter = new BaseAdapter<T>(context, loadMoreListener, list) {
            @Override
            public void convert(BaseViewHolder holder, T t, int position) {
                getItemViewHolder(holder).setData(t, position);
                holder.itemView.setOnClickListener(view -> {
                    if (onItemOnClickListener != null) {
                        onItemOnClickListener.OnItemClick(position);
                    }
                });
            }

            @Override
            public int getLayoutById() {
                return BaseRecyclerView.this.getLayoutById();
            }

            @Override
            public BaseViewHolder loadMoreData() {
                return BaseRecyclerView.this.getLoadMoreViewHolder();
            }

            @Override
            public void footItem(BaseViewHolder viewHolder) {
                super.footItem(viewHolder);
                BaseRecyclerView.this.getFootViewHolder(viewHolder);
            }
        };
        // Header and footer are added only when the subclass returns a non-null view. Each getter
        // is called twice, so a subclass that inflates inside it adds a different instance from
        // the one that was checked.
        if (setHeaderView() != null){
            adapter.addHeaderView(setHeaderView());
        }
        if (setFootView() != null){
            adapter.addFootView(setFootView());
        }
        return adapter;
    }

    protected abstract int getLayoutById();

    protected abstract RecyclerViewBaseHolder<T> getItemViewHolder(BaseViewHolder convertView);

    protected abstract View setHeaderView();
    protected abstract View setFootView();

    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.onItemOnClickListener = onItemOnClickListener;
    }

    public void setIsLoadAllData(boolean loadAllData) {
        isLoadAllData = loadAllData;
    }

    public void setLoadMoreListener(LoadMoreHolder.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Inflates a new load-more row on each call and passes it the listener field as it stands at
     * that moment.
     */
    public LoadMoreHolder getLoadMoreViewHolder() {
        View convertView = View.inflate(context, R.layout.default_loadmore_view, null);
        return new LoadMoreHolder(convertView, loadMoreListener);
    }

    protected void getFootViewHolder(BaseViewHolder convertView) {

    }
}
