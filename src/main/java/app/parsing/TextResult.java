/*
 * Two untyped slots, data and state, reused between parses.
 */
package app.parsing;

/**
 * A parse result that is pooled for reuse (see RemoteSettings.recycle): its data and its state.
 */
public final class TextResult {
    public Object data;
    public Object state;
}
