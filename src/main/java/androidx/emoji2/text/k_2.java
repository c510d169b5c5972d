package androidx.emoji2.text;

/**
 * The shared emoji support: j is the instance once configured; c loads its metadata.
 */
public final class k_2 {
    public static volatile k_2 j;
    public volatile boolean loaded;

    public static k_2 a() {
        return j;
    }

    /**
     * No emoji font is bundled, so loading only marks it done.
     */
    public void c() {
        loaded = true;
    }
}
