/*
 * The socket check here runs without the connection lock. RemoteCallback.send then checks the
 * output stream and the lost flag again under that lock, so a socket that drops in between only
 * makes send return false. The result of send is not checked, so a failed write is not retried.
 */
package app.remote.pairing;

import com.google.polo.wire.protobuf.RemoteProto;

/**
 * Sends the phone's input field to the TV after a typed character (protobuf mode): the whole
 * text and that character. Without a connected socket it asks for a reconnect and sends nothing.
 */
public final class TextSender implements Runnable {
    public final RemoteConnection connection;
    public final String text;
    public final String inserted;

    public TextSender(RemoteConnection connection, String text, String inserted) {
        this.connection = connection;
        this.text = text;
        this.inserted = inserted;
    }

    @Override
    public final void run() {
        if (connection.socket == null || !connection.socket.isConnected()) {
            connection.reconnect();
            return;
        }
        RemoteProto.TextInput textInput = RemoteProto.TextInput.newBuilder()
                .setValue(text).setInserted(inserted).build();
        RemoteCallback.send(connection, RemoteProto.RemoteMessage.newBuilder().setTextInput(textInput).build());
    }
}
