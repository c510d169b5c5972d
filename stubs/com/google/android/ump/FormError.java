/*
 * Stand-in for Google's User Messaging Platform (UMP, the consent service), which is not served:
 * a plain replacement that lets the app run. It answers as for a user who may change their privacy
 * options: the privacy options form is required and available; asked to show it, it shows nothing
 * and reports the form dismissed at once, with no error (a test may see it shown, or make the form
 * not required).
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
