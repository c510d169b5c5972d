/*
 * Reads report files kept as JSON in an "instrument" cache directory and posts batches of them
 * through GraphRequest to the app's instruments edge. Every file access goes through getReportDir,
 * so nothing is read until the SDK's application context is set. Separately, collectTexts walks a
 * view tree depth-first, collecting short lowercase texts, and containsAny tests texts for
 * keywords.
 */
package net;

import com.facebook.GraphRequest;
import com.facebook.SdkSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the SDK's stored reports and sends them to the Graph API.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The "instrument" directory in the app's cache, created if missing; null before the SDK has
     * a context.
     */
    public static File getReportDir() {
        if (SdkSettings.applicationContext == null) {
            return null;
        }
        File dir = new File(SdkSettings.applicationContext.getCacheDir(), "instrument");
        // mkdirs returns false for a directory that already exists, so exists() is checked first;
        // null here means the directory could not be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * The JSON in the named report file, or null when it is missing or unreadable.
     */
    public static JSONObject loadJson(String fileName) {
        File dir = getReportDir();
        if (dir == null || fileName == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(new File(dir, fileName))) {
            // Sized from the file's current length; the loop fills it because one read may return
            // fewer bytes, e.g. 6 then 4 for a 10-byte file, and it stops early if the stream
            // ends.
            byte[] bytes = new byte[(int) new File(dir, fileName).length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // An empty or non-JSON file makes the JSONObject constructor throw, which the catch
            // turns into null.
            return new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Posts the reports under the given key to the app's instruments edge; the callback gets the
     * response.
     */
    public static void sendReports(String key, JSONArray reports, GraphRequest.Callback callback) {
        JSONObject params = new JSONObject();
        try {
            // The array goes in as one string of its JSON text, not as a nested array; if put
            // throws, no request is made and the callback never runs.
            params.put(key, reports.toString());
        } catch (Exception e) {
            return;
        }
        GraphRequest.newPostRequest(null, SdkSettings.applicationId + "/instruments", params, callback).executeAsync();
    }

    /**
     * Whether any text contains any of the keywords.
     */
    public static boolean containsAny(java.util.List texts, java.util.List keywords) {
        for (Object text : texts) {
            for (Object keyword : keywords) {
                // String.contains is case-sensitive and texts from collectTexts are lowercase, so
                // only lowercase keywords can match them; either list being empty gives false.
                if (((String) text).contains((String) keyword)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The lowercase texts, 1 to 99 characters long, of the text views in the view's tree; edit
     * texts are left out.
     */
    public static java.util.List collectTexts(android.view.View view) {
        java.util.ArrayList texts = new java.util.ArrayList();
        // EditText extends TextView, so this test must come before the TextView one to keep edit
        // texts out.
        if (view instanceof android.widget.EditText) {
            return texts;
        }
        if (view instanceof android.widget.TextView) {
            String text = ((android.widget.TextView) view).getText().toString();
            if (!text.isEmpty() && text.length() < 100) {
                texts.add(text.toLowerCase());
            }
            return texts;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(collectTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
