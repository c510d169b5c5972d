package r0

/**
 * A web source registration request.
 */
class f_2
