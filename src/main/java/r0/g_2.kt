package r0

/**
 * A web trigger registration request.
 */
class g_2
