/*
 * Immutable event carrying one integer flag, fixed at construction and read through getFlag.
 */
package cn.braletor.ott.education.event;

public class HomeTopAndBtmBgEvent {

    private int flag;

    public HomeTopAndBtmBgEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
