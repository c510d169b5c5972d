/*
 * Stand-in for Connect SDK, which is not served: a small working replacement written from the
 * app's calls. RokuService reaches a Roku TV over ECP (HTTP on port 8060): it reads
 * /query/device-info, and plays media by telling the TV's built-in media player channel (15985)
 * the URL through /input.
 */
package com.connectsdk.service;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RokuService extends DeviceService implements MediaPlayer {
    public static final String NAME = "Roku";
    public static final int PORT = 8060;
    /** The Roku's own media player channel. */
    public static final String PLAYER_CHANNEL = "15985";

    public RokuService(String ip) {
        super(NAME, new ServiceDescription(ip, PORT));
    }

    @Override
    public List<String> getCapabilities() {
        return Arrays.asList(PLAY_VIDEO, DISPLAY_IMAGE);
    }

    @Override
    public void connect() throws IOException {
        queryDeviceInfo(serviceDescription.ipAddress);
    }

    @Override
    public void playMedia(MediaInfo mediaInfo, boolean shouldLoop, LaunchListener listener) {
        String url = mediaInfo.getUrl();
        String format = url.substring(url.lastIndexOf('.') + 1);
        send("t=v&u=" + encode(url) + "&videoName=" + encode(mediaInfo.getTitle()) + "&videoFormat=" + encode(format), mediaInfo, listener);
    }

    @Override
    public void displayImage(MediaInfo mediaInfo, LaunchListener listener) {
        send("t=p&u=" + encode(mediaInfo.getUrl()) + "&tr=crossfade", mediaInfo, listener);
    }

    /** POSTs /input/15985 with the query on a new thread and reports the answer to listener. */
    public void send(String query, MediaInfo mediaInfo, LaunchListener listener) {
        String ip = serviceDescription.ipAddress;
        new Thread(() -> {
            int code = 0;
            try {
                code = request("POST", "http://" + ip + ":" + PORT + "/input/" + PLAYER_CHANNEL + "?" + query).code;
            } catch (IOException ignored) {
            }
            if (listener == null) return;
            // This stub calls the listener on this worker thread, while Connect SDK posts launch
            // results to the main thread.
            if (code >= 200 && code < 300) listener.onSuccess(new MediaLaunchObject(mediaInfo));
            else listener.onError(new ServiceCommandError(code, "The TV did not take the media"));
        }, "RokuService").start();
    }

    /** GETs /query/device-info and returns its XML, or throws when the host is not a Roku. */
    public static String queryDeviceInfo(String ip) throws IOException {
        Answer answer = request("GET", "http://" + ip + ":" + PORT + "/query/device-info");
        if (answer.code != 200 || !answer.body.contains("<device-info")) {
            throw new IOException("No ECP device-info at " + ip + " (" + answer.code + ")");
        }
        return answer.body;
    }

    /** The text of the first element of that name in xml, or null. */
    public static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() && m.group(1).trim().length() > 0 ? m.group(1).trim() : null;
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An HTTP status and body. */
    public static final class Answer {
        public final int code;
        public final String body;

        public Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public static Answer request(String method, String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            c.setRequestMethod(method);
            if ("POST".equals(method)) {
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(0);
                c.getOutputStream().close();
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                in.close();
            }
            return new Answer(code, out.toString("UTF-8"));
        } finally {
            c.disconnect();
        }
    }
}
