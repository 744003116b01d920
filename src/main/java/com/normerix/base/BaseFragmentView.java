/*
 * Base for MVP fragments: the presenter from getPresenter is bound to this fragment right after
 * the superclass onCreate, so p is set before onCreateView runs.
 */
package com.normerix.base;

import android.os.Bundle;

/**
 * MVP基类
 * @param <P>  presenter
 * @param <CONTRACT> contract类
 */
public abstract class BaseFragmentView<P extends BasePresenter, CONTRACT> extends BaseLoadDataFragment {
    protected P p;

    /**
     * 获取一个contract实例
     */
    public abstract CONTRACT getContract();

    /**
     * 获取一个presenter实例
     */
    public abstract P getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        p = getPresenter();
        p.bindView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 异常
     * @param error
     */
    public void error(Exception error) {

    }
}
