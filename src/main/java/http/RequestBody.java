/*
 * Pairs bytes with a content type; create and the constructor keep the given array itself, not a
 * copy.
 */
package http;

/**
 * The bytes a request sends, with their content type (null sends none).
 */
public final class RequestBody {
    public final String contentType;
    public final byte[] content;

    public RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(String contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }
}
