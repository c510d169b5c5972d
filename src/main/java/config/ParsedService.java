package config;

import app.discovery.client.Service2;

/**
 * A system service read from the app's service declarations: its owning app and description.
 */
public final class ParsedService {
    public String appId;
    public Service2 description;

    /**
     * A fresh copy of the declared description.
     */
    public Service2 toServiceDescriptor() {
        return new Service2(description);
    }
}
