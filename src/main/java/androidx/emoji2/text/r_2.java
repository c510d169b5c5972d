package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji lookup trie: children by codepoint, and the emoji that ends here.
 */
public class r_2 {
    public final SparseArray<r_2> children;
    public n_2 data;

    public r_2(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /** Adds the emoji under its codepoints from start to end. */
    public void a(n_2 emoji, int start, int end) {
        int codepoint = emoji.codepointAt(start);
        r_2 node = children.get(codepoint);
        if (node == null) {
            node = new r_2(1);
            children.put(codepoint, node);
        }
        if (end > start) {
            node.a(emoji, start + 1, end);
        } else {
            node.data = emoji;
        }
    }
}
