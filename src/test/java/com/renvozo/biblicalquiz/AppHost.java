package com.renvozo.biblicalquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Does what Android does for the app on a device: starts the manifest's content providers with
 * the process (Robolectric does not), then runs the launcher intent: SplashActivity, its 3-second
 * handler, and the ContainerActivity it starts. Also taps views and reads the app's database.
 */
public final class AppHost {

    private AppHost() {
    }

    @SuppressWarnings("unchecked")
    public static void startProcess() throws Exception {
        // A new process holds no Firebase app of an earlier test's Application.
        FirebaseApp.clearInstancesForTest();
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Each provider is registered under its manifest authority, as process start would do.
            // The cast is unchecked because Class.forName returns Class<?>.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    public static SplashActivity runSplash() throws Exception {
        startProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the fake clock past the splash's 3-second delay so that its handler starts
        // ContainerActivity.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        return splash;
    }

    /** The app as the launcher starts it, up to the ContainerActivity on screen. */
    public static ActivityController<ContainerActivity> launch() throws Exception {
        SplashActivity splash = runSplash();
        // The intent the splash started, passed on so that ContainerActivity receives the same
        // extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, next).setup();
    }

    public static void idle() {
        // Runs the posted main-looper work, such as fragment transactions, so the new screen is
        // the visible one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment screen(ContainerActivity activity) {
        return activity.findVisibleFragment();
    }

    public static <T extends View> T view(ContainerActivity activity, int id) {
        // Only views of the visible fragment are found.
        return screen(activity).getView().findViewById(id);
    }

    public static void tap(ContainerActivity activity, int id) {
        view(activity, id).performClick();
        idle();
    }

    /** The first column of the first row, or null. */
    public static String query(String sql, String... args) {
        SQLiteDatabase db = open();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // An empty result gives null, not an exception.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed after every call so that no handle stays open between the test and the app's
            // own access.
            db.close();
        }
    }

    public static void exec(String sql) {
        SQLiteDatabase db = open();
        db.execSQL(sql);
        db.close();
    }

    private static SQLiteDatabase open() {
        // The same file DatabaseInstaller writes, opened directly for reading and changing rows.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("quizEncrypted.db").getPath();
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }
}
