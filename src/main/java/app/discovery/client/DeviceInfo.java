/*
 * Mutable holder for extra device details; a Device and its copies share one instance.
 */
package app.discovery.client;

/**
 * Extra details a device reports about itself.
 */
public final class DeviceInfo {
    public String name;
}
