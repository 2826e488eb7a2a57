// Stand-in for centrifuge-android's Future: then() gets the result once it arrives (or at once if it
// already has).
package com.centrifugal.centrifuge.android.async;

import com.centrifugal.centrifuge.android.listener.FutureListener;

public class Future<T> {

    private FutureListener<T> listener;
    private boolean done;
    private T data;

    public void then(FutureListener<T> listener) {
        synchronized (this) {
            this.listener = listener;
            if (!done) return;
        }
        listener.onData(data);
    }

    public void setData(T data) {
        FutureListener<T> listener;
        synchronized (this) {
            this.data = data;
            done = true;
            listener = this.listener;
        }
        if (listener != null) listener.onData(data);
    }
}
