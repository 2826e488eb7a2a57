/*
 * Event holding an integer network type, set only at construction.
 */
package cn.braletor.ott.education.event;

public class NetStateEvent {

    private int netType;

    public NetStateEvent(int netType) {
        this.netType = netType;
    }
}
