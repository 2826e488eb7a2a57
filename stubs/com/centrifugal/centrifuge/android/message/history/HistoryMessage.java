// Stand-in for centrifuge-android's history reply: a channel's past messages, newest first.
package com.centrifugal.centrifuge.android.message.history;

import java.util.List;

public class HistoryMessage {

    private final List<HistoryItem> messages;

    public HistoryMessage(List<HistoryItem> messages) {
        this.messages = messages;
    }

    public List<HistoryItem> getMessages() {
        return messages;
    }
}
