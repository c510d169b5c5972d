/*
 * Stand-in for Google's User Messaging Platform (UMP, the consent service), which is not served:
 * a plain replacement that lets the app run. It keeps the user's consent state: unknown until
 * requestConsentInfoUpdate; then it answers from its setting (ConsentInformation.required: consent
 * and privacy options required, with a form available). A form it is asked to show shows nothing
 * on screen: it is marked shown over the activity and reported dismissed at once, with no error;
 * the consent form once obtains the consent, the privacy options form shows each time.
 */
package com.google.android.ump;

public class FormError {
    public final int errorCode;
    public final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
