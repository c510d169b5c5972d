/*
 * Declares four POST endpoints; each fills its path placeholder from the String argument and
 * returns a ServiceCall for the raw response body.
 */
package app.ads;

import http.ResponseBody;
import rest.Path;
import rest.Post;
import rest.ServiceCall;

public interface EcpService {
    @Post("/keyup/{key}")
    ServiceCall<ResponseBody> sendKeyUp(@Path("key") String key);
    @Post("/keydown/{key}")
    ServiceCall<ResponseBody> sendKeyDown(@Path("key") String key);
    @Post("/launch/{id}")
    ServiceCall<ResponseBody> launchApp(@Path("id") String id);
    @Post("/keypress/{key}")
    ServiceCall<ResponseBody> sendKeyPress(@Path("key") String key);
}
