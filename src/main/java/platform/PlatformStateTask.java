/*
 * Runs one job on a RemoteConnection, chosen by kind; only kind 5 does anything, and other kinds
 * return at once. run holds the connection's monitor across the state check and the send, so no
 * other code locking the connection sees half a press. keyPacket fills the shared PacketBuffer
 * under its lock, which ConnectionUtils.buildPacket releases.
 */
package platform;

import app.remote.pairing.RemoteConnection;
import protocol.PacketBuffer;
import util.ConnectionUtils;

/**
 * A job on the remote connection, by kind. Kind 5 sends an Android key code to the TV as a short
 * press: a KeyInject in protobuf mode, else two legacy key packets (type 2: action 0 down then
 * 1 up, each an int, then the key code). While the connection is lost, the key waits in
 * pendingKeyCode and a reconnect is scheduled; it goes out once connected.
 */
public final class PlatformStateTask implements Runnable {
    public final RemoteConnection connection;
    public final int value;
    public final int kind;

    public PlatformStateTask(RemoteConnection connection, int value, int kind) {
        this.connection = connection;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                RemoteConnection connection = this.connection;
                synchronized (connection) {
                    // A null output is handled as a lost connection, and the flag is set so the
                    // same holds for the tasks that follow.
                    if (connection.connectionLost || connection.output == null) {
                        connection.connectionLost = true;
                        connection.lastError = 1;
                        // One slot only: key codes 3 then 4 sent while disconnected leave
                        // pendingKeyCode at 4, and the 3 is lost.
                        connection.pendingKeyCode = value;
                        connection.scheduleReconnect();
                    } else if (connection.useProtobuf) {
                        connection.sendKeyInject(value);
                    } else {
                        connection.writeBytes(keyPacket(0, value));
                        connection.writeBytes(keyPacket(1, value));
                    }
                }
                return;
            default:
        }
    }

    private static byte[] keyPacket(int action, int keyCode) {
        PacketBuffer.lock.lock();
        PacketBuffer.buffer.clear();
        PacketBuffer.buffer.put((byte) 1);
        PacketBuffer.buffer.put((byte) 2);
        // Version 1, type 2, then a zero length that buildPacket fills in; the payload is the two
        // ints, 8 bytes.
        PacketBuffer.buffer.putShort((short) 0);
        PacketBuffer.buffer.putInt(action);
        PacketBuffer.buffer.putInt(keyCode);
        return ConnectionUtils.buildPacket();
    }
}
