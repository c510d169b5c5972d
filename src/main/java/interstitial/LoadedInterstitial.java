package interstitial;

/**
 * An interstitial ad that has loaded and can be shown.
 */
public final class LoadedInterstitial {
}
