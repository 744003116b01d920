/*
 * Runs a use case: execute builds the subclass's observable for the given params, subscribes the
 * caller's observer and keeps the returned disposable in one shared CompositeDisposable, so
 * dispose() ends every subscription started through this instance at once.
 */
package com.ralveno.common.usecase;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Base of the use cases. The repository observables already subscribe on io and observe on the
 * main thread, so execute only subscribes and keeps the subscription until dispose().
 */
public abstract class UseCase<T, Params> {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Package-private: the subclasses override it without a modifier.
     */
    abstract Observable<T> buildUseCaseObservable(Params params);

    /**
     * params may be null for use cases that take none.
     */
    public void execute(DisposableObserver<? super T> observer, Params params) {
        // subscribeWith returns the observer itself, so that same observer is what dispose() later
        // cuts off.
        disposables.add(buildUseCaseObservable(params).subscribeWith(observer));
    }

    /**
     * Disposes every running subscription. Later executes are disposed at once.
     */
    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
