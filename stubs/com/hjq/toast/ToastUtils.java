// Stand-in for the Toast library: shows an android.widget.Toast with the style's view (text set on it
// when it is a TextView), gravity and offsets; calls off the main thread are posted to it.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;
    private static IToastStyle<?> style;
    private static Toast toast;

    public static void init(Application app, IToastStyle<?> toastStyle) {
        application = app;
        style = toastStyle;
    }

    public static void show(CharSequence text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        View view = style.createView(application);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        toast = new Toast(application);
        toast.setView(view);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
