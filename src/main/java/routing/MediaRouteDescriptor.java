/*
 * Reads id and name from the wrapped bundle on each call rather than caching them, so later bundle
 * changes show.
 */
package routing;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Describes a media route; its fields live in a bundle.
 */
public class MediaRouteDescriptor {
    public final Bundle bundle;

    public MediaRouteDescriptor(Bundle bundle) {
        this.bundle = bundle;
    }

    /** A route is valid when it has an id and a name. */
    public boolean isValid() {
        // TextUtils.isEmpty is true for null and "", so a missing key fails too.
        return !TextUtils.isEmpty(bundle.getString("id")) && !TextUtils.isEmpty(bundle.getString("name"));
    }

    @Override
    public String toString() {
        return "MediaRouteDescriptor{ id=" + bundle.getString("id") + ", name=" + bundle.getString("name") + " }";
    }
}
