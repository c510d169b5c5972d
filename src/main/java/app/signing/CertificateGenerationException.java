/*
 * A checked exception that carries the cause when building a certificate fails.
 */
package app.signing;

/**
 * A certificate could not be built.
 */
public final class CertificateGenerationException extends Exception {
    public CertificateGenerationException(String message, Throwable cause) {
        super(message, cause);
    }
}
