// Stand-in for centrifuge-android's callback of a Future's result.
package com.centrifugal.centrifuge.android.listener;

public interface FutureListener<T> {

    void onData(T data);
}
