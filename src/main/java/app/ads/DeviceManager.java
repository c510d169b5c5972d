/*
 * A process-wide TV controller. getInstance hands out one shared manager, and key and launch
 * commands become ECP URLs that send queues. A single daemon worker thread POSTs the queued URLs
 * in arrival order and records only the last URL and its status. Connection state comes from three
 * places: the isConnected flag, the Connect SDK device, and CastManager's route or media client.
 * checkDevice and connect work outside the queue, through the HTTP client's async callback and
 * through the web socket client.
 */
package app.ads;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import app.remote.pairing.RemoteConnection;
import app.roku.RokuApp;
import http.HttpCall;
import http.HttpCallback;
import http.HttpClient;
import http.HttpRequestBuilder;
import http.HttpResponse;
import http.RequestBody;
import util.NetworkUtils;

/**
 * The TV the app works with. It holds the chosen Connect SDK device and hears its connection
 * (connectionListener and deviceListener are this manager), sends Roku ECP commands
 * (http://ip:8060/keypress, /launch) in order from one worker thread, and keeps the flags of the
 * ECP web socket (socketReady, pendingActions) and of mirroring.
 */
public final class DeviceManager implements ConnectableDeviceListener {
    /** The Roku screen mirroring channel; it is launched with the phone's stream URL. */
    public static final String MIRROR_CHANNEL = "742896";
    /** Port of the MJPEG stream that StreamingService serves to a Roku. */
    public static final int MIRROR_PORT = 8085;

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile DeviceManager instance;
    /**
     * Static and overwritten by every getInstance call, so it always holds the latest caller's
     * context.
     */
    public static Context appContext;
    /** ECP URLs waiting for the worker, in order; made by the first send. */
    public static LinkedBlockingQueue<String> workerSource;
    /** The client the worker sends with. */
    public static HttpClient workerSink;
    /** The last URL the worker sent, and the TV's HTTP status for it (null when it failed). */
    public static String lastState;
    /**
     * Only the worker writes lastState and lastResult; together they describe the most recent
     * send, not a history.
     */
    public static Integer lastResult;

    public ConnectableDevice device;
    /**
     * Both listener fields point at this manager, so device events reach the callbacks below
     * whichever field was registered.
     */
    public final ConnectableDeviceListener connectionListener = this;
    public final ConnectableDeviceListener deviceListener = this;
    /**
     * One of three inputs to isConnected(); onDeviceDisconnected clears it.
     */
    public boolean isConnected;
    public boolean isStreaming;
    public boolean mirroring;
    public boolean searchRequested;
    /** True once the ECP web socket session is authenticated. */
    public boolean socketReady;
    /** Key actions (AdEntry kind and key) waiting for the web socket session. */
    public final ArrayList pendingActions = new ArrayList();
    /**
     * The worker loop continues only while both running and workerRunning are true; send sets both
     * before it starts a thread.
     */
    public volatile boolean running;
    public volatile boolean workerRunning;
    /**
     * Kept so send can tell whether a live worker is already draining the queue.
     */
    public Thread workerThread;

    /**
     * Every call replaces appContext. The instance is created once.
     */
    public static DeviceManager getInstance(Context context) {
        appContext = context;
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the locked test stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) instance = new DeviceManager();
            }
        }
        return instance;
    }

    /** True with a device chosen, whether or not it is still connected. */
    public final boolean hasConnectedDevice() {
        return device != null;
    }

    /** A TV to send to: a paired or ready device, or an active cast. */
    public final boolean isConnected() {
        // The checks short-circuit in order: the flag, then the device's own state, then a Cast
        // route or media client. Any one of them is enough.
        return isConnected || (device != null && device.isConnected()) || isCasting();
    }

    /**
     * True once a Cast route of the connected TV is selected (sharing or mirroring then starts a
     * session) or a session can take media.
     */
    public final boolean isCasting() {
        CastManager cast = CastManager.instance;
        // The static is read once into a local, so both checks see the same manager.
        return cast != null && (cast.selectedRoute != null || cast.remoteMediaClient != null);
    }

    /** True when the chosen device is an Android TV (one of its services is AndroidTV...). */
    public final boolean isAndroidTv() {
        ConnectableDevice d = device;
        // No device, or a null name string, counts as not an Android TV.
        String names = d != null ? d.getConnectedServiceNames() : null;
        // Lower-casing first makes the match ignore case, so AndroidTV and androidtv both match.
        return names != null && names.toLowerCase().contains("androidtv");
    }

    /** True when the TV is driven over the Android TV remote connection instead of ECP. */
    public final boolean isRemoteEnabled() {
        RemoteConnection connection = RemoteConnection.instance;
        // A remote connection with a host counts even when the chosen device is not an Android TV.
        return isAndroidTv() || (connection != null && connection.host != null);
    }

    /** Voice and the TV's own text field are there only over the Android TV remote connection. */
    public final boolean supportsVoiceInput() {
        return isRemoteEnabled();
    }

    /** Presses a named ECP key (Home, Select, Lit_a, ...). */
    public final void sendKey(String ip, String key) {
        // The key is percent-encoded, so a name with spaces or symbols stays a single path
        // segment.
        send("http://" + ip + ":8060/keypress/" + encode(key));
    }

    /** Types text, one Lit_ key press per character. */
    public final void sendText(String ip, String text) {
        // Walking by code point keeps surrogate pairs together. For example, text "a😀" sends Lit_a
        // and then one key for the emoji, with i going 0, 1, 3.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // Each character goes through sendKey and so through the single queue, which keeps the
            // typed order.
            sendKey(ip, "Lit_" + new String(Character.toChars(cp)));
            i += Character.charCount(cp);
        }
    }

    /**
     * Launches a channel. The mirroring channel also gets the URL of the phone's MJPEG stream.
     */
    public final void startChannel(String ip, String channelId) {
        String url = "http://" + ip + ":8060/launch/" + encode(channelId);
        // Only the mirroring channel gets a url parameter; other ids launch without one.
        if (MIRROR_CHANNEL.equals(channelId)) {
            // The whole stream URL is encoded, so its colons and slashes become escapes and it
            // stays one query value.
            url += "?url=" + encode("http://" + NetworkUtils.getLocalIpAddress() + ":" + MIRROR_PORT + "/");
        }
        send(url);
    }

    /**
     * Reads the TV's installed channels (/query/apps) into RokuManager.channels, then hands the
     * answer to callback (which may be null).
     */
    public final void checkDevice(String ip, HttpCallback callback) {
        HttpRequestBuilder builder = new HttpRequestBuilder();
        builder.url("http://" + ip + ":8060/query/apps");
        // enqueue sends outside the worker queue, so this query is not ordered with key presses.
        new HttpClient().newCall(builder.build()).enqueue(new HttpCallback() {
            @Override
            public void onFailure(HttpCall call, IOException e) {
                if (callback != null) callback.onFailure(call, e);
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse response) throws IOException {
                // Only a success replaces the channel list. On an error status the old list stays,
                // and the callback still gets the response.
                if (response.isSuccessful()) {
                    List apps = RokuManager.getInstance(appContext).channels;
                    // Locking the list keeps readers that also lock it from seeing it half
                    // cleared.
                    synchronized (apps) {
                        apps.clear();
                        apps.addAll(RokuApp.parse(response.body.string()));
                    }
                }
                // The callback runs after the list update, so it can already read the new
                // channels.
                if (callback != null) callback.onResponse(call, response);
            }
        });
    }

    /** Opens the ECP web socket session unless one is open or opening. */
    public final void connect(String ip) {
        EcpWebSocketClient client = EcpWebSocketClient.getInstance(appContext);
        // A non-null webSocket counts as open or opening, so repeated calls do not open a second
        // session.
        if (client.webSocket == null) {
            client.connect(0, ip, null);
        }
    }

    /** Queues an empty-body POST for the worker, starting the worker when none runs. */
    public final synchronized void send(String url) {
        // The queue and the client are made lazily on the first send and then shared by every
        // later worker.
        if (workerSource == null) workerSource = new LinkedBlockingQueue<>();
        if (workerSink == null) workerSink = new HttpClient();
        workerSource.add(url);
        // A new worker starts only when none has started or the last one has ended; otherwise the
        // live worker picks up the URL. synchronized keeps two concurrent sends from both starting
        // one.
        if (workerThread == null || !workerThread.isAlive()) {
            // Both flags are reset to true here, so a worker that stopped because a flag was
            // cleared is restarted by the next send.
            running = true;
            workerRunning = true;
            Thread thread = new Thread(this::work, "DeviceManager worker");
            // A daemon thread, so a worker blocked on the queue never keeps the process alive.
            thread.setDaemon(true);
            workerThread = thread;
            thread.start();
        }
    }

    /** The worker: sends the queued URLs one after another until stopped or interrupted. */
    public final void work() {
        // The statics are read once into locals; send never replaces them after creating them, so
        // the locals stay valid.
        LinkedBlockingQueue<String> source = workerSource;
        HttpClient sink = workerSink;
        // The flags are checked only between URLs. A worker blocked in take sees a cleared flag
        // only after the next URL or an interrupt arrives.
        while (running && workerRunning) {
            String url;
            try {
                url = source.take();
            } catch (InterruptedException e) {
                // An interrupt ends this worker; because the thread is then dead, the next send
                // starts a new one.
                return;
            }
            // result stays null when the request throws IOException or IllegalArgumentException.
            // The failure shows up as a null lastResult, and the loop moves on to the next URL.
            Integer result = null;
            try {
                HttpRequestBuilder builder = new HttpRequestBuilder();
                builder.url(url);
                // ECP commands are sent as POSTs with an empty body and no media type.
                builder.post(RequestBody.create(null, new byte[0]));
                // execute blocks this thread, so commands go out one at a time and a slow TV
                // delays the ones behind it.
                result = sink.newCall(builder.build()).execute().code;
            } catch (IOException | IllegalArgumentException ignored) {
            }
            // Recorded after every attempt, whether it succeeded or failed.
            lastState = url;
            lastResult = result;
        }
    }

    public static String encode(String text) {
        try {
            // URLEncoder uses form encoding and writes spaces as plus signs; swapping each for %20
            // gives path-style escaping. A literal plus was already escaped as %2B, so it is not
            // touched. For example, Lit_ followed by a space becomes Lit_%20.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // The platform always supports UTF-8, so this branch does not run in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Readiness is not recorded here; isConnected() asks the device itself instead.
     */
    @Override
    public final void onDeviceReady(ConnectableDevice device) {
    }

    @Override
    public final void onDeviceDisconnected(ConnectableDevice device) {
        // The flag is cleared when no device is chosen or when the event is for the chosen device.
        // A disconnect from some other device leaves it alone.
        if (this.device == null || this.device == device) isConnected = false;
    }

    /**
     * Pairing, capability and connection-failure events are ignored.
     */
    @Override
    public final void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
    }

    @Override
    public final void onCapabilityUpdated(ConnectableDevice device, List added, List removed) {
    }

    @Override
    public final void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
    }
}
