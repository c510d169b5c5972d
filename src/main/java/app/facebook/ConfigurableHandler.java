/*
 * Implements many SDK, menu, view-model and factory callbacks in one class, and the handlerType
 * fixed at construction decides what onCompleted does. Type 0 loads a stored detection model. Type
 * 26 hands new handlers of types 19 and 20 to EventDispatcher: type 19 installs a CrashHandler as
 * the process-wide uncaught exception handler, and type 20 gathers saved error reports and sends
 * them. Any other type registers four FeatureEnabler callbacks. The remaining methods stand alone:
 * an HTTP GET helper, emoji-aware deletion around the cursor, and a Graph "me" callback that
 * builds a UserProfile.
 */
package app.facebook;

import sort.IndexedComparator;

import app.mediaroute.SpanCharSequence;

import factory.InstanceFactory;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.emoji2.text.EmojiSpan;
import androidx.lifecycle.FactoryViewModel;
import androidx.lifecycle.ViewModelFactory;

import app.dispatch.HttpResponse;

import app.whisperlink.platform.PlatformTask;

import app.holder.ValueHolder;

import com.facebook.CallbackConnectionCache;
import com.facebook.UserSettings;
import com.facebook.FacebookException;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.SdkSettings;

import crash.CrashHandler;
import crash.ReportCallback;

import digest.DigestUpdater;

import filter.ReportFileFilter;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import net.NetworkUtils;

import features.EventDispatcher;

import report.ErrorReport;

import viewmodel.Extras;

public class ConfigurableHandler implements FeatureManager.Callback, InstanceFactory, MenuPresenter.Callback, androidx.customview.widget.ConfigurableHandlerRole, ViewModelFactory, DigestUpdater, Utility.GraphMeRequestWithCacheCallback {
    /**
     * Read only by onCompleted, where 0, 19, 20 and 26 have their own branches and every other
     * value takes the default branch.
     */
    public final int handlerType;

    public static ConfigurableHandler instance;

    /**
     * The view-model-store argument is ignored; type 13 has no case of its own, so onCompleted
     * takes the default branch.
     */
    public ConfigurableHandler(androidx.fragment.app.FragmentViewModelStore fracViewModelStore){
        this.handlerType = 13;
    }

    public ConfigurableHandler(int type){
        this.handlerType = type;
    }

    /**
     * connect() sends the GET before the connection is wrapped. A malformed URL or a failed
     * connection throws IOException to the caller.
     */
    public static HttpResponse openHttpConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        return new HttpResponse(connection);
    }

    /**
     * Deletes text around a collapsed cursor, widened to whole EmojiSpan spans. Returns false, leaving
     * text unchanged, for null arguments, negative lengths, no selection or a non-empty selection,
     * a broken surrogate pair in code-point mode, or no EmojiSpan span in the range.
     */
    public static boolean deleteAroundSelection(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean isCursorUnit) {
        // Each rejected case falls through to the final return false, so only the branch that
        // deletes returns true.
        if (editable == null) {

        } else if (inputConnection == null) {

            // Nothing to delete

        } else if (beforeLength >= 0 && afterLength >= 0) {

            int currentSelectionStart = Selection.getSelectionStart(editable);
            int currentSelectionEnd = Selection.getSelectionEnd(editable);
            // A position of -1 means the editable has no selection; only a collapsed cursor, with
            // start equal to end, goes on.
            if (currentSelectionStart == -1) {

            } else if (currentSelectionEnd == -1) {

                // nothing to delete

            } else if (currentSelectionStart != currentSelectionEnd) {

                // nothing to delete

            } else {
                int beforeCharCount;
                // When true, the lengths count code points, so a surrogate pair counts as one
                // unit; otherwise they count chars.
                if (isCursorUnit) {

                    // Step back beforeLength code points; a broken surrogate pair gives -1.
                    beforeCharCount = Math.max(beforeLength, 0);
                    // Set after a low surrogate is passed going backward, when the next char back
                    // must be its high surrogate.
                    boolean atLeastOneHighSurrogate = false;
                    int textLength = editable.length();
                    // A cursor outside the text, or a negative count, marks the start as invalid.
                    if (currentSelectionStart >= 0 && textLength >= currentSelectionStart && beforeCharCount >= 0) {
                        while (beforeCharCount != 0) {
                            --currentSelectionStart;
                            if (currentSelectionStart < 0) {
                                // Running past the text start clamps to 0, so asking for more
                                // units than exist deletes to the start. Stopping in the middle of
                                // a pair gives -1 instead.
                                currentSelectionStart = atLeastOneHighSurrogate ? -1 : 0;
                                break;
                            }

                            char atI = editable.charAt(currentSelectionStart);
                            // Example: in "a" followed by a surrogate pair, with the cursor at 3
                            // and beforeLength 1, the low surrogate at 2 sets the flag and the
                            // high one at 1 ends the step, so the start is 1.
                            if (atLeastOneHighSurrogate) {
                                if (!Character.isHighSurrogate(atI)) {
                                    currentSelectionStart = -1;
                                    break;
                                }

                                --beforeCharCount;
                                atLeastOneHighSurrogate = false;
                            } else if (!Character.isSurrogate(atI)) {
                                --beforeCharCount;
                            } else if (Character.isHighSurrogate(atI)) {
                                // A high surrogate met first when walking backward means the
                                // cursor sits inside a pair, so the range is rejected.
                                currentSelectionStart = -1;
                                break;
                            } else {
                                atLeastOneHighSurrogate = true;
                            }
                        }
                    } else {
                        currentSelectionStart = -1;
                    }

                    // Step forward afterLength code points; a broken surrogate pair gives -1.
                    int afterCharCount = Math.max(afterLength, 0);
                    textLength = editable.length();
                    atLeastOneHighSurrogate = false;
                    if (currentSelectionEnd >= 0 && textLength >= currentSelectionEnd && afterCharCount >= 0) {
                        while (afterCharCount != 0) {
                            // Reaching the end stops early without error, unless a high surrogate
                            // is still waiting for its low half.
                            if (currentSelectionEnd >= textLength) {
                                if (atLeastOneHighSurrogate) {
                                    currentSelectionEnd = -1;
                                }
                                break;
                            }

                            char atI = editable.charAt(currentSelectionEnd);
                            if (atLeastOneHighSurrogate) {
                                if (!Character.isLowSurrogate(atI)) {
                                    currentSelectionEnd = -1;
                                    break;
                                }

                                --afterCharCount;
                                ++currentSelectionEnd;
                                atLeastOneHighSurrogate = false;
                            } else if (!Character.isSurrogate(atI)) {
                                --afterCharCount;
                                ++currentSelectionEnd;
                            } else if (Character.isLowSurrogate(atI)) {
                                currentSelectionEnd = -1;
                                break;
                            } else {
                                // A high surrogate going forward is consumed, and the next char
                                // must be the matching low surrogate.
                                ++currentSelectionEnd;
                                atLeastOneHighSurrogate = true;
                            }
                        }
                    } else {
                        currentSelectionEnd = -1;
                    }

                    if (currentSelectionStart == -1 || currentSelectionEnd == -1) {
                        return false;
                    }

                } else {
                    // Char mode clamps without checking surrogates: with the cursor at 3,
                    // beforeLength 5 and afterLength 20 in 10 chars, the range becomes 0 to 10.
                    beforeCharCount = Math.max(currentSelectionStart - beforeLength, 0);
                    int afterCharCount = Math.min(currentSelectionEnd + afterLength, editable.length());
                    currentSelectionStart = beforeCharCount;
                    currentSelectionEnd = afterCharCount;
                }

                // Widen the range to cover the spans it touches
                EmojiSpan[] spans = editable.getSpans(currentSelectionStart, currentSelectionEnd, EmojiSpan.class);
                // A valid range still deletes nothing unless at least one EmojiSpan overlaps it.
                if (spans == null) {

                    // nothing to delete
                } else if (spans.length <= 0) {

                    // nothing to delete
                } else {
                    int start;
                    int end;
                    // Grows the range to the union with every overlapping span. A range of 5 to 6
                    // touching a span from 3 to 7 becomes 3 to 7, so no emoji is left half
                    // deleted.
                    for(EmojiSpan emojiSpan : spans) {
                        start = editable.getSpanStart(emojiSpan);
                        end = editable.getSpanEnd(emojiSpan);
                        currentSelectionStart = Math.min(start, currentSelectionStart);
                        currentSelectionEnd = Math.max(end, currentSelectionEnd);
                    }

                    // Clamps again so the delete bounds stay inside the text.
                    start = Math.max(currentSelectionStart, 0);
                    end = Math.min(currentSelectionEnd, editable.length());
                    // The batch edit brackets the single delete so the input connection sees it as
                    // one change.
                    inputConnection.beginBatchEdit();
                    editable.delete(start, end);
                    inputConnection.endBatchEdit();
                    return true;
                }
            }
        } else {

            // nothing to delete
        }

        return false;
    }

    @Override
    public void onCompleted(boolean valueOf) {
        // Each branch acts only when valueOf is true; false leaves everything unchanged.
        switch (handlerType){
            case 0:
                if(valueOf) {
                    // PlatformTask(11) is the completion callback that the model runs once its
                    // file is present or downloaded.
                    ModelStore.models.get("DATA_DETECTION_ADDRESS").loadModel(new PlatformTask(11));
                }
                return;
            case 19:
                if (valueOf) {
                    // Locking on CrashHandler.class makes the check and install of
                    // CrashHandler.instance atomic. A second enable only logs a warning and keeps
                    // the existing handler.
                    synchronized(CrashHandler.class) {
                        HashSet sdkBehaviors = SdkSettings.loggingBehaviors;
                        if (UserSettings.getAutoLogAppEventsEnabled()) {
                            // Pending crash data is processed before the new handler is installed.
                            CrashHandler.processPending();
                        }

                        if (CrashHandler.instance != null) {
                            Log.w("c3.b", "Already enabled!");
                        } else {
                            // The handler that was installed before is passed to the new
                            // CrashHandler.
                            Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance = new CrashHandler(previousHandler));
                        }
                    }
                }

                return;
            case 20:
                if (valueOf) {
                    HashSet sdkBehaviors = SdkSettings.loggingBehaviors;
                    if (UserSettings.getAutoLogAppEventsEnabled()) {
                        File reportDir = NetworkUtils.getReportDir();
                        File[] errorReports;
                        // With no report directory the loop adds nothing, and sendReports is still
                        // called with an empty array.
                        if (reportDir == null) {
                            errorReports = new File[0];
                        } else {
                            errorReports = reportDir.listFiles(new ReportFileFilter(2));
                        }
                        ArrayList validReports = new ArrayList();
                        int i = errorReports.length;

                        for(int j = 0; j < i; ++j) {
                            File report = errorReports[j];
                            ErrorReport validReport = new ErrorReport();
                            validReport.fileName = report.getName();
                            JSONObject json = NetworkUtils.loadJson(validReport.fileName);
                            if (json != null) {
                                validReport.timestamp = json.optLong("timestamp", 0L);
                                validReport.message = json.optString("error_message", (String)null);
                            }

                            // A file whose JSON fails to load, or that has no error_message, is
                            // dropped.
                            if (validReport.message != null && validReport.timestamp != null) {
                                validReports.add(validReport);
                            }
                        }

                        // The list is sorted before the cap, so the 1000 reports sent are the
                        // first in IndexedComparator(6) order.
                        Collections.sort(validReports, new IndexedComparator(6));
                        JSONArray reportArrayJson = new JSONArray();

                        for(int k = 0; k < validReports.size() && k < 1000; ++k) {
                            reportArrayJson.put(validReports.get(k));
                        }

                        // The callback receives the whole valid list, including any reports past
                        // the first 1000.
                        NetworkUtils.sendReports("error_reports", reportArrayJson, new ReportCallback(validReports, 1));
                    }
                }

                return;
            case 26:
                if (valueOf) {
                    HashSet sdkBehaviors = SdkSettings.loggingBehaviors;
                    if (UserSettings.getAutoLogAppEventsEnabled()) {
                        // Creates the crash-handler (19) and report-upload (20) handlers and hands
                        // them to EventDispatcher under ids 12 and 13.
                        EventDispatcher.runIfEnabled(12, new ConfigurableHandler(19));
                        EventDispatcher.runIfEnabled(13, new ConfigurableHandler(20));
                    }
                }
                return;
            default:
                if(valueOf) {
                    HashSet sdkBehaviors = SdkSettings.loggingBehaviors;
                    if(UserSettings.getAutoLogAppEventsEnabled()) {
                        // Reached for type 13 and for every other unlisted type; each
                        // FeatureEnabler variant is passed under its own dispatcher id.
                        EventDispatcher.runIfEnabled(6, new com.facebook.appevents.FeatureEnabler(0));
                        EventDispatcher.runIfEnabled(5, new com.facebook.appevents.FeatureEnabler(1));
                        EventDispatcher.runIfEnabled(7, new com.facebook.appevents.FeatureEnabler(2));
                        EventDispatcher.runIfEnabled(10, new com.facebook.appevents.FeatureEnabler(3));
                    }
                }
                return;
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        // Returning false tells the menu presenter the submenu open was not handled here.
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean b) {

    }

    @Override
    public FactoryViewModel create(Class aClass) {
        // The requested class is ignored, and each call returns a new FragmentViewModel(true).
        return new androidx.fragment.app.FragmentViewModel(true);
    }

    @Override
    public FactoryViewModel create(Class aClass, Extras creationExtras) {
        // The extras are ignored; the call goes to the single-argument create.
        return create(aClass);
    }

    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // GET_SIGNATURES is needed for signatures to be filled in.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    @Override
    public void update(byte[] params, Object data, MessageDigest messageDigest) {

    }


    @Override
    public Object createInstance() {
        // Each call returns a new ValueHolder.
        return new ValueHolder();
    }


    @Override
    public void onSuccess(JSONObject json) {
        // optString returns an empty string for a missing key, so absent fields become empty
        // strings and the link becomes an empty Uri rather than null.
        String userId = json.optString("id");
        if (userId != null) {
            String firstName = json.optString("first_name");
            String middleName = json.optString("middle_name");
            String lastName = json.optString("last_name");
            String name = json.optString("name");
            String link = json.optString("link");
            Uri profileLink = link != null ? Uri.parse(link) : null;

            com.facebook.UserProfile profile;

            profile = new com.facebook.UserProfile(userId, firstName, middleName, lastName, name, profileLink);

            CallbackConnectionCache tracker = CallbackConnectionCache.getInstance();
            tracker.D(profile, true);
        }
    }

    @Override
    public void onFailure(FacebookException error) {
        // A failure is only logged; no profile is stored and nothing is retried.
        Log.e("B", "Got unexpected exception: " + error);
    }

    public boolean isSpanCharSequence(CharSequence s) {
        return s instanceof SpanCharSequence;
    }

}
