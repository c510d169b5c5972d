package components;

/**
 * Settings a CompositeService is built with.
 */
public final class ServiceSettings {
}
