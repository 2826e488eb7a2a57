// Stand-in for centrifuge-android's subscription listener (see Centrifugo for when each fires).
package com.centrifugal.centrifuge.android.listener;

public interface SubscriptionListener {

    void onSubscribed(String channelName);

    void onUnsubscribed(String channelName);

    void onSubscriptionError(String channelName, String error);
}
