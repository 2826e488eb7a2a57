// Stand-in for centrifuge-android's listener for messages published into a subscribed channel.
package com.centrifugal.centrifuge.android.listener;

import com.centrifugal.centrifuge.android.message.DataMessage;

public interface DataMessageListener {

    void onNewDataMessage(DataMessage message);
}
