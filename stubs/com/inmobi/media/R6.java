/*
 * Stand-in for a class of the InMobi ads SDK, which is not served: only its name is used, as the
 * type of the "lpTelemetryControlInfo" intent extra that PlatformApi reads.
 */
package com.inmobi.media;

public final class R6 {
}
