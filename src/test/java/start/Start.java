package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * The start (README): Robolectric plays the host. It launches the manifest's LAUNCHER activity,
 * lets the app run to its main screen and writes a PNG and the view tree of each screen shown to
 * target/start/. Run on its own: mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Context context = RuntimeEnvironment.getApplication();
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
    }

    private void write(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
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
