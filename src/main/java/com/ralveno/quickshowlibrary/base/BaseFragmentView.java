package com.ralveno.quickshowlibrary.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract  class BaseFragmentView<P extends BasePresenter, CONTRACT> extends BaseLoadDataFragment {
    protected P p;

    public abstract P getPresenter();

    public abstract CONTRACT getContract();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter from getPresenter() must be non-null. It is bound in onCreate and
        // unbound in onDestroy, as a recreated view gets no new onCreate.
        p = getPresenter();
        p.bindView(this);
    }

    public void error(Exception e) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        p.unBindView();
    }
}
