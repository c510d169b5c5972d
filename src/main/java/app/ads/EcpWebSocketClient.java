/*
 * Drives a WebSocket session to a device on port 8060 at /ecp-session with subprotocol ecp-2.
 * While connected is false, connect only opens the session, keeping requestType and requestValue
 * in fields and handing this client to an EcpSessionListener. While connected is true, connect
 * builds a JSON request and sends it on the stored webSocket. requestCounter is shared by
 * buildRequest and createAuthResponse, so every outgoing message, authentication included, takes
 * the next request-id. getInstance hands out one shared instance.
 */
package app.ads;

import android.content.Context;
import android.util.Base64;

import java.net.ProtocolException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import app.dispatch.TaggedHolder;
import app.ecp.EcpSessionListener;
import http.HttpCall;
import http.HttpClient;
import http.HttpRequest;
import http.HttpRequestBuilder;
import websocket.WebSocketSession;

public final class EcpWebSocketClient {
    public static EcpWebSocketClient instance;
    public WebSocketSession webSocket;
    public boolean connected = false;
    public final HttpClient httpClient = new HttpClient();
    /**
     * Source of request-id values; getAndIncrement yields 0, 1, 2 and so on in call order,
     * atomically across threads.
     */
    public final AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Set only by a connect call that opens a session; the send branch uses its own arguments
     * instead.
     */
    public int requestType;
    public String requestValue;
    public Context context;

    public static synchronized EcpWebSocketClient getInstance(Context context) {
        if (instance == null) {
            instance = new EcpWebSocketClient();
        }
        // The context is replaced on every call, so the shared instance holds the most recent
        // caller's context.
        instance.context = context;
        return instance;
    }

    public final String createAuthResponse(String challenge) {
        try {
            // A fixed suffix is appended to the challenge; the SHA-1 digest of its UTF-8 bytes,
            // Base64-encoded without line breaks, becomes param-response.
            String dataToHash = challenge.concat("ECP_AUTH_KEY_PLACEHOLDER");
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] hashBytes = sha1.digest(
                    dataToHash.getBytes(StandardCharsets.UTF_8)
            );

            String base64 = Base64.encodeToString(hashBytes, Base64.NO_WRAP);

            return String.format(
                    "{\"param-response\": \"%s\", \"request\": \"authenticate\", \"request-id\": \"%d\"}",
                    base64,
                    requestCounter.getAndIncrement()
            );
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is an algorithm every Java platform must provide, so this only wraps the
            // checked exception.
            throw new RuntimeException("Error generating hash: " + e.getMessage(), e);
        }
    }

    public final String buildRequest(int requestType, String value) {
        String requestName;
        switch (requestType) {
            case 1:
                requestName = "key-press";
                break;
            case 2:
                requestName = "key-down";
                break;
            case 3:
                requestName = "key-up";
                break;
            case 4:
                requestName = "query-apps";
                break;
            case 5:
                requestName = "launch";
                break;
            default:
                // Types outside 1 to 5 throw a NullPointerException before the counter is read, so
                // no request-id is consumed.
                throw null;
        }

        String paramName = "param-key";
        // Only launch (type 5) uses param-channel-id; query-apps still gets param-key. Example:
        // type 1, value "Home", counter 3 gives
        // {"request":"key-press","request-id":"3","param-key":"Home"}.
        if (requestType == 5) {
            paramName = "param-channel-id";
        }

        // Incrementamos el request-id en cada solicitud
        return String.format("{\"request\":\"%s\",\"request-id\":\"%d\",\"%s\":\"%s\"}", requestName, requestCounter.getAndIncrement(), paramName, value);
    }


    public final void connect(int requestType, String ip, String requestValue) {
        // The flag is read once into a local; the inner check tests the same local, so it always
        // passes.
        boolean connected = this.connected;
        if (!connected) {
            this.requestType = requestType;
            this.requestValue = requestValue;
            if (!connected) {
                HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
                requestBuilder.url("ws://" + ip + ":8060/ecp-session");
                requestBuilder.addHeader("Sec-WebSocket-Protocol","ecp-2");
                HttpRequest request = requestBuilder.build();
                EcpSessionListener listener = new EcpSessionListener(this);
                WebSocketSession ws = new WebSocketSession(request, listener, new Random(), httpClient.pingIntervalMillis, httpClient.minWebSocketMessageToCompress);

                // The first request carries only the subprotocol header; the deflate extension
                // header is added to the second request below.
                if(request.headers.get("Sec-WebSocket-Extensions") != null){
                    ws.failWebSocket(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"));
                } else {
                    // The calls of this client report no events, so there is no event listener to
                    // switch off here.
                    HttpClient.Builder builder = httpClient.newBuilder();
                    // The handshake client is a copy of the shared httpClient limited to the
                    // protocol list in WebSocketSession.ONLY_HTTP1.
                    builder.protocols(WebSocketSession.ONLY_HTTP1);
                    HttpClient webSocketClient = new HttpClient(builder);

                    HttpRequestBuilder requestBuilder2 = request.newBuilder();
                    // RFC 6455 upgrade headers. The key is ws.key, the value the socket object
                    // holds.
                    requestBuilder2.header("Upgrade", "websocket");
                    requestBuilder2.header("Connection", "Upgrade");
                    requestBuilder2.header("Sec-WebSocket-Key", ws.key);
                    requestBuilder2.header("Sec-WebSocket-Version", "13");
                    requestBuilder2.header("Sec-WebSocket-Extensions", "permessage-deflate");
                    HttpRequest request2 = requestBuilder2.build();

                    HttpCall realCall = new HttpCall(webSocketClient, request2, true);
                    // ws.call is set before enqueue, so the call is attached to the session before
                    // any response can arrive; the holder is tagged 2 with the session and
                    // request.
                    ws.call = realCall;
                    realCall.enqueue(new TaggedHolder(2, ws, request2));
                }

                // webSocket is assigned in both branches of the header check.
                this.webSocket = ws;
            }
        } else {
            // The passed requestType and requestValue are sent directly; the stored fields stay
            // unchanged.
            String request = this.buildRequest(requestType, requestValue);
            WebSocketSession ws = this.webSocket;
            ws.send(request);
        }
    }
}
