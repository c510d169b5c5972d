package com.facebook.appevents;

import java.util.Objects;

/**
 * An access token and app id pair that app events are grouped by: a the token, b the app id.
 */
public final class b_2 {
    public final String a;
    public final String b;

    public b_2(String accessToken, String appId) {
        this.a = accessToken;
        this.b = appId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && Objects.equals(a, ((b_2) o).a) && Objects.equals(b, ((b_2) o).b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
