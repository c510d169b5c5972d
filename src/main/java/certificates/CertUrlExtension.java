package certificates;

import extensions.StringExtension;

import com.facebook.appevents.l_2;

public final class CertUrlExtension extends StringExtension {
    public final int kind;

    public CertUrlExtension(String str, int i) {
        super(str);
        this.kind = i;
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
