package com.facebook.appevents;

import java.util.Objects;

/**
 * An access token and app id pair that app events are grouped by: a the token, b the app id.
 */
public final class TokenAppIdPair {
    public final String a;
    public final String b;

    public TokenAppIdPair(String accessToken, String appId) {
        this.a = accessToken;
        this.b = appId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TokenAppIdPair && Objects.equals(a, ((TokenAppIdPair) o).a) && Objects.equals(b, ((TokenAppIdPair) o).b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
