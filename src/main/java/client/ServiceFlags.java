/*
 * Two single-bit constants for a service's flags, which can be combined with bitwise OR.
 */
package client;

/**
 * Bits of a service's type flags.
 */
public final class ServiceFlags {
    public static final int SUPPORTS_MEMORY = 1;
    public static final int NEEDS_SECURITY = 2;

    private ServiceFlags() {
    }
}
