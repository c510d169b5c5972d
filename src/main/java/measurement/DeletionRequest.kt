package measurement

/**
 * A deletion request for measurement data.
 */
class DeletionRequest
