/*
 * Loads or creates the key store file at construction, makes sure a client key entry exists, and
 * writes the whole store back after every change. The constructor's order matters: it loads first,
 * generates only when the client alias is missing, then saves, so later runs reuse the same key.
 * The server certificate methods work on the same in-memory store.
 */
package keystore;

import android.content.Context;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * The Android TV remote's TLS credentials, kept in a key store file in the app's files: the
 * phone's RSA key with its self-signed certificate (made the first time), and the certificate of
 * the TV it paired with. The entries' password is empty.
 */
public final class KeyStoreManager {
    public static final String FILE_NAME = "androidtv_remote.keystore";
    public static final String CLIENT_ALIAS = "client";
    public static final String SERVER_ALIAS = "server";
    private static final char[] PASSWORD = "".toCharArray();

    public final File file;
    public final KeyStore keyStore;

    public KeyStoreManager(Context context) throws GeneralSecurityException, IOException {
        this.file = new File(context.getFilesDir(), FILE_NAME);
        this.keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                // A file in another format fails here, and the exception leaves the constructor.
                keyStore.load(in, PASSWORD);
            }
        } else {
            // Loading from null creates an empty store with no entries.
            keyStore.load(null, PASSWORD);
        }
        if (!keyStore.containsAlias(CLIENT_ALIAS)) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // The 2048-bit RSA pair is made only on the first run, or after the client entry is
            // gone.
            generator.initialize(2048);
            KeyPair keyPair = generator.generateKeyPair();
            keyStore.setKeyEntry(CLIENT_ALIAS, keyPair.getPrivate(), PASSWORD,
                    new Certificate[]{selfSigned(keyPair)});
            save();
        }
    }

    /** Keeps the paired TV's certificate, replacing any earlier one. */
    public void storeServerCertificate(Certificate certificate) throws GeneralSecurityException, IOException {
        keyStore.setCertificateEntry(SERVER_ALIAS, certificate);
        save();
    }

    /** The paired TV's certificate, or null before the first pairing. */
    public Certificate getServerCertificate() throws GeneralSecurityException {
        return keyStore.getCertificate(SERVER_ALIAS);
    }

    private void save() throws GeneralSecurityException, IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // Rewrites the file from scratch with every entry, so each save persists the client
            // and server entries together.
            keyStore.store(out, PASSWORD);
        }
    }

    private static X509Certificate selfSigned(KeyPair keyPair) throws GeneralSecurityException {
        X500Name name = new X500Name("CN=Smart Remote");
        long now = System.currentTimeMillis();
        // Subject and issuer are the same name, which makes it self-signed. The serial is a random
        // non-negative 64-bit number. Validity runs from one day back to 20 × 365 days ahead, so a
        // peer whose clock is up to a day behind still finds it valid.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
                new BigInteger(64, new SecureRandom()), new Date(now - 24L * 3600 * 1000),
                new Date(now + 20L * 365 * 24 * 3600 * 1000), name, keyPair.getPublic());
        try {
            return new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        } catch (OperatorCreationException e) {
            // Wrapping the builder's checked exception leaves GeneralSecurityException as the only
            // security failure callers handle.
            throw new GeneralSecurityException(e);
        }
    }
}
