/*
 * A bit-string certificate extension whose toString prints only the first byte, as hex. The byte
 * is masked with 255, so a value such as -1 prints as ff, not as a negative number.
 */
package certificates;

import extensions.BinaryExtension;

import androidx.appcompat.widget.StringHelpers;

public final class NetscapeCertTypeExtension extends BinaryExtension {
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NetscapeCertType: 0x");
        return StringHelpers.appendHex(this.value[0] & 255, sb);
    }

    public NetscapeCertTypeExtension(byte[] value, int padBits) {
        super(value, padBits);
    }
}
