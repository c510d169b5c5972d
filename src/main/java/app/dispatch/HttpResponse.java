/*
 * Keeps the HttpURLConnection reference as given, without opening, reading or closing it.
 */
package app.dispatch;

import java.net.HttpURLConnection;

/**
 * Response of a request made with ConfigurableHandler.openHttpConnection; holds the open
 * connection, which the owner must disconnect.
 */
public final class HttpResponse {
    public final HttpURLConnection connection;

    public HttpResponse(HttpURLConnection connection) {
        this.connection = connection;
    }
}
