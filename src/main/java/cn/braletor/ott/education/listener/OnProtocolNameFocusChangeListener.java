/*
 * Passes the list index of the protocol entry that now has focus.
 */
package cn.braletor.ott.education.listener;

/**
 * 用户协议左侧条目获取焦点监听接口
 */
public interface OnProtocolNameFocusChangeListener {
    void focusedItem(int pos);
}
