package tracking;

/**
 * The current app session, once one is started or restored.
 */
public final class SessionHolder {
    public static volatile DiscoveryCallback currentSession;

    private SessionHolder() {
    }
}
