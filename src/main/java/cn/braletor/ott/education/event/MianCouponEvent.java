/*
 * Event object that carries one boolean flag, set once in the constructor.
 */
package cn.braletor.ott.education.event;

public class MianCouponEvent {

    private boolean isSure;

    public MianCouponEvent(boolean isSure) {
        this.isSure = isSure;
    }

}
