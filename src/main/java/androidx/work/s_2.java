package androidx.work;

/**
 * WorkManager's log: tags get WorkManager's prefix and messages go to androidx.work.Logger.
 */
public final class s_2 {
    private static final s_2 INSTANCE = new s_2();

    private s_2() {
    }

    /**
     * The tag with WorkManager's prefix.
     */
    public static String i(String tag) {
        return Logger.tagWithPrefix(tag);
    }

    public static s_2 g() {
        return INSTANCE;
    }

    /**
     * Logs at debug level.
     */
    public void e(String tag, String message, Throwable... throwables) {
        Logger.get().debug(tag, message, throwables);
    }

    /**
     * Logs at warning level.
     */
    public void j(String tag, String message, Throwable... throwables) {
        Logger.get().warning(tag, message, throwables);
    }

    /**
     * Logs at error level.
     */
    public void f(String tag, String message, Throwable... throwables) {
        Logger.get().error(tag, message, throwables);
    }
}
