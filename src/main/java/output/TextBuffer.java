/*
 * Appends strings into a char array that grows on demand; length marks the used part, and toString
 * copies only that part.
 */
package output;

/**
 * A growable char buffer that text is written into; length counts the chars in use.
 */
public class TextBuffer {
    public char[] chars = new char[128];
    public int length;

    /**
     * Makes room for additional chars after the first oldSize ones and returns the size they
     * reach.
     */
    public int ensureCapacity(int oldSize, int additional) {
        int newSize = oldSize + additional;
        // Grows even when the result exactly fills the array: at 128 chars, oldSize 100 plus 28
        // gives newSize 128 and a copy of size max(128, 200) = 200.
        if (chars.length <= newSize) {
            chars = java.util.Arrays.copyOf(chars, Math.max(newSize, oldSize * 2));
        }
        return newSize;
    }

    public void append(String text) {
        ensureCapacity(length, text.length());
        text.getChars(0, text.length(), chars, length);
        length += text.length();
    }

    @Override
    public String toString() {
        return new String(chars, 0, length);
    }
}
