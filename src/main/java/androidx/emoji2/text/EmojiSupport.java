package androidx.emoji2.text;

/**
 * The shared emoji support: j is the instance once configured; c loads its metadata.
 */
public final class EmojiSupport {
    public static volatile EmojiSupport j;
    public volatile boolean loaded;

    public static EmojiSupport a() {
        return j;
    }

    /**
     * No emoji font is bundled, so loading only marks it done.
     */
    public void c() {
        loaded = true;
    }
}
