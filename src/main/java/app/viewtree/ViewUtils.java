/*
 * Static view helpers: getHint reads a TextView's hint, and getChildren copies a group's children
 * into a new list.
 */
package app.viewtree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * View tree helpers; rootViewRef is the root view being watched.
 */
public final class ViewUtils {
    /**
     * The reference is weak, so keeping the root here never stops the view from being collected;
     * get returns null until a view is set.
     */
    public static WeakReference rootViewRef = new WeakReference(null);

    private ViewUtils() {
    }

    /**
     * The hint of a text view, or an empty string.
     */
    public static String getHint(View view) {
        // Any view that is not a TextView, or one with a null hint, gives an empty string.
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        return hint == null ? "" : hint.toString();
    }

    public static List getChildren(ViewGroup viewGroup) {
        ArrayList children = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            children.add(viewGroup.getChildAt(i));
        }
        return children;
    }
}
