/*
 * Transport known by a fixed id and a display name. attach stores the discovery manager and stream
 * session it is given, and stop hands both to AppUtils.stopTransport. A status change reporting a
 * lost connection triggers stop.
 */
package app.registrar;

import app.discovery.client.StreamSession;
import app.discovery.DiscoveryManager2;
import app.discovery.util.NetworkState;
import app.util.AppUtils;

import java.util.HashMap;

public final class NetworkTransport extends AbstractTransport {
    /**
     * Maps the route names inet and cloud to channel strings.
     */
    public static final HashMap PROTOCOL_CHANNELS;
    public DiscoveryManager2 connection;
    public StreamSession listener;
    public final String id;
    public final String name;

    static {
        HashMap hashMap = new HashMap();
        PROTOCOL_CHANNELS = hashMap;
        hashMap.put("inet", "icinet");
        hashMap.put("cloud", "ictcomm");
    }

    public NetworkTransport(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public final void onStatusChanged(NetworkState state) {
        // Only a loss of connection acts here; regaining it does not restart the transport.
        if (!state.connected) {
            stop();
        }
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void attach(DiscoveryManager2 connection, StreamSession listener) {
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final void stop() {
        // Before attach has run, both values passed here are null.
        AppUtils.stopTransport(this, this.connection, this.listener);
    }
}
