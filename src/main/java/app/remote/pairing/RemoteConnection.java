/*
 * Holds the single process-wide connection to a remote-control endpoint: its socket and streams,
 * network HandlerThread, pairing thread, TLS credentials and state flags. connect records the
 * target and starts a ConnectAsyncTask. The send methods write either a hand-built binary
 * handshake or length-delimited RemoteProto messages to output. There are two teardown paths.
 * closeConnection drops the socket, streams, threads and pairing but keeps host and port. release
 * also clears host, so scheduleReconnect, which needs host, does nothing after it. A failed key
 * write marks the connection lost and schedules one delayed reconnect.
 */
package app.remote.pairing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.localbroadcastmanager.content.PairHolder;

import com.google.polo.wire.protobuf.RemoteProto;
import com.google.protobuf.AbstractMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import async.ConnectAsyncTask;
import keystore.KeyStoreManager;
import protocol.PacketBuffer;
import platform.PlatformStateTask;
import util.ConnectionUtils;
import app.media.AppsRefreshRunnable;

public final class RemoteConnection {
    /**
     * Replaced by every getInstance call and used by the static helpers, so getDeviceId and
     * connect need getInstance to have run first.
     */
    public static Context appContext;
    public KeyStoreManager credentials;
    public Handler handler;
    public HandlerThread handlerThread;
    public String host;
    public InputStream input;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile RemoteConnection instance;
    public OutputStream output;
    public PacketBuffer packetBuilder;
    public int port;
    public Thread readerThread;
    public SSLSocket socket;
    public PairHolder deviceHolder;
    public PairingThread pairingThread;
    public RemoteProto.AppInfo appInfo = null;
    public WifiManager.WifiLock wifiLock;
    public RemoteProto.TextFieldStatus textFieldStatus = null;
    public boolean useProtobuf = false;
    /**
     * Keeps scheduleReconnect from queuing a second delayed reconnect while this is true.
     */
    public boolean reconnectScheduled = false;
    /**
     * Set by sendKeyInject on a socket or SSL failure; once set, later key injections are dropped.
     */
    public boolean connectionLost = false;
    public int lastError = -1;
    /**
     * Key whose send failed, kept with lastError (set to 1 in that case); -1 means none.
     */
    public int pendingKeyCode = -1;
    public final RemoteCallback callback = new RemoteCallback(this);

    public static String getDeviceId() {
        // Stored under "identifier" in private preferences, so the id is generated once and reused
        // on later calls.
        SharedPreferences prefs = appContext.getSharedPreferences("UniMoteSDK", Context.MODE_PRIVATE);
        String id = prefs.getString("identifier", null);
        if (id == null) {
            // Random MAC-style identifier, marked as locally administered and unicast.
            byte[] mac = new byte[6];
            new SecureRandom().nextBytes(mac);
            // For a first random byte 0x41: 0x41 | 2 = 0x43, then & 0xFE = 0x42. Formatted, an id
            // looks like "42:9c:..." with 17 characters; %02x on a negative Byte still prints two
            // hex digits.
            mac[0] = (byte) ((mac[0] | 2) & 0xFE);
            StringBuilder sb = new StringBuilder(18);
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(":");
                }
                sb.append(String.format("%02x", b));
            }
            id = sb.toString();
            prefs.edit().putString("identifier", id).apply();
        }
        return id;
    }

    /**
     * appContext is updated before the null check, so the latest caller's context replaces the
     * stored one even when the instance already exists.
     */
    public static RemoteConnection getInstance(Context context) {
        RemoteConnection remoteConnection = instance;
        appContext = context;
        if (remoteConnection == null) {
            synchronized (RemoteConnection.class) {
                remoteConnection = instance;
                if (remoteConnection == null) {
                    remoteConnection = new RemoteConnection();
                    instance = remoteConnection;
                }
            }
        }
        return remoteConnection;
    }

    /**
     * Accepts only a non-empty, even-length string, and parses each pair of characters base 16, so
     * "0A1f" yields {10, 31}. A non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() == 0 || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Bad input string.");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);
        }
        return bytes;
    }

    /**
     * The local ANDROID_RECONNECT broadcast goes out only after closing, and is skipped if no
     * context was ever set.
     */
    public final void reconnect() {
        closeConnection();
        if (appContext != null) {
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("ANDROID_RECONNECT"));
        }
    }

    public final void stopPairing() {
        if (this.pairingThread != null) {
            PairingThread t = this.pairingThread;
            // Holding the thread's monitor makes stopped visible to the waiting PairingCallback
            // and lets notify wake it, after which it tears its session down.
            synchronized (t) {
                t.stopped = true;
                t.notify();
                t.handler.post(new AppsRefreshRunnable(t, 8));
            }
            // Cleared so a repeat call does nothing.
            this.pairingThread = null;
        }
    }

    /**
     * host is null after release, so only a closed, not released, connection is rescheduled. The
     * ConnectionTask runs on the main looper 500 ms later.
     */
    public final void scheduleReconnect() {
        if (this.host != null && !this.reconnectScheduled) {
            closeConnection();
            this.reconnectScheduled = true;
            new Handler(Looper.getMainLooper()).postDelayed(new ConnectionTask(this, 1), 500);
        }
    }

    public final void connect(int port, String host, boolean useProtobuf) {
        // The wifi lock is created here; nothing in this method acquires it.
        this.wifiLock = ((WifiManager) appContext.getSystemService("wifi")).createWifiLock(WifiManager.WIFI_MODE_FULL, "Remote Control");
        this.useProtobuf = useProtobuf;
        PacketBuffer packetBuilder = new PacketBuffer();
        // The packet counter restarts at zero on each connect.
        packetBuilder.counter = 0L;
        this.packetBuilder = packetBuilder;
        this.handlerThread = new HandlerThread("RemoteControl.Network");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.host = host;
        // Port 6465 is swapped for 6466; any other port is kept as given.
        if (port == 6465) {
            port = 6466;
        }
        this.port = port;
        new ConnectAsyncTask(this, 1).execute(new Context[]{appContext});
    }

    public final void release() {
        // The ConnectionTask runs on a fresh thread, so release returns without waiting for it.
        new Thread(new ConnectionTask(this, 0)).start();
        stopPairing();
        if (this.handlerThread != null) {
            this.handlerThread.quit();
        }
        this.handlerThread = null;
        if (this.readerThread != null) {
            this.readerThread.interrupt();
        }
        this.readerThread = null;
        this.socket = null;
        this.handler = null;
        this.host = null;
    }

    /**
     * Each close failure is ignored so the remaining resources are still released. credentials,
     * host, port and packetBuilder are kept.
     */
    public final void closeConnection() {
        try {
            if (this.socket != null && this.socket.isConnected()) {
                this.socket.close();
            }
        } catch (Exception ignored) {
        }
        if (this.input != null) {
            try {
                this.input.close();
            } catch (Exception ignored) {
            }
            this.input = null;
        }
        if (this.output != null) {
            try {
                this.output.close();
            } catch (Exception ignored) {
            }
            this.output = null;
        }
        stopPairing();
        if (this.handlerThread != null) {
            this.handlerThread.quit();
        }
        if (this.readerThread != null) {
            this.readerThread.interrupt();
        }
        this.readerThread = null;
        this.handlerThread = null;
        this.socket = null;
        this.handler = null;
    }

    public final void sendHandshake() {
        try {
            String deviceId = getDeviceId();
            // Re-entry from a thread that already holds the shared buffer lock is rejected. The
            // lock is released and the thrown exception is swallowed by the catch below, so
            // nothing is sent.
            if (PacketBuffer.lock.isHeldByCurrentThread()) {
                PacketBuffer.lock.unlock();
                throw new RuntimeException("Thread " + Thread.currentThread().toString() + " already building packet");
            }
            PacketBuffer.lock.lock();
            // The packet is assembled in the static PacketBuffer.buffer after clear(), while the
            // lock is held, and ConnectionUtils.buildPacket then turns it into bytes.
            ByteBuffer size = PacketBuffer.buffer;
            size.clear();
            size.put((byte) 1);
            size.put((byte) 0);
            size.putShort(new Integer(0).shortValue());
            ByteBuffer b = PacketBuffer.buffer;
            b.putInt(1);
            b.putInt(1);
            b.put((byte) 32);
            b.put((byte) 3);
            b.put((byte) 0);
            b.put((byte) 0);
            // The device identifier is written length-prefixed; a lone 1 marks its absence.
            if (deviceId != null) {
                // getBytes uses the platform default charset. An id of 17 ASCII characters is
                // written as the byte 0, then the int 17, then its 17 bytes.
                byte[] idBytes = deviceId.getBytes();
                b.put((byte) 0);
                b.putInt(idBytes.length);
                b.put(idBytes);
            } else {
                b.put((byte) 1);
            }
            writeBytes(ConnectionUtils.buildPacket());
        } catch (Exception e) {
        }
    }

    /**
     * flags becomes the Configure code. The message is length-prefixed by writeDelimitedTo, so
     * output must already be open.
     */
    public final void sendConfigure(int flags) {
        RemoteProto.RemoteMessage.Builder remoteMessage = RemoteProto.RemoteMessage.newBuilder();
        RemoteProto.Configure.Builder configure = RemoteProto.Configure.newBuilder();
        configure.setCode(flags);
        RemoteProto.DeviceInfo.Builder deviceInfo = RemoteProto.DeviceInfo.newBuilder();
        deviceInfo.setModel(Build.MODEL).setVendor(Build.MANUFACTURER).setUnknown1(1)
                .setUnknown2(Build.VERSION.RELEASE).setPackageName(appContext.getPackageName()).setAppVersion("1.12.0");
        configure.setDeviceInfo(deviceInfo.build());
        remoteMessage.setConfigure(configure.build());
        AbstractMessageLite msg = remoteMessage.build();
        try {
            msg.writeDelimitedTo(this.output);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once; each call starts a new thread that runs a PlatformStateTask for the key.
     */
    public final void sendKeyAsync(int keyCode) {
        new Thread(new PlatformStateTask(this, keyCode, 5)).start();
    }

    public final void sendKeyInject(int key) {
        if (this.connectionLost) {
            return;
        }
        RemoteProto.RemoteMessage.Builder remoteMessage = RemoteProto.RemoteMessage.newBuilder();
        RemoteProto.KeyInject.Builder keyInject = RemoteProto.KeyInject.newBuilder();
        keyInject.setKeyCode(key).setDirection(3);
        remoteMessage.setKeyInject(keyInject.build());
        AbstractMessageLite msg = remoteMessage.build();
        try {
            msg.writeDelimitedTo(this.output);
        } catch (SocketException | SSLException e) {
            this.connectionLost = true;
            this.lastError = 1;
            this.pendingKeyCode = key;
            scheduleReconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors, including a null output before connecting, are printed and not passed on, so callers
     * cannot tell whether the write happened.
     */
    public final void writeBytes(byte[] data) {
        try {
            this.output.write(data);
            this.output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
