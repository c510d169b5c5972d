/*
 * A delay-queue element for one device and channel; its due time is fixed at construction as
 * interval times multiplier after the current clock, and elements are ordered by that due time.
 */
package app.device;

import androidx.appcompat.widget.StringHelpers;

import app.util.Logger;
import com.mbridge.msdk.advanced.manager.SmallHelpers;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public final class DelayedTask implements Delayed {
    public final String channel;
    public final long dueTime;
    public final long interval;
    public final int multiplier;
    public final String uuid;

    public DelayedTask(long interval, String uuid, String channel, int multiplier) {
        if (interval < 0) {
            throw new IllegalArgumentException(SmallHelpers.prefixed(interval, "Invalid confirm interval, interval="));
        } else if (multiplier > 4) {
            throw new IllegalArgumentException(StringHelpers.prefixed(multiplier, "Input multiply factor exceeds maximum allowed multiple factor, factor="));
        } else {
            if (Logger.isBlank(uuid)) {
                throw new IllegalArgumentException(StringHelpers.concat("Invalid input uuid, uuid=", uuid));
            }
            if (Logger.isBlank(channel)) {
                throw new IllegalArgumentException(StringHelpers.concat("Invalid input channel, channel=", channel));
            }
            // Example: interval 60000 and multiplier 2 give a due time 120000 ms after
            // construction; the product is computed in long arithmetic.
            this.dueTime = (((long) multiplier) * interval) + System.currentTimeMillis();
            this.multiplier = multiplier;
            this.interval = interval;
            this.uuid = uuid;
            this.channel = channel;
        }
    }

    @Override
    public final int compareTo(Delayed other) {
        if (other instanceof DelayedTask) {
            // Earlier due times sort first, which is the order DelayQueue uses to choose its head.
            return Long.valueOf(this.dueTime).compareTo(Long.valueOf(((DelayedTask) other).dueTime));
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        // The remaining time goes negative once dueTime has passed, and DelayQueue.take only
        // releases an element when this is zero or less.
        return timeUnit.convert(this.dueTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }
}
