/*
 * Shows ContactsEntity rows through ContactsItemHolder on holder_contacts_item. There is neither
 * header nor footer, since both getters return null and the base class then skips them. Only the
 * one- and two-argument constructors exist, so the view can be built in code or from XML but not
 * with a default style attribute.
 */
package com.normerix.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.normerix.R;
import com.normerix.adapter.BaseViewHolder;
import com.normerix.bean.ContactsEntity;
import com.normerix.holder.ContactsItemHolder;
import com.normerix.holder.RecyclerViewBaseHolder;

public class ContactsListView extends BaseRecyclerView<ContactsEntity> {
    public ContactsListView(Context context) {
        super(context);
    }

    public ContactsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewBaseHolder<ContactsEntity> getItemViewHolder(BaseViewHolder convertView) {
        return new ContactsItemHolder(convertView.getConvertView(),getContext());
    }

    @Override
    protected int getLayoutById() {
        return R.layout.holder_contacts_item;
    }

    @Override
    protected View setHeaderView() {
        return null;
    }

    @Override
    protected View setFootView() {
        return null;
    }
}
