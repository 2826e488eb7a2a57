/*
 * Reports both gaining and losing focus, with the item's list position.
 */
package cn.braletor.ott.education.listener;

/**
 * 结果页面的列表条目获取焦点和失去焦点的监听接口
 */
public interface OnSearchItemFocusChangeListener {
    void onSearchItemFocusChange(int position, boolean hasFocus);
}
