/*
 * Event holding a speed value as a String, set only at construction.
 */
package cn.braletor.ott.education.event;

public class NetSpeedEvent {

    private String speed;

    public NetSpeedEvent(String speed) {
        this.speed = speed;
    }
}
