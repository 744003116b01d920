/*
 * Binds one CommentInfoEntity to a comment row: initView looks up the row's views and attaches a
 * click handler, and refreshView fills those views from the current data. The click handler reads
 * data, replyListener and commentType when the row is tapped, not when the handler is attached. So
 * it reports the entity the row shows at that moment. The time label comes from the parsed comment
 * time through DateUtil's hour and minute breakdown, and a reply also shows the nickname it
 * answers.
 */
package com.normerix.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.normerix.R
import com.normerix.util.DateUtil
import com.normerix.util.GlideUtils
import com.ralveno.common.entity.CommentInfoEntity
import com.ralveno.common.usecase.GetCommentUseCase

class ReplyHolder(
    view: View,
    context: Context,
    replyListener: CommentListHolder.ReplyListener,
    commentType: Int
) : RecyclerViewBaseHolder<CommentInfoEntity>(view, context) {
    var replyListener: CommentListHolder.ReplyListener
    /**
     * Compared with GetCommentUseCase.TEMPCOMMENT on each tap to choose which id is passed first
     * to the listener.
     */
    var commentType: Int
    lateinit var tv_comment_content: TextView
    lateinit var tv_comment_time: TextView
    lateinit var rl_comment_info: RelativeLayout
    lateinit var tv_commenter: TextView
    lateinit var iv_commenter_photo: ImageView
    override fun initView() {
        tv_comment_content = getViewById(R.id.tv_comment_content) as TextView
        tv_comment_time = getViewById(R.id.tv_comment_time) as TextView
        rl_comment_info = getViewById(R.id.rl_comment_info) as RelativeLayout
        tv_commenter = getViewById(R.id.tv_commenter) as TextView
        iv_commenter_photo = getViewById(R.id.iv_commenter_photo) as ImageView
        rl_comment_info.setOnClickListener {
            // commentType TEMPCOMMENT sends the template id as the first argument. Any other value
            // sends the video id. The other two arguments are the same in both branches.
            if (commentType == GetCommentUseCase.TEMPCOMMENT) {
                replyListener.onReplyListener(
                    data.getTemplateId(),
                    data.getCommentId(),
                    data.getNickName()
                )
            } else {
                replyListener.onReplyListener(
                    data.getVideoId(),
                    data.getCommentId(),
                    data.getNickName()
                )
            }
        }
    }

    override fun refreshView() {
        val time: Long = DateUtil.parseDateTime(data.getTime())
        val timeExpend: Map<String, Long> = DateUtil.getTimeExpend(time)
        // Both values come from map lookups and are null when getTimeExpend leaves the key out, in
        // which case the time label keeps whatever text it already had. Worked cases: 0h 0m gives
        // 刚刚, 0h 5m gives 5分钟前, 3h gives 3小时前, and 30h gives the MMdd date. The zero-hour test
        // runs before the 24-hour test.
        val hours = timeExpend["Hours"]
        val minutes = timeExpend["Minutes"]
        // Relative time for recent comments, plain date once a day or more has passed
        if (hours != null && minutes != null) {
            if (hours.toInt() == 0) {
                if (minutes.toInt() == 0) {
                    tv_comment_time.setText("刚刚")
                } else {
                    tv_comment_time.setText(minutes.toString() + "分钟前")
                }
            } else if (hours >= 24) {
                tv_comment_time.setText(DateUtil.formatDateMMdd(time))
            } else {
                tv_comment_time.setText(hours.toString() + "小时前")
            }
        }
        // Replies (non-zero replyCommentId) are formatted as "回复 name：content"; a plain
        // comment shows its content alone.
        if (data.getReplyCommentId() != 0) {
            val replyNickName = data.getReplyNickName()
            tv_comment_content.setText(
                "回复 " + replyNickName + "：" + data.getCommentContent()
            )
        } else {
            tv_comment_content.setText(data.getCommentContent())
        }
        tv_commenter.setText(data.getNickName())
        GlideUtils.getInstance()
            .displayCricleImage(context, data.getPicPath(), iv_commenter_photo)
    }

    /**
     * Copies the constructor arguments into the mutable fields declared above, which have no
     * initializers of their own.
     */
    init {
        this.replyListener = replyListener
        this.commentType = commentType
    }
}
