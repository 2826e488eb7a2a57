/*
 * Stand-in for the app's Centrifugo push server and its debug-log WebSocket server, one Java-WebSocket
 * server on ws://127.0.0.1:18081/ told apart by the resource path:
 *   /debug/log?deviceCode=D  the debug-log server (utils/LogcatHelper): answers the opening with
 *                            {"retCode":"00000000","retMsg":{"code":REPORT_CODE}}, stores the opening
 *                            ({"opened":REPORT_CODE}) and every line it gets;
 *   anything else            the push server, speaking the protocol documented at the top of the
 *                            Centrifugo client stand-in (connect with user and the token that
 *                            oms_api/device!imServer issued to that userCode, subscribe, history newest
 *                            first); messages come in through Control's /_control/push.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static standin.Backend.*;

class PushServer extends WebSocketServer {

    private final Map<WebSocket, Set<String>> subscribers = new ConcurrentHashMap<>();
    /** The debug-log connections and the resource (with deviceCode) each opened. */
    private final Map<WebSocket, String> debugClients = new ConcurrentHashMap<>();

    PushServer(InetSocketAddress address) {
        super(address);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!handshake.getResourceDescriptor().startsWith("/debug/log")) return;
        if (!handshake.hasFieldValue("tssToken") || !handshake.hasFieldValue("timestamp")) {
            conn.close(4003, "missing tssToken");
            return;
        }
        String code;
        synchronized (LOCK) {
            code = newCode("DBG");
        }
        debugClients.put(conn, handshake.getResourceDescriptor());
        synchronized (LOCK) {
            store("debuglog", new Req(handshake.getResourceDescriptor()), o("opened", code));
        }
        conn.send(GSON.toJson(o("retCode", OK, "retMsg", o("code", code))));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject message;
        try {
            message = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (debugClients.containsKey(conn)) {
            synchronized (LOCK) {
                store("debuglog", new Req(debugClients.get(conn)), message);
            }
            return;
        }
        JsonObject params = obj(message, "params");
        String channel = s(params, "channel");
        switch (s(message, "method")) {
            case "connect":
                String token;
                synchronized (LOCK) {
                    token = s(obj(state, "imTokens"), s(params, "user"));
                }
                if (token.isEmpty() || !token.equals(s(params, "token"))) {
                    conn.close(4001, "invalid token");
                } else {
                    subscribers.put(conn, ConcurrentHashMap.newKeySet());
                    conn.send(GSON.toJson(o("method", "connect")));
                }
                break;
            case "subscribe":
                if (!subscribers.containsKey(conn)) break;
                subscribers.get(conn).add(channel);
                conn.send(GSON.toJson(o("method", "subscribe", "body", o("channel", channel))));
                break;
            case "history":
                if (!subscribers.containsKey(conn)) break;
                JsonArray newestFirst = new JsonArray();
                synchronized (LOCK) {
                    JsonArray stored = arr(obj(state, "push"), channel);
                    for (int i = stored.size() - 1; i >= 0; i--) newestFirst.add(stored.get(i));
                }
                conn.send(GSON.toJson(o("method", "history", "uid", s(message, "uid"), "body", o("channel", channel, "data", newestFirst))));
                break;
        }
    }

    /** Stores a message in the channel's history and sends it to the channel's subscribers. */
    JsonObject publish(String channel, JsonElement data) {
        if (channel.isEmpty()) throw new Refuse("E0000002", "channel missing");
        JsonObject message = o("uid", newCode("PUSH"), "data", data);
        arr(obj(state, "push"), channel).add(message);
        String frame = GSON.toJson(o("method", "message", "body", o("uid", s(message, "uid"), "channel", channel, "data", data)));
        int sent = 0;
        for (Map.Entry<WebSocket, Set<String>> e : subscribers.entrySet()) {
            if (e.getValue().contains(channel) && e.getKey().isOpen()) {
                e.getKey().send(frame);
                sent++;
            }
        }
        return o("uid", s(message, "uid"), "channel", channel, "delivered", sent);
    }

    /** Drops the connections of the previous state (called on reset). */
    void clear() {
        for (WebSocket conn : subscribers.keySet()) conn.close(1001, "reset");
        subscribers.clear();
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subscribers.remove(conn);
        debugClients.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
