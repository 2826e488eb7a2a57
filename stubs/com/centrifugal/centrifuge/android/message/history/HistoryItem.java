// Stand-in for centrifuge-android's history entry: a past message's uid and data.
package com.centrifugal.centrifuge.android.message.history;

import org.json.JSONObject;

public class HistoryItem {

    private final String uuid;
    private final JSONObject data;

    public HistoryItem(String uuid, JSONObject data) {
        this.uuid = uuid;
        this.data = data;
    }

    public String getUUID() {
        return uuid;
    }

    public JSONObject getData() {
        return data;
    }
}
