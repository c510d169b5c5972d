/*
 * Wraps a route provider so that routes and the registry can say which provider owns them.
 */
package app.media;

/**
 * A route provider known to the router; providerInstance is the provider itself.
 */
public final class ProviderRecord {
    public final Object providerInstance;

    public ProviderRecord(Object providerInstance) {
        this.providerInstance = providerInstance;
    }
}
