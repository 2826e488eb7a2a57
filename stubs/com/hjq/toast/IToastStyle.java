// Stand-in for the Toast library's style: the view a toast shows and where it is placed.
package com.hjq.toast;

import android.app.Application;
import android.view.View;

public interface IToastStyle<V extends View> {

    V createView(Application application);

    int getGravity();

    int getXOffset();

    int getYOffset();
}
