/*
 * Callback with no arguments, invoked through logOut.
 */
package cn.braletor.ott.education.listener;

public interface LogOutClickListener {

    void logOut();
}
