package certificates;

import extensions.StringExtension;

import com.facebook.appevents.l_2;

public final class CertUrlExtension extends StringExtension {
    public final int kind;

    public CertUrlExtension(String value, int kind) {
        super(value);
        this.kind = kind;
    }

    @Override
    public final String toString() {
        // Kind 0 is the revocation URL. Every other kind, not just one value, gets the Verisign
        // label.
        switch (this.kind) {
            case 0:
                return "NetscapeRevocationURL: ".concat(l_2.A(this.value));
            default:
                return "VerisignCzagExtension: ".concat(l_2.A(this.value));
        }
    }
}
