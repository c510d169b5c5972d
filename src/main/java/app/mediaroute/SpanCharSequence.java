package app.mediaroute;

/**
 * Text that carries spans and reports its changes.
 */
public interface SpanCharSequence extends CharSequence {
}
