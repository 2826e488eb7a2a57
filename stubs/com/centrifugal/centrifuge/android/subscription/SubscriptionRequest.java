// Stand-in for centrifuge-android's subscription request: the channel to subscribe to.
package com.centrifugal.centrifuge.android.subscription;

public class SubscriptionRequest {

    private final String channel;

    public SubscriptionRequest(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
