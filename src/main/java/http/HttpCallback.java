/*
 * Receives one of two outcomes per enqueued call; if onResponse throws, HttpCall only prints the
 * failure.
 */
package http;

import java.io.IOException;

/**
 * Told how a call ended: onResponse with the response the server sent (whatever its code), or
 * onFailure when no response could be read.
 */
public interface HttpCallback {
    void onFailure(HttpCall call, IOException e);

    void onResponse(HttpCall call, HttpResponse response) throws IOException;
}
