/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served: a plain replacement that lets the
 * app run. It makes no network request; every load succeeds with a placeholder ad, delivered on the
 * main thread after a delay, as the real SDK does.
 */
package com.google.android.gms.ads;

public class AdError {
    public final int code;
    public final String message;
    public final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "{ Code: " + code + ", Message: " + message + ", Domain: " + domain + " }";
    }
}
