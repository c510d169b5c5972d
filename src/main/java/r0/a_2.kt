package r0

/**
 * A deletion request for measurement data.
 */
class a_2
