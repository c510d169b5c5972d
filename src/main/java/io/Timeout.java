package io;

/**
 * How long an I/O operation may take; this one sets no limit.
 */
public class Timeout {
}
