/*
 * A set of texts already seen; it starts empty and is not synchronized.
 */
package app.userdata;

import java.util.HashSet;

/**
 * Watches text fields for user data; processedTexts are the texts already looked at.
 */
public final class TextFieldWatcher {
    public final HashSet processedTexts = new HashSet();
}
