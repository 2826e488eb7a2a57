/*
 * Callback for a message click, passing the DataBean behind it.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.utils.dao.DataBean;

public interface MainMessageViewClickListener {

    void messageClick(DataBean dataBean);
}
