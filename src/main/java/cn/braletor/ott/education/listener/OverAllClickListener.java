/*
 * Callback for an item click, passing action, code and position.
 */
package cn.braletor.ott.education.listener;

public interface OverAllClickListener {

    void clickItem(String action, String code, int position);
}
