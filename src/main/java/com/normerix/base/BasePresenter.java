/*
 * Keeps a model created at construction and only a weak reference to the bound view; getView
 * returns null before bindView and after unBindView.
 */
package com.normerix.base;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V, M extends BaseModel, CONTRACT> {
    private WeakReference<V> vWeakReference;
    protected M m;

    public BasePresenter() {
        // getModel runs inside this constructor, before subclass field initializers, so it must
        // not depend on them.
        m = getModel();

    }

    public abstract M getModel();

    public abstract CONTRACT getContract();

    public void bindView(V v) {
        vWeakReference = new WeakReference<>(v);
    }

    public void unBindView() {
        if (vWeakReference != null) {
            vWeakReference.clear();
            vWeakReference = null;
            System.gc();//可以手动帮助显式地回收内存也可以不做。
        }
    }

    public V getView() {
        if (vWeakReference != null) {
            return vWeakReference.get();
        }
        return null;
    }

}
