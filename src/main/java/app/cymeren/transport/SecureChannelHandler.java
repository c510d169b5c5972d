package app.cymeren.transport;

/**
 * The platform feature that secures channels.
 */
public interface SecureChannelHandler {
}
