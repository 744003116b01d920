/*
 * Holder for Void data that binds no views and draws nothing; both hooks are empty.
 */
package com.normerix.holder.mine;

import android.content.Context;
import android.view.View;

import com.normerix.holder.BaseHolder;

public class LoginerHolder extends BaseHolder<Void> {

    public LoginerHolder(View view, Context context) {
        super(view, context);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected void initView() {

    }
}
