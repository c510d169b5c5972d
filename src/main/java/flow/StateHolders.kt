/*
 * Offers a static factory for StateHolder that Java callers can use directly.
 */
package flow

/**
 * Makes state holders.
 */
object StateHolders {
    @JvmStatic
    fun create(initial: Any?): StateHolder = StateHolder(initial)
}
