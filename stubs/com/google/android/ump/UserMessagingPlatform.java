/*
 * Stand-in for Google's User Messaging Platform (UMP, the consent service), which is not served:
 * a plain replacement that lets the app run. It answers as for a user who may change their privacy
 * options: the privacy options form is required and available; asked to show it, it shows nothing
 * and reports the form dismissed at once, with no error (a test may see it shown, or make the form
 * not required).
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    /** The activity that the privacy options form was last shown over, for a test to see. */
    public static Activity privacyOptionsShownOver;

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        privacyOptionsShownOver = activity;
        listener.onConsentFormDismissed(null);
    }
}
