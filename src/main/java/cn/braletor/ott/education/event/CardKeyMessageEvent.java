/*
 * Event object carrying one start flag, fixed at construction and read through isStart.
 */
package cn.braletor.ott.education.event;

public class CardKeyMessageEvent {

    private boolean isStart;

    public CardKeyMessageEvent(boolean isStart) {
        this.isStart = isStart;
    }

    public boolean isStart() {
        return isStart;
    }
}
