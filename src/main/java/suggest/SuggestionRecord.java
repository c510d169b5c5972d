/*
 * label is a plain field. record builds a two-entry parameter bundle and logs the event through a
 * new app events logger created for the SDK's application context.
 */
package suggest;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * A click on a view of one screen: label is the screen's name. record logs a predicted event for
 * a clicked button as a suggested app event.
 */
public final class SuggestionRecord {
    public String label;

    /**
     * Logs the event with the button's text, marked as suggested.
     */
    public static void record(String event, String buttonText, float[] features) {
        Bundle parameters = new Bundle();
        parameters.putString("_is_suggested_event", "1");
        parameters.putString("_button_text", buttonText);
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(event, parameters);
    }
}
