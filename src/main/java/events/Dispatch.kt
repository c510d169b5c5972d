/*
 * Reports a failed font request as a Runnable: the code goes to the FontCallback, and nothing
 * happens when callback or its delegate is null.
 */
package events

import app.adapters.MultiDelegate
import app.font.FontCallback

/**
 * Tells the font callback held by [callback] that its request failed with [code].
 */
class Dispatch(
    @JvmField val callback: MultiDelegate?,
    @JvmField val code: Int,
    @JvmField val flags: Int
) : Runnable {
    override fun run() {
        (callback?.delegate as FontCallback?)?.onFontRequestFailed(code)
    }
}
