/*
 * Base class for virtual accessibility node providers. The no-argument constructor builds a
 * platform-facing provider that receives this object: NodeProvider26 from API 26, and
 * LegacyNodeProvider below that. Subclasses override the three hooks, whose defaults return null
 * or false. The other constructor keeps an existing platform provider.
 */
package compat;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeProvider;

public class AccessibilityNodeProviderCompat {
    public final Object provider;

    public AccessibilityNodeProviderCompat() {
        if (Build.VERSION.SDK_INT >= 26) {
            this.provider = new NodeProvider26(this);
        } else {
            this.provider = new LegacyNodeProvider(this);
        }
    }

    /**
     * Returning null here means no node is reported for the given virtual view id.
     */
    public NodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    public NodeInfoCompat findFocus(int focus) {
        return null;
    }

    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    public AccessibilityNodeProviderCompat(AccessibilityNodeProvider provider) {
        this.provider = provider;
    }
}
