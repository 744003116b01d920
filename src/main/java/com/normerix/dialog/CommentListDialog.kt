/*
 * A bottom-sheet dialog that lists a video's comments and lets the user post a new comment or
 * reply to one. initView binds the views, wires the listeners and loads comments through
 * GetCommentUseCase, unless videoId is "-1", in which case it only shows the empty placeholder. A
 * send goes through sendCommend, which logs the click and runs AddCommentUseCase. On success,
 * SendCommendResponse reloads the list, clears the input and notifies addCommentCallback. A reply
 * chosen in the list stores its commendId, so the next send is posted as a reply; both response
 * observers hold the dialog only through a WeakReference.
 */
package com.normerix.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.normerix.R
import com.normerix.bean.LogEntity
import com.normerix.holder.CommentListHolder
import com.normerix.interfaces.AddCommentCallback
import com.normerix.manager.LogReportManager
import com.normerix.ui.widget.ItemDecoration
import com.normerix.ui.widget.listview.CommentListRecyclerView
import com.normerix.util.ActivityCollection
import com.normerix.util.SPUtils
import com.normerix.util.UIUtils
import com.ralveno.common.entity.CommentInfoEntity
import com.ralveno.common.entity.DataEntity
import com.ralveno.common.entity.ResponseEntity
import com.ralveno.common.usecase.AddCommentUseCase
import com.ralveno.common.usecase.GetCommentUseCase
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

/**
 *  评论列表对话框
 */
class CommentListDialog(context: Context, var videoId: String, var commentType: Int) : BaseDialog(context, R.style.open_dialog), View.OnClickListener, CommentListHolder.ReplyListener {

    /**
     * The view fields below are bound in initView, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rl_comment_list: CommentListRecyclerView
    lateinit var tv_add_comment: TextView
    lateinit var et_comment_input: EditText
    lateinit var tv_send_comment: TextView
    lateinit var ll_add_comment: LinearLayout
    /**
     * The dialog never assigns this callback, so the caller must set it before a send, since both
     * the "-1" branch and a successful send read it.
     */
    lateinit var addCommentCallback: AddCommentCallback
    lateinit var iv_close: ImageView
    var isReply: Boolean = false
    /**
     * When empty, a send is a top-level comment; a non-empty id set by onReplyListener turns the
     * next send into a reply and switches which click gets logged.
     */
    var commendId: String = ""
    lateinit var rl_null: RelativeLayout
    /**
     * Passed unchanged as the last argument to GetCommentUseCase on every load.
     */
    var topCommentId: String = ""    // 大评论Id

    /**
     * Only used in the LogEntity reported for a top-level comment.
     */
    var templateName: String = ""   // 模板名称（日志上报使用）

    override fun initView() {
        rl_comment_list = getViewById(R.id.rl_comment_list) as CommentListRecyclerView
        rl_comment_list.layoutManager = LinearLayoutManager(this.context)
        // A 15dp gap between items, converted to pixels for the current density.
        val spaceHeight: Int = UIUtils.dip2px(15f)
        rl_comment_list.addItemDecoration(ItemDecoration(spaceHeight))
        rl_comment_list.setCommentType(commentType)

        tv_add_comment = getViewById(R.id.tv_add_comment) as TextView
        et_comment_input = getViewById(R.id.et_comment_input) as EditText
        tv_send_comment = getViewById(R.id.tv_send_comment) as TextView
        ll_add_comment = getViewById(R.id.ll_add_comment) as LinearLayout
        iv_close = getViewById(R.id.iv_close) as ImageView
        rl_null = getViewById(R.id.rl_null) as RelativeLayout

        tv_add_comment.setOnClickListener(this)
        tv_send_comment.setOnClickListener(this)
        rl_comment_list.setReplyListener(this)

        iv_close.setOnClickListener(this)

        et_comment_input.addTextChangedListener(InputCommentTextChangeListener(tv_send_comment))
        // Because of this listener, the send button is visible only while the input has focus.
        et_comment_input.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                tv_send_comment.visibility = View.VISIBLE
            } else {
                tv_send_comment.visibility = View.GONE
            }
        }

        // For the "-1" id no request is made; sends are handed to
        // addCommentCallback.onNativeVideoAddComment instead of the server.
        if (TextUtils.equals(videoId, "-1")) {
            rl_null.visibility = View.VISIBLE
        } else {
            getCommendList()
        }
    }

    /**
     * 底部弹出，宽度铺满，高度为屏幕的68%
     */
    override fun setParams() {
        super.setParams()

        dialogWindow.setGravity(Gravity.BOTTOM)
        // Metrics come from the current activity rather than the dialog's context. For example, a
        // 1920 px tall screen gives 1920 × 0.68 = 1305.6, which toInt truncates to 1305 px.
        val metrics = UIUtils.getMetrics(ActivityCollection.getInstance().currentActivity)
        params.width = (metrics.widthPixels * 1.0).toInt()
        params.height = (metrics.heightPixels * 0.68).toInt()
        dialogWindow.attributes = params
        dialogWindow.setWindowAnimations(R.style.comment_dialog_animStyle)
        setCanceledOnTouchOutside(true)
    }


    override fun getLayoutId() = R.layout.dialog_comment

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add_comment -> {
                ll_add_comment.visibility = View.VISIBLE
                tv_add_comment.visibility = View.GONE
                // Focus is requested first so the focus listener reveals the send button before
                // the keyboard is toggled.
                et_comment_input.requestFocus()
                // 唤起键盘
                val inputManager = et_comment_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // toggleSoftInput flips the keyboard state, so if the keyboard is already open
                // this call closes it.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }

            R.id.iv_close -> {
                dismiss()
            }

            R.id.tv_send_comment -> {
                // This repeats the "-1" check from initView, so no AddCommentUseCase request is
                // made for that id.
                if (TextUtils.equals(videoId, "-1")) {
                    addCommentCallback.onNativeVideoAddComment()
                    return
                }
                sendCommend(videoId)
            }
        }
    }


    /**
     * 发送评论
     */
    fun sendCommend(videoId: String) {
        val msg = et_comment_input.text.toString()
        // Only a zero-length string is rejected; text made of spaces is still sent.
        if (msg.isEmpty()) {
            UIUtils.showToast("评论内容不能为空")
            return
        }

        if (!TextUtils.isEmpty(commendId)) {
            LogReportManager.getInstance().reportLog("replyClick")

        } else {
            val logEntity = LogEntity("立即生成按钮点击", SPUtils.getPhone(""), "", templateName, videoId)
            LogReportManager.getInstance().reportLog("addcommentclick", "", logEntity)
        }

        // commendId is forwarded as-is, so after a reply it stays set for later sends until
        // onReplyListener changes it.
        AddCommentUseCase().execute(SendCommendResponse(this), AddCommentUseCase.Params.getParams(videoId, msg, commendId, commentType))

    }

    /**
     * 获取评论
     */
    fun getCommendList() {

        // The second parameter is always empty here; the result is delivered to
        // GetCommentResponse.
        GetCommentUseCase().execute(GetCommentResponse(this), GetCommentUseCase.Params.getParams(videoId, "", commentType, topCommentId))
    }

    /**
     * 输入框内容变化监听
     */
    private class InputCommentTextChangeListener(var tv_send_comment: TextView) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        /**
         * An empty text disables the send button and a non-empty one enables it. At 60 or more
         * characters it only shows a toast, and the text is not trimmed.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                tv_send_comment.setTextColor(Color.parseColor("#6236FF"))
                tv_send_comment.isEnabled = true
            } else {
                tv_send_comment.setTextColor(Color.parseColor("#999999"))
                tv_send_comment.isEnabled = false
            }

            if (s.length >= 60) {
                UIUtils.showToast("已超出最大字数限制。")
            }

        }

    }

    /**
     * 回复
     */
    override fun onReplyListener(videoId: String, commendId: String, replyName: String) {
        // This stores the reply target for sendCommend and puts the replied user's name into the
        // input hint.
        isReply = commendId.isNotEmpty()
        this@CommentListDialog.commendId = commendId
        et_comment_input.requestFocus()
        ll_add_comment.visibility = View.VISIBLE
        tv_add_comment.visibility = View.GONE

        val inputManager = et_comment_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        et_comment_input.hint = "回复" + replyName
    }


    /***
     * 设置评论列表数据
     */
    private fun setCommentData(list: List<CommentInfoEntity>) {
        // An empty list hides the RecyclerView and shows the placeholder instead.
        if (list.isEmpty()) {
            rl_null.visibility = View.VISIBLE
            rl_comment_list.visibility = View.GONE
            return
        }
        rl_null.visibility = View.GONE
        rl_comment_list.visibility = View.VISIBLE
        rl_comment_list.setData(list)
    }

    /**
     * This observer receives the comment list and shows errors as toasts; it reaches the dialog
     * only while the WeakReference still holds it.
     */
    private class GetCommentResponse<T : Any>(dialog: CommentListDialog) : DisposableObserver<T>() {
        var mDialog: WeakReference<CommentListDialog> = WeakReference(dialog)

        override fun onError(e: Throwable) {
            // When there is no usable message, a fixed fallback toast is shown.
            if (e.message == null || e.message!!.isEmpty()) {
                UIUtils.showToast("系统繁忙，请稍后再试")
            } else {

                UIUtils.showToast(e.message)
            }
        }

        override fun onComplete() {

        }

        override fun onNext(t: T) {
            val dialog = mDialog.get()
            // Values that are not a ResponseEntity are ignored; otherwise the list is read from
            // its DataEntity payload.
            if (dialog != null && t is ResponseEntity<*>) {
                val data = t.data as DataEntity<*>
                val items = data.list as List<CommentInfoEntity>
                dialog.setCommentData(items)
            }
        }


    }

    private class SendCommendResponse<T : Any>(dialog: CommentListDialog) : DisposableObserver<T>() {
        var mDialog: WeakReference<CommentListDialog> = WeakReference(dialog)
        override fun onNext(t: T) {
            // The success toast is shown even if the dialog has already been collected.
            UIUtils.showToast("发送成功")
            val dialog = mDialog.get()
            if (dialog != null) {
                // Clearing the input fires the text watcher, which disables the send button again.
                dialog.getCommendList()
                dialog.et_comment_input.setText("")
                dialog.addCommentCallback.onSuccess()
            }
        }

        override fun onError(e: Throwable) {
            // The throwable's message is shown directly, with no fallback text.
            UIUtils.showToast(e.message)

        }

        override fun onComplete() {

        }


    }
}
