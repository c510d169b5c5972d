/*
 * Settings object; a new instance has defaultRouteSupported false.
 */
package app.media;

/**
 * Router settings; defaultRouteSupported lets callbacks hear of a switch back to the default
 * route even when their selector does not match it.
 */
public final class RouterParams {
    public boolean defaultRouteSupported;
}
