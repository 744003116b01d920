/*
 * Lets the user pick contacts from the device list and hands the picks back through RxBus.
 * createSuccessPage reads the contacts via RawContactsUtil, sorts them by pinyin, and blanks the
 * header letter of each entry that repeats the previous header, so only the first entry of each
 * letter group keeps it. Each tap toggles a row's selected state and adds the contact to the
 * shared list or removes it, and the set button is enabled only while that list is non-empty.
 * Pressing set wraps the list in a new ContactsEntity, sends it on the bus and closes the screen.
 */
package com.normerix.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.normerix.R;
import com.normerix.base.BaseLoadDataActivity;
import com.normerix.bean.ContactsEntity;
import com.normerix.event.RxBus;
import com.normerix.ui.widget.PageContainer;
import com.normerix.ui.widget.listview.BaseRecyclerView;
import com.normerix.ui.widget.listview.ContactsListView;
import com.normerix.util.RawContactsUtil;
import com.normerix.util.StatueBarUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsListActivity extends BaseLoadDataActivity implements View.OnClickListener {

    private ImageView iv_left;
    private ContactsListView rl_contacts_list;
    private Button btn_set;

    /**
     * Header letter of the group currently being walked during grouping; it starts empty, so the
     * first sorted entry keeps its header.
     */
    private String first="";

    /**
     * Contacts currently ticked, in the order they were ticked; the whole list is sent when set is
     * pressed.
     */
    private List<ContactsEntity> list = new ArrayList<>();


    @Override
    protected void reloadData() {

    }

    @Override
    protected void loadData() {
        showPageByState(PageContainer.PageState.SUCCESS);
        // Hides the base title bar; this layout supplies its own back icon through iv_left.
        rl_title_bar.setVisibility(View.GONE);
        StatueBarUtils.setStatusBar(this,false,false);
    }

    @Override
    protected View createSuccessPage() {
        View view = View.inflate(this, R.layout.activity_contacts, null);
        iv_left = getViewById(view, R.id.iv_left);
        List<ContactsEntity> contactsData = RawContactsUtil.getContactsData();
        // Sorting must come before the grouping loop, because the loop compares each entry only
        // with the header last kept.
        Collections.sort(contactsData, (o1, o2) -> o1.getPinyin().compareTo(o2.getPinyin()));
        //根据查询出来的数据，分好分类，根据首字母分类
        for (ContactsEntity entity:contactsData) {
            // Example: sorted headers A, A, B, B, B become A, "", B, "", "", because first is
            // updated only when a new letter appears, so the list shows one header per letter.
            if (entity.getHanderWord().equals(first)) {
                entity.setHanderWord("");//如果首个单词一样，就设置为空
            }else {
                first = entity.getHanderWord();
            }
        }
        rl_contacts_list = getViewById(view, R.id.rl_contacts_list);
        rl_contacts_list.setLayoutManager(new LinearLayoutManager(this));
        rl_contacts_list.setData(contactsData);
        btn_set = getViewById(view, R.id.btn_set);

        btn_set.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        rl_contacts_list.setOnItemOnClickListener(new BaseRecyclerView.OnItemOnClickListener() {
            @Override
            public void OnItemClick(int position) {
                ContactsEntity entity = contactsData.get(position);
                // The selected state lives on the row view, not on the entity; the list field
                // mirrors it by adding the contact on select and removing it on deselect.
                View selectView = rl_contacts_list.getLayoutManager().findViewByPosition(position);
                boolean isCurrentSelect = selectView.isSelected();
                selectView.setSelected(!isCurrentSelect);
                if (selectView.isSelected()) {
                    list.add(entity);
                }else {
                    list.remove(entity);
                }
                btn_set.setEnabled(list.size()>0);
            }
        });
        return view;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set:
                // The new ContactsEntity serves only as a carrier whose list holds the picked
                // contacts; it is sent on the bus before the screen finishes.
                ContactsEntity entity = new ContactsEntity();
                //通过RxBus将选中的联系人发送出去
                entity.setList(list);
                RxBus.getInstance().send(entity);
                finish();
                break;
            case R.id.iv_left:
               finish();
            default:
                break;
        }
    }


}
