/*
 * Callback for a focused item, passing its type, code, name and position.
 */
package cn.braletor.ott.education.listener;

public interface OverAllFocusedListener {

    void focusedItem(int type, String code, String name, int position);
}
