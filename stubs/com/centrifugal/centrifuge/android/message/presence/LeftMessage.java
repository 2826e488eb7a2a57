// Stand-in for centrifuge-android's notice that a user left a channel.
package com.centrifugal.centrifuge.android.message.presence;

public class LeftMessage {

    private final String channel;
    private final String user;

    public LeftMessage(String channel, String user) {
        this.channel = channel;
        this.user = user;
    }

    public String getChannel() {
        return channel;
    }

    public String getUser() {
        return user;
    }
}
