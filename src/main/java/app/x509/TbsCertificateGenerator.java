/*
 * Holds the parts of a to-be-signed certificate in public fields, each null, or false in the case
 * of altNameCritical, until a caller sets it.
 */
package app.x509;

import app.asn1.Encodable;
import app.asn1.IntegerValue;
import app.x500.DistinguishedName;

/**
 * The fields of a version 3 to-be-signed certificate as they are set, before assembly.
 */
public final class TbsCertificateGenerator {
    public Encodable version;
    public IntegerValue serialNumber;
    public AlgorithmId signatureAlgorithm;
    public DistinguishedName subject;
    public Encodable rangeStart;
    public Encodable rangeEnd;
    public Encodable holderName;
    public boolean altNameCritical;
    public PublicKeyInfo publicKeyInfo;
    public Extensions extensions;
}
