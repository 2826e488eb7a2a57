/*
 * Callback receiving the position of the newly selected page.
 */
package cn.braletor.ott.education.listener;

public interface PagerChangeListener {

    void selectPage(int position);
}
