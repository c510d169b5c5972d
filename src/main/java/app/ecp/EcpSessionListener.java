/*
 * Handles each text frame of the ECP socket as JSON and drives the client's session state.
 * Notifications and responses are told apart by their "notify" and "response" keys, and a status
 * of "200" counts as success. Changes to DeviceManager are posted to the main looper, so
 * socketReady and pendingActions change only on the main thread here. owner's connected and
 * webSocket fields are written on the socket's callback thread.
 */
package app.ecp;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.ads.AdEntry;
import app.ads.DeviceManager;
import app.ads.EcpWebSocketClient;
import websocket.WebSocketSession;

/**
 * Speaks the ECP session ("ecp-2") for its EcpWebSocketClient. It answers the TV's authenticate
 * challenge; once the TV accepts, it sends the request the client stored while connecting, marks
 * DeviceManager.socketReady and sends the key actions that waited in DeviceManager.pendingActions.
 * A query-apps answer is broadcast as QUERY_APPS_COMPLETED with the apps XML in QUERY_APPS. When
 * the socket ends, the client and DeviceManager go back to not connected.
 */
public final class EcpSessionListener {
    public final EcpWebSocketClient owner;

    public EcpSessionListener(EcpWebSocketClient owner) {
        this.owner = owner;
    }

    public final void onMessage(WebSocketSession ws, String text) {
        JSONObject message;
        try {
            // Frames that are not JSON objects are dropped without a reply.
            message = new JSONObject(text);
        } catch (JSONException e) {
            return;
        }
        if ("authenticate".equals(message.optString("notify"))) {
            ws.send(owner.createAuthResponse(message.optString("param-challenge")));
            return;
        }
        String response = message.optString("response");
        // optString gives an empty string for a missing key, so a missing status counts as a
        // failure.
        boolean ok = "200".equals(message.optString("status"));
        if ("authenticate".equals(response)) {
            if (!ok) {
                ws.closeInternal(1000, "authentication failed");
                return;
            }
            // The request that opened the session; type 0 only opens it.
            int type = owner.requestType;
            // Cleared before sending, so a second successful authenticate does not send the stored
            // request again.
            owner.requestType = 0;
            if (type != 0) ws.send(owner.buildRequest(type, owner.requestValue));
            // The host comes from this socket's own request, so the queued actions go to the same
            // TV that accepted.
            String ip = ws.originalRequest.url.host;
            new Handler(Looper.getMainLooper()).post(() -> {
                DeviceManager manager = DeviceManager.getInstance(owner.context);
                manager.socketReady = true;
                ArrayList pending = manager.pendingActions;
                // The loop runs over a copy, so it survives owner.connect changing pendingActions;
                // the clear afterwards empties the list.
                for (Object o : new ArrayList(pending)) {
                    AdEntry entry = (AdEntry) o;
                    owner.connect(entry.kind, ip, entry.link);
                }
                pending.clear();
            });
        } else if ("query-apps".equals(response) && ok && owner.context != null) {
            // content-data holds the apps XML in base64; it is decoded with the default flags and
            // read as UTF-8.
            String xml = new String(Base64.decode(message.optString("content-data"), Base64.DEFAULT), StandardCharsets.UTF_8);
            Intent intent = new Intent("QUERY_APPS_COMPLETED");
            intent.putExtra("QUERY_APPS", xml);
            LocalBroadcastManager.getInstance(owner.context).sendBroadcast(intent);
        }
    }

    public final void onClosed(WebSocketSession ws, int code, String reason) {
        ended(ws);
    }

    public final void onFailure(WebSocketSession ws, Throwable t) {
        ended(ws);
    }

    /** Only the client's current socket resets the state; an older one that ends does not. */
    public final void ended(WebSocketSession ws) {
        // Example: after a reconnect, the old socket's onClosed finds webSocket pointing at the
        // new socket and returns. With webSocket already null, the reset runs again and only
        // writes the same values.
        if (owner.webSocket != ws && owner.webSocket != null) return;
        owner.connected = false;
        owner.webSocket = null;
        if (owner.context != null) {
            // socketReady is cleared on the main thread like the other DeviceManager changes, and
            // only when a context exists to look up the manager.
            new Handler(Looper.getMainLooper()).post(() -> DeviceManager.getInstance(owner.context).socketReady = false);
        }
    }
}
