/*
 * Keeps a final reference to one TextView, set at construction.
 */
package textviews;

import android.widget.TextView;

/**
 * Wraps a TextView whose text it works on.
 */
public final class TextViewWrapper {
    public final TextView textView;

    public TextViewWrapper(TextView textView) {
        this.textView = textView;
    }
}
