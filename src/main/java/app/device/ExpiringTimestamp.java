/*
 * Records a start time and reports whether more than ttl milliseconds have passed since it.
 */
package app.device;

import com.mbridge.msdk.advanced.manager.SmallHelpers;

public final class ExpiringTimestamp {
    public final long ttl;
    public long lastTime;

    public ExpiringTimestamp(long ttl) {
        if (ttl < 0L) {
            throw new IllegalArgumentException(SmallHelpers.prefixed(ttl, "Invalid timestamp="));
        }
        this.ttl = ttl;
        this.lastTime = System.currentTimeMillis();
    }

    public final synchronized boolean isExpired() {
        long current = System.currentTimeMillis();
        // Example with ttl 30000 and lastTime 1000: now 31000 is not expired, 31001 is; a clock
        // reading before lastTime resets it and counts as expired.
        boolean clockSkewed = ((current - this.lastTime) < 0L);
        if (clockSkewed) {
            this.lastTime = current;
        }
        return clockSkewed || (current - this.lastTime) > this.ttl;
    }
}
