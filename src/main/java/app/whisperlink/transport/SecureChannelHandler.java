package app.whisperlink.transport;

/**
 * The platform feature that secures channels.
 */
public interface SecureChannelHandler {
}
