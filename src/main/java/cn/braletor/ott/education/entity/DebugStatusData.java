/*
 * Holds a single authorization status as an int, which reads 0 when unset.
 */
package cn.braletor.ott.education.entity;

public class DebugStatusData {
    private int authStatus;

    public int getAuthStatus() {
        return authStatus;
    }
}
