/*
 * Part of the stand-in for the Polo pairing library, which is not served: writes and reads the
 * pairing messages on a pairing connection, in one of the WireFormat encodings.
 */
package com.google.polo.wire;

import com.google.polo.pairing.message.PoloMessage;

import java.io.IOException;

public interface PoloWireInterface {

    void sendMessage(PoloMessage message) throws IOException;

    /** Blocks for the peer's next message; an IOException when the connection ends. */
    PoloMessage getNextMessage() throws IOException;
}
