/*
 * Builds a trie keyed by codepoint. put walks the path one child per codepoint, creating missing
 * children, and stores the emoji on the node reached after the last codepoint.
 */
package androidx.emoji2.text;

import android.util.SparseArray;

/**
 * A node of the emoji lookup trie: children by codepoint, and the emoji that ends here.
 */
public class EmojiTrieNode {
    public final SparseArray<EmojiTrieNode> children;
    public EmojiMetadata data;

    public EmojiTrieNode(int capacity) {
        this.children = new SparseArray<>(capacity);
    }

    /** Adds the emoji under its codepoints from start to end. */
    public void put(EmojiMetadata emoji, int start, int end) {
        int codepoint = emoji.codepointAt(start);
        EmojiTrieNode node = children.get(codepoint);
        if (node == null) {
            node = new EmojiTrieNode(1);
            children.put(codepoint, node);
        }
        // end is inclusive: with start 0 and end 1 the emoji lands on the second-level node. An
        // emoji already stored on that node is replaced.
        if (end > start) {
            node.put(emoji, start + 1, end);
        } else {
            node.data = emoji;
        }
    }
}
