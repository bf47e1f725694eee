/*
 * Shows the launch screen: it scales the splash layout and logos to the screen, starts analytics
 * and the ads SDK, installs the encrypted database, and sets up the session, a default login and
 * first-run preferences. After three seconds it opens ContainerActivity and finishes. The activity
 * is its own Runnable: onCreate posts it to a Handler and onDestroy removes it, so a destroyed
 * splash never launches the next screen.
 */
package com.renvozo.biblicalquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renvozo.biblicalquiz.data.AppUtils;
import com.renvozo.biblicalquiz.data.DatabaseInstaller;
import com.renvozo.biblicalquiz.data.EncryptedDatabaseHelper;

public class SplashActivity extends Activity implements Runnable {

    //Google Firebase Analytics
    private FirebaseAnalytics analytics;

    //Initial resolution 320 x 460 dpi
    private int contentWidth;
    private int contentHeight;
    /**
     * Ratios of the dp size to 320 by 460, used for the padding and margins given in dp.
     */
    private double widthScale = 1.0;
    private double heightScale = 1.0;

    //screen resolution
    private int screenWidth;
    private int screenHeight;
    /**
     * Ratios of the pixel size to 480 by 690, used for the logo sizes given in pixels.
     */
    private double screenWidthScale = 1.0;
    private double screenHeightScale = 1.0;

    //logo padding dp
    private int paddingLeftDp = 8;
    private int paddingRightDp = 8;

    private int logoTopMargin;

    //company logotype
    private int companyLogoWidth;
    private int companyLogoHeight;
    private int companyLogoBottomMargin;

    //main logo, reference screen width 480x690

    private int mainLogoWidth;
    private int mainLogoHeight;

    private final Handler handler = new Handler();

    public SplashActivity() {
        // Margins are in dp and scale with heightScale, while logo widths and heights are in
        // pixels and scale with the screen ratios; the negative top margin shifts the logo area
        // upward.
        logoTopMargin = -23;
        companyLogoWidth = 100;
        companyLogoHeight = 70;
        companyLogoBottomMargin = 24;
        mainLogoWidth = 456;
        mainLogoHeight = 70;
    }

    /**
     * Example: a 1080 px wide screen reporting 360 dp gives widthScale 1.125 and screenWidthScale
     * 2.25.
     */
    private void initScreenSize() {
        screenWidth = AppUtils.getScreenWidth(this);
        screenHeight = AppUtils.getAvailableHeight(this);

        contentWidth = AppUtils.pxToDp(this, screenWidth);
        contentHeight = AppUtils.pxToDp(this, screenHeight);

        widthScale = (double) contentWidth / 320;
        heightScale = (double) contentHeight / 460;

        screenWidthScale = (double) screenWidth / 480;
        screenHeightScale = (double) screenHeight / 690;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Obtain the Firebase Analytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);

        //initialize the Mobile_Ads sdk
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        initScreenSize();

        RelativeLayout splashLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutSplash);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(splashLayout.getLayoutParams());
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Padding is 8 dp times widthScale, converted to pixels, so a scale of 1.125 gives 9 dp on
        // each side.
        splashLayout.setPadding(AppUtils.dpToPx(this, (int) (paddingLeftDp * widthScale)), 0, AppUtils.dpToPx(this, (int) (paddingRightDp * widthScale)), 0);
        splashLayout.setLayoutParams(lp);

        RelativeLayout logoLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutLogo);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(logoLayout.getLayoutParams());
        lp2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // With heightScale 1.5 the margin is (int)(-34.5) = -34 dp, because the cast truncates
        // toward zero.
        lp2.setMargins(0, AppUtils.dpToPx(this, (int) (logoTopMargin * heightScale)), 0, 0);
        logoLayout.setLayoutParams(lp2);


        ImageView logo = (ImageView) findViewById(R.id.imgLogoBiblicalApps);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(logo.getLayoutParams());
        // Example: screenWidthScale 2.25 makes the main logo (int)(456 * 2.25) = 1026 px wide.
        lp3.width = (int) (mainLogoWidth* screenWidthScale);
        lp3.height = (int) (mainLogoHeight* screenHeightScale);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp3.addRule(RelativeLayout.CENTER_VERTICAL);
        logo.setLayoutParams(lp3);


        ImageView companylogo = (ImageView) findViewById(R.id.imgLogoCompany);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(companylogo.getLayoutParams());
        lp4.setMargins(0,0,0, AppUtils.dpToPx(this, (int) (companyLogoBottomMargin* heightScale)));
        lp4.width = (int) (companyLogoWidth * screenWidthScale);
        lp4.height = (int) (companyLogoHeight* screenHeightScale);
        lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        companylogo.setLayoutParams(lp4);


        //Encrypted database connection
        try {
            // Libraries load before the install; if either step throws, a toast is shown and
            // startup continues, so ContainerActivity still opens.
            EncryptedDatabaseHelper.loadLibraries(getApplicationContext());
            DatabaseInstaller.install(getApplicationContext(), "quizEncrypted.db");
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }


        //Generates session id
        AppUtils.generateSessionId(getApplicationContext());

        //Set anounymous profile when no login at all
        if (AppUtils.getLoginServiceName(getApplicationContext()) == null)
            AppUtils.saveLoginUser(getApplicationContext(), "ANOUNYMOUS", Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID), "Anounymous", "anounymous@anouymous.com");


        // pref_first_run is "true" only on the launch that finds it unset; every later launch
        // overwrites it with "false".
        if (AppUtils.getPreferenceString(this, "pref_first_run") == null) {
            AppUtils.savePreferenceString(this, "pref_first_run", "true");
        } else
            AppUtils.savePreferenceString(this, "pref_first_run", "false");

        // Runs only while the push preference is unset: it stores "true" and subscribes the device
        // to the general topic for the current language code, so later launches do not subscribe
        // again.
        if (AppUtils.getPreferenceString(this, "pref_push_notification") == null) {
            AppUtils.savePreferenceString(this, "pref_push_notification", "true");
            //Firebase subscribe new topic for push messages
            FirebaseMessaging.getInstance().subscribeToTopic("bq_topic_msg_general_" + AppUtils.getLanguageCode(this));
        }

        // The Handler is bound to the main thread's looper and calls run() after 3000 ms, unless
        // the splash is destroyed first.
        handler.postDelayed(this,3000);

    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback stops run() from starting ContainerActivity after the
        // splash is gone.
        handler.removeCallbacks(this);
        super.onDestroy();
    }

    @Override public void run() {

        // Calling finish() after startActivity removes the splash from the back stack, so Back
        // does not return to it.
        Intent intent = new Intent(this, ContainerActivity.class);
        startActivity(intent);
        finish();
    }

}
