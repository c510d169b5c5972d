/*
 * Builds an HTML page from the stream.html asset and replaces its {STREAM} placeholder with an
 * MJPEG address on this device's local IP at port 8084. It then writes a minimal header block
 * followed by the page to the given stream.
 */
package app.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

import util.NetworkUtils;

public final class HtmlStreamWriter implements StreamWriter {

	public Context context;

	@Override
	public boolean writeTo(OutputStream out1) throws IOException {
		// Page template from the assets; stays empty if it cannot be read.
		String template = "";
		try {
			InputStream instream = context.getAssets().open("stream.html");
			// The buffer is sized from available() and filled by one read. An IOException while
			// opening or reading leaves the template empty, and an empty page is still sent.
			int size = instream.available();
			byte[] buffer = new byte[size];
			instream.read(buffer);
			instream.close();
			template = new String(buffer);
		} catch (IOException e) {
		}
		final String wifiIpAddress1 = NetworkUtils.getLocalIpAddress();
		final int webPort1 = 8084;
		template = template.replace("{STREAM}", "http://" + wifiIpAddress1 + ':' + webPort1 + "/stream.mjpeg");

		// Content-Length uses the UTF-8 byte count, which differs from the character count when
		// the page contains non-ASCII text.
		byte[] buff = template.getBytes("UTF-8");

		PrintStream ps = new PrintStream(out1);
		ps.print("Server: Test");
		ps.write(HttpConstants.CRLF);
		ps.print("Date: " + new Date().toString());
		ps.write(HttpConstants.CRLF);
		ps.print("Content-Type: text/html");
		ps.write(HttpConstants.CRLF);
		ps.print("Content-Length: " + buff.length);
		ps.write(HttpConstants.CRLF);
		// The empty line ends the header block, and the body follows it.
		ps.println();
		ps.print(template);
		ps.flush();
		return true;
	}
}
