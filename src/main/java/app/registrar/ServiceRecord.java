/*
 * Plain mutable record with no checks: channels and memory are set independently, so nothing here
 * keeps them consistent with each other.
 */
package app.registrar;

import app.discovery.client.ServiceDescriptor;

import java.util.List;

/**
 * A registered service: its description, the channels it is offered on (whether one is the
 * in-process "memory" channel) and the app that registered it.
 */
public final class ServiceRecord {
    public ServiceDescriptor descriptor;
    public List channels;
    public boolean memory;
    public String appId;
}
