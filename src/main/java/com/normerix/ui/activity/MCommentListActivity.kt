/*
 * Shows one kind of notification list, chosen by the notifyType intent extra. loadData reads the
 * extra and asks the presenter for that list, and createSuccessPage builds the page and passes the
 * same type to the list view. getNotifyListComplete then either fills the list or swaps in the
 * empty-state image and text. The activity returns itself as the contract view, so the presenter's
 * results come back through getNotifyListComplete or getNotifyListError.
 */
package com.normerix.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.normerix.R
import com.normerix.base.BaseActivityView2
import com.normerix.contract.NotifyListContract
import com.normerix.presenter.NotifyListPresenter
import com.normerix.ui.widget.ItemDecoration
import com.normerix.ui.widget.PageContainer
import com.normerix.ui.widget.listview.MCommentListRecyclerView
import com.normerix.util.GlideUtils
import com.normerix.util.StatueBarUtils
import com.normerix.util.UIUtils
import com.ralveno.common.entity.MessageEntity
import com.ralveno.common.entity.ResponseEntity

import `in`.srain.cube.views.ptr.PtrFrameLayout

class MCommentListActivity :
    BaseActivityView2<NotifyListPresenter, NotifyListContract.View<ResponseEntity<MessageEntity>>>(),
    NotifyListContract.View<ResponseEntity<MessageEntity>> {
    lateinit var rl_msg_comment: MCommentListRecyclerView
    /**
     * Read from the intent in loadData, with 0 as the default. createSuccessPage and setPageInfo
     * use whatever value it holds when they run, which is 0 until loadData has run.
     */
    private var notifyType = 0
    lateinit var iv_msg_type: ImageView
    lateinit var tv_msg_null: TextView
    /**
     * Repeats the whole load, so the extra is read again and a new request is sent.
     */
    override fun reloadData() {
        loadData()
    }

    override fun loadData() {
        notifyType = getIntent().getIntExtra("notifyType", 0)
        p.contract.requestNotifyList(notifyType)
    }

    override fun createSuccessPage(): View {
        StatueBarUtils.setStatusBar(this, false, false)
        val view = View.inflate(this, R.layout.activity_msg_comment, null)
        rl_msg_comment = getViewById(view, R.id.rl_msg_comment)
        rl_msg_comment.setLayoutManager(LinearLayoutManager(this))
        // Only the second of the four spacing values is nonzero: 5dp converted to pixels.
        rl_msg_comment.addItemDecoration(ItemDecoration(0, UIUtils.dip2px(5f), 0, 0))
        rl_msg_comment.addNotifyType(notifyType)
        iv_msg_type = getViewById(view, R.id.iv_msg_type)
        tv_msg_null = getViewById(view, R.id.tv_msg_null)
        tl_toolbar.setVisibility(View.VISIBLE)
        tl_toolbar.setNavigationIcon(R.drawable.icon_back)
        tv_title.setTextColor(Color.BLACK)
        // The listener is on the whole toolbar, so a tap anywhere on it closes the screen, not
        // only a tap on the back icon, which takes its own taps and so has its own listener.
        tl_toolbar.setOnClickListener(View.OnClickListener { finish() })
        tl_toolbar.setNavigationOnClickListener(View.OnClickListener { finish() })
        setPageInfo()
        return view
    }

    private fun setPageInfo() {
        // Types 2 and 3 set a title plus the empty-state image and text. Type 1 sets only the
        // title, so its empty state shows whatever the layout holds. Any other value, including
        // the default 0, changes nothing.
        when (notifyType) {
            1 -> tv_title.setText("系统通知")
            2 -> {
                tv_title.setText("点赞")
                GlideUtils.getInstance().displayImage(this, R.drawable.icon_msg_null, iv_msg_type)
                tv_msg_null.setText("暂时没有点赞信息")
            }
            3 -> {
                tv_title.setText("评论")
                GlideUtils.getInstance()
                    .displayImage(this, R.drawable.icon_comment_null, iv_msg_type)
                tv_msg_null.setText("暂时没有新评论")
            }
        }
    }

    override fun getPresenter(): NotifyListPresenter {
        return NotifyListPresenter()
    }

    override fun getContract(): NotifyListContract.View<ResponseEntity<MessageEntity>> {
        return this
    }

    /**
     * The start of a pull-to-refresh does nothing here and sends no new request.
     */
    override fun onRefreshBegin(frame: PtrFrameLayout?) {}
    override fun getNotifyListComplete(t: ResponseEntity<MessageEntity>) {
        showPageByState(PageContainer.PageState.SUCCESS)
        // An empty list hides the list view and shows the empty state. A non-empty list is handed
        // to the list view and the empty state is hidden.
        if (t.data.list.isEmpty()) {
            rl_msg_comment.setVisibility(View.GONE)
            iv_msg_type.setVisibility(View.VISIBLE)
            tv_msg_null.setVisibility(View.VISIBLE)
        } else {
            rl_msg_comment.setData(t.data.list)
            iv_msg_type.setVisibility(View.GONE)
            tv_msg_null.setVisibility(View.GONE)
        }
    }

    /**
     * A failed request still shows the success page and leaves the list and empty-state views as
     * they were.
     */
    override fun getNotifyListError(error: String?) {
        showPageByState(PageContainer.PageState.SUCCESS)
    }
}
