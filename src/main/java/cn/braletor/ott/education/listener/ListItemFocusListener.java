/*
 * Callback for a focused list item, passing its view and position.
 */
package cn.braletor.ott.education.listener;

import android.view.View;

public interface ListItemFocusListener {

    void selectListItem(View view, int position);
}
