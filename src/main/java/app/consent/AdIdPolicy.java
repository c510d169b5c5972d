/*
 * Three policy constants; their ordinals index the first switch table in AdIdPolicyMappings.
 */
package app.consent;

public enum AdIdPolicy {
    ALLOW_ID,
    DISABLE_ID,
    FALLBACK
}
