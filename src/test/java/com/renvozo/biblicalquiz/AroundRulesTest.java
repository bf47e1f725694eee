/*
 * Tests the rules behind the screens, mostly by calling AppUtils and DatabaseInstaller directly.
 * They cover the two-second back window, the defaults of unset preferences, how the language code
 * is chosen, and that saving a language leaves at most one flagged row. Tests that change the JVM
 * default locale put it back afterwards, so later tests see the device locale.
 */
package com.renvozo.biblicalquiz;

import static com.renvozo.biblicalquiz.AppHost.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvozo.biblicalquiz.data.AppUtils;
import com.renvozo.biblicalquiz.data.DatabaseInstaller;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The rules the jobs around the quiz rest on. */
@RunWith(RobolectricTestRunner.class)
public class AroundRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes it.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    /** The window is read from the wall clock, which Robolectric does not fake for the app's code. */
    @Test
    public void onlyASecondBackWithinTwoSecondsQuits() throws Exception {
        ContainerActivity activity = AppHost.launch().get();

        activity.onBackPressed();
        // 2001 ms puts the second press just past the two-second window, so it only re-arms the
        // warning; the third, right after it, quits.
        Thread.sleep(2001);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsetPreferencesReadAsFirstRunNotDoneAndPushesOn() {
        assertFalse(AppUtils.isFirstRunDone(app));
        assertTrue(AppUtils.isPushNotificationEnabled(app));
    }

    @Test
    public void theChosenLanguageComesBeforeTheDeviceLanguage() {
        // saveUserLanguage writes the T_LANGUAGE rows, so the tables are installed first.
        DatabaseInstaller.install(app, "quizEncrypted.db");

        Locale.setDefault(new Locale("es"));
        // With no saved choice, a Spanish device gives "es", while French, not one of en, pt or
        // es, falls back to "en".
        assertEquals("es", AppUtils.getLanguageCode(app));
        Locale.setDefault(Locale.FRENCH);
        assertEquals("en", AppUtils.getLanguageCode(app));

        AppUtils.saveUserLanguage(app, 2);
        // Once 2 is saved, "pt" is returned whatever the device locale.
        assertEquals("pt", AppUtils.getLanguageCode(app));
        Locale.setDefault(new Locale("es"));
        assertEquals("pt", AppUtils.getLanguageCode(app));
    }

    @Test
    public void savingALanguageKeepsOneFlag() {
        DatabaseInstaller.install(app, "quizEncrypted.db");

        AppUtils.saveUserLanguage(app, 2);
        // Saving twice leaves only the last choice flagged, so the concatenation is the single id
        // "3".
        AppUtils.saveUserLanguage(app, 3);
        assertEquals("3", query("SELECT GROUP_CONCAT(_id) FROM T_LANGUAGE WHERE fl_usr_language = '1'"));

        // An id with no row clears the earlier flag and sets none, so zero rows stay flagged.
        AppUtils.saveUserLanguage(app, 9);
        assertEquals("0", query("SELECT COUNT(*) FROM T_LANGUAGE WHERE fl_usr_language = '1'"));
    }
}
