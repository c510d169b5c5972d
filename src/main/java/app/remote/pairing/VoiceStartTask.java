/*
 * Does nothing in legacy mode. In protobuf mode it sends one empty VoiceBegin and ignores the
 * result of send, so a lost connection drops the start silently.
 */
package app.remote.pairing;

import com.google.polo.wire.protobuf.RemoteProto;

/** Tells the TV that voice input starts (protobuf mode); the audio follows in voice payloads. */
public final class VoiceStartTask implements Runnable {
    public final RemoteConnection connection;

    public VoiceStartTask(RemoteConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        if (connection.useProtobuf) {
            RemoteCallback.send(connection, RemoteProto.RemoteMessage.newBuilder()
                    .setVoiceBegin(RemoteProto.VoiceBegin.getDefaultInstance()).build());
        }
    }
}
