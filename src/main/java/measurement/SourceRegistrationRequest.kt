package measurement

/**
 * A source registration request.
 */
class SourceRegistrationRequest
