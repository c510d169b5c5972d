/*
 * Part of the stand-in for the Polo pairing library, which is not served: one message of the
 * pairing exchange (see ClientPairingSession for the exchange). Only the fields of its type are
 * set; WireFormat writes and reads it.
 */
package com.google.polo.pairing.message;

import java.util.ArrayList;
import java.util.List;

public final class PoloMessage {
    /**
     * These numbers are this stub's own: the Polo protocol numbers its messages 10, 11, 20, 30,
     * 31, 40 and 41, and its statuses 200, 400, 401 and 402.
     */
    public static final int PAIRING_REQUEST = 1;
    public static final int PAIRING_REQUEST_ACK = 2;
    public static final int OPTIONS = 3;
    public static final int CONFIGURATION = 4;
    public static final int CONFIGURATION_ACK = 5;
    public static final int SECRET = 6;
    public static final int SECRET_ACK = 7;

    public static final int STATUS_OK = 200;
    /** The peer can't use the options or configuration it got. */
    public static final int STATUS_BAD_CONFIGURATION = 400;
    /** The secret doesn't match: a wrong code, or a certificate that isn't the one paired. */
    public static final int STATUS_BAD_SECRET = 401;
    public static final int STATUS_ERROR = 500;

    /** Roles: the input device types the code that the output device shows. */
    public static final int ROLE_INPUT = 1;
    public static final int ROLE_OUTPUT = 2;

    public int type;
    public int status = STATUS_OK;
    /** PAIRING_REQUEST: the service asked for and the client's name. */
    public String serviceName;
    public String clientName;
    /** OPTIONS: the encodings the sender can type and show, and the role it wants. */
    public final List<EncodingOption> inputEncodings = new ArrayList<>();
    public final List<EncodingOption> outputEncodings = new ArrayList<>();
    public int preferredRole;
    /** CONFIGURATION: the code's encoding and the client's role. */
    public EncodingOption encoding;
    public int clientRole;
    /** SECRET, SECRET_ACK: the hash that proves knowledge of the code. */
    public byte[] secret;

    public PoloMessage(int type) {
        this.type = type;
    }
}
