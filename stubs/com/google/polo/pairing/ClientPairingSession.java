/*
 * Stand-in for the Polo pairing library's ClientPairingSession, which is not served: pairs this
 * phone, as the input device, with a TV that shows a code. The exchange (PoloMessage types, each
 * answer with status 200 or the session fails):
 *   client: PAIRING_REQUEST (service name, client name)      server: PAIRING_REQUEST_ACK
 *   client: OPTIONS (input and output encodings, preferred role input)
 *                                                             server: CONFIGURATION (encoding,
 *                                                                     client role input)
 *   client: CONFIGURATION_ACK                                 (the TV now shows the code)
 *   the listener's onPerformInputDeviceRole; the user types the code; setSecret
 *   client: SECRET (H(client, server, code))                  server: SECRET_ACK (H(server, client,
 *                                                                     code)), or status 401
 * The client checks the answer; see PairingSession for H and the code.
 */
package com.google.polo.pairing;

import com.google.polo.pairing.message.PoloMessage;
import com.google.polo.wire.PoloWireInterface;

import java.io.IOException;
import java.security.MessageDigest;

public final class ClientPairingSession extends PairingSession {
    public final String serviceName;
    public final String clientName;
    /** Whether a typed code's check byte is verified here before anything is sent. */
    public final boolean checkCode;

    /**
     * The Polo constructor takes only the wire, context, service name and client name; checkCode
     * exists only in this stub.
     */
    public ClientPairingSession(PoloWireInterface wire, PairingContext context, String serviceName,
                                String clientName, boolean checkCode) {
        super(wire, context);
        this.serviceName = serviceName;
        this.clientName = clientName;
        this.checkCode = checkCode;
    }

    @Override
    protected boolean checksCode() {
        return checkCode;
    }

    /** Runs the whole exchange on this thread; true once the TV accepted the code. */
    public boolean doPair(PairingListener listener) {
        this.listener = listener;
        listener.onSessionCreated(this);
        try {
            PoloMessage request = new PoloMessage(PoloMessage.PAIRING_REQUEST);
            request.serviceName = serviceName;
            request.clientName = clientName;
            wire.sendMessage(request);
            expect(PoloMessage.PAIRING_REQUEST_ACK);

            PoloMessage options = new PoloMessage(PoloMessage.OPTIONS);
            options.inputEncodings.addAll(inputEncodings);
            options.outputEncodings.addAll(outputEncodings);
            options.preferredRole = PoloMessage.ROLE_INPUT;
            wire.sendMessage(options);
            PoloMessage configuration = expect(PoloMessage.CONFIGURATION);
            if (configuration.clientRole != PoloMessage.ROLE_INPUT || configuration.encoding == null
                    || !inputEncodings.contains(configuration.encoding)) {
                PoloMessage refusal = new PoloMessage(PoloMessage.CONFIGURATION_ACK);
                refusal.status = PoloMessage.STATUS_BAD_CONFIGURATION;
                wire.sendMessage(refusal);
                throw new IOException("Unusable configuration");
            }
            startWaitingForCode(configuration.encoding);
            wire.sendMessage(new PoloMessage(PoloMessage.CONFIGURATION_ACK));

            listener.onPerformInputDeviceRole(this);
            byte[] code = awaitCode();
            if (code == null) {
                log(PairingListener.LogLevel.LOG_DEBUG, "Pairing cancelled");
                return false;
            }
            PoloMessage secret = new PoloMessage(PoloMessage.SECRET);
            secret.secret = secretHash(context.getClientCertificate(), context.getServerCertificate(), code);
            wire.sendMessage(secret);
            PoloMessage answer = expect(PoloMessage.SECRET_ACK);
            byte[] expected = secretHash(context.getServerCertificate(), context.getClientCertificate(), code);
            if (answer.secret == null || !MessageDigest.isEqual(expected, answer.secret)) {
                throw new IOException("The TV's answer doesn't match the code");
            }
            return true;
        } catch (IOException | InterruptedException e) {
            if (!isTornDown()) {
                log(PairingListener.LogLevel.LOG_ERROR, "Pairing failed: " + e.getMessage());
                teardown();
            }
            return false;
        } finally {
            listener.onSessionEnded(this);
        }
    }

    private PoloMessage expect(int type) throws IOException {
        PoloMessage message = wire.getNextMessage();
        if (message.status != PoloMessage.STATUS_OK) {
            throw new IOException("The TV answered status " + message.status);
        }
        if (message.type != type) {
            throw new IOException("Expected message " + type + ", got " + message.type);
        }
        return message;
    }
}
