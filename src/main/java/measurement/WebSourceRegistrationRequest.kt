package measurement

/**
 * A web source registration request.
 */
class WebSourceRegistrationRequest
