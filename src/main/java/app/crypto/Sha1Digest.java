/*
 * Accumulates bytes into big-endian 32-bit words and runs the SHA-1 compression function on each
 * 16-word block, keeping the five-word chaining state in hash0 to hash4. update stores a byte in
 * buffer and, when buffer fills, hands it to addWord, which packs four bytes into
 * words[wordIndex]. The sixteenth word triggers processBlock, which expands the schedule, runs 80
 * rounds and folds the result into the state. buffer and words must be assigned before reset runs,
 * and reset must run before the first update to load the initial state.
 */
package app.crypto;

import androidx.appcompat.widget.StringHelpers;

public final class Sha1Digest {
    /**
     * Staging bytes for update; addWord reads its first four entries, so it needs at least four
     * slots, and with exactly four, each group of four bytes becomes one word.
     */
    public byte[] buffer;
    /**
     * Next free slot in buffer; goes back to 0 each time buffer is flushed.
     */
    public int bufferOffset;
    /**
     * Bytes passed to update since the last reset.
     */
    public long byteCount;
    /**
     * Chaining state, loaded by reset and added to at the end of every processBlock.
     */
    public int hash0;
    public int hash1;
    public int hash2;
    public int hash3;
    public int hash4;
    /**
     * Message schedule; processBlock writes up to index 79, so it needs at least 80 entries, with
     * 0-15 holding the current block.
     */
    public int[] words;
    /**
     * Count of words in the current block; reaching 16 runs processBlock, which sets it back to 0.
     */
    public int wordIndex;

    /**
     * Appends one word to the block and compresses as soon as the block holds 16.
     */
    public final void addWord(int offset, byte[] vals) {
        // Packs four bytes big-endian, e.g. 0x12,0x34,0x56,0x78 gives 0x12345678; the top byte
        // needs no 0xff mask because shifting by 24 drops its sign-extension bits, but the others
        // do, or a negative byte would set the high bits.
        int result = (vals[offset + 3] & 0xff) | ((vals[offset] << 24) | ((vals[offset + 1] & 0xff) << 16) | ((vals[offset + 2] & 0xff) << 8));
        int[] theWords = this.words;
        theWords[this.wordIndex] = result;
        int newIndex = this.wordIndex + 1;
        this.wordIndex = newIndex;
        if(newIndex == 16) {
            processBlock();
        }
    }

    /**
     * Compresses words[0..15] into hash0-hash4, then empties the block for the next one.
     */
    public final void processBlock() {
        // Expand the 16 block words to 80
        for(int i = 16; i < 80; i++) {
            int value = this.words[i - 3] ^ this.words[i - 8] ^ this.words[i - 14] ^ this.words[i - 16];
            // Rotate left by one, e.g. 0x80000001 becomes 0x00000003.
            this.words[i] = (value >>> 31) | (value << 1);
        }

        // Working copies; the state fields change only after all 80 rounds.
        int a = this.hash0;
        int b = this.hash1;
        int c = this.hash2;
        int d = this.hash3;
        int e = this.hash4;
        // Schedule index, advanced by 5 per pass, so four passes cover one 20-round stage and t
        // ends at 80.
        int t = 0;

        // Rounds 0-19: choice function
        int size = 4;
        // Each pass unrolls five rounds; instead of shifting a..e after every round, the roles
        // move through the temporaries, and after five rounds a..e again hold the registers in
        // order.
        while(size > 0) {
            int temp = StringHelpers.sum((b & c | ~b & d) + (a << 5 | a >>> 27), this.words[t], 1518500249, e);
            // Rotate left by 30 (right by 2) of the old b, which takes the c role.
            int rotB = b >>> 2 | b << 30;
            int temp2 = StringHelpers.sum((a & rotB | ~a & c) + (temp << 5 | temp >>> 27), this.words[t + 1], 1518500249, d);
            int rotA = a >>> 2 | a << 30;
            int temp3 = StringHelpers.sum((temp & rotA | ~temp & rotB) + (temp2 << 5 | temp2 >>> 27), this.words[t + 2], 1518500249, c);
            e = temp >>> 2 | temp << 30;
            b = StringHelpers.sum((temp2 & e | ~temp2 & rotA) + (temp3 << 5 | temp3 >>> 27), this.words[t + 3], 1518500249, rotB);
            d = temp2 >>> 2 | temp2 << 30;
            a = StringHelpers.sum((temp3 & d | ~temp3 & e) + (b << 5 | b >>> 27), this.words[t + 4], 1518500249, rotA);
            c = temp3 >>> 2 | temp3 << 30;
            t += 5;
            size--;
        }

        // Rounds 20-39: parity
        size = 4;
        while(size > 0) {
            int temp = StringHelpers.sum((a << 5 | a >>> 27) + (b ^ c ^ d), this.words[t], 1859775393, e);
            int rotB = b >>> 2 | b << 30;
            int temp2 = StringHelpers.sum((temp << 5 | temp >>> 27) + (a ^ rotB ^ c), this.words[t + 1], 1859775393, d);
            int rotA = a >>> 2 | a << 30;
            int temp3 = StringHelpers.sum((temp2 << 5 | temp2 >>> 27) + (temp ^ rotA ^ rotB), this.words[t + 2], 1859775393, c);
            e = temp >>> 2 | temp << 30;
            b = StringHelpers.sum((temp3 << 5 | temp3 >>> 27) + (temp2 ^ e ^ rotA), this.words[t + 3], 1859775393, rotB);
            d = temp2 >>> 2 | temp2 << 30;
            a = StringHelpers.sum((b << 5 | b >>> 27) + (temp3 ^ d ^ e), this.words[t + 4], 1859775393, rotA);
            c = temp3 >>> 2 | temp3 << 30;
            t += 5;
            size--;
        }

        // Rounds 40-59: majority
        size = 4;
        while(size > 0) {
            int temp = StringHelpers.sum(((c | d) & b | c & d) + (a << 5 | a >>> 27), this.words[t], -1894007588, e);
            int rotB = b >>> 2 | b << 30;
            int temp2 = StringHelpers.sum(((rotB | c) & a | rotB & c) + (temp << 5 | temp >>> 27), this.words[t + 1], -1894007588, d);
            int rotA = a >>> 2 | a << 30;
            int temp3 = StringHelpers.sum(((rotA | rotB) & temp | rotA & rotB) + (temp2 << 5 | temp2 >>> 27), this.words[t + 2], -1894007588, c);
            e = temp >>> 2 | temp << 30;
            b = StringHelpers.sum(((e | rotA) & temp2 | e & rotA) + (temp3 << 5 | temp3 >>> 27), this.words[t + 3], -1894007588, rotB);
            d = temp2 >>> 2 | temp2 << 30;
            a = StringHelpers.sum(((d | e) & temp3 | d & e) + (b << 5 | b >>> 27), this.words[t + 4], -1894007588, rotA);
            c = temp3 >>> 2 | temp3 << 30;
            t += 5;
            size--;
        }

        // Rounds 60-79: parity
        size = 3;
        // size runs from 3 down to 0 here, still four passes, so t reaches 80 like the other
        // stages.
        while(size >= 0) {
            int temp = StringHelpers.sum((a << 5 | a >>> 27) + (b ^ c ^ d), this.words[t], -899497514, e);
            int rotB = b >>> 2 | b << 30;
            int temp2 = StringHelpers.sum((temp << 5 | temp >>> 27) + (a ^ rotB ^ c), this.words[t + 1], -899497514, d);
            int rotA = a >>> 2 | a << 30;
            int temp3 = StringHelpers.sum((temp2 << 5 | temp2 >>> 27) + (temp ^ rotA ^ rotB), this.words[t + 2], -899497514, c);
            e = temp >>> 2 | temp << 30;
            b = StringHelpers.sum((temp3 << 5 | temp3 >>> 27) + (temp2 ^ e ^ rotA), this.words[t + 3], -899497514, rotB);
            d = temp2 >>> 2 | temp2 << 30;
            a = StringHelpers.sum((b << 5 | b >>> 27) + (temp3 ^ d ^ e), this.words[t + 4], -899497514, rotA);
            c = temp3 >>> 2 | temp3 << 30;
            t += 5;
            size--;
        }

        // int addition wraps, which gives the modulo 2^32 sum the algorithm needs.
        this.hash0 += a;
        this.hash1 += b;
        this.hash2 += c;
        this.hash3 += d;
        this.hash4 += e;
        // The next addWord fills from words[0]; entries 16-79 are left alone since the next
        // expansion overwrites them.
        this.wordIndex = 0;
        for(int i = 0; i < 16; i++) {
            this.words[i] = 0;
        }
    }

    /**
     * Restores the empty-message state: clears the byte count, staged bytes and schedule and loads
     * the SHA-1 initial values; both arrays are read here, so they must already be assigned.
     */
    public final void reset() {
        this.byteCount = 0L;
        this.bufferOffset = 0;
        int index = 0;
        while(index < this.buffer.length) {
            this.buffer[index] = 0;
            index++;
        }
        this.hash0 = 1732584193;
        this.hash1 = -271733879;
        this.hash2 = -1732584194;
        this.hash3 = 271733878;
        this.hash4 = -1009589776;
        this.wordIndex = 0;
        index = 0;
        while(index != this.words.length) {
            this.words[index] = 0;
            index++;
        }
    }

    /**
     * Stages one byte; when buffer fills, its bytes go to addWord and staging restarts at slot 0,
     * while byteCount counts every byte, flushed or not.
     */
    public final void update(byte value) {
        this.bufferOffset += 1;
        // bufferOffset is raised first, so the byte lands in the slot it pointed to before the
        // call.
        this.buffer[this.bufferOffset - 1] = value;
        if(this.bufferOffset == this.buffer.length) {
            addWord(0, this.buffer);
            this.bufferOffset = 0;
        }
        this.byteCount += 1L;
    }
}
