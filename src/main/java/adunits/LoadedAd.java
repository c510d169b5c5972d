package adunits;

/**
 * An ad that has loaded and can be shown.
 */
public class LoadedAd {
}
