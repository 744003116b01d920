/*
 * Shows the footer row of a paged list in one of three states held in its Integer data: an error
 * panel, a loading message that asks the listener for the next page, or an end-of-list message.
 * Each refreshView reads the status and toggles the two panels. Only entering HAVE_DATA_STATUS
 * calls onLoadMore, so the listener has to set another status afterwards to move the footer on.
 */
package com.normerix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normerix.R;

public class LoadMoreHolder extends BaseHolder<Integer> {

    /**
     * Points back to this holder; set in initView and returned by getMoreHoder, so it is null
     * until initView has run.
     */
    private LoadMoreHolder mMoreHodler;

    private RelativeLayout rl_load_error;
    private RelativeLayout rl_loading;
    private OnLoadMoreListener loadMoreListener;
    private ImageView pb_loading;
    private TextView tv_load_msg;

    public static final int ERROR = 3;
    public static final int ERROR_STATUS=0;//加载数据错误
    public static final int HAVE_DATA_STATUS=1;//还有数据的状态
    public static final int NO_DATA_STATUS=2;//没有数据的状态
    

    public LoadMoreHolder(View itemView, OnLoadMoreListener loadMoreListener) {
        super(itemView);
        this.loadMoreListener = loadMoreListener;
    }
    /**
     * 初始化View对象
     */
    @Override
    protected void initView() {
        rl_loading = getViewById(R.id.rl_loading);
        rl_load_error = getViewById(R.id.rl_load_error);
        pb_loading = getViewById(R.id.pb_loading);
        tv_load_msg = getViewById(R.id.tv_load_msg);
        // Starts hidden so nothing shows before the first status is set.
        rl_loading.setVisibility(View.GONE);

        mMoreHodler=this;

        //错误点击重新加载
        rl_load_error.setOnClickListener(view -> {
            if (loadMoreListener!=null){
                // Retrying re-enters the loading status, whose refresh calls onLoadMore again;
                // with no listener the tap does nothing.
                setData(HAVE_DATA_STATUS);
            }
        });
    }


    /**   数据刷新
     * 如果是加载中，显示加载中
     * 如果是加载失败，显示加载失败
     */
    @Override
    protected void refreshView() {
        //error-数据加载失败；
        if(this.data==ERROR_STATUS){
            rl_loading.setVisibility(View.GONE);
            rl_load_error.setVisibility(View.VISIBLE);
        }else if(this.data==HAVE_DATA_STATUS){
            //has_more
            rl_loading.setVisibility(View.VISIBLE);
            rl_load_error.setVisibility(View.GONE);
            tv_load_msg.setText("别着急,努力加载ing");
            if (loadMoreListener!=null){
                loadMoreListener.onLoadMore(this);
            }
        }else if(this.data==NO_DATA_STATUS){
            //没有数据的状态
            rl_loading.setVisibility(View.VISIBLE);
            // Only the loading panel is made visible here; the error panel keeps whatever
            // visibility the earlier status gave it.
            tv_load_msg.setText("哎呀！别扯了！没有更多了…");
        }else{
            // Any other value, including ERROR (3), hides both panels.
            rl_loading.setVisibility(View.GONE);
            rl_load_error.setVisibility(View.GONE);
        }
    }
    public interface OnLoadMoreListener{
        void onLoadMore(LoadMoreHolder moreHolder);//加载更多
    }

    public LoadMoreHolder getMoreHoder(){
        return  mMoreHodler;
    }
}
