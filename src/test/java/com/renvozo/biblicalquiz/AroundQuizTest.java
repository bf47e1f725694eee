/*
 * Tests that launch the app through AppHost and drive ContainerActivity from outside: drawer rows
 * by position, menu items, taps and back presses. They then check the visible fragment's tag, the
 * action bar title, the intents started, toasts and the database. Every test starts from a fresh
 * launch, so preferences and the database hold only what that test stores before launching. Links
 * are checked through the ACTION_VIEW intent the app starts, and the offline cases by clearing the
 * active network info.
 */
package com.renvozo.biblicalquiz;

import static com.renvozo.biblicalquiz.AppHost.idle;
import static com.renvozo.biblicalquiz.AppHost.query;
import static com.renvozo.biblicalquiz.AppHost.screen;
import static com.renvozo.biblicalquiz.AppHost.tap;
import static com.renvozo.biblicalquiz.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.renvozo.biblicalquiz.data.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.Set;

/** The jobs around the quiz: drawer, settings and language, back, ad requests, consent. */
@RunWith(RobolectricTestRunner.class)
public class AroundQuizTest {

    /**
     * The application whose shadow records started activities and whose connectivity service is
     * faked.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void select(ContainerActivity activity, int position) {
        // The view is null and the id equals the position, since the drawer adapter uses positions
        // as ids; idle then runs the fragment transaction the click posts.
        activity.navigationList.performItemClick(null, position, position);
        idle();
    }

    private static String toastText() {
        // The toasts use a custom layout, so their text is read from txtToastMessage in the
        // toast's view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToastMessage)).getText().toString();
    }

    @Test
    public void drawerOpensItsScreensAndLinks() throws Exception {
        ContainerActivity activity = AppHost.launch().get();
        // English texts, because no language is stored and the test device defaults to English;
        // the order is the adapter's positions 0 to 6.
        String[] rows = {"Home", "New quiz", "Bible words", "Bible promises", "More apps", "Contact us", "Privacy policy"};
        assertEquals(rows.length, activity.navigationAdapter.getCount());
        for (int n = 0; n < rows.length; n++) {
            // Each row is bound with a null convertView, so each is freshly inflated from the row
            // layout.
            TextView row = (TextView) activity.navigationAdapter.getView(n, null, activity.navigationList);
            assertEquals(rows[n], row.getText().toString());
        }

        tap(activity, R.id.btnIniciar);
        QuizJobsTest.playQuiz(activity, 3);
        // The ten question ids the finished quiz carries, which Home and New quiz must pass on so
        // the next quiz can avoid them.
        Set<String> played = QuizJobsTest.questionIds(screen(activity).getArguments());
        select(activity, 0);
        assertEquals("FRAGMENT_TAG_MAIN", screen(activity).getTag());
        // Set.of also fails on duplicate ids, so the carried history must hold each played
        // question once.
        assertEquals(played, Set.of(AppUtils.restorePreviousQuestions(screen(activity).getArguments())));
        select(activity, 1);
        assertEquals("FRAGMENT_TAG_QUIZ", screen(activity).getTag());
        assertEquals(played, Set.of(AppUtils.restorePreviousQuestions(screen(activity).getArguments())));

        String[] links = {"https://example.com/words", "https://example.com/promises", "https://example.com/apps", "mailto:contact@example.com", "https://example.com/privacy"};
        for (int n = 0; n < links.length; n++) {
            // Positions 2 to 6 map to the links in order, so n + 2 selects the link at index n.
            select(activity, n + 2);
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[n], view.getDataString());
        }
        // With no active network, the four web rows start nothing and show the connection toast.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int position : new int[]{2, 3, 4, 6}) {
            // Cleared on each pass so that a toast from the previous row cannot satisfy the check.
            ShadowToast.reset();
            select(activity, position);
            assertEquals(null, shadowOf(app).getNextStartedActivity());
            assertEquals("No internet connection.", toastText());
        }
        // The contact row still starts its mail intent offline; no connection check is made for
        // it.
        select(activity, 5);
        assertEquals("mailto:contact@example.com", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsChangeTheLanguageAndKeepTheChoices() throws Exception {
        // The controller is kept because recreate replaces the activity, and controller.get() then
        // returns the new one.
        ActivityController<ContainerActivity> controller = AppHost.launch();
        ContainerActivity activity = controller.get();

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        idle();
        assertEquals("FRAGMENT_TAG_SETTINGS", screen(activity).getTag());
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        // The drawer is locked closed while settings are shown.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(GravityCompat.START));

        CheckBox push = view(activity, R.id.chkPushNotification);
        assertEquals("Push notifications", push.getText().toString());
        // Checked by default, because an unset push preference reads as enabled.
        assertTrue(push.isChecked());
        // No idle is needed here, because the check listener stores the preference synchronously.
        push.performClick();
        assertEquals("false", AppUtils.getPreferenceString(app, "pref_push_notification"));

        tap(activity, R.id.rdoLanguagePortuguese);
        // Tapping Portuguese recreates the activity, so the old reference is replaced before
        // anything else is read.
        activity = controller.get();
        assertEquals(2, activity.languageId);
        assertEquals(2, AppUtils.getPreferenceInt(app, "pref_lang_id"));
        // GROUP_CONCAT of the flagged ids returns only "2", so exactly one language row is flagged
        // and it is Portuguese.
        assertEquals("2", query("SELECT GROUP_CONCAT(_id) FROM T_LANGUAGE WHERE fl_usr_language = '1'"));
        assertEquals("Configurações", activity.getSupportActionBar().getTitle().toString());
        // After the recreate, the box is rebuilt from the stored "false", not from the earlier
        // view.
        assertFalse(((CheckBox) view(activity, R.id.chkPushNotification)).isChecked());

        activity.onBackPressed();
        idle();
        assertEquals("FRAGMENT_TAG_MAIN", screen(activity).getTag());
        // Back from settings lands on the main screen, whose texts and the drawer's first row are
        // now Portuguese.
        assertEquals("Iniciar", ((Button) view(activity, R.id.btnIniciar)).getText().toString());
        assertEquals("Início", activity.navigationItems.get(0).getText());
        tap(activity, R.id.btnIniciar);
        String question = ((TextView) view(activity, R.id.txtQuestion)).getText().toString();
        // substring(3) strips the "1. " prefix so the text matches dc_question, and the question
        // must come from language 2.
        assertEquals("2", query("SELECT _id_language FROM T_QUESTION WHERE dc_question = ?", question.substring(3)));
    }

    @Test
    @Config(qualifiers = "pt")
    public void theDeviceLanguageDecidesWhenNoneIsChosen() throws Exception {
        // The pt qualifier sets the device locale, and nothing is stored yet.
        ContainerActivity activity = AppHost.launch().get();

        assertEquals(2, activity.languageId);
        assertEquals("Iniciar", ((Button) view(activity, R.id.btnIniciar)).getText().toString());
        // The device-derived choice is also written to the database as the flagged language.
        assertEquals("2", query("SELECT _id FROM T_LANGUAGE WHERE fl_usr_language = '1'"));
    }

    @Test
    public void aStoredLanguageWinsOverTheDevice() throws Exception {
        // Stored before launch, so the app starts in Spanish although the device default is
        // English.
        AppUtils.savePreferenceInt(app, "pref_lang_id", 3);

        ContainerActivity activity = AppHost.launch().get();

        assertEquals(3, activity.languageId);
        assertEquals("Comenzar", ((Button) view(activity, R.id.btnIniciar)).getText().toString());
    }

    @Test
    public void backClosesTheDrawerLeavesTheAnswerKeyThenAsksBeforeQuitting() throws Exception {
        ContainerActivity activity = AppHost.launch().get();

        // Opened without animation so it is open immediately; closing does animate.
        activity.drawerLayout.openDrawer(activity.navigationList, false);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.navigationList));
        activity.onBackPressed();
        // The drawer slides shut over the next frames.
        for (int frame = 0; frame < 60; frame++) {
            // Sixty steps of 16 ms advance the fake clock by 960 ms, and computeScroll moves the
            // drawer's scroller at each step.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            activity.drawerLayout.computeScroll();
            idle();
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.navigationList));

        tap(activity, R.id.btnIniciar);
        QuizJobsTest.answer(activity, true);
        tap(activity, R.id.btnReferencia);
        // Back from the answer key returns to the result screen without finishing.
        activity.onBackPressed();
        idle();
        assertEquals("FRAGMENT_TAG_QUIZ_RESULT", screen(activity).getTag());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The first back on the result screen only warns; the second, right after, finishes the
        // activity.
        assertEquals("Press back again to quit.", toastText());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startRequestsBothAdsAndTheConsentForm() throws Exception {
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(app);
        // Consent starts as required here, so the launch has to request and complete the consent
        // form.
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED, consent.getConsentStatus());

        ContainerActivity activity = AppHost.launch().get();

        // Both interstitials must have started loading by the time the container is on screen.
        assertTrue(activity.mainInterstitialAd.isLoading());
        assertTrue(activity.quizInterstitialAd.isLoading());
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, consent.getConsentStatus());
    }
}
