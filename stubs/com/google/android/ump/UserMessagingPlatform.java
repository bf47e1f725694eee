/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which no registry here serves.
 * Plain local behaviour, no consent server: consent is REQUIRED with a form available until a
 * form has been shown on this device, then OBTAINED. Only the members the app calls.
 */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        // Success comes at once and failure never; the real SDK loads asynchronously.
        successListener.onConsentFormLoadSuccess(new ConsentForm(getConsentInformation(context)));
    }
}
