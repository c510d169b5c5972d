/*
 * Encodes a CertificateStructure and parses the bytes back with the platform's X.509
 * CertificateFactory. This keeps both the built structure and the resulting X509Certificate.
 */
package app.cert;

import app.x509.CertificateStructure;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

/**
 * A built certificate, parsed back into the platform's X509Certificate.
 */
public final class CertificateObject {
    public final CertificateStructure structure;
    public final X509Certificate certificate;

    public CertificateObject(CertificateStructure structure) throws CertificateParsingException {
        this.structure = structure;
        try {
            // The round trip yields a real platform certificate. It also means bytes the parser
            // rejects fail here, in the constructor.
            this.certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(structure.encode()));
        } catch (CertificateException | java.io.IOException e) {
            // Both encoding and parsing failures surface as one checked
            // CertificateParsingException, with the cause kept.
            throw new CertificateParsingException(e);
        }
    }
}
