/*
 * Start and end times are fixed at construction, while the interruption count, source app and
 * restore time stay mutable. Each instance gets a fresh random UUID as its session id.
 */
package tracking;

import java.util.UUID;

/**
 * An app session: its start and last event times, how often it was interrupted, the app that
 * opened it, when it was restored from disk, and its id.
 */
public final class DiscoveryCallback {
    public final Long sessionStart;
    public final Long sessionEnd;
    public int interruptionCount;
    public SourceAppInfo sourceAppInfo;
    public long diskRestoreTime;
    public UUID sessionId;

    public DiscoveryCallback(Long sessionStart, Long sessionEnd) {
        this.sessionStart = sessionStart;
        this.sessionEnd = sessionEnd;
        this.sessionId = UUID.randomUUID();
    }
}
