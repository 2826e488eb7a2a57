/*
 * Base observer for network calls that turns the callbacks into onSuccess for each item and onFail
 * for an ApiException.
 */
package cn.braletor.ott.education.http.manager;

import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;

import io.reactivex.disposables.Disposable;

public abstract class Observer<T> implements io.reactivex.Observer<T> {

    /**
     * The Disposable is dropped, so a subscription cannot be cancelled through this class unless a
     * subclass overrides this method.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // Every error passes through ExceptionEngine first, so onFail never receives a raw
        // Throwable.
        onFail(ExceptionEngine.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFail(ApiException e);
}
