/*
 * Stand-ins for the TVs, devices: starts a Roku TV (RokuTv, ECP on 8060) and an Android TV
 * (AndroidTv, remote port 6466, pairing 6467) on this machine and runs until stopped. Each
 * listens on 127.0.0.1 unless the system property tv.roku.host or tv.androidtv.host names another
 * local address; tv.androidtv.port moves the Android TV's ports. Lines typed on the standard
 * input make the Android TV send: "text <value>" its text field, "stop-voice" the end of voice
 * input. From the root:
 *   mvn -q -pl app compile exec:java -Dexec.mainClass=tv.StandInTvs -Dexec.classpathScope=compile
 * (the compile scope brings android-all, whose org.json the legacy JSON pairing wire uses).
 */
package tv;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class StandInTvs {

    public static void main(String[] args) throws Exception {
        RokuTv roku = new RokuTv(System.getProperty("tv.roku.host", "127.0.0.1"));
        AndroidTv androidTv = new AndroidTv(System.getProperty("tv.androidtv.host", "127.0.0.1"),
                Integer.getInteger("tv.androidtv.port", AndroidTv.PORT));
        roku.start();
        androidTv.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            roku.stop();
            androidTv.stop();
        }));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("text ")) {
                androidTv.sendTextField("", line.substring(5), line.length() - 5);
            } else if (line.trim().equals("stop-voice")) {
                androidTv.stopVoice();
            }
        }
        // no standard input: run until stopped
        Thread.currentThread().join();
    }
}
