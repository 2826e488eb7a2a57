// Stand-in for centrifuge-android's connection listener (see Centrifugo for when each fires).
package com.centrifugal.centrifuge.android.listener;

public interface ConnectionListener {

    void onWebSocketOpen();

    void onConnected();

    void onDisconnected(int code, String reason, boolean remote);
}
