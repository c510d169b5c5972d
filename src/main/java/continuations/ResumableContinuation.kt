/*
 * resumeWith takes a Result, so success and failure both arrive through one call.
 */
package continuations

/**
 * A suspended call that is resumed once with its result.
 */
interface ResumableContinuation {
    fun resumeWith(result: Result<Any?>)
}
