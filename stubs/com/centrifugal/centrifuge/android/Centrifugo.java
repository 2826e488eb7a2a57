/*
 * Stand-in for the centrifuge-android client: a small client on Java-WebSocket 1.3.4 that speaks the
 * plain JSON protocol below with the push-server stand-in. Listeners are called on the WebSocket thread.
 *
 * Wire protocol. The client opens a WebSocket (ws://) to the Builder's URL as given. Each text frame is
 * one JSON object with a "method".
 *
 * Client to server:
 *   {"method":"connect","params":{"user":U,"info":I,"token":T,"timestamp":TS}}
 *       sent as soon as the socket opens (after onWebSocketOpen); a null value (e.g. info) is left out.
 *   {"method":"subscribe","params":{"channel":C}}
 *       one per subscribe(C); those made before the connect reply are sent right after it, later ones at once.
 *   {"method":"history","params":{"channel":C},"uid":N}
 *       one per requestHistory(C); N is a decimal string, unique per client, that the reply echoes.
 *
 * Server to client:
 *   {"method":"connect"}
 *       accepts the connect: onConnected, then the pending subscribes go out. To refuse, the server
 *       closes the socket instead.
 *   {"method":"subscribe","body":{"channel":C}}             -> onSubscribed(C)
 *   {"method":"subscribe","body":{"channel":C},"error":E}   -> onSubscriptionError(C, E)
 *   {"method":"unsubscribe","body":{"channel":C}}           -> onUnsubscribed(C)
 *   {"method":"history","uid":N,"body":{"channel":C,"data":[{"uid":U,"data":{...}}, ...]}}
 *       answers history request N, newest message first: the Future gets a HistoryMessage with one
 *       HistoryItem(U, data object) per entry. Without body.data the Future gets null.
 *   {"method":"message","body":{"uid":U,"channel":C,"data":{...}}}
 *       a message published into subscribed channel C -> onNewDataMessage(DataMessage(U, C, data as JSON text)).
 *   {"method":"join","body":{"channel":C,"user":U}}         -> onJoin
 *   {"method":"leave","body":{"channel":C,"user":U}}        -> onLeave
 * Frames that are not JSON objects or have another method are ignored. When the socket closes
 * (disconnect(), the server, or a failed connection), onDisconnected(code, reason, remote) is called.
 */
package com.centrifugal.centrifuge.android;

import com.centrifugal.centrifuge.android.async.Future;
import com.centrifugal.centrifuge.android.credentials.Token;
import com.centrifugal.centrifuge.android.credentials.User;
import com.centrifugal.centrifuge.android.listener.ConnectionListener;
import com.centrifugal.centrifuge.android.listener.DataMessageListener;
import com.centrifugal.centrifuge.android.listener.JoinLeaveListener;
import com.centrifugal.centrifuge.android.listener.SubscriptionListener;
import com.centrifugal.centrifuge.android.message.DataMessage;
import com.centrifugal.centrifuge.android.message.history.HistoryItem;
import com.centrifugal.centrifuge.android.message.history.HistoryMessage;
import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;
import com.centrifugal.centrifuge.android.subscription.SubscriptionRequest;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Centrifugo {

    private final String url;
    private final User user;
    private final Token token;
    private final List<String> channels = new ArrayList<>();
    private final Map<String, Future<HistoryMessage>> histories = new HashMap<>();
    private int lastUid;
    private boolean connected;
    private volatile WebSocketClient client;
    private ConnectionListener connectionListener;
    private SubscriptionListener subscriptionListener;
    private DataMessageListener dataMessageListener;
    private JoinLeaveListener joinLeaveListener;

    private Centrifugo(String url, User user, Token token) {
        this.url = url;
        this.user = user;
        this.token = token;
    }

    public static class Builder {

        private final String url;
        private User user;
        private Token token;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setUser(User user) {
            this.user = user;
            return this;
        }

        public Builder setToken(Token token) {
            this.token = token;
            return this;
        }

        public Centrifugo build() {
            return new Centrifugo(url, user, token);
        }
    }

    public void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public void setSubscriptionListener(SubscriptionListener listener) {
        subscriptionListener = listener;
    }

    public void setDataMessageListener(DataMessageListener listener) {
        dataMessageListener = listener;
    }

    public void setJoinLeaveListener(JoinLeaveListener listener) {
        joinLeaveListener = listener;
    }

    public void connect() {
        client = new WebSocketClient(URI.create(url)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                opened();
            }

            @Override
            public void onMessage(String text) {
                try {
                    received(new JSONObject(text));
                } catch (JSONException e) {
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                closed(code, reason, remote);
            }

            @Override
            public void onError(Exception e) {
            }
        };
        client.connect();
    }

    public void disconnect() {
        if (client != null) {
            client.close();
        }
    }

    public void subscribe(SubscriptionRequest request) {
        synchronized (this) {
            channels.add(request.getChannel());
            if (!connected) return;
        }
        sendMessage(json("method", "subscribe", "params", json("channel", request.getChannel())));
    }

    public Future<HistoryMessage> requestHistory(String channel) {
        Future<HistoryMessage> future = new Future<>();
        String uid;
        synchronized (this) {
            uid = String.valueOf(++lastUid);
            histories.put(uid, future);
        }
        sendMessage(json("method", "history", "params", json("channel", channel), "uid", uid));
        return future;
    }

    private void opened() {
        if (connectionListener != null) connectionListener.onWebSocketOpen();
        sendMessage(json("method", "connect", "params", json("user", user.getUser(), "info", user.getInfo(),
                "token", token.getToken(), "timestamp", token.getTimestamp())));
    }

    private void closed(int code, String reason, boolean remote) {
        synchronized (this) {
            connected = false;
        }
        if (connectionListener != null) connectionListener.onDisconnected(code, reason, remote);
    }

    private void received(JSONObject message) throws JSONException {
        JSONObject body = message.has("body") ? message.getJSONObject("body") : new JSONObject();
        String channel = body.optString("channel", null);
        switch (message.optString("method")) {
            case "connect":
                List<String> pending;
                synchronized (this) {
                    connected = true;
                    pending = new ArrayList<>(channels);
                }
                if (connectionListener != null) connectionListener.onConnected();
                for (String name : pending) {
                    sendMessage(json("method", "subscribe", "params", json("channel", name)));
                }
                break;
            case "subscribe":
                if (subscriptionListener == null) break;
                if (message.has("error")) {
                    subscriptionListener.onSubscriptionError(channel, message.optString("error"));
                } else {
                    subscriptionListener.onSubscribed(channel);
                }
                break;
            case "unsubscribe":
                if (subscriptionListener != null) subscriptionListener.onUnsubscribed(channel);
                break;
            case "history":
                Future<HistoryMessage> future;
                synchronized (this) {
                    future = histories.remove(message.optString("uid"));
                }
                if (future == null) break;
                JSONArray data = body.optJSONArray("data");
                if (data == null) {
                    future.setData(null);
                    break;
                }
                List<HistoryItem> items = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    items.add(new HistoryItem(item.optString("uid", null), item.optJSONObject("data")));
                }
                future.setData(new HistoryMessage(items));
                break;
            case "message":
                if (dataMessageListener != null) {
                    dataMessageListener.onNewDataMessage(new DataMessage(body.optString("uid", null), channel,
                            body.has("data") ? body.get("data").toString() : null));
                }
                break;
            case "join":
                if (joinLeaveListener != null) joinLeaveListener.onJoin(new JoinMessage(channel, body.optString("user", null)));
                break;
            case "leave":
                if (joinLeaveListener != null) joinLeaveListener.onLeave(new LeftMessage(channel, body.optString("user", null)));
                break;
        }
    }

    private void sendMessage(JSONObject message) {
        WebSocketClient socket = client;
        if (socket != null && socket.isOpen()) {
            socket.send(message.toString());
        }
    }

    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }
}
