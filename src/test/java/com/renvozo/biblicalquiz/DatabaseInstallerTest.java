/*
 * Tests how DatabaseInstaller puts the app's database in place, either through the splash screen
 * or by calling install directly, and reads the result back through AppHost's SQL helpers. The
 * stored DB_VERSION decides whether an existing file is kept or replaced. A file that cannot be
 * opened as a database is replaced as well.
 */
package com.renvozo.biblicalquiz;

import static com.renvozo.biblicalquiz.AppHost.exec;
import static com.renvozo.biblicalquiz.AppHost.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.renvozo.biblicalquiz.data.AppUtils;
import com.renvozo.biblicalquiz.data.DatabaseInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DatabaseInstallerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void writeFile(File file, String text) throws Exception {
        // The databases directory may not exist yet in a fresh test, so it is created before
        // writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    @Test
    public void splashInstallsTheQuestionsAndTheAnonymousUser() throws Exception {
        File plain = app.getDatabasePath("quiz.db");
        // Any bytes serve here; the check is only that the splash removes the file.
        writeFile(plain, "a plain database left over");

        AppHost.runSplash();

        assertFalse(plain.exists());
        assertEquals("1", query("SELECT dc_value_param FROM T_SYSTEM_CONFIGURATION WHERE dc_key_param = 'DB_VERSION'"));
        // The shipped data holds 20 English questions and 10 each for language ids 2 and 3.
        assertEquals("20", query("SELECT COUNT(*) FROM T_QUESTION WHERE _id_language = 1"));
        assertEquals("10", query("SELECT COUNT(*) FROM T_QUESTION WHERE _id_language = 2"));
        assertEquals("10", query("SELECT COUNT(*) FROM T_QUESTION WHERE _id_language = 3"));
        assertEquals("1", query("SELECT COUNT(*) FROM T_USER WHERE fl_login_service_active = '1'"));
        // Exactly one active login row exists, the anonymous one, and its id is the one stored in
        // pref_user_id.
        assertEquals(Integer.toString(AppUtils.getPreferenceInt(app, "pref_user_id")),
                query("SELECT _id FROM T_USER WHERE fl_login_service_active = '1' AND dc_login_service = 'ANOUNYMOUS'"));
    }

    @Test
    public void anOlderDatabaseIsReplacedAndACurrentOneKept() {
        DatabaseInstaller.install(app, "quizEncrypted.db");
        exec("UPDATE T_QUESTION SET dc_question = 'changed' WHERE _id = 1");

        // The stored version already equals the shipped one, so the second install keeps the file
        // and the local change survives.
        DatabaseInstaller.install(app, "quizEncrypted.db");
        assertEquals("changed", query("SELECT dc_question FROM T_QUESTION WHERE _id = 1"));

        // Lowering the stored version to 0, below the shipped 1, makes the next install replace
        // the file, restoring the question text and the version.
        exec("UPDATE T_SYSTEM_CONFIGURATION SET dc_value_param = '0' WHERE dc_key_param = 'DB_VERSION'");
        DatabaseInstaller.install(app, "quizEncrypted.db");
        assertEquals("Who built the ark?", query("SELECT dc_question FROM T_QUESTION WHERE _id = 1"));
        assertEquals("1", query("SELECT dc_value_param FROM T_SYSTEM_CONFIGURATION WHERE dc_key_param = 'DB_VERSION'"));
    }

    @Test
    public void anUnreadableDatabaseIsReplaced() throws Exception {
        // Text bytes at the database path, so opening the existing file fails.
        writeFile(app.getDatabasePath("quizEncrypted.db"), "these bytes are not a database");

        DatabaseInstaller.install(app, "quizEncrypted.db");

        assertEquals("20", query("SELECT COUNT(*) FROM T_QUESTION WHERE _id_language = 1"));
    }
}
