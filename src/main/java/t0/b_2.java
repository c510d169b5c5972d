package t0;

import java.io.IOException;

import http.HttpCall;
import http.HttpCallback;
import http.HttpResponse;

/**
 * HTTP callback whose kind names the request it hears. Kind 7 (RokuManager's launch of the
 * channel store page) needs no answer, so both outcomes are dropped.
 */
public final class b_2 implements HttpCallback {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFailure(HttpCall call, IOException e) {
    }

    @Override
    public void onResponse(HttpCall call, HttpResponse response) {
        response.close();
    }
}
