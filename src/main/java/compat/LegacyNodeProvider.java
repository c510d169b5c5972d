/*
 * Adapts an AccessibilityNodeProviderCompat to the platform AccessibilityNodeProvider. Platform
 * queries reach the compat provider, and the NodeInfoCompat results are unwrapped to the platform
 * node they hold.
 */
package compat;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Platform provider that forwards node creation, focus search and actions to an
 * AccessibilityNodeProviderCompat.
 */
public class LegacyNodeProvider extends AccessibilityNodeProvider {
    public final AccessibilityNodeProviderCompat compat;

    public LegacyNodeProvider(AccessibilityNodeProviderCompat compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // A null compat node means there is no node for that id, and it is returned as null rather
        // than unwrapped.
        NodeInfoCompat node = this.compat.createAccessibilityNodeInfo(virtualViewId);
        return node == null ? null : node.info;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        // As with node creation, a null focused node passes through as null.
        NodeInfoCompat node = this.compat.findFocus(focus);
        return node == null ? null : node.info;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The action id and the arguments bundle reach the compat provider unchanged, and its
        // boolean answer is the result.
        return this.compat.performAction(virtualViewId, action, arguments);
    }
}
