/*
 * Checks what the app asks of the interstitial ads, analytics and messaging SDKs. Robolectric
 * shadows replace the network-facing calls and record them. The state the tests read is the shadow
 * ad's fields and the static lists in RecordedAnalytics and RecordedMessaging, and the tests that
 * assert on those lists clear them first. Each test drives ContainerActivity with AppHost taps and
 * QuizJobsTest.answer, then compares ad show counts, logged events, topic lists and stored
 * preference strings.
 */
package com.renvozo.biblicalquiz;

import static com.renvozo.biblicalquiz.AppHost.idle;
import static com.renvozo.biblicalquiz.AppHost.tap;
import static com.renvozo.biblicalquiz.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renvozo.biblicalquiz.data.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app asks of the ads, analytics and messaging SDKs. Offline, no ad ever loads and no
 * event or subscription leaves the device, so these shadows stand where the SDKs meet the network:
 * an ad counts as loaded once requested, show is recorded, logged events and topics
 * (un)subscribed are kept, an unsubscribe with a leading "-".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SdkCallsTest.LoadedInterstitialAd.class, SdkCallsTest.RecordedAnalytics.class, SdkCallsTest.RecordedMessaging.class},
        instrumentedPackages = {"com.google.android.gms.ads", "com.google.firebase.analytics", "com.google.firebase.messaging"})
public class SdkCallsTest {

    // Shadow paired with each InterstitialAd. It keeps the app's listener so a test can fire its
    // callbacks by hand, and it counts the show calls in shown.
    @Implements(InterstitialAd.class)
    public static class LoadedInterstitialAd {
        AdListener listener;
        boolean loaded;
        int shown;

        @Implementation
        protected void setAdListener(AdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd(AdRequest request) {
            // The request is ignored, and isLoaded stays true from then on, so the app's loaded
            // check passes right after it asks for an ad.
            loaded = true;
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            shown++;
        }
    }

    @Implements(FirebaseAnalytics.class)
    public static class RecordedAnalytics {
        /**
         * Each entry is the event name, a colon and the ITEM_NAME parameter, for example
         * "fragment_view:quiz". A missing parameter reads as "null".
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            events.add(name + ":" + params.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }
    }

    @Implements(FirebaseMessaging.class)
    public static class RecordedMessaging {
        static final List<String> topics = new ArrayList<>();

        @Implementation
        protected Task<Void> subscribeToTopic(String topic) {
            topics.add(topic);
            // Returns an already completed task, so any listener the app adds to it runs without a
            // network.
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> unsubscribeFromTopic(String topic) {
            topics.add("-" + topic);
            return Tasks.forResult(null);
        }
    }

    // Shadow.extract returns the shadow instance Robolectric paired with the real ad, which is
    // where the recorded fields live.
    private static LoadedInterstitialAd ad(InterstitialAd ad) {
        return Shadow.extract(ad);
    }

    @Test
    public void aNewQuizAfterTheFirstRunShowsTheMainAdAndKeepsTheQuestionWhenItCloses() throws Exception {
        // Running the splash first makes this a start after the first run. Without it, as in the
        // next test, tapping start shows no main ad.
        AppHost.runSplash();
        ActivityController<ContainerActivity> controller = AppHost.launch();
        ContainerActivity activity = controller.get();

        tap(activity, R.id.btnIniciar);
        assertEquals(1, ad(activity.mainInterstitialAd).shown);

        String question = ((TextView) view(activity, R.id.txtQuestion)).getText().toString();
        ((RadioButton) view(activity, R.id.rdoAnswer2)).setChecked(true);
        // Fires onAdOpened by hand, then takes the activity through pause, stop, start and resume.
        // The question text and the checked answer must survive, and interstitialAdClosed must
        // stay false because no close callback came.
        ad(activity.mainInterstitialAd).listener.onAdOpened();
        controller.pause().stop().start().resume();
        idle();
        assertEquals(question, ((TextView) view(activity, R.id.txtQuestion)).getText().toString());
        assertTrue(((RadioButton) view(activity, R.id.rdoAnswer2)).isChecked());
        assertFalse(activity.interstitialAdClosed);
    }

    @Test
    public void theAnswerKeyShowsTheQuizAdByItsRules() throws Exception {
        ContainerActivity activity = AppHost.launch().get();
        tap(activity, R.id.btnIniciar);
        // No splash run here, so starting the quiz must not show the main ad.
        assertEquals(0, ad(activity.mainInterstitialAd).shown);

        // From a result: only past question six, once a quiz.
        for (int n = 1; n <= 7; n++) {
            QuizJobsTest.answer(activity, true);
            tap(activity, R.id.btnReferencia);
            // The count must be 0 for questions one to five and 1 from question six on. It is
            // still 1 at seven, so the quiz ad shows once per quiz from this path.
            assertEquals("question " + n, n < 6 ? 0 : 1, ad(activity.quizInterstitialAd).shown);
            // Back leaves the answer key for the result screen, where the next-question button is
            // tapped.
            activity.onBackPressed();
            idle();
            tap(activity, R.id.btnProxima);
        }
        // Once the quiz ad has shown, the preference pref_banner_inters02 must read "true".
        assertEquals("true", AppUtils.getPreferenceString(activity, "pref_banner_inters02"));

        // From the quiz end: always.
        for (int n = 8; n <= 10; n++) {
            QuizJobsTest.answer(activity, true);
            // Questions eight and nine go on with the next button; after the tenth, the
            // performance button leads to the quiz end.
            tap(activity, n < 10 ? R.id.btnProxima : R.id.btnDesempenho);
        }
        tap(activity, R.id.btnGabarito);
        // The answer key opened from the quiz end adds a second show, even though the
        // once-per-quiz ad has already shown.
        assertEquals(2, ad(activity.quizInterstitialAd).shown);
    }

    @Test
    public void eachScreenAndDrawerRowIsLogged() throws Exception {
        RecordedAnalytics.events.clear();
        ContainerActivity activity = AppHost.launch().get();
        tap(activity, R.id.btnIniciar);
        QuizJobsTest.answer(activity, true);
        tap(activity, R.id.btnReferencia);
        // Drawer rows 0 and 3 are expected to log select_content as "home" and "biblical
        // promises".
        activity.navigationList.performItemClick(null, 0, 0);
        activity.navigationList.performItemClick(null, 3, 3);

        List<String> events = RecordedAnalytics.events;
        // Each screen shown must log fragment_view with that screen's name as ITEM_NAME.
        for (String screen : new String[]{"main", "quiz", "quiz result", "answer key"}) {
            assertTrue(screen + " in " + events, events.contains("fragment_view:" + screen));
        }
        assertTrue(events.toString(), events.contains("select_content:home"));
        assertTrue(events.toString(), events.contains("select_content:biblical promises"));
    }

    @Test
    public void theFirstStartSubscribesToTheLanguageTopicOnce() throws Exception {
        RecordedMessaging.topics.clear();

        AppHost.runSplash();
        // The second splash run must add nothing, so the list holds the language topic exactly
        // once.
        AppHost.runSplash();

        assertEquals(List.of("bq_topic_msg_general_en"), RecordedMessaging.topics);
    }

    @Test
    public void thePushBoxUnsubscribesAndSubscribesTheLanguageTopic() throws Exception {
        ContainerActivity activity = AppHost.launch().get();
        // Cleared after launch so that only the calls made by the settings checkbox are counted.
        RecordedMessaging.topics.clear();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle();

        // Each tap toggles the push box. The first tap unsubscribes and stores "false"; the second
        // subscribes again and stores "true", and the list keeps both calls in order.
        tap(activity, R.id.chkPushNotification);
        assertEquals(List.of("-bq_topic_msg_general_en"), RecordedMessaging.topics);
        assertEquals("false", AppUtils.getPreferenceString(activity, "pref_push_notification"));

        tap(activity, R.id.chkPushNotification);
        assertEquals(List.of("-bq_topic_msg_general_en", "bq_topic_msg_general_en"), RecordedMessaging.topics);
        assertEquals("true", AppUtils.getPreferenceString(activity, "pref_push_notification"));
    }
}
