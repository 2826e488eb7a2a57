// Stand-in for centrifuge-android's listener for users joining and leaving a channel.
package com.centrifugal.centrifuge.android.listener;

import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;

public interface JoinLeaveListener {

    void onJoin(JoinMessage joinMessage);

    void onLeave(LeftMessage leftMessage);
}
