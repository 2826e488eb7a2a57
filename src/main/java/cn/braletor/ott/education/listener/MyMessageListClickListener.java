/*
 * Callback for a message list click, passing its MyMessageData.
 */
package cn.braletor.ott.education.listener;

import cn.braletor.ott.education.entity.MyMessageData;

public interface MyMessageListClickListener {

    void listItemClick(MyMessageData msgData);
}
