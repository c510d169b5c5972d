/*
 * Plain holder that the matcher fills in. isMatch treats a null result as no match, so callers can
 * test a lookup's result without a separate null check.
 */
package app.discovery.match;

/**
 * The outcome of matching a device against a filter: whether it matched, the channels to use,
 * those the device has, and those new since the previous match.
 */
public final class MatchResult {
    public boolean matched;
    public Object channels;
    public Object availableChannels;
    public Object newChannels;

    public static boolean isMatch(MatchResult result) {
        return result != null && result.matched;
    }
}
