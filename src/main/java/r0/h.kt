package r0

/**
 * A source registration request.
 */
class h
