/*
 * Player event holding an integer event type, plus an optional what value that is passed through
 * the second constructor.
 */
package cn.braletor.ott.education.event;

public class SongPlayerEvent {

    private int eventType;
    /**
     * Public field. The one-argument constructor leaves it at 0, so receivers cannot tell an unset
     * value from an explicit 0.
     */
    public int what;

    public SongPlayerEvent(int eventType) {
        this.eventType = eventType;
    }

    public SongPlayerEvent(int eventType, int what) {
        this.eventType = eventType;
        this.what = what;
    }

    public int getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "SongPlayerEvent{eventType=" + eventType + ", what=" + what + '}';
    }
}
