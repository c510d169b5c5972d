package rewarded;

/**
 * A rewarded ad that has loaded and can be shown.
 */
public final class LoadedRewarded {
}
