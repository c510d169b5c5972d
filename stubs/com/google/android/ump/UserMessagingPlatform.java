/*
 * Stand-in for Google's User Messaging Platform (UMP, the consent service), which is not served:
 * a plain replacement that lets the app run. It keeps the user's consent state: unknown until
 * requestConsentInfoUpdate; then it answers from its setting (ConsentInformation.required: consent
 * and privacy options required, with a form available). A form it is asked to show shows nothing
 * on screen: it is marked shown over the activity and reported dismissed at once, with no error;
 * the consent form once obtains the consent, the privacy options form shows each time.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    /** The consent state of this app; null until asked for (a test may drop it). */
    public static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    /**
     * The context is unused, and the public consentInformation field this fills has no counterpart
     * in UMP; a test can replace or clear the state through it.
     */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    /** The activities that the consent form and the privacy options form were last shown over. */
    public static Activity consentFormShownOver;
    public static Activity privacyOptionsShownOver;

    /** Shows the consent form when consent is required; the form's dismissal obtains it. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation information = getConsentInformation(activity);
        if (information.consentStatus == ConsentInformation.REQUIRED) {
            consentFormShownOver = activity;
            information.consentStatus = ConsentInformation.OBTAINED;
        }
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        privacyOptionsShownOver = activity;
        listener.onConsentFormDismissed(null);
    }
}
