package app.ads;

import B6.c_2;
import C6.o_2;
import C6.s_2;
import http.ResponseBody;

/**
 * Each method puts its single argument into the {} placeholder of its path.
 */
public interface EcpService {
    @o_2("/keyup/{key}")
    c_2<ResponseBody> sendKeyUp(@s_2("key") String key);
    @o_2("/keydown/{key}")
    c_2<ResponseBody> sendKeyDown(@s_2("key") String key);
    @o_2("/launch/{id}")
    c_2<ResponseBody> launchApp(@s_2("id") String id);
    @o_2("/keypress/{key}")
    c_2<ResponseBody> sendKeyPress(@s_2("key") String key);
}
