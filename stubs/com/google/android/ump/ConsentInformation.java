/*
 * Stand-in for the consent SDK's ConsentInformation (see UserMessagingPlatform): the status is
 * kept in the app's own preferences file "ump_consent".
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static final class ConsentStatus {
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    private final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // Calls the success listener at once and ignores the activity, the parameters and the
        // failure listener, whereas the real SDK requests consent information from its server
        // asynchronously.
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() == ConsentStatus.REQUIRED;
    }

    public int getConsentStatus() {
        return store.getBoolean("form_shown", false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    void formShown() {
        store.edit().putBoolean("form_shown", true).commit();
    }
}
