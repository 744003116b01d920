/*
 * Maps adapter positions to four row kinds around a list of items, so a subclass only supplies an
 * item layout and convert. getItemCount and getItemViewType use the same order: header, items,
 * foot, load-more. onCreateViewHolder and onBindViewHolder follow the kind chosen there. Header
 * and foot rows reuse the single views given to addHeaderView and addFootView. On grid and
 * staggered layouts, every row that is not an item spans the full width.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.normerix.R;
import com.normerix.holder.LoadMoreHolder;

import java.util.List;

/**
 * List adapter of BaseRecyclerView. Rows, top to bottom: the header view (if added), one row per
 * item of data, the foot view (if added), and the load-more row (if a load-more listener is
 * given). Header, foot and load-more rows span every column of a grid.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOT = 3;
    private static final int TYPE_LOAD_MORE = 4;

    protected Context context;
    protected List<T> data;
    /**
     * Null means no load-more row at all; it is fixed at construction.
     */
    private LoadMoreHolder.OnLoadMoreListener loadMoreListener;
    private View headerView;
    private View footView;

    /**
     * loadMoreListener may be null: then there is no load-more row.
     */
    public BaseAdapter(Context context, LoadMoreHolder.OnLoadMoreListener loadMoreListener, List<T> data) {
        this.context = context;
        this.loadMoreListener = loadMoreListener;
        this.data = data;
    }

    /**
     * Binds item, which is row position of data.
     */
    public abstract void convert(BaseViewHolder holder, T item, int position);

    /**
     * The layout of an item row.
     */
    public abstract int getLayoutById();

    /**
     * The holder of the load-more row; binding it asks the listener for more.
     */
    public BaseViewHolder loadMoreData() {
        View view = View.inflate(context, R.layout.default_loadmore_view, null);
        return new LoadMoreHolder(view, loadMoreListener);
    }

    /**
     * Called each time the foot view row is bound.
     */
    public void footItem(BaseViewHolder viewHolder) {

    }

    /**
     * Rows are read from this list from now on; notify the adapter afterwards.
     */
    public void setData(List<T> data) {
        // null is allowed and gives zero item rows.
        this.data = data;
    }

    public void addHeaderView(View headerView) {
        // Only one header is kept; a second call replaces the first view.
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void addFootView(View footView) {
        this.footView = footView;
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    private int getDataCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        // Example: a header, 3 items, a foot and a listener give 1 + 3 + 1 + 1 = 6 rows.
        return getHeaderCount() + getDataCount() + (footView == null ? 0 : 1) + (loadMoreListener == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // Tracing that example: position 0 is the header. Positions 1 to 3 give index 0 to 2, the
        // items. Position 4 gives index 3, equal to the data count, so it is the foot. Position 5
        // falls through to load-more. Without a foot, index 3 is already load-more; with neither,
        // no position reaches index 3.
        int index = position - getHeaderCount();
        if (index < getDataCount()) {
            return TYPE_ITEM;
        }
        if (index == getDataCount() && footView != null) {
            return TYPE_FOOT;
        }
        return TYPE_LOAD_MORE;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new BaseViewHolder(headerView, context);
            case TYPE_FOOT:
                return new BaseViewHolder(footView, context);
            case TYPE_LOAD_MORE:
                return loadMoreData();
            default:
                // Inflated with the parent, so the row keeps its layout params, which list views
                // change when they bind.
                View itemView = LayoutInflater.from(context).inflate(getLayoutById(), parent, false);
                return new BaseViewHolder(itemView, context);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                // convert gets the index into data, not the adapter position, so a header shifts
                // nothing for the subclass.
                int index = position - getHeaderCount();
                convert(holder, data.get(index), index);
                break;
            case TYPE_FOOT:
                footItem(holder);
                break;
            case TYPE_LOAD_MORE:
                // Guarded because loadMoreData may be overridden to return another holder type.
                if (holder instanceof LoadMoreHolder) {
                    ((LoadMoreHolder) holder).setData(LoadMoreHolder.HAVE_DATA_STATUS);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Read once, when the adapter is attached, so the layout manager must be set on the
        // RecyclerView before the adapter or no span lookup is installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Items take one column; header, foot and load-more take all of them, e.g. 3
                    // of 3 in a three-column grid.
                    return getItemViewType(position) == TYPE_ITEM ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so full span is set on each non-item row as it is
        // attached.
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && holder.getItemViewType() != TYPE_ITEM) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
