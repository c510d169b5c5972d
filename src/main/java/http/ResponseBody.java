/*
 * Wraps the response bytes as given and decodes them anew as UTF-8 on each string call.
 */
package http;

import java.nio.charset.StandardCharsets;

/**
 * The bytes of a response body.
 */
public final class ResponseBody {
    public final byte[] bytes;

    public ResponseBody(byte[] bytes) {
        this.bytes = bytes;
    }

    /** The body read as UTF-8 text. */
    public String string() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
