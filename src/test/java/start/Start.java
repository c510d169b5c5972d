/*
 * Drives the app from its launch intent through up to five screens under Robolectric, saving each
 * one as a PNG and a text dump of its view tree, then can walk the TV search and pairing screen.
 * start() builds each screen with frames paused, idles 500 ms and calls write(). It then unpauses
 * frames, idles until the screen finishes and takes the activity it started as the next intent.
 * write() draws the decor view and hands it to dump(), which recurses through the children.
 * ShadowChoreographer's paused flag is shared state: each screen is entered paused, and pickTv()
 * unpauses it before building its own screen.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gartavio.tclremote.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.search.DeviceItem;

/**
 * The start (README): Robolectric plays the host. It launches the manifest's LAUNCHER activity,
 * lets the app run to its main screen and writes a PNG and the view tree of each screen shown to
 * target/start/. Run on its own: mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * A relative path, resolved against the working directory, and every PNG, tree dump and the
     * PIN code file go here.
     */
    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        // The result is not checked, so if the folder cannot be made, the first write() fails when
        // it opens its PNG.
        out.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the package has no launcher activity, and then the loop below never
        // runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The host shows frames only when asked, so the first screen can be drawn before it moves on.
        ShadowChoreographer.setPaused(true);
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            write(activity, screen + "-" + type.getSimpleName());
            ShadowChoreographer.setPaused(false);
            // Let the screen run on (a splash counts down) until it starts the next one.
            for (int second = 0; second < 20 && !activity.isFinishing(); second++) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            // A screen that stays is the main screen.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
            ShadowChoreographer.setPaused(true);
        }
        // Runs only when -Dstart.tv is set, and its value is the host to pick.
        if (System.getProperty("start.tv") != null) pickTv(System.getProperty("start.tv"));
    }

    /**
     * -Dstart.tv=HOST: then the TV search screen (as the settings' "Connect to another TV" opens
     * it), listing what discovery finds at -Dconnectsdk.hosts; the TV at HOST is picked. An
     * Android TV's PIN dialog takes the code written to target/start/code. Ends when the screen
     * closes, the connection fails or after 5 minutes.
     */
    private void pickTv(String host) throws Exception {
        ShadowChoreographer.setPaused(false);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        File code = new File(out, "code");
        code.delete();
        boolean picked = false;
        AlertDialog asked = null;
        String toast = null;
        // 3000 rounds of a 100 ms sleep make the five-minute limit. The real sleep gives discovery
        // and connection threads time, and each idle runs what they posted to the main thread.
        for (int tenth = 0; tenth < 3000 && !search.isFinishing() && !"Connection Failed. Please try again".equals(toast); tenth++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // Clicks the first row whose ip equals host, once only, since picked stays true and
            // later rounds skip the scan.
            for (int row = 0; !picked && row < search.devices.size(); row++) {
                if (((DeviceItem) search.devices.get(row)).ip.equals(host)) {
                    write(search, "6-SearchActivity");
                    search.list.findViewHolderForAdapterPosition(row).itemView.performClick();
                    picked = true;
                }
            }
            // Each new dialog instance is announced once, and asked remembers the last one seen.
            if (search.pairingDialog != null && search.pairingDialog != asked) {
                asked = search.pairingDialog;
                System.out.println("start: \"" + shadowOf(asked).getTitle() + "\": write it to " + code.getAbsolutePath());
            }
            // The code file is checked every round. Its trimmed text goes into the dialog's
            // EditText, and the file is deleted before confirming, so one code is entered only
            // once.
            if (asked != null && asked.isShowing() && code.exists()) {
                ((EditText) shadowOf(asked).getView()).setText(new String(Files.readAllBytes(code.toPath())).trim());
                code.delete();
                asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Logs a toast only when its text differs from the last one logged, so a repeated
            // message prints once. The stored text is also what the loop condition compares with
            // the failure message.
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("start: toast \"" + toast + "\"");
            }
        }
        // A finishing screen counts as connected, and otherwise picked tells a failed connection
        // apart from a host that was never listed.
        System.out.println("start: " + (search.isFinishing() ? "connected to " + host + ", the search screen closed"
                : picked ? "not connected to " + host : "no TV found at " + host));
    }

    private void write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, and createBitmap throws if either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter(new File(out, name + ".txt"), "UTF-8")) {
            dump(root, "", tree);
        }
        System.out.println("start: wrote " + new File(out, name + ".png").getAbsolutePath());
    }

    /**
     * Writes one line per view and then its children two spaces deeper, depth first. A line reads
     * like android.widget.TextView id/title 0,0-720,96 "Hi", where the bounds are
     * left,top-right,bottom in the parent's pixels.
     */
    private void dump(View view, String indent, PrintWriter tree) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" id=").append(view.getId());
            }
        }
        line.append(' ').append(view.getLeft()).append(',').append(view.getTop()).append('-')
                .append(view.getRight()).append(',').append(view.getBottom());
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        tree.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", tree);
            }
        }
    }
}
