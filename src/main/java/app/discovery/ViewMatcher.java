/*
 * Finds the views that an event path leads to in an activity's view tree. findViews walks the tree
 * recursively, moving one path element down per level and building a dotted key of child indexes.
 * The instance fields only hold the root view, handler, listener set and activity name for
 * whatever drives the matching.
 */
package app.discovery;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Matches codeless event paths in an activity's view tree. A path lists, from the root down, the
 * class name of each view to step through.
 */
public final class ViewMatcher {
    public final View rootView;
    public final Handler handler;
    public final HashSet listenerSet;
    public final String activityName;

    public ViewMatcher(View rootView, Handler handler, HashSet listenerSet, String activityName) {
        this.rootView = rootView;
        this.handler = handler;
        this.listenerSet = listenerSet;
        this.activityName = activityName;
    }

    /**
     * The views under view that the path from index on leads to. The view itself must match the
     * path element at index (by simple class name); past the end of the path it matches.
     */
    public static List findViews(View view, ArrayList path, int index, int indexOfParent, String mapKey) {
        ArrayList found = new ArrayList();
        if (view == null) {
            return found;
        }
        // Example: mapKey "root" and indexOfParent 2 give "root.2"; each level down appends its
        // child index.
        String key = mapKey + "." + indexOfParent;
        // Past the end of the path every view matches with no class check, so an empty path
        // returns the starting view itself.
        if (index >= path.size()) {
            found.add(new MatchedView(view, key));
            return found;
        }
        // Only the simple class name is compared, so classes with the same name in different
        // packages both match.
        if (!String.valueOf(path.get(index)).equals(view.getClass().getSimpleName())) {
            return found;
        }
        // Example: path [LinearLayout, Button] from a LinearLayout with key "r.0" tests each child
        // against index 1, and a Button at child 3 comes back as "r.0.3". A non-group view before
        // the last element matches nothing.
        if (index == path.size() - 1) {
            found.add(new MatchedView(view, key));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findViews(group.getChildAt(i), path, index + 1, i, key));
            }
        }
        return found;
    }
}
