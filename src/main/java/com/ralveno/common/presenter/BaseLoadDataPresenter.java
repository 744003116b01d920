/*
 * Runs at most one data load at a time through a UseCase. onStart calls loadData, which calls
 * requestData. requestData sets isLoading and calls the execute hook only when a UseCase is
 * present and no load is running. Subclasses override execute to start the work and subscribe with
 * DefaultDisposableObserver, so completion or an error clears isLoading. onDestroy disposes the
 * UseCase.
 */
package com.ralveno.common.presenter;

import android.content.Context;

import com.ralveno.common.usecase.UseCase;

import io.reactivex.observers.DisposableObserver;

public class BaseLoadDataPresenter implements BasePresenter{

    protected Context context;
    protected UseCase useCase;

    protected boolean isLoading;

    public BaseLoadDataPresenter(Context context){
        this(context,null);
    }

    public BaseLoadDataPresenter(Context context,UseCase useCase) {
        this.context = context;
        this.useCase=useCase;
    }

    @Override
    public void onStart() {
        loadData();
    }

    public void loadData() {
        requestData();
    }

    protected void execute(){

    }

    protected void requestData(){
        // A repeat call while a load is running is dropped. Without a UseCase nothing starts and
        // isLoading stays false.
        if (isLoading) return;
        if (null!=useCase){
            isLoading=true;
            execute();
        }
    }

    public boolean isLoading(){
        return isLoading;
    }

    @Override
    public void onDestroy() {
        if (null!=useCase){
            useCase.dispose();
        }
    }


    abstract class DefaultDisposableObserver<T> extends DisposableObserver<T>{

        @Override
        public void onError(Throwable e) {
            isLoading=false;
        }

        @Override
        public void onComplete() {
            isLoading=false;
        }
    }
}
