/*
 * Stand-in for Google's User Messaging Platform (UMP, the consent service), which is not served:
 * a plain replacement that lets the app run. It answers as for a user who may change their privacy
 * options: the privacy options form is required and available; asked to show it, it shows nothing
 * and reports the form dismissed at once, with no error (a test may see it shown, or make the form
 * not required).
 */
package com.google.android.ump;

/** The user's consent state. */
public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN, NOT_REQUIRED, REQUIRED
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    /** REQUIRED, unless a test sets otherwise. */
    public PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.REQUIRED;

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequirementStatus;
    }
}
