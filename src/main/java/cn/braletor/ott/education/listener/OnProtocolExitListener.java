/*
 * Notifies the implementer, through one callback with no arguments, that the protocol page is
 * closing.
 */
package cn.braletor.ott.education.listener;

/**
 * 用户协议页退出监听
 */
public interface OnProtocolExitListener {
    void exit();
}
