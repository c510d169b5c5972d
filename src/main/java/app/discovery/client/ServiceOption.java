/*
 * Each constant holds one bit value, and three of them share the value 1. A constant's bit
 * therefore means something only inside the field it belongs to.
 */
package app.discovery.client;

/**
 * Options a service description carries as bits: in its flags (symmetric discovery, direct
 * application connections), its access level (local only) and its security (secure).
 */
public enum ServiceOption {
    SYMMETRIC_DISCOVERY(1),
    DIRECT_APPLICATION(2),
    LOCAL_ONLY(1),
    SECURE(1);

    public final int bit;

    ServiceOption(int bit) {
        this.bit = bit;
    }
}
