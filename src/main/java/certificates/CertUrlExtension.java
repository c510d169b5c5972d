/*
 * A string-valued certificate extension whose toString labels its value by kind. Kind 0 prints it
 * as NetscapeRevocationURL, and every other kind prints it as VerisignCzagExtension. The value is
 * passed through SharedHelpers.latin1String.
 */
package certificates;

import extensions.StringExtension;

import com.facebook.appevents.SharedHelpers;

public final class CertUrlExtension extends StringExtension {
    public final int kind;

    public CertUrlExtension(String value, int kind) {
        super(value);
        this.kind = kind;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "NetscapeRevocationURL: ".concat(SharedHelpers.latin1String(this.value));
            default:
                return "VerisignCzagExtension: ".concat(SharedHelpers.latin1String(this.value));
        }
    }
}
