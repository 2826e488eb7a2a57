/*
 * Callback reporting an item position through dramaNotif.
 */
package cn.braletor.ott.education.listener;

public interface DetailDramaNotifListener {

    void dramaNotif(int itemPos);
}
