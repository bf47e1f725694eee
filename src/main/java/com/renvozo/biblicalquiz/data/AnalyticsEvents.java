/*
 * Builds Firebase Analytics bundles for two user actions, a fragment being shown and a navigation
 * drawer entry being chosen, and logs each through the FirebaseAnalytics instance the caller
 * passes in.
 */
package com.renvozo.biblicalquiz.data;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsEvents {
    public static void logFragmentView(FirebaseAnalytics mFirebaseAnalytics, int idItem, String nameItem, String typeItem) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "fragment");
        // The numeric id becomes a string because every parameter in these bundles is added with
        // putString.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(idItem));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nameItem);
        bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, typeItem);
        mFirebaseAnalytics.logEvent("fragment_view", bundle);
    }

    public static void logDrawerSelect(FirebaseAnalytics mFirebaseAnalytics, int idItem, String nameItem){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "navdrawer item");
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Integer.toString(idItem));
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, nameItem);
        // Uses the standard SELECT_CONTENT event, while fragment views go under the custom event
        // name fragment_view.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
