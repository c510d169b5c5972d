/*
 * Two-method callback: a font request ends either with the loaded Typeface or with an int failure
 * reason.
 */
package app.font;

import android.graphics.Typeface;

/**
 * Hears the outcome of a font request: the font, or the reason code it failed with.
 */
public interface FontCallback {
    void onFontRetrieved(Typeface typeface);

    void onFontRequestFailed(int reason);
}
