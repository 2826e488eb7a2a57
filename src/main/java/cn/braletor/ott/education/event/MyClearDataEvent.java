/*
 * Immutable event carrying one boolean flag, fixed at construction and read through isFlag.
 */
package cn.braletor.ott.education.event;

public class MyClearDataEvent {

    private boolean flag;

    public MyClearDataEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
