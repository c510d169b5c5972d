/*
 * Wraps one value whose kind the constructor fixes, and each interface method casts value to the
 * kind it needs: socket matching and adapter creation use the package name, open a File, d the
 * route set, and the session callbacks a CastManager. Calling a method on an instance built for
 * another kind throws ClassCastException. The session callbacks clear CastManager.sessionStarting
 * and, once a media client exists, replay a deferred play or mirror request.
 */
package org.chromium.net

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener
import http.Route
import app.ads.CastManager
import executors.SameNameThreadFactory
import tls.AndroidSocketAdapter
import tls.SocketAdapter
import tls.SocketAdapterFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.channels.FileChannel
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLSocket

// Depending on the constructor, the value is a package name, a route set, a file,
// a thread pool or a CastManager.
class MultiRoleHolder(
    @JvmField val value: Any
) : FileChannelSource, SessionManagerListener<Session>, SocketAdapterFactory {

    /**
     * Zero core threads, no upper bound, idle threads end after 60 s; the SynchronousQueue holds
     * no tasks, so each task goes to an idle thread or a new one.
     */
    constructor(threadFactory: SameNameThreadFactory) : this(
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            threadFactory
        )
    )

    // 4 selects the package name, any other value an empty route set
    constructor(i: Int) : this(
        when (i) {
            // Any Int but 4 yields a new empty set, so no two instances built this way share
            // routes.
            4 -> "com.google.android.gms.org.conscrypt"
            else -> LinkedHashSet<Route>()
        }
    )

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        val className = sslSocket.javaClass.name
        // The trailing dot limits the match to classes inside that package. Valid only when built
        // with 4; otherwise the String cast throws.
        val packagePrefix = "${this.value as String}."
        // Case-sensitive, since ignoreCase is false; a name equal to the package name alone lacks
        // the trailing dot and does not match.
        return className.startsWith(packagePrefix, false)
    }

    override fun create(sslSocket: SSLSocket): SocketAdapter {
        var superclass: Class<*> = sslSocket.javaClass
        // Climbs the class hierarchy by simple name; past the top, superclass is null and the
        // AssertionError is thrown.
        while (superclass.simpleName != "OpenSSLSocketImpl") {
            superclass = superclass.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type ${sslSocket.javaClass}")
        }
        // Only simple names are compared, so the first class from the socket's own type upward
        // named OpenSSLSocketImpl is used, whatever its package.
        return AndroidSocketAdapter(superclass)
    }

    @Throws(FileNotFoundException::class)
    override fun open(): FileChannel {
        // Each call opens a new stream, and the caller owns the channel. Throws
        // FileNotFoundException when the file is missing.
        return FileInputStream(value as File).channel
    }

    /**
     * Serializes removals on the shared set; removing an absent route does nothing.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun d(route: Route) {
        (value as LinkedHashSet<Route>).remove(route)
    }

    /**
     * Ending or failing to start both clear the connecting flag.
     */
    override fun onSessionEnded(session: Session, error: Int) {
        (value as CastManager).sessionStarting = false
    }

    override fun onSessionEnding(session: Session) {}

    /**
     * A failed resume leaves sessionStarting unchanged; only an ended session, a failed start and
     * a successful start clear it.
     */
    override fun onSessionResumeFailed(session: Session, error: Int) {}

    override fun onSessionResumed(session: Session, wasSuspended: Boolean) {}

    override fun onSessionResuming(session: Session, sessionId: String) {}

    override fun onSessionStartFailed(session: Session, error: Int) {
        (value as CastManager).sessionStarting = false
    }

    override fun onSessionStarted(session: Session, sessionId: String) {
        val castManager = value as CastManager
        castManager.sessionStarting = false
        // Either !! throws NullPointerException when there is no shared context or current cast
        // session.
        castManager.remoteMediaClient =
            CastContext.getSharedInstance()!!.sessionManager.currentCastSession!!.remoteMediaClient
        // A null client leaves pendingPlay and pendingLoad set, so they are tried again on the
        // next session start.
        if (castManager.remoteMediaClient != null) {
            // Runs requests that were deferred until a media client was available
            if (castManager.pendingPlay) {
                // Cleared before the call, so the request is not replayed on a later start even if
                // loadMedia throws.
                castManager.pendingPlay = false
                castManager.playMedia(castManager.pendingTitle, castManager.pendingContentType, castManager.pendingUrl)
            }
            // Uses the same pending title, type and URL as the play request, so with both flags
            // set both calls get identical arguments.
            if (castManager.pendingLoad) {
                castManager.pendingLoad = false
                castManager.castMirror(castManager.pendingTitle, castManager.pendingContentType, castManager.pendingUrl)
            }
        }
    }

    override fun onSessionStarting(session: Session) {}

    override fun onSessionSuspended(session: Session, reason: Int) {}
}
