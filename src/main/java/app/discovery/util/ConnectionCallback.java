package app.discovery.util;

/**
 * The same callback delivery as util.CallbackHandler, under the name the payloads use.
 */
public interface ConnectionCallback extends util.CallbackHandler {
}
