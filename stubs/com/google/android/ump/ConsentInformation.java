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
import android.os.Handler;
import android.os.Looper;

/** The user's consent state, as the consent service last answered it. */
public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** The setting: whether the service requires consent (and privacy options) of this user. */
    public static boolean required = true;

    /** UNKNOWN until an update; OBTAINED once a consent form was dismissed. */
    public int consentStatus = UNKNOWN;
    public PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN;

    /** Asks the service; the answer comes on the main thread. Consent obtained stays obtained. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        // The activity and parameters are ignored and onFailure is never called, unlike UMP, which
        // asks its server and reports network or configuration errors through onFailure.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (consentStatus != OBTAINED) consentStatus = required ? REQUIRED : NOT_REQUIRED;
            privacyOptionsRequirementStatus = required ? PrivacyOptionsRequirementStatus.REQUIRED
                    : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean isConsentFormAvailable() {
        return consentStatus != UNKNOWN && required;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequirementStatus;
    }
}
