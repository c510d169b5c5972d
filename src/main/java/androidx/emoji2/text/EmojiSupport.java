/*
 * A volatile static singleton slot with a volatile loaded flag. get returns null until some caller
 * assigns instance.
 */
package androidx.emoji2.text;

/**
 * The shared emoji support: instance is the instance once configured; load loads its metadata.
 */
public final class EmojiSupport {
    public static volatile EmojiSupport instance;
    public volatile boolean loaded;

    public static EmojiSupport get() {
        return instance;
    }

    /**
     * No emoji font is bundled, so loading only marks it done.
     */
    public void load() {
        loaded = true;
    }
}
