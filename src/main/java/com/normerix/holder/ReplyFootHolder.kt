/*
 * Footer row under a reply list that lets the user load more replies. initView wires the label's
 * click to the listener given at construction. Callers then drive the row through
 * setShowLoadMoreReply, which picks one of two fixed labels, and isShowLoadMoreReply, which shows
 * or removes the row. refreshView does nothing.
 */
package com.normerix.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.normerix.R
import com.normerix.ui.widget.listview.ReplyRecycleView

class ReplyFootHolder(view: View, context: Context, var loadMoreReplyListener: ReplyRecycleView.loadMoreReply) : RecyclerViewBaseHolder<String?>(view,context) {
    lateinit var tv_comment_switch: TextView
    lateinit var foot_item: LinearLayout
    lateinit var iv_load_comment_icon: ImageView
    override fun initView() {
        tv_comment_switch = getViewById(R.id.tv_comment_switch) as TextView
        foot_item = getViewById(R.id.foot_item) as LinearLayout
        iv_load_comment_icon = getViewById(R.id.iv_load_comment_icon) as ImageView
        tv_comment_switch.setOnClickListener { loadMoreReplyListener.loadMoreReplyData() }
    }

    fun setShowLoadMoreReply(hasMore: Boolean) {
        if (hasMore) {
            tv_comment_switch.text = "展示更多回复"
        } else {
            tv_comment_switch.text = "收起"
        }
        iv_load_comment_icon.isSelected = true
    }

    fun isShowLoadMoreReply(visible: Boolean) {
        if (visible) {
            foot_item.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden footer takes no space in the list.
            foot_item.visibility = View.GONE
        }
    }

    override fun refreshView() {
    }

}
