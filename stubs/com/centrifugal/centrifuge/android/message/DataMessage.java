// Stand-in for centrifuge-android's published message: its uid, channel and data (as JSON text).
package com.centrifugal.centrifuge.android.message;

public class DataMessage {

    private final String uuid;
    private final String channel;
    private final String data;

    public DataMessage(String uuid, String channel, String data) {
        this.uuid = uuid;
        this.channel = channel;
        this.data = data;
    }

    public String getUUID() {
        return uuid;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
