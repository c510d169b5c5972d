package measurement

/**
 * A web trigger registration request.
 */
class WebTriggerRegistrationRequest
