/*
 * A ServiceHandler whose start does nothing; its only state is the static packageName, shared by
 * all instances.
 */
package adapter;

import service.ServiceHandler;

/**
 * The handler carrying the app's package name to the platform controller.
 */
public final class PlatformConfig implements ServiceHandler {
    public static String packageName;

    @Override
    public void start() {
    }
}
