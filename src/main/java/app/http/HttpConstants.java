/*
 * Serves the mirrored screen as an MJPEG stream over an HTTP response that is already open.
 * writeTo first writes the multipart header fields. It then checks every POLL_MILLIS for a frame
 * whose time differs from the last one sent, and writes each such frame as a JPEG part between
 * boundaries. The frame is picked under this object's lock but compressed and written outside it,
 * so a slow viewer does not block the producer.
 */
package app.http;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The MJPEG stream of the mirroring server ("stream.mjpeg"), and the bits of HTTP it writes.
 * StreamingService puts each new frame in frame and its time in lastUpdate[0], locking on this
 * object; writeTo sends every new frame as one JPEG part until the viewer goes away.
 */
public final class HttpConstants implements StreamWriter {
    public static final byte[] CRLF = {'\r', '\n'};
    public static final String BOUNDARY = "frame";
    /** JPEG quality of the frames. */
    public static final int QUALITY = 70;
    /** How often a viewer looks for a new frame, in milliseconds. */
    public static final long POLL_MILLIS = 33L;

    public Bitmap frame;
    public final long[] lastUpdate = new long[1];

    @Override
    public boolean writeTo(OutputStream out) throws IOException {
        writeStreamHeaders(out);
        // Time of the last frame sent.
        long sent = -1;
        while (!Thread.currentThread().isInterrupted()) {
            Bitmap next = null;
            synchronized (this) {
                // Times are compared rather than bitmaps, so a frame goes out only after
                // lastUpdate changes; frames replaced between two polls are never sent.
                if (lastUpdate[0] != sent && frame != null) {
                    next = frame;
                    sent = lastUpdate[0];
                }
            }
            if (next != null) writeFrame(out, next);
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Reached only after an interruption; a viewer that goes away ends the loop through the
        // IOException from writeFrame instead.
        return true;
    }

    /** The header fields of a multipart/x-mixed-replace response, ending the header block. */
    public static void writeStreamHeaders(OutputStream out) throws IOException {
        PrintStream ps = new PrintStream(out);
        ps.print("Cache-Control: no-cache, no-store, must-revalidate");
        ps.write(CRLF);
        ps.print("Pragma: no-cache");
        ps.write(CRLF);
        ps.print("Connection: close");
        ps.write(CRLF);
        ps.print("Content-Type: multipart/x-mixed-replace; boundary=" + BOUNDARY);
        ps.write(CRLF);
        // The second CRLF closes the header block, so the first part's boundary follows directly.
        ps.write(CRLF);
        ps.flush();
    }

    /** One part of the stream: the bitmap as a JPEG. */
    public static void writeFrame(OutputStream out, Bitmap bitmap) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, jpeg);
        PrintStream ps = new PrintStream(out);
        ps.print("--" + BOUNDARY);
        ps.write(CRLF);
        ps.print("Content-Type: image/jpeg");
        ps.write(CRLF);
        ps.print("Content-Length: " + jpeg.size());
        ps.write(CRLF);
        ps.write(CRLF);
        jpeg.writeTo(ps);
        ps.write(CRLF);
        ps.flush();
        // PrintStream swallows IOExceptions, so checkError is how a closed connection surfaces
        // here.
        if (ps.checkError()) throw new IOException("Viewer went away");
    }
}
