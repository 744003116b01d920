/*
 * Fills the shared list view with MessageInfoEntity items and has no header or footer. It builds
 * an MCommentHolder from the msg_comment_item layout for each row. The notify type set through
 * addNotifyType is copied into each holder when the holder is built, so it should be set before
 * rows are created.
 */
package com.normerix.ui.widget.listview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.normerix.R
import com.normerix.adapter.BaseViewHolder
import com.normerix.holder.MCommentHolder
import com.normerix.holder.RecyclerViewBaseHolder
import com.ralveno.common.entity.MessageInfoEntity

class MCommentListRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseRecyclerView<MessageInfoEntity>(context, attrs, defStyleAttr) {


    private var notifyType = 0
    override fun getLayoutById(): Int {

        return R.layout.msg_comment_item
    }

    override fun setHeaderView(): View? {
        return null
    }

    override fun setFootView(): View? {
        return null
    }


    override fun getItemViewHolder(holder: BaseViewHolder): RecyclerViewBaseHolder<MessageInfoEntity> {
        return MCommentHolder(holder.convertView, context, notifyType)
    }


    fun addNotifyType(notifyType: Int) {

        this.notifyType = notifyType
    }
}
