/*
 * Ordinals 0 to 2 index a table, so reordering the constants changes lookups.
 */
package app.privacy;

/**
 * How the advertising id may be used; AdIdPolicyMappings indexes a table by these ordinals.
 */
public enum AdIdSetting {
    ALLOW_ID,
    DISABLE_ID,
    LEGACY
}
