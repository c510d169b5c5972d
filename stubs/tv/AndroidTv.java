/*
 * Stand-in for an Android TV, a device: it listens on this machine and logs what it receives. It
 * has its own RSA key and self-signed certificate, and two TLS ports that demand the phone's
 * certificate:
 *   - pairing, on the remote port + 1: the server side of the Polo exchange (see the Polo
 *     stand-in, com.google.polo.pairing.ClientPairingSession), in the JSON wire (legacy phones,
 *     told by the first byte, 0, of the 4-byte length) or the protocol buffers wire. For each
 *     pairing it makes a new code (check byte + nonce, in the encoding the phone asked for), logs
 *     it ("pairing code 1A2B3C") and keeps it in pairingCode. A right secret makes it record the
 *     phone's certificate, and only then send its answer, since the phone connects straight after.
 *   - remote (6466 unless told otherwise): takes only paired certificates. A first byte 1 marks
 *     the legacy packets (version 1, type, 2-byte length, payload: type 0 the handshake, 2 a key:
 *     int action 0 down / 1 up, int key code; 18 text); else the messages are RemoteProto
 *     messages, length-delimited (src/main/proto/remote.proto).
 * It is also a Cast device: on CAST_PORT (8008) it answers GET /setup/eureka_info with its name,
 * in JSON, as Cast discovery asks (see the Cast stand-in, com.google.android.gms.cast).
 * It logs each key code, text and voice message; sendTextField and stopVoice send TextFieldStatus
 * and VoiceEnd to the phones connected in protobuf mode. Plain Java (the JSON wire needs org.json
 * on the class path), so it runs in tests and on its own (tv.StandInTvs).
 */
package tv;

import com.google.polo.pairing.PairingContext;
import com.google.polo.pairing.PairingSession;
import com.google.polo.pairing.message.EncodingOption;
import com.google.polo.pairing.message.PoloMessage;
import com.google.polo.wire.PoloWireInterface;
import com.google.polo.wire.WireFormat;
import com.google.polo.wire.protobuf.RemoteProto;
import com.google.protobuf.CodedInputStream;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class AndroidTv {
    /** The remote port; pairing is on the next one. */
    public static final int PORT = 6466;
    public static final int CAST_PORT = 8008;

    public final String host;
    public final int port;
    public final X509Certificate certificate;
    /** Everything received, in order: "pairing code 1A2B3C", "key 22 press", "text \"ab\"", ... */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The certificates of the phones that paired. */
    public final List<Certificate> paired = new CopyOnWriteArrayList<>();
    /** The open remote connections. */
    public final List<Connection> connections = new CopyOnWriteArrayList<>();
    /** Every open socket, pairing or remote, closed by stop() as when the TV goes off. */
    public final List<SSLSocket> sockets = new CopyOnWriteArrayList<>();
    /** The code of the latest pairing, in hexadecimal; null before the first. */
    public volatile String pairingCode;
    public final KeyManagerFactory keyManagers;
    public ServerSocket pairingServer;
    public ServerSocket remoteServer;
    public HttpServer castServer;

    /** An open remote connection and its wire mode. */
    public static final class Connection {
        public final SSLSocket socket;
        public final boolean protobuf;

        public Connection(SSLSocket socket, boolean protobuf) {
            this.socket = socket;
            this.protobuf = protobuf;
        }
    }

    public AndroidTv() throws Exception {
        this("127.0.0.1", PORT);
    }

    public AndroidTv(String host, int port) throws Exception {
        this.host = host;
        this.port = port;
        // A new key pair and certificate are made on every construction, and paired lives only in
        // memory, so every new AndroidTv must be paired afresh; a real TV keeps its certificate
        // and its paired phones across restarts.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Stand-in Android TV");
        long now = System.currentTimeMillis();
        certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                new BigInteger(64, new SecureRandom()), new Date(now - 24L * 3600 * 1000),
                new Date(now + 10L * 365 * 24 * 3600 * 1000), name, keyPair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setKeyEntry("tv", keyPair.getPrivate(), new char[0], new Certificate[]{certificate});
        keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, new char[0]);
    }

    public synchronized void start() throws Exception {
        if (remoteServer != null) return;
        // Nothing is advertised over mDNS, as a real TV and Cast device do, so the phone must be
        // given host and port directly.
        pairingServer = listen(port + 1, false, socket -> pair(socket));
        remoteServer = listen(port, true, socket -> remote(socket));
        castServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), CAST_PORT), 0);
        castServer.createContext("/setup/eureka_info", exchange -> {
            log("cast " + exchange.getRequestMethod() + " /setup/eureka_info");
            // Only the name, where a real Cast device's eureka_info carries many more fields; no
            // other Cast path is served, so HttpServer answers any other request with 404.
            byte[] body = "{\"name\":\"Stand-in Android TV\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        castServer.start();
        System.out.println("[Android TV " + host + ":" + port + "] listening, pairing on " + (port + 1) + ", Cast on " + CAST_PORT);
    }

    public synchronized void stop() {
        for (ServerSocket s : new ServerSocket[]{pairingServer, remoteServer}) {
            try {
                if (s != null) s.close();
            } catch (IOException ignored) {
            }
        }
        for (SSLSocket socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
        if (castServer != null) castServer.stop(0);
        pairingServer = null;
        remoteServer = null;
        castServer = null;
    }

    public void log(String line) {
        received.add(line);
        System.out.println("[Android TV " + host + ":" + port + "] " + line);
    }

    /** Waits up to millis for a received line containing part; that line, or null. */
    public String await(String part, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; ; Thread.sleep(20)) {
            for (String line : received) {
                if (line.contains(part)) return line;
            }
            if (System.currentTimeMillis() > end) return null;
        }
    }

    /** Tells the phones the TV's focused text field (ANDROID_TEXT_UPDATED there); how many got it. */
    public int sendTextField(String label, String value, int start) {
        return send(RemoteProto.RemoteMessage.newBuilder().setTextFieldStatus(RemoteProto.TextFieldStatus.newBuilder()
                .setLabel(label).setValue(value).setStart(start)).build());
    }

    /** Tells the phones to stop voice input (ANDROID_STOP_VOICE there); how many got it. */
    public int stopVoice() {
        return send(RemoteProto.RemoteMessage.newBuilder().setVoiceEnd(RemoteProto.VoiceEnd.getDefaultInstance()).build());
    }

    public int send(RemoteProto.RemoteMessage message) {
        int sent = 0;
        for (Connection c : connections) {
            if (!c.protobuf) continue;
            synchronized (c) {
                try {
                    OutputStream out = c.socket.getOutputStream();
                    message.writeDelimitedTo(out);
                    out.flush();
                    sent++;
                } catch (IOException ignored) {
                }
            }
        }
        System.out.println("[Android TV " + host + ":" + port + "] sent " + message.getPayloadCase() + " to " + sent + " phone(s)");
        return sent;
    }

    /** A TLS server socket that demands a client certificate: any one, or only paired ones. */
    public ServerSocket listen(int listenPort, boolean pairedOnly, Consumer<SSLSocket> handler) throws Exception {
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keyManagers.getKeyManagers(), new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (pairedOnly && !paired.contains(chain[0])) {
                    log("remote connection refused: the phone's certificate is not paired");
                    throw new CertificateException("Not paired");
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, new SecureRandom());
        SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(listenPort, 50, InetAddress.getByName(host));
        server.setNeedClientAuth(true);
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    SSLSocket socket = (SSLSocket) server.accept();
                    sockets.add(socket);
                    Thread connection = new Thread(() -> {
                        handler.accept(socket);
                        sockets.remove(socket);
                    }, "AndroidTv connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "AndroidTv " + host + ":" + listenPort);
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    /** False when the TLS handshake fails: a refused certificate, or a probe that only connects. */
    public static boolean handshake(SSLSocket socket) {
        try {
            socket.startHandshake();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---------------- pairing ----------------

    /** One pairing, the TV's side of ClientPairingSession's exchange. */
    public void pair(SSLSocket socket) {
        try (SSLSocket s = socket) {
            if (!handshake(s)) return;
            PairingContext context = PairingContext.fromSslSocket(s, true);
            InputStream in = context.getPeerInputStream();
            int first = in.read();
            if (first == -1) return;
            // the first message tells the wire: a JSON message's 4-byte length starts with 0
            boolean json = first == 0;
            int length = json ? (in.read() << 16 | in.read() << 8 | in.read()) : CodedInputStream.readRawVarint32(first, in);
            byte[] body = in.readNBytes(length);
            int type = 0;
            String client = null;
            if (json) {
                String text = new String(body, StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\"type\"\\s*:\\s*(\\d+)").matcher(text);
                if (m.find()) type = Integer.parseInt(m.group(1));
                m = Pattern.compile("\"client_name\"\\s*:\\s*\"([^\"]*)\"").matcher(text);
                if (m.find()) client = m.group(1);
            } else {
                CodedInputStream message = CodedInputStream.newInstance(body);
                for (int tag = message.readTag(); tag != 0; tag = message.readTag()) {
                    if (tag >>> 3 == 1) type = message.readInt32();
                    else if (tag >>> 3 == 4) client = message.readString();
                    else message.skipField(tag);
                }
            }
            PoloWireInterface wire = (json ? WireFormat.JSON : WireFormat.PROTOCOL_BUFFERS).getWireInterface(context);
            log("pairing request from " + client + " (" + (json ? "JSON" : "protobuf") + " wire)");
            if (type != PoloMessage.PAIRING_REQUEST) throw new IOException("Expected a pairing request, got " + type);
            wire.sendMessage(new PoloMessage(PoloMessage.PAIRING_REQUEST_ACK));

            PoloMessage options = next(wire, PoloMessage.OPTIONS);
            EncodingOption encoding = null;
            for (EncodingOption option : options.inputEncodings) {
                if (encoding == null && option.type == EncodingOption.EncodingType.ENCODING_HEXADECIMAL
                        && option.symbolLength >= 4 && option.symbolLength % 2 == 0) {
                    encoding = option;
                }
            }
            PoloMessage configuration = new PoloMessage(PoloMessage.CONFIGURATION);
            if (encoding == null || options.preferredRole != PoloMessage.ROLE_INPUT) {
                configuration.status = PoloMessage.STATUS_BAD_CONFIGURATION;
                wire.sendMessage(configuration);
                throw new IOException("No usable encoding or role in " + options.inputEncodings);
            }
            configuration.encoding = encoding;
            configuration.clientRole = PoloMessage.ROLE_INPUT;
            wire.sendMessage(configuration);
            next(wire, PoloMessage.CONFIGURATION_ACK);

            Certificate phone = context.getClientCertificate();
            Certificate tv = context.getServerCertificate();
            byte[] code = new byte[encoding.symbolLength / 2];
            new SecureRandom().nextBytes(code);
            code[0] = PairingSession.secretHash(phone, tv, PairingSession.nonceOf(code))[0];
            StringBuilder hex = new StringBuilder();
            for (byte b : code) hex.append(String.format("%02X", b));
            pairingCode = hex.toString();
            log("pairing code " + pairingCode);

            PoloMessage secret = next(wire, PoloMessage.SECRET);
            PoloMessage answer = new PoloMessage(PoloMessage.SECRET_ACK);
            if (secret.secret != null && MessageDigest.isEqual(PairingSession.secretHash(phone, tv, code), secret.secret)) {
                // recorded before the answer: the phone connects to the remote port straight after
                if (!paired.contains(phone)) paired.add(phone);
                log("paired with " + client);
                answer.secret = PairingSession.secretHash(tv, phone, code);
            } else {
                log("pairing refused: wrong code");
                answer.status = PoloMessage.STATUS_BAD_SECRET;
            }
            wire.sendMessage(answer);
        } catch (IOException | RuntimeException e) {
            log("pairing ended: " + e.getMessage());
        }
    }

    /** The phone's next pairing message, which must be of that type and say OK. */
    public static PoloMessage next(PoloWireInterface wire, int type) throws IOException {
        PoloMessage message = wire.getNextMessage();
        if (message.status != PoloMessage.STATUS_OK || message.type != type) {
            throw new IOException("Expected message " + type + ", got " + message.type + " status " + message.status);
        }
        return message;
    }

    // ---------------- the remote connection ----------------

    /** One remote connection of a paired phone, read until it closes. */
    public void remote(SSLSocket socket) {
        Connection connection = null;
        try {
            if (!handshake(socket)) return;
            InputStream in = new BufferedInputStream(socket.getInputStream());
            in.mark(1);
            int first = in.read();
            if (first == -1) return;
            in.reset();
            connection = new Connection(socket, first != 1);
            connections.add(connection);
            log("remote connection (" + (connection.protobuf ? "protobuf" : "legacy") + ")");
            if (connection.protobuf) {
                for (RemoteProto.RemoteMessage m; (m = RemoteProto.RemoteMessage.parseDelimitedFrom(in)) != null; ) {
                    message(m);
                }
            } else {
                DataInputStream data = new DataInputStream(in);
                while (true) {
                    byte[] header = new byte[4];
                    data.readFully(header);
                    byte[] payload = new byte[((header[2] & 0xFF) << 8) | (header[3] & 0xFF)];
                    data.readFully(payload);
                    packet(header[1], ByteBuffer.wrap(payload));
                }
            }
        } catch (EOFException ignored) {
        } catch (IOException | RuntimeException e) {
            // a socket that stop() closed ends quietly
            if (!socket.isClosed()) log("remote connection failed: " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connections.remove(connection);
                log("remote connection closed");
            }
        }
    }

    public void message(RemoteProto.RemoteMessage m) {
        switch (m.getPayloadCase()) {
            case CONFIGURE:
                RemoteProto.DeviceInfo info = m.getConfigure().getDeviceInfo();
                log("configure code " + m.getConfigure().getCode() + " from " + info.getVendor() + " " + info.getModel()
                        + ", " + info.getPackageName() + " " + info.getAppVersion());
                break;
            case KEY_INJECT:
                int direction = m.getKeyInject().getDirection();
                log("key " + m.getKeyInject().getKeyCode() + " "
                        + (direction == 1 ? "down" : direction == 2 ? "up" : direction == 3 ? "press" : "direction " + direction));
                break;
            case TEXT_INPUT:
                log("text \"" + m.getTextInput().getValue() + "\" inserted \"" + m.getTextInput().getInserted() + "\"");
                break;
            case VOICE_BEGIN:
                log("voice begin");
                break;
            case VOICE_PAYLOAD:
                log("voice " + m.getVoicePayload().getSamples().size() + " bytes");
                break;
            case VOICE_END:
                log("voice end");
                break;
            default:
                log("message " + m.getPayloadCase());
        }
    }

    /** One legacy packet: 0 the handshake, 2 a key, 18 text. */
    public void packet(int type, ByteBuffer payload) {
        switch (type) {
            case 0:
                payload.position(12);
                log("legacy handshake from " + string(payload));
                break;
            case 2:
                int action = payload.getInt();
                log("key " + payload.getInt() + " " + (action == 0 ? "down" : action == 1 ? "up" : "action " + action));
                break;
            case 18:
                payload.get();
                log("text \"" + string(payload) + "\"");
                break;
            default:
                log("legacy packet type " + type + ", " + payload.remaining() + " bytes");
        }
    }

    /** A legacy string: byte 1 for none, else byte 0, int length, bytes. */
    public static String string(ByteBuffer payload) {
        if (payload.get() == 1) return null;
        byte[] bytes = new byte[payload.getInt()];
        payload.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
