/*
 * Immutable event carrying a single integer event type, fixed at construction and read through
 * getEventType.
 */
package cn.braletor.ott.education.event;

public class GlobalEvent {

    private int eventType;

    public GlobalEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
