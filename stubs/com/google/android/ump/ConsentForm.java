/*
 * Stand-in for the consent SDK's ConsentForm (see UserMessagingPlatform): showing it records
 * consent as obtained and dismisses it at once; nothing is drawn.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        consentInformation.formShown();
        dismissedListener.onConsentFormDismissed(null);
    }
}
