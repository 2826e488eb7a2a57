/*
 * Error-resume function that replaces any upstream error with an error Observable holding the
 * ApiException built by ExceptionEngine, so downstream sees only ApiException.
 */
package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.http.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class HttpResultFunc<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) {
        return Observable.error(ExceptionEngine.handleException(throwable));
    }
}
