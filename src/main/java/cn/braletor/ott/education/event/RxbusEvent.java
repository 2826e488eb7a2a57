/*
 * Event pairing a description string with an integer type; of the two, only the type can be read
 * through a getter.
 */
package cn.braletor.ott.education.event;

public class RxbusEvent {

    private String desc;
    private int eventType;

    public RxbusEvent(String desc, int eventType) {
        this.desc = desc;
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
