/*
 * Mutable holder of a declared service's app id and description. toServiceDescriptor builds a new
 * ServiceDescriptor from description on each call.
 */
package config;

import app.discovery.client.ServiceDescriptor;

/**
 * A system service read from the app's service declarations: its owning app and description.
 */
public final class ParsedService {
    public String appId;
    public ServiceDescriptor description;

    /**
     * A fresh copy of the declared description.
     */
    public ServiceDescriptor toServiceDescriptor() {
        return new ServiceDescriptor(description);
    }
}
