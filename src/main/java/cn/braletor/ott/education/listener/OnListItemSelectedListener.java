package cn.braletor.ott.education.listener;

import android.view.View;

/**
 * 列表的条目的孩子获取焦点或者失去焦点的监听接口
 */
public interface OnListItemSelectedListener {
    /**
     * 列表的某一数据获取焦点或者失去焦点的监听接口的方法
     * @param view 列表 Title View
     * @param hasFocus 当前View是否获取焦点
     * @param positon 当列表为登录或者历史列表时,为了保证当前列表只有第一个可以获取焦点,其他的无法获取焦点的需根据postion进行判断
     */
    void onItemSelectedListening(View view, boolean hasFocus, int positon);
}
