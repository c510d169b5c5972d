/*
 * A value key for grouping events: equals and hashCode both use the two strings through
 * null-tolerant Objects calls, so equal pairs hash alike and null fields compare equal.
 */
package com.facebook.appevents;

import java.util.Objects;

/**
 * An access token and app id pair that app events are grouped by.
 */
public final class TokenAppIdPair {
    public final String accessToken;
    public final String appId;

    public TokenAppIdPair(String accessToken, String appId) {
        this.accessToken = accessToken;
        this.appId = appId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TokenAppIdPair && Objects.equals(accessToken, ((TokenAppIdPair) o).accessToken) && Objects.equals(appId, ((TokenAppIdPair) o).appId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accessToken, appId);
    }
}
