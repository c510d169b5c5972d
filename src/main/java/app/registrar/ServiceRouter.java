/*
 * Each router owns one channel's server transport. serve listens, then loops accepting clients and
 * hands each one to the executor as a background task named after the channel, so a slow service
 * never blocks the accept loop. stopped is read only between accepts: a router blocked in accept
 * notices it only after accept returns or throws, for instance once reset closes the transport.
 * setServerTransport and reset share the instance lock. serve, however, reads the field once at
 * its start, so a replacement transport takes effect only on the next call to serve.
 */
package app.registrar;

import app.whisperlink.server.ServerTransport;
import app.net.task.BackgroundTask2;
import app.util.SerialExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

import transport.Transport;
import transport.TransportException;

/**
 * Routes the connections that arrive on one channel to the registrar's services, each on a thread
 * of its executor; tag names it in the log and stopped is set when it is stopped on purpose.
 */
public final class ServiceRouter {
    /**
     * How long a connection waits for its service to launch, in ms.
     */
    public static long launchTimeout = 10000L;
    public final String tag = "TThreadPoolServiceRouter";
    public final RegistrarService registrar;
    public final String channel;
    public final boolean secure;
    public final SerialExecutor executor;
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public ServerTransport serverTransport;

    public ServiceRouter(RegistrarService registrar, ServerTransport serverTransport, String channel, boolean secure, SerialExecutor executor) {
        this.registrar = registrar;
        this.serverTransport = serverTransport;
        this.channel = channel;
        this.secure = secure;
        this.executor = executor;
    }

    /**
     * The prefix followed by the transport's id.
     */
    public static String metricName(Transport transport, String prefix) {
        // A null transport gives the prefix followed by "null", because string concatenation
        // prints null.
        return prefix + (transport == null ? null : transport.getId());
    }

    public synchronized void setServerTransport(ServerTransport serverTransport) {
        this.serverTransport = serverTransport;
    }

    /**
     * Accepts connections until stopped, routing each on the executor.
     */
    public void serve() throws TransportException {
        ServerTransport server = this.serverTransport;
        server.listen();
        while (!this.stopped.get()) {
            Transport client = server.accept();
            this.executor.execute("Router_" + this.channel, new BackgroundTask2(29, this, client));
        }
    }

    /**
     * Closes the server transport so that a new one can be made.
     */
    public synchronized void reset() {
        if (this.serverTransport != null) {
            this.serverTransport.close();
        }
    }
}
