/*
 * Binds a contact to a row that shows its name, with a header above it only when the contact
 * carries a non-empty header word.
 */
package com.normerix.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerix.R;
import com.normerix.bean.ContactsEntity;

public class ContactsItemHolder extends RecyclerViewBaseHolder<ContactsEntity> {

    private TextView cb_contacts_sel;
    private LinearLayout ll_handerWord;
    private TextView tv_pinyin;

    public ContactsItemHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    protected void initView() {
        cb_contacts_sel = getViewById(R.id.cb_contacts_sel);
        ll_handerWord = getViewById(R.id.ll_handerWord);
        tv_pinyin = getViewById(R.id.tv_pinyin);


    }

    @Override
    protected void refreshView() {
        cb_contacts_sel.setText(data.getName());

        // The else branch hides the header, so a holder rebound to a contact without a header word
        // does not keep the header of the contact it showed before.
        if (!TextUtils.isEmpty(data.getHanderWord())){
            tv_pinyin.setText(data.getHanderWord());
            ll_handerWord.setVisibility(View.VISIBLE);
        }else {
            ll_handerWord.setVisibility(View.GONE);
        }
    }
}
