/*
 * Binds one message entry to a card row in a list, picking the row's layout from the notify type
 * given at construction. initView looks up the child views once. refreshView then colours the text
 * by read state, parses the entry's notifyContent JSON into commentInfo, and fills the text and
 * images for type 1, 2 or 3. The card's click listener reads commentInfo only when tapped, so it
 * uses whatever the latest refreshView parsed. A tap opens the template list when templateId is
 * present and the video detail screen otherwise.
 */
package com.normerix.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.gson.Gson
import com.normerix.R
import com.normerix.ui.activity.TempPlateListActivity
import com.normerix.ui.activity.UseVideoDetailActivity
import com.normerix.util.GlideUtils
import com.ralveno.common.entity.CommenterInfoEntity
import com.ralveno.common.entity.MessageInfoEntity

/**
 * The notify type is fixed for the holder's lifetime, so every item bound here goes through the
 * same branch of refreshView.
 */
class MCommentHolder(view: View, context: Context, notifyType: Int) : RecyclerViewBaseHolder<MessageInfoEntity>(view, context) {
    lateinit var ll_card: CardView
    lateinit var tv_commenter: TextView
    lateinit var tv_msg_time: TextView
    lateinit var tv_msg_content: TextView
    lateinit var iv_frameImage: ImageView
    lateinit var iv_commenter_photo: ImageView
    lateinit var iv_comment_like: ImageView
    /**
     * Set by refreshView from the JSON payload and read later by the card's click handler.
     */
    lateinit var commentInfo: CommenterInfoEntity
    var notifyTypes: Int

    init {
        notifyTypes = notifyType
    }

    override fun initView() {
        iv_frameImage = getViewById(R.id.iv_frameImage) as ImageView
        iv_commenter_photo = getViewById(R.id.iv_commenter_photo) as ImageView
        tv_commenter = getViewById(R.id.tv_commenter) as TextView
        tv_msg_time = getViewById(R.id.tv_msg_time) as TextView
        tv_msg_content = getViewById(R.id.tv_msg_content) as TextView
        ll_card = getViewById(R.id.ll_card) as CardView
        iv_comment_like = getViewById(R.id.iv_comment_like) as ImageView
    }

    override fun refreshView() {
        // Read messages are shown in a muted colour
        if (data.isRead == 1) {
            tv_commenter.setTextColor(context.resources.getColor(R.color.menu_default))
            tv_msg_content.setTextColor(context.resources.getColor(R.color.menu_default))
        } else {
            tv_commenter.setTextColor(context.resources.getColor(R.color.dialog_title_text))
            tv_msg_content.setTextColor(context.resources.getColor(R.color.dialog_title_text))
        }
        when (notifyTypes) {
            1 -> {
                val notifyContent = data.notifyContent
                tv_msg_time.text = data.time
                // Type 1 takes only the avatar from the payload; the name is a fixed string and
                // the frame shows the launcher icon.
                commentInfo = Gson().fromJson(notifyContent, CommenterInfoEntity::class.java)
                GlideUtils.getInstance().displayCricleImage(context, commentInfo.picPath, iv_commenter_photo)
                tv_commenter.text = "快特效"
                GlideUtils.displayRadiusImage(context, "", iv_frameImage, R.mipmap.ic_launcher)
            }

            2 -> {
                val notifyContent = data.notifyContent
                tv_msg_time.text = data.time
                commentInfo = Gson().fromJson(notifyContent, CommenterInfoEntity::class.java)
                GlideUtils.getInstance().displayCricleImage(context, commentInfo.picPath, iv_commenter_photo)
                tv_msg_content.text = "赞了您的视频"
                tv_commenter.text = commentInfo.nickName
                GlideUtils.displayRadiusImage(context, commentInfo.frameImage, iv_frameImage, R.drawable.default_placeholder_540)
                // Only type 2 loads an image into iv_comment_like.
                GlideUtils.getInstance().displayImage(context, R.drawable.icon_comment_like, iv_comment_like)
            }

            3 -> {
                val notifyContent = data.notifyContent
                tv_msg_time.text = data.time
                commentInfo = Gson().fromJson(notifyContent, CommenterInfoEntity::class.java)
                GlideUtils.getInstance().displayCricleImage(context, commentInfo.picPath, iv_commenter_photo, R.drawable.icon_comment_default_icon)
                tv_msg_content.text = commentInfo.comment
                tv_commenter.text = commentInfo.nickName
                // Type 3 prefers the frame image and falls back to the template image when
                // frameImage is null or empty.
                if (!TextUtils.isEmpty(commentInfo.frameImage)) {
                    GlideUtils.displayRadiusImage(context, commentInfo.frameImage, iv_frameImage, R.drawable.default_placeholder_540)
                } else {
                    GlideUtils.displayRadiusImage(context, commentInfo.templateImage, iv_frameImage, R.drawable.default_placeholder_540)
                }
            }
        }
        ll_card.setOnClickListener {
            // TextUtils.isEmpty treats null and "" alike, so a missing or blank templateId sends
            // the tap to the video detail screen, with videoId passed as a string.
            if (!TextUtils.isEmpty(commentInfo.templateId)) {
                TempPlateListActivity.startActivity(context, commentInfo.templateId, TempPlateListActivity.TYPE_MESSAGE, commentInfo.commentId)
            } else {
                UseVideoDetailActivity.startActivity(context, commentInfo.videoId.toString(), commentInfo.commentId)
            }
        }
    }
}
