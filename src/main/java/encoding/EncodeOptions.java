package encoding;

/**
 * Options of an encode.
 */
public final class EncodeOptions {
}
