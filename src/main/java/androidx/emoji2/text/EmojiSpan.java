package androidx.emoji2.text;

import android.text.style.ReplacementSpan;

/**
 * Span that draws one emoji in place of its text; deleting text removes a touched span whole.
 */
public abstract class EmojiSpan extends ReplacementSpan {
}
