/*
 * Adds nothing to BaseLoadDataPresenter; because execute stays empty, requestData here only sets
 * isLoading.
 */
package com.ralveno.common.presenter;

import android.content.Context;

import com.ralveno.common.usecase.UseCase;

public class LoginPresenter extends BaseLoadDataPresenter {

    public LoginPresenter(Context context, UseCase useCase) {
        super(context,useCase);
    }
}
