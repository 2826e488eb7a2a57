/*
 * Immutable event carrying an integer count, fixed at construction and read through getCount.
 */
package cn.braletor.ott.education.event;

public class MyCouponRedEvent {

    private int count;

    public MyCouponRedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
