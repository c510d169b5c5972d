/*
 * Serves as the callback for requests whose outcome isn't needed: failures are dropped, and
 * responses are closed without being read.
 */
package http;

import java.io.IOException;

/**
 * HTTP callback whose kind names the request it hears. Kind 7 (RokuManager's launch of the
 * channel store page) needs no answer, so both outcomes are dropped.
 */
public final class DiscardingCallback implements HttpCallback {
    public final int kind;

    public DiscardingCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        // Closing releases the response even though nothing reads its body.
        response.close();
    }
}
