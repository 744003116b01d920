/*
 * Subclasses receive the presenter at construction and expose their contract, typed CONTRACT,
 * through getContract.
 */
package com.normerix.base;

/**
 * Base of the MVP models: holds the presenter p, through which a model hands its results back.
 */
public abstract class BaseModel<P, CONTRACT> {
    protected P p;

    public BaseModel(P presenter) {
        this.p = presenter;
    }

    public abstract CONTRACT getContract();
}
