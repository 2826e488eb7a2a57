/*
 * Maps any failure to an ApiException through ExceptionEngine, tags it with the name given at
 * construction and re-emits it as an error Observable. Its signature fits RxJava's
 * onErrorResumeNext, and the stream still ends in error.
 */
package cn.braletor.ott.education.http.func;

import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class MultiHttpResultFunc<T> implements Function<Throwable, Observable<T>> {
    private String errorName;
    public MultiHttpResultFunc(String errorName){
        this.errorName=errorName;
    }
    @Override
    public Observable<T> apply(Throwable throwable) {
        ApiException apiException=ExceptionEngine.handleException(throwable);
        apiException.setErrorName(errorName);
        return Observable.error(apiException);
    }
}
