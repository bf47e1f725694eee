package com.renvozo.biblicalquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Does what Android does for the app on a device: starts the manifest's content providers with
 * the process (Robolectric does not), then runs the launcher intent: SplashActivity, its 3-second
 * handler, and the ContainerActivity it starts.
 */
public final class AppHost {

    private AppHost() {
    }

    @SuppressWarnings("unchecked")
    public static void startProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    public static SplashActivity runSplash() throws Exception {
        startProcess();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        return splash;
    }

    /** The app as the launcher starts it, up to the ContainerActivity on screen. */
    public static ActivityController<ContainerActivity> launch() throws Exception {
        SplashActivity splash = runSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, next).setup();
    }
}
