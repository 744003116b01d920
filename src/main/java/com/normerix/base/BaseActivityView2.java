/*
 * Same MVP pattern as BaseActivityView, but over BaseLoadDataActivity2. The presenter from
 * getPresenter is bound before the superclass onCreate and unbound after onDestroy, so p is set
 * for any work the superclass start-up does.
 */
package com.normerix.base;

import android.os.Bundle;

/**
 * MVP2基类
 * @param <P>  presenter
 * @param <CONTRACT> contract类
 */
public abstract class BaseActivityView2<P extends BasePresenter, CONTRACT> extends BaseLoadDataActivity2 {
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
        p = getPresenter();
        p.bindView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        p.unBindView();
    }

    /**
     * 异常
     * @param error
     */
    public void error(Exception error) {

    }
}
