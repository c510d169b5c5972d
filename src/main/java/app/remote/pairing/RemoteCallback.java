/*
 * Runs as the connection's reader thread. It loops reading until the stream ends, a read fails or
 * the thread is interrupted. Then, if it is still the connection's current reader, it marks the
 * connection lost. Protobuf messages are length-delimited and handled by payload type: state goes
 * into connection fields, and the UI hears of changes through local broadcasts. send is the only
 * write path and locks on the connection, as ConnectionTask.open does, so messages from several
 * threads never interleave on the stream.
 */
package app.remote.pairing;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.polo.wire.protobuf.RemoteProto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads what the TV sends on the remote connection, on the reader thread. In protobuf mode: the
 * TV's text field (kept in textFieldStatus, then ANDROID_TEXT_UPDATED), its foreground app
 * (appInfo) and the end of voice input (ANDROID_STOP_VOICE); legacy packets are read and dropped.
 * When the connection breaks, it is marked lost, so that the next key reconnects.
 */
public final class RemoteCallback implements Runnable {
    public final RemoteConnection connection;

    public RemoteCallback(RemoteConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        // Read once, so this reader stays on the stream it started with even after a reconnect
        // sets new streams.
        InputStream input = connection.input;
        if (input == null) {
            return;
        }
        try {
            while (!Thread.currentThread().isInterrupted()) {
                if (connection.useProtobuf) {
                    RemoteProto.RemoteMessage message = RemoteProto.RemoteMessage.parseDelimitedFrom(input);
                    // parseDelimitedFrom returns null at a clean end of stream, which ends the
                    // loop just as an IOException would.
                    if (message == null) {
                        break;
                    }
                    onMessage(message);
                } else {
                    DataInputStream in = new DataInputStream(input);
                    byte[] header = new byte[4];
                    // Legacy framing is a 4-byte header whose last two bytes give the body length,
                    // big-endian. For example, bytes 0x01 0x2C give a 300-byte body, which is read
                    // and skipped.
                    in.readFully(header);
                    in.readFully(new byte[((header[2] & 0xFF) << 8) | (header[3] & 0xFF)]);
                }
            }
        } catch (IOException ignored) {
        }
        // only this connection's own reader: a closed or replaced connection is no loss
        if (connection.readerThread == Thread.currentThread()) {
            connection.connectionLost = true;
        }
    }

    private void onMessage(RemoteProto.RemoteMessage message) {
        switch (message.getPayloadCase()) {
            case TEXT_FIELD_STATUS:
                connection.textFieldStatus = message.getTextFieldStatus();
                broadcast("ANDROID_TEXT_UPDATED");
                break;
            case APP_INFO:
                connection.appInfo = message.getAppInfo();
                break;
            case VOICE_END:
                broadcast("ANDROID_STOP_VOICE");
                break;
            default:
                break;
        }
    }

    private static void broadcast(String action) {
        // Before appContext is set, the event is dropped silently.
        if (RemoteConnection.appContext != null) {
            LocalBroadcastManager.getInstance(RemoteConnection.appContext).sendBroadcast(new Intent(action));
        }
    }

    /**
     * Writes one message to the TV (protobuf mode), one writer at a time. False when there is no
     * connection or the write failed; a failed write marks the connection lost.
     */
    public static boolean send(RemoteConnection connection, RemoteProto.RemoteMessage message) {
        synchronized (connection) {
            OutputStream output = connection.output;
            // Nothing is written to a lost connection; the caller gets false and can reconnect.
            if (output == null || connection.connectionLost) {
                return false;
            }
            try {
                message.writeDelimitedTo(output);
                output.flush();
                return true;
            } catch (IOException e) {
                // The failed write also blocks further sends until open clears the flag again.
                connection.connectionLost = true;
                return false;
            }
        }
    }
}
