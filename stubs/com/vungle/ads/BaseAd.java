/*
 * Stand-in for a class of the Vungle (Liftoff) ads SDK, which is not served: only what the app's
 * merged Vungle adapter code calls. It loads and shows nothing.
 */
package com.vungle.ads;

/** A Vungle ad. */
public class BaseAd {
}
