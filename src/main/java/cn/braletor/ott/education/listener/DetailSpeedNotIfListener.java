/*
 * Callback receiving the clicked speed value as a float.
 */
package cn.braletor.ott.education.listener;

public interface DetailSpeedNotIfListener {

    void clickItem(float speed);
}
