/*
 * A call that turns a raw HttpResponse into a ParsedResponse and may throw while doing so.
 */
package calls;

import http.HttpResponse;

/**
 * A call that converts the raw response it gets into a ParsedResponse.
 */
public interface ResponseParser extends CallHandle {
    ParsedResponse parse(HttpResponse response) throws Exception;
}
