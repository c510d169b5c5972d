/*
 * When the consent form closes, reports to the stored callback whether a consent form is still
 * available.
 */
package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager consentManager;
    public final androidx.localbroadcastmanager.content.PairHolder consentCallback;

    public ConsentDismissListener(ConsentManager consentManager, androidx.localbroadcastmanager.content.PairHolder callback) {
        this.consentManager = consentManager;
        this.consentCallback = callback;
    }

    @Override
    public final void onConsentFormDismissed(FormError error) {
        // The error argument is not examined, so the same availability check runs whether the form
        // closed normally or with an error.
        boolean available = this.consentManager.consentInformation.isConsentFormAvailable();
        this.consentCallback.h(available);
    }
}
