/*
 * Immutable event carrying an integer count, set once and read through getCount.
 */
package cn.braletor.ott.education.event;

public class MyRedEvent {

    private int count;

    public MyRedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
