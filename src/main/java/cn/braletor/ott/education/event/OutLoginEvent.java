/*
 * Immutable event carrying the isOutLogin flag, which is set once and read through isOutLogin.
 */
package cn.braletor.ott.education.event;

public class OutLoginEvent {

    private boolean isOutLogin;

    public OutLoginEvent(boolean isOutLogin) {
        this.isOutLogin = isOutLogin;
    }

    public boolean isOutLogin() {
        return isOutLogin;
    }
}
