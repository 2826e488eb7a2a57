/*
 * Holds one read-only integer count, 0 when not assigned.
 */
package cn.braletor.ott.education.entity;

public class RemainCountData {
    private int remainCount;

    public int getRemainCount() {
        return remainCount;
    }
}
