package cn.braletor.ott.education.listener;

/**
 * 结果页面各个Tab的焦点监听接口
 */
public interface OnSearchTabFocusChangeListener {
    /**
     * @param pos      当前获得焦点的View
     * @param hasFocus 当前控件是否获得焦点
     */
    void onSearchTabFocusChange(int pos, boolean hasFocus);
}
