/*
 * Maps upper-case signature algorithm names to their ASN.1 object identifiers and signs
 * certificate bodies with the Java security API. The table gives the identifier for a name,
 * algorithmIdFor wraps an identifier for the certificate, and sign produces the signature bytes
 * over the body.
 */
package app.signing;

import app.asn1.ObjectId;
import app.x509.AlgorithmId;
import app.x509.TbsCertificate;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Hashtable;

/**
 * Signature algorithms by upper-case name, and signing of a to-be-signed certificate.
 */
public final class SignatureUtil {
    /**
     * Keys are upper case, so a name has to be upper-cased before lookup. Both SHA-256 names map
     * to the same identifier.
     */
    public static final Hashtable algorithms = new Hashtable();

    static {
        algorithms.put("SHA256WITHRSAENCRYPTION", new ObjectId("1.2.840.113549.1.1.11"));
        algorithms.put("SHA256WITHRSA", new ObjectId("1.2.840.113549.1.1.11"));
        algorithms.put("SHA1WITHRSAENCRYPTION", new ObjectId("1.2.840.113549.1.1.5"));
    }

    private SignatureUtil() {
    }

    public static AlgorithmId algorithmIdFor(ObjectId oid) {
        return new AlgorithmId(oid);
    }

    /**
     * Signs the DER encoding of tbs with the named algorithm ("...WithRSAEncryption" is JCA's "...WithRSA").
     */
    public static byte[] sign(ObjectId oid, String algorithm, PrivateKey key, TbsCertificate tbs) throws IOException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        // The suffix is dropped case-insensitively and only at the end: SHA256WithRSAEncryption
        // becomes SHA256WithRSA, while SHA256withRSA passes unchanged.
        Signature signature = Signature.getInstance(algorithm.replaceAll("(?i)encryption$", ""));
        // initSign must come before update and sign. The signature covers only the DER encoding of
        // tbs.
        signature.initSign(key);
        signature.update(tbs.encode());
        return signature.sign();
    }
}
