/*
 * Encodes its items, in list order, inside a SEQUENCE header with tag 30.
 */
package app.asn1;

import app.main.MultiFacade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * An ASN.1 SEQUENCE of the items collected in a MultiFacade, in order; empty when built bare.
 */
public final class Sequence implements Encodable {
    public final List items;

    public Sequence() {
        this.items = new ArrayList();
    }

    public Sequence(MultiFacade collected) {
        // Copies the collected items, so later additions to the MultiFacade do not change this
        // sequence. Its target must be a Vector, or the cast throws.
        this.items = new ArrayList((Vector) collected.target);
    }

    @Override
    public byte[] encode() throws IOException {
        // With no items this encodes as 30 00.
        return Encodable.frame(0x30, Encodable.concat(items));
    }
}
