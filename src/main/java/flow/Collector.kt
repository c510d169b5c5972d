package flow

/**
 * Receives what a ConnectionHandle emits.
 */
interface Collector
