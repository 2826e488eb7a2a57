/*
 * Callback pair: one method reports an item position, the other a clicked position.
 */
package cn.braletor.ott.education.listener;

public interface DetailSelectionNotIfListener {

    void selectionNotif(int itemPos);

    void clickItem(int pos);
}
