/*
 * Mirrors VoiceStartTask with an empty VoiceEnd: legacy mode sends nothing, and a failed send is
 * ignored, with no retry.
 */
package app.remote.pairing;

import com.google.polo.wire.protobuf.RemoteProto;

/** Tells the TV that voice input ended (protobuf mode). */
public final class VoiceStopTask implements Runnable {
    public final RemoteConnection connection;

    public VoiceStopTask(RemoteConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        if (connection.useProtobuf) {
            RemoteCallback.send(connection, RemoteProto.RemoteMessage.newBuilder()
                    .setVoiceEnd(RemoteProto.VoiceEnd.getDefaultInstance()).build());
        }
    }
}
