/*
 * Only passes the compat provider on to LegacyNodeProvider and overrides nothing, so it behaves
 * identically.
 */
package compat;

/**
 * The provider used from API 26 on; it forwards to the compat provider like LegacyNodeProvider.
 */
public final class NodeProvider26 extends LegacyNodeProvider {
    public NodeProvider26(AccessibilityNodeProviderCompat compat) {
        super(compat);
    }
}
