package tracking;

/**
 * The app that opened this one: its package, and whether it came through an app link.
 */
public final class SourceAppInfo {
    public String callingPackage;
    public boolean openedByAppLink;
}
