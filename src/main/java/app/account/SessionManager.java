/*
 * A lazily created singleton that remembers only the most recent error and token; each report
 * overwrites the previous one.
 */
package app.account;

import android.content.Context;
import android.util.Log;

/**
 * The app's session with the TV: keeps the last error reported for a host's token.
 */
public final class SessionManager {
    private static SessionManager instance;

    public int lastError;
    public String lastToken;

    /**
     * Because the method is synchronized, only the first caller creates the instance and every
     * later caller gets the same one.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Records and logs an error; code 4 means the TV refused the request (401 or 403).
     */
    public synchronized void reportError(int code, String token, Object details) {
        this.lastError = code;
        this.lastToken = token;
        // details is added after a colon only when it is non-null.
        Log.w("SessionManager", "error " + code + " for " + token + (details == null ? "" : ": " + details));
    }
}
