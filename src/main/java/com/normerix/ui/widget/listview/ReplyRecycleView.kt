/*
 * Fills the shared list view with reply entries of CommentInfoEntity. It builds a ReplyHolder from
 * the comment_info layout for each row and a ReplyFootHolder for the footer. The footer holder
 * wraps the loadMoreReply callback. hasMoreReplyData and isShowLoadMoreReply forward to that
 * footer holder to toggle its load-more control.
 */
package com.normerix.ui.widget.listview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.normerix.R
import com.normerix.adapter.BaseViewHolder
import com.normerix.holder.CommentListHolder
import com.normerix.holder.RecyclerViewBaseHolder
import com.normerix.holder.ReplyFootHolder
import com.normerix.holder.ReplyHolder
import com.ralveno.common.entity.CommentInfoEntity

class ReplyRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseRecyclerView<CommentInfoEntity>(context, attrs, defStyleAttr) {

    lateinit var listener: CommentListHolder.ReplyListener

    lateinit var loadMoreReplyListener: loadMoreReply

    var commentTypes = 0

    fun setLoadMoreReply(loadMoreReplyListener: loadMoreReply) {
        this.loadMoreReplyListener = loadMoreReplyListener
    }


    /**
     * Assigned only in getFootViewHolder, so calling hasMoreReplyData or isShowLoadMoreReply
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var mReplyFootHolder: ReplyFootHolder

    interface loadMoreReply {


        fun loadMoreReplyData()

    }

    /**
     * Reads the lateinit listener, so setReplyListener must be called first.
     */
    override fun getItemViewHolder(holder: BaseViewHolder): RecyclerViewBaseHolder<CommentInfoEntity> {


        return ReplyHolder(holder.convertView, context, listener, commentTypes)
    }

    override fun getLayoutById(): Int {

        return R.layout.comment_info
    }

    override fun setHeaderView(): View? {
        return null
    }


    override fun setFootView(): View? {


        return null
    }

    /**
     * Reads loadMoreReplyListener, so setLoadMoreReply must be called before the footer holder is
     * created. Each call replaces the stored footer holder.
     */
    override fun getFootViewHolder(holder: BaseViewHolder) {
        super.getFootViewHolder(holder)//加载更多回复

        mReplyFootHolder = ReplyFootHolder(holder.convertView, context, loadMoreReplyListener)

    }

    public fun hasMoreReplyData(hasMore: Boolean) {



        mReplyFootHolder.setShowLoadMoreReply(hasMore)

    }


    public fun setReplyListener(listener: CommentListHolder.ReplyListener) {
        this.listener = listener

    }

    public fun isShowLoadMoreReply(show: Boolean) {

        mReplyFootHolder.isShowLoadMoreReply(show)

    }

    fun setCommentType(commentType: Int) {


        commentTypes = commentType
    }
}
