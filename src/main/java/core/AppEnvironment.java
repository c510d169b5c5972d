/*
 * Singleton whose appId is volatile, so a value written on one thread is seen by getAppId on any
 * other.
 */
package core;

/**
 * The running app's identity.
 */
public final class AppEnvironment {
    public static final AppEnvironment INSTANCE = new AppEnvironment();

    public volatile String appId;

    public static AppEnvironment instance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }
}
