/*
 * Stand-in for the Polo pairing library's PairingSession, which is not served: what both sides of
 * a pairing share. The code shown by the output device is a check byte followed by a nonce
 * (written in the configured encoding, e.g. 6 hexadecimal symbols = 3 bytes). With
 * H(a, b, x) = SHA-256(a's public key || b's public key || x), the keys being the
 * certificates' encoded public keys:
 *   check byte = H(client, server, nonce)[0]
 *   secret (client to server)   = H(client, server, code)
 *   answer (server to client)   = H(server, client, code)
 * (code: all its bytes) so each side proves that it knows the code and sees the same two
 * certificates.
 */
package com.google.polo.pairing;

import com.google.polo.encoding.HexadecimalEncoder;
import com.google.polo.pairing.message.EncodingOption;
import com.google.polo.wire.PoloWireInterface;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PairingSession {
    protected final PoloWireInterface wire;
    protected final PairingContext context;
    protected final List<EncodingOption> inputEncodings = new ArrayList<>();
    protected final List<EncodingOption> outputEncodings = new ArrayList<>();
    protected PairingListener listener;
    /** The encoding that the peer configured; set once the session waits for the code. */
    protected EncodingOption encoding;
    /** The code's bytes once setSecret took them. */
    private byte[] code;
    private boolean waitingForCode;
    private boolean tornDown;

    protected PairingSession(PoloWireInterface wire, PairingContext context) {
        this.wire = wire;
        this.context = context;
    }

    public void addInputEncoding(EncodingOption encoding) {
        inputEncodings.add(encoding);
    }

    public void addOutputEncoding(EncodingOption encoding) {
        outputEncodings.add(encoding);
    }

    /** Turns a typed code into its bytes. */
    public HexadecimalEncoder getEncoder() {
        return new HexadecimalEncoder();
    }

    /**
     * Hands over the code that the user typed. IllegalStateException when the session isn't
     * waiting for one; IllegalArgumentException when it hasn't the configured length or (when the
     * session checks codes itself) its check byte doesn't match the nonce and certificates.
     */
    public synchronized void setSecret(byte[] code) {
        if (!waitingForCode || this.code != null || tornDown) {
            throw new IllegalStateException("Not waiting for a code");
        }
        if (code.length != encoding.symbolLength / 2) {
            throw new IllegalArgumentException("The code has " + code.length * 2 + " symbols, not " + encoding.symbolLength);
        }
        if (checksCode() && !checkCode(code)) {
            throw new IllegalArgumentException("Wrong code");
        }
        this.code = code.clone();
        notifyAll();
    }

    /** Ends the session: a waiting doPair returns false and the connection closes. */
    public void teardown() {
        synchronized (this) {
            tornDown = true;
            notifyAll();
        }
        try {
            context.socket.close();
        } catch (IOException ignored) {
        }
    }

    protected abstract boolean checksCode();

    /** Waits for setSecret; null when the session was torn down first. */
    protected synchronized byte[] awaitCode() throws InterruptedException {
        while (code == null && !tornDown) {
            wait();
        }
        return tornDown ? null : code;
    }

    protected synchronized void startWaitingForCode(EncodingOption encoding) {
        this.encoding = encoding;
        this.waitingForCode = true;
    }

    protected synchronized boolean isTornDown() {
        return tornDown;
    }

    protected void log(PairingListener.LogLevel level, String message) {
        if (listener != null) {
            listener.onLogMessage(level, message);
        }
    }

    private boolean checkCode(byte[] code) {
        byte[] hash = secretHash(context.getClientCertificate(), context.getServerCertificate(), nonceOf(code));
        return hash[0] == code[0];
    }

    /** The code without its check byte. */
    public static byte[] nonceOf(byte[] code) {
        return Arrays.copyOfRange(code, 1, code.length);
    }

    /** H(first, second, bytes), see above. */
    public static byte[] secretHash(Certificate first, Certificate second, byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(first.getPublicKey().getEncoded());
            digest.update(second.getPublicKey().getEncoded());
            digest.update(bytes);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
