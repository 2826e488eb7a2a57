/*
 * Immutable event carrying one boolean kill flag, fixed at construction and read through isKill.
 */
package cn.braletor.ott.education.event;

public class FinishAppEvent {

    private boolean isKill;

    public FinishAppEvent(boolean isKill) {
        this.isKill = isKill;
    }

    public boolean isKill() {
        return isKill;
    }
}
