/*
 * Adapter contract: a nullable response type and a wrapper for ResponseParser calls.
 */
package calls

import java.lang.reflect.Type

/**
 * Adapts calls: [type] is the response type it produces, [wrapCallExecutor] wraps a call.
 */
interface TypeSource {
    val type: Type?

    fun wrapCallExecutor(w: ResponseParser?): Any?
}
