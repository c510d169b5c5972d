/*
 * Reads display text from a view for any view type, without failing.
 */
package app.codeless;

import android.view.View;
import android.widget.TextView;

/**
 * The text a view shows: a TextView's text, else empty.
 */
public final class ViewTextUtil {
    private ViewTextUtil() {
    }

    public static String textOf(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Null text and any view that is not a TextView both give "", never null.
            return text == null ? "" : text.toString();
        }
        return "";
    }
}
