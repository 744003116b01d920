/*
 * Binds one comment row: the commenter's name, avatar, content and a relative posting time, plus a
 * nested reply list that starts folded. refreshView resets both reply lists for the bound comment.
 * The first footer click calls getCommendList, whose observer hands the result to
 * setReplyCommentData. Later footer clicks go through loadMoreReplyData, which pages through
 * totalReplyList three at a time and folds back to empty once all are shown. Taps on the content
 * or on a reply are passed to the ReplyListener with the ids needed to post a reply.
 */
package com.normerix.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.normerix.R
import com.normerix.ui.widget.ItemDecoration
import com.normerix.ui.widget.listview.BaseRecyclerView
import com.normerix.ui.widget.listview.ReplyRecycleView
import com.normerix.util.DateUtil
import com.normerix.util.GlideUtils
import com.normerix.util.UIUtils
import com.ralveno.common.entity.CommentInfoEntity
import com.ralveno.common.entity.DataEntity
import com.ralveno.common.entity.ResponseEntity
import com.ralveno.common.usecase.GetCommentUseCase
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

/**
 * commentType chooses whether fetches and content taps key on the comment's templateId or its
 * videoId, and it is passed on to the reply view and to the use case params.
 */
class CommentListHolder(
    view: View,
    context: Context,
    var replyListener: ReplyListener,
    var commentType: Int,
) :
    RecyclerViewBaseHolder<CommentInfoEntity>(view, context),
    ReplyRecycleView.loadMoreReply, View.OnClickListener {

    lateinit var tv_comment_content: TextView
    lateinit var rl_reply_comment: ReplyRecycleView
    lateinit var tv_commenter: TextView
    lateinit var tv_comment_time: TextView
    lateinit var iv_commenter_photo: ImageView
    lateinit var tv_comment_switch: TextView
    lateinit var foot_item: LinearLayout
    lateinit var iv_load_comment_icon: ImageView

    /**
     * Every reply fetched for the bound comment. Only setReplyCommentData and refreshView write
     * it; paging only reads it.
     */
    val totalReplyList: MutableList<CommentInfoEntity> = ArrayList()
    /**
     * The replies currently shown, taken from the start of totalReplyList, so a position in the
     * reply view also indexes totalReplyList.
     */
    val list: MutableList<CommentInfoEntity> = ArrayList()

    override fun initView() {
        tv_comment_content = getViewById(R.id.tv_comment_content) as TextView
        rl_reply_comment = getViewById(R.id.rl_reply_c) as ReplyRecycleView
        tv_commenter = getViewById(R.id.tv_commenter) as TextView
        tv_comment_time = getViewById(R.id.tv_comment_time) as TextView
        iv_commenter_photo = getViewById(R.id.iv_commenter_photo) as ImageView
        tv_comment_switch = getViewById(R.id.tv_comment_switch) as TextView
        foot_item = getViewById(R.id.foot_item) as LinearLayout
        iv_load_comment_icon = getViewById(R.id.iv_load_comment_icon) as ImageView

        // The RecyclerView lays out no rows until it has a layout manager.
        rl_reply_comment.layoutManager = LinearLayoutManager(context)
        rl_reply_comment.addItemDecoration(ItemDecoration(8, 0, 0, 0))
       rl_reply_comment.setOnItemOnClickListener(object : BaseRecyclerView.OnItemOnClickListener {
           override fun OnItemClick(pos: Int) {
               val videoId: String = data.videoId
               // pos comes from the reply view, whose items are the leading entries of
               // totalReplyList, so the same index finds the tapped reply.
               val commentId = totalReplyList[pos].commentId
               val name = totalReplyList[pos].nickName
               replyListener.onReplyListener(videoId, commentId, name)
           }
       })

        tv_comment_content.setOnClickListener(this)
        foot_item.setOnClickListener(this)
        // Starts selected, which matches the folded state that setShowLoadMoreReply(true) sets.
        iv_load_comment_icon.setSelected(true)
    }

    override fun refreshView() {
        tv_comment_content.text = data.commentContent.trim()
        tv_commenter.text = data.nickName?.trim()
        val dateOne = DateUtil.parseDateTime(data.time)
        // Only the map's Hours and Minutes entries are read. If either is missing, the time text
        // keeps whatever it showed before.
        val hashMap: Map<String, Long> = DateUtil.getTimeExpend(dateOne)
        val hh = hashMap["Hours"]
        val mm = hashMap["Minutes"]
        if (hh != null && mm != null) {
            // Example: 0 h 0 min gives the fixed label, 0 h 25 min gives a minutes label with 25,
            // 5 h gives an hours label, and 24 h or more falls through to a month-day date.
            if (hh.toInt() == 0) {
                if (mm.toInt() == 0) {
                    tv_comment_time.text = "刚刚"
                } else {
                    tv_comment_time.text = "${mm}分钟前"
                }
            }  else if (hh >= 24)
            {
                tv_comment_time.text = DateUtil.formatDateMMdd(dateOne)
            } else {
                tv_comment_time.text = "${hh}小时前"
            }
        }


        // The reply list and its footer show together for any nonzero reply count and hide
        // together otherwise.
        if (data.replyNum != 0) {
            rl_reply_comment.visibility = View.VISIBLE
            foot_item.visibility = View.VISIBLE
        } else {
            rl_reply_comment.visibility = View.GONE
            foot_item.visibility = View.GONE

        }

        rl_reply_comment.setReplyListener(replyListener)
        // The row's views may have shown another comment's replies: the lists and the reply view
        // start empty and folded, so the first footer click fetches this comment's replies.
        totalReplyList.clear()
        list.clear()
        rl_reply_comment.setData(list)
        setShowLoadMoreReply(true)
        GlideUtils.getInstance().displayCricleImage(context, data.picPath, iv_commenter_photo, R.drawable.icon_comment_default_icon)
    }

    /**
     * 获取当前评论或模板回复的回复列表
     */
    private fun getCommendList(videoId: String, commendId: String) {
        // A new use case per fetch. The observer holds this holder only weakly, so a response
        // arriving after the holder is collected is skipped in onNext.
        val getCommentUseCase = GetCommentUseCase()
        getCommentUseCase.execute(GetCommentResponse<Any>(this), GetCommentUseCase.Params.getParams(videoId, commendId,commentType,""))
    }

    private class GetCommentResponse<T : Any>(commentHolder: CommentListHolder) : DisposableObserver<T>() {
        var mHolder: WeakReference<CommentListHolder> = WeakReference(commentHolder)
        override fun onNext(result: T) {
            val holder = mHolder.get()
            if(holder!= null)
                // Results that aren't a ResponseEntity are dropped. The cast to DataEntity of
                // CommentInfoEntity is unchecked.
                if(result is ResponseEntity<*>){
                    val responseEntity = result as ResponseEntity<DataEntity<CommentInfoEntity>>
                    val data = responseEntity.data
                    val list = data.list
                    holder.setReplyCommentData(list)
                }
        }

        override fun onError(e: Throwable) {
            // Shows a fixed fallback toast when the error has no message, otherwise the error's
            // own message.
            if (TextUtils.isEmpty(e.message)) {
                UIUtils.showToast("系统繁忙，请稍后再试")
            } else {
                UIUtils.showToast(e.message)
            }
        }

        override fun onComplete() {

        }


    }


    /**
     * Replaces totalReplyList with the fetched replies and shows at most the first three. Example:
     * 5 replies show 3 with the footer in its show-more state, while 2 replies show both with the
     * footer switched to its fold text.
     */
    private fun setReplyCommentData(datas: List<CommentInfoEntity>) {
        totalReplyList.clear()
        totalReplyList.addAll(datas)
        // Registers this holder so the reply view can call back into loadMoreReplyData.
        rl_reply_comment.loadMoreReplyListener = this
        rl_reply_comment.commentTypes = commentType
        if (totalReplyList.size > 3) {
            val oneThreeList = totalReplyList.subList(0, 3)
            list.addAll(oneThreeList)
            rl_reply_comment.setData(oneThreeList)
            setShowLoadMoreReply(true)
        } else {
            rl_reply_comment.setData(totalReplyList)
            list.addAll(totalReplyList)
            setShowLoadMoreReply(false)
        }
    }

    /**
     * Example with 7 replies and 3 shown: 7-3=4 ≥ 3 adds replies 3..5, so 6 are shown. On the next
     * call 4 ≥ 6 fails, so reply 6 is added and the footer shows its fold text. The call after
     * that sees 7 = 7 and clears list back to the folded state. From there the next call adds the
     * first three again without refetching.
     */
    override fun loadMoreReplyData() {
        if (list.size < totalReplyList.size) {
            if (totalReplyList.size - 3 >= list.size) {
                // The end index list.size + 3 stays within totalReplyList, because this branch
                // requires total - 3 ≥ list.size.
                val posList = totalReplyList.subList(list.size, list.size + 3)
                list.addAll(posList)
                rl_reply_comment.setData(list)
                setShowLoadMoreReply(true)
            } else {
                val posList = totalReplyList.subList(list.size, totalReplyList.size)
                list.addAll(posList)
                rl_reply_comment.setData(list)
                setShowLoadMoreReply(false)
            }
        } else {
            list.clear()
            rl_reply_comment.setData(list)
            setShowLoadMoreReply(true)
        }
    }

    fun setShowLoadMoreReply(isHas: Boolean) {
        // true sets the show-more text and selects the icon; false sets the fold text and
        // deselects it, so the icon's state follows the text.
        if (isHas) {
            tv_comment_switch.text = "展示更多回复"
        } else {
            tv_comment_switch.text = "收起"
        }
        iv_load_comment_icon.setSelected(isHas);
    }

    override fun onClick(v: View) {
       when(v.id){

           // Tapping the comment text starts a reply to this comment itself, not to one of its
           // replies.
           R.id.tv_comment_content -> {
               if (commentType == GetCommentUseCase.TEMPCOMMENT) {
                   replyListener.onReplyListener(data.templateId, data.commentId, data.nickName);
               } else {
                   replyListener.onReplyListener(data.videoId, data.commentId, data.nickName);
               }
           }

           R.id.foot_item -> {
               // A non-empty totalReplyList means this comment's replies were already fetched, so
               // the click only pages or folds locally; otherwise it fetches them.
               if (!totalReplyList.isEmpty()) {
                   loadMoreReplyData()
               } else {
                   // Comment type TEMPCOMMENT looks up replies by templateId, and every other type
                   // uses videoId. The content click below uses the same split.
                   if (commentType == GetCommentUseCase.TEMPCOMMENT) {
                       getCommendList(data.templateId, data.commentId);
                   } else {
                       getCommendList(data.videoId, data.commentId);
                   }
               }
           }

       }

    }


    /**
     * Receives the video or template id, the id of the comment being replied to, and the name to
     * show for it.
     */
    interface ReplyListener  {
        fun onReplyListener(videoId:String,commendId: String, replyName: String)
    }

}
