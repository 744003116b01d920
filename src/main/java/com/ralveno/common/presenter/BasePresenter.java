/*
 * The lifecycle pair a presenter implements: onStart begins work and onDestroy releases it.
 */
package com.ralveno.common.presenter;

public interface BasePresenter {

    void onStart();

    void onDestroy();
}
