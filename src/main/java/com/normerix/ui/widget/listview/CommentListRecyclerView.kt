/*
 * Fills the shared list view with CommentInfoEntity items. It supplies the comment_list_item
 * layout, one CommentListHolder per item, no header, and a footer showing a fixed end-of-list
 * label. The reply listener and the comment type are stored here and passed to each holder when it
 * is built, so setReplyListener must be called before any holder is created.
 */
package com.normerix.ui.widget.listview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.normerix.R
import com.normerix.adapter.BaseViewHolder
import com.normerix.holder.CommentListHolder
import com.normerix.holder.RecyclerViewBaseHolder
import com.ralveno.common.entity.CommentInfoEntity

class CommentListRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseRecyclerView<CommentInfoEntity>(context, attrs, defStyleAttr) {

    /**
     * The comment type is handed to each new holder as a plain Int, so changing it later does not
     * affect holders that already exist.
     */
    var comment = 0
    lateinit var listener: CommentListHolder.ReplyListener


    override fun getItemViewHolder(holder: BaseViewHolder): RecyclerViewBaseHolder<CommentInfoEntity> {


        return CommentListHolder(holder.convertView, context, listener, comment)
    }

    override fun getLayoutById(): Int {

        return R.layout.comment_list_item
    }

    override fun setHeaderView(): View? {

        return null

    }

    override fun setFootView(): View? {
        val mFootView = inflate(context, R.layout.foot_view, null)
        val footText = mFootView.findViewById<TextView>(R.id.tv_foot_text)
        footText!!.text = "没有更多了"

        return mFootView
    }

    fun setReplyListener(listener: CommentListHolder.ReplyListener) {


        this.listener = listener
    }

    //设置评论类型

    fun setCommentType(commentType: Int) {

        comment = commentType

    }
}
