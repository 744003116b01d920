package com.normerix.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.google.gson.Gson
import com.normerix.R
import com.normerix.base.BaseActivityView2
import com.normerix.contract.NotifyContract
import com.normerix.manager.LogReportManager
import com.normerix.presenter.NotifyCountPresenter
import com.normerix.ui.widget.PageContainer
import com.normerix.util.StatueBarUtils
import com.ralveno.common.entity.MessageEntity
import com.ralveno.common.entity.ResponseEntity

import `in`.srain.cube.views.ptr.PtrFrameLayout

class MessageActivity :
        BaseActivityView2<NotifyCountPresenter, NotifyContract.View<ResponseEntity<*>>>(), View.OnClickListener, NotifyContract.View<ResponseEntity<*>> {
    override fun getContract(): NotifyContract.View<ResponseEntity<*>> {
        // Every call switches the page to the success state before handing back the view.
        showPageByState(PageContainer.PageState.SUCCESS)
        return this
    }

    override fun loadData() {
        // Counts arrive in getNotifyCountComplete. Errors go to getNotifyCountError, which does
        // nothing, so the badges keep their previous state.
        p.getContract().requestNotifyCount()
    }

    override fun getPresenter(): NotifyCountPresenter {
        return NotifyCountPresenter()
    }

    /**
     * Assigned in initView. Reading them before createSuccessPage has run throws.
     */
    lateinit var lv_message_list_comment: CardView
    lateinit var lv_message_list_like: CardView
    lateinit var lv_message_list_setting: CardView
    lateinit var tv_msg_comment_size: TextView
    lateinit var tv_msg_like_size: TextView
    lateinit var tv_msg_setting_size: TextView
    override fun createSuccessPage(): View {
        StatueBarUtils.setStatusBar(this, false, false)
        var view: View = View.inflate(this, R.layout.activity_message_list, null)
        // initView must run before setListener, which reads the lateinit card fields. Swapping the
        // two throws UninitializedPropertyAccessException.
        initView(view)
        setListener()
        return view
    }
    fun  initView(view: View){
        lv_message_list_comment = getViewById(view, R.id.lv_message_list_comment)
        lv_message_list_like = getViewById(view, R.id.lv_message_list_like)
        lv_message_list_setting = getViewById(view, R.id.lv_message_list_setting)
        tv_msg_like_size = getViewById(view, R.id.tv_msg_like_size)
        tv_msg_comment_size = getViewById(view, R.id.tv_msg_comment_size)
        tv_msg_setting_size = getViewById(view, R.id.tv_msg_setting_size)
        tl_toolbar.setNavigationIcon(R.drawable.icon_back)
        tv_title.text = "我的消息"
        tv_title.setTextColor(resources.getColor(R.color.black))
        tl_toolbar.visibility = view.visibility
    }

    private fun setListener() {
        tl_toolbar.setOnClickListener(this)
        // The back icon takes its own taps, so the toolbar's listener never sees them.
        tl_toolbar.setNavigationOnClickListener { finish() }
       lv_message_list_comment.setOnClickListener(this)
       lv_message_list_like.setOnClickListener(this)
       lv_message_list_setting.setOnClickListener(this)
    }

    override fun reloadData() {
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A click anywhere on the toolbar closes the screen, not only on the back icon.
            R.id.tl_toolbar -> finish()
            R.id.lv_message_list_comment -> {
                var intent: Intent = Intent()
                intent.setClass(this@MessageActivity, MCommentListActivity::class.java)
                // The extras follow the mapping used for counts: 3 comments, 2 likes, 1 system
                // notices. Counts for any type other than 1 or 2 also land on the comment badge.
                intent.putExtra("notifyType", 3)
                startActivity(intent)
                // The badge is hidden only on this screen. It comes back when a later count
                // response sets it visible again.
                tv_msg_comment_size.visibility = View.GONE
                LogReportManager.getInstance().reportLog("mycommentPV")
            }
            R.id.lv_message_list_like -> {
                var intent: Intent = Intent()
                intent.setClass(this@MessageActivity, MCommentListActivity::class.java)
                intent.putExtra("notifyType", 2)
                startActivity(intent)
                tv_msg_like_size.visibility = View.GONE
                LogReportManager.getInstance().reportLog("mypraisePV")
            }
            R.id.lv_message_list_setting -> {
                var intent: Intent = Intent()
                intent.setClass(this@MessageActivity, MCommentListActivity::class.java)
                intent.putExtra("notifyType", 1)
                startActivity(intent)
                tv_msg_setting_size.visibility = View.GONE
                LogReportManager.getInstance().reportLog("mysystemnoticePV")
            }
        }
    }

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
    }

    /**
     * Parses the string form of data as a JSON array of MessageEntity. Each entry sets the badge
     * for its notifyType, so a repeated type keeps the last count shown. An empty array leaves
     * every badge as it was.
     */
    override fun getNotifyCountComplete(t: ResponseEntity<*>) {
        var messageEntis: Array<MessageEntity> = Gson().fromJson(t.data.toString(), Array<MessageEntity>::class.java)
        // notifyType 1: system notices, 2: likes, anything else: comments
        for (i in 0..messageEntis.size - 1) {
            if (messageEntis[i].notifyType == 1) {
                tv_msg_setting_size.setText(messageEntis[i].count.toString())
                tv_msg_setting_size.visibility = View.VISIBLE
            } else if (messageEntis[i].notifyType == 2) {
                tv_msg_like_size.setText(messageEntis[i].count.toString())
                tv_msg_like_size.visibility = View.VISIBLE
            } else {
                tv_msg_comment_size.setText(messageEntis[i].count.toString())
                tv_msg_comment_size.visibility = View.VISIBLE
            }
        }

    }

    override fun getNotifyCountError(error: String) {
    }
}
