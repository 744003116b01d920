/*
 * Holds one process-wide publish subject; send pushes any object into it, and toObservable filters
 * it by class.
 */
package com.normerix.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * In-process event bus. An event reaches only the subscribers of its class that are subscribed
 * when it is sent; nothing is replayed. Subscribers run on the sender's thread.
 */
public class RxBus {
    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly built bus.
     */
    private static volatile RxBus instance;

    /**
     * Serialized, so send may be called from several threads at once and subscribers still get one
     * event at a time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
