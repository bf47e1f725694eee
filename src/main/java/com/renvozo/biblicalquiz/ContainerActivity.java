/*
 * Hosts the quiz app's screens as fragments in one container behind a navigation drawer, and runs
 * the consent, analytics, ad and database lifecycle around them. onCreate sets up consent,
 * analytics, the database, the language and the drawer, shows screen 0 on a fresh start, and
 * begins loading two interstitial ads. Drawer taps and the settings menu item become integer
 * positions that showFragment turns into tagged fragments, reusing any fragment already registered
 * under the same tag. updateNavigationState then syncs the drawer highlight, the lock state and
 * the title. Fragment tags are the shared key: findVisibleFragment, onPrepareOptionsMenu and
 * onBackPressed all branch on the tag of the visible fragment, while question history travels
 * between screens as numbered string arguments.
 */
package com.renvozo.biblicalquiz;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvozo.biblicalquiz.adapter.NavigationAdapter;
import com.renvozo.biblicalquiz.model.QuizItem;
import com.renvozo.biblicalquiz.data.AnalyticsEvents;
import com.renvozo.biblicalquiz.data.AppUtils;
import com.renvozo.biblicalquiz.data.EncryptedDatabaseHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContainerActivity extends AppCompatActivity {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first such press always shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Set to true by the main interstitial's onAdOpened; nothing in this class sets it back to
     * false.
     */
    public boolean interstitialAdClosed = false;
    /**
     * Kept so that a second quick back press can cancel the toast still on screen before
     * finishing.
     */
    private Toast exitToast;

    // Main
    public DrawerLayout drawerLayout;
    public ListView navigationList;
    public NavigationAdapter navigationAdapter;

    public ActionBarDrawerToggle drawerToggle;
    /**
     * Read from preferences in onCreate; selects the localized system messages such as the
     * no-connection and quit texts.
     */
    public int languageId;


    // Database
    EncryptedDatabaseHelper database;

    // Questions
    private String[] previousQuestions;
    /**
     * Rows restored by AppUtils.restoreQuestions; column 1 of each row holds the question text
     * copied into the outgoing bundle.
     */
    private String[][] previousQuestionData;

    // Ads
    public InterstitialAd mainInterstitialAd;
    public InterstitialAd quizInterstitialAd;

    // Google Analytics
    private FirebaseAnalytics analytics;

    // Navigation Drawer
    public ArrayList<QuizItem> navigationItems;
    /**
     * Shown on the action bar when the drawer closes, while currentTitle holds the last value
     * given to setTitle and is shown when it opens.
     */
    private CharSequence mainTitle;
    /**
     * Drawer labels from a string array; only indexes 0 and 1 are used, for the first two drawer
     * items.
     */
    private String[] navigationNames;
    private CharSequence currentTitle;


    // Form
    private ConsentInformation consentInformation;
    /**
     * Replaced on every successful form load.
     */
    private ConsentForm consentForm;

    /**
     * Positions follow the order of items added in setupNavigationDrawer: 0 and 1 open in-app
     * screens, and 2 to 6 open links or mail without changing the fragment.
     */
    private class NavigationItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Built for every tap, but only positions 0 and 1 pass it to showFragment, carrying
            // the visible screen's question history into the new screen.
            Bundle arguments = buildPreviousQuestionsBundle(findVisibleFragment());
            switch (position) {
                case 0:
                    AnalyticsEvents.logDrawerSelect(analytics, position, "home");
                    break;
                case 1:
                    AnalyticsEvents.logDrawerSelect(analytics, position, "new quiz");
                    break;
                case 2:
                    AnalyticsEvents.logDrawerSelect(analytics, position, "biblical words");
                    // Link items check connectivity first; without a network a localized toast is
                    // shown and nothing opens.
                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        openUrl(URLDecoder.decode(getResources().getString(R.string.biblicalWordsURL)));
                    } else {
                        AppUtils.showCustomToast(getApplicationContext(), AppUtils.getSystemMessage(getApplicationContext(), languageId, "TXT_INTERNET_CONNECTION", null));
                    }
                    return;
                case 3:
                    AnalyticsEvents.logDrawerSelect(analytics, position, "biblical promises");
                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        openUrl(URLDecoder.decode(getResources().getString(R.string.biblicalPromisesURL)));
                    } else {
                        AppUtils.showCustomToast(getApplicationContext(), AppUtils.getSystemMessage(getApplicationContext(), languageId, "TXT_INTERNET_CONNECTION", null));
                    }
                    return;
                case 4:
                    AnalyticsEvents.logDrawerSelect(analytics, position, "biblical apps");
                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        openUrl(URLDecoder.decode(getResources().getString(R.string.biblicalAppsURL)));
                    } else {
                        AppUtils.showCustomToast(getApplicationContext(), AppUtils.getSystemMessage(getApplicationContext(), languageId, "TXT_INTERNET_CONNECTION", null));
                    }
                    return;
                case 5:
                    // The logged item name is the localized contact label in lower case.
                    AnalyticsEvents.logDrawerSelect(analytics, position, getResources().getString(R.string.contactUsText).toLowerCase());

                    String contactMail = getResources().getString(R.string.contactUsMailto);

                    // Unlike the other link items, the contact entry opens without a connectivity
                    // check.
                    openUrl(contactMail);

                    return;
                case 6:
                    AnalyticsEvents.logDrawerSelect(analytics, position, getResources().getString(R.string.privacyText).toLowerCase());

                    if (AppUtils.isNetworkConnected(getApplicationContext())) {
                        openUrl(URLDecoder.decode(getResources().getString(R.string.privacyURL)));
                    } else {
                        AppUtils.showCustomToast(getApplicationContext(), AppUtils.getSystemMessage(getApplicationContext(), languageId, "TXT_INTERNET_CONNECTION", null));
                    }
                    return;
                default:
                    // Any position outside 0 to 6 goes to showScreen, which passes no arguments.
                    showScreen(position);
                    return;
            }

            // Reached only from positions 0 and 1, which are also the home and quiz positions in
            // showFragment.
            showFragment(position, arguments);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so onDrawerOpened can put this title back on the action bar.
        currentTitle = title;

        getSupportActionBar().setTitle(currentTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Aligns the drawer indicator with the drawer state after restoration; drawerToggle is
        // created in onCreate, which runs before this.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance, so the home icon opens or closes the drawer before any
        // menu id is checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_settings:
                // Settings is screen 5 in showFragment; with null arguments the fragment keeps
                // whatever arguments it already has.
                showFragment(5, null);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Settings is hidden while the drawer is open; the toggle's open and close callbacks
        // invalidate the menu so this reruns on each change.
        boolean drawerOpen = drawerLayout.isDrawerOpen(navigationList);
        menu.findItem(R.id.action_settings).setVisible(!drawerOpen);
        // Share and answer key start hidden and are switched on only for the two screens checked
        // below.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_answerkey).setVisible(false);

        Fragment currentFragment = findVisibleFragment();
        if (currentFragment != null) {
            // The quiz end screen shows both share and answer key; the answer key screen shows
            // share only.
            if (currentFragment.getTag().equals("FRAGMENT_TAG_QUIZ_END")) {
                /* Share option... */
                menu.findItem(R.id.action_share).setVisible(true);
                /* Answer key option */
                menu.findItem(R.id.action_answerkey).setVisible(true);
            } else if (currentFragment.getTag().equals("FRAGMENT_TAG_ANSWER_KEY")) {
                /* Share option... */
                menu.findItem(R.id.action_share).setVisible(true);
            }
        }


        return super.onPrepareOptionsMenu(menu);
    }

    // Database
    public void closeDatabase() {
        // Closes whichever helper openDatabase created most recently.
        database.closeDatabase();
    }

    public void closeActivity() {
        this.finish();
    }

    public void openDatabase() {
        // Each call builds a new helper and replaces the field; this runs in onCreate and in every
        // onResume, while closeDatabase runs in onPause and onDestroy.
        database = new EncryptedDatabaseHelper(getApplicationContext(), "quizEncrypted.db", false);
    }

    public void clearBackStack() {
        // A null name with the inclusive flag removes every back stack entry; this pop is applied
        // asynchronously.
        this.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void createMainAd() {
        mainInterstitialAd = new InterstitialAd(ContainerActivity.this);
        mainInterstitialAd.setAdUnitId("YOUR_MAIN_INTERSTITIAL_AD_UNIT_ID");
        mainInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Reloading on close keeps an ad ready for the next showMainAd call.
                loadMainAd();

                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                interstitialAdClosed = true;

                super.onAdOpened();
            }
        });
    }

    public void createQuizAd() {
        // Same setup as createMainAd, except that opening this ad leaves interstitialAdClosed
        // untouched.
        quizInterstitialAd = new InterstitialAd(ContainerActivity.this);
        quizInterstitialAd.setAdUnitId("YOUR_QUIZ_INTERSTITIAL_AD_UNIT_ID");
        quizInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                loadQuizAd();

                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Produces keys PreviousQuestion_0, PreviousQuestion_1 and so on plus blnNovoQuiz, or an empty
     * bundle when fragment is null. Both question fields are reset on each call and end up holding
     * the combined history.
     */
    public Bundle buildPreviousQuestionsBundle(Fragment fragment) {
        Bundle arguments = new Bundle();

        previousQuestions = null;
        previousQuestionData = null;

        if (fragment != null) {
            Bundle currentArguments;

            currentArguments = fragment.getArguments();

            if (currentArguments != null) {
                int count = 0;

                // Earlier history is copied first, under its own indexes.
                previousQuestions = AppUtils.restorePreviousQuestions(currentArguments);

                if (previousQuestions != null) {
                    for (count = 0; count < previousQuestions.length; count++) {
                        arguments.putString("PreviousQuestion_" + Integer.toString(count), previousQuestions[count]);
                    }
                }
                // Up to 10 question rows of the visible screen; they are used only when the first
                // row's column 1 is non-null.
                previousQuestionData = AppUtils.restoreQuestions(currentArguments, 10);

                if (previousQuestionData != null && previousQuestionData[0][1] != null) {
                    if (previousQuestions == null) {
                        // With no earlier history the array is sized for the 10 requested rows and
                        // filled from index 0.
                        previousQuestions = new String[10];
                        for (count = 0; count < previousQuestionData.length; count++) {
                            arguments.putString("PreviousQuestion_" + Integer.toString(count), previousQuestionData[count][1]);
                            previousQuestions[count] = previousQuestionData[count][1];
                        }
                    } else {
                        // Otherwise the array grows by 10 and the new texts follow the old ones.
                        // Example: 5 earlier questions grow it to 15, so row 0 goes to index 15 +
                        // 0 - 10 = 5 and row 9 to index 14, giving keys PreviousQuestion_5 to
                        // PreviousQuestion_14.
                        previousQuestions = Arrays.copyOf(previousQuestions, previousQuestions.length + 10);
                        for (count = 0; count < previousQuestionData.length; count++) {
                            arguments.putString("PreviousQuestion_" + Integer.toString(previousQuestions.length + count - 10), previousQuestionData[count][1]);
                            previousQuestions[previousQuestions.length + count - 10] = previousQuestionData[count][1];
                        }
                    }
                }
            }

            // Added whenever a fragment was given, so the bundle is then never empty and
            // showFragment always applies it.
            arguments.putString("blnNovoQuiz", "1");
        }

        return arguments;
    }

    public void showScreen(int position) {
        showFragment(position, null);
    }

    /**
     * Positions map to 0 main, 1 quiz, 2 quiz end, 3 quiz result, 4 answer key and 5 settings; any
     * other value leaves fragment null and nothing happens. Only main and quiz highlight a drawer
     * item, and only answer key and settings lock the drawer.
     */
    public void showFragment(int position, Bundle arguments) {
        Fragment fragment = null;
        boolean fragmentReused = false, addToBackStack = false, highlightItem = false, drawerLocked = false;
        String fragmentTag = "";
        FragmentTransaction transaction;
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        switch (position) {
            case 0:
                // An existing fragment with the same tag is reused rather than recreated. The
                // reuse is recorded in fragmentReused.
                fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_MAIN");
                if (fragment != null) {
                    fragmentReused = true;
                } else {
                    fragment = new MainFragment();
                }
                fragmentTag = "FRAGMENT_TAG_MAIN";
                highlightItem = true;
                drawerLocked = false;
                addToBackStack = true;
                break;
            case 1:
                fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_QUIZ");
                if (fragment != null) {
                    fragmentReused = true;
                } else {
                    fragment = new QuizFragment();
                }
                fragmentTag = "FRAGMENT_TAG_QUIZ";
                highlightItem = true;
                drawerLocked = false;
                addToBackStack = true;
                break;
            case 2:
                fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_QUIZ_END");
                if (fragment != null) {
                    fragmentReused = true;
                } else {
                    fragment = new QuizEndFragment();
                }
                fragmentTag = "FRAGMENT_TAG_QUIZ_END";
                drawerLocked = false;
                addToBackStack = true;
                break;
            case 3:
                fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_QUIZ_RESULT");
                if (fragment != null) {
                    fragmentReused = true;
                } else {
                    fragment = new QuizResultFragment();
                }
                fragmentTag = "FRAGMENT_TAG_QUIZ_RESULT";
                drawerLocked = false;
                addToBackStack = true;
                break;
            case 4:
                fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_ANSWER_KEY");
                if (fragment != null) {
                    fragmentReused = true;
                } else {
                    fragment = new AnswerKeyFragment();
                }
                fragmentTag = "FRAGMENT_TAG_ANSWER_KEY";
                // Answer key and settings keep the current back stack, so onBackPressed can pop
                // one entry to return to the previous screen.
                drawerLocked = true;
                addToBackStack = false;
                break;
            case 5:
                fragment = fragmentManager.findFragmentByTag("FRAGMENT_TAG_SETTINGS");
                if (fragment != null) {
                    fragmentReused = true;
                } else {
                    fragment = new SettingsFragment();
                }
                fragmentTag = "FRAGMENT_TAG_SETTINGS";
                drawerLocked = true;
                addToBackStack = false;
                break;
            default:
                break;
        }

        if (fragment != null) {
            // Pass the supplied arguments on to the fragment
            if (arguments != null && !arguments.isEmpty()) {
                // A non-empty bundle replaces the fragment's arguments: one is set on a fragment
                // with none, otherwise the existing bundle is cleared and refilled in place. A
                // null or empty bundle leaves existing arguments untouched.
                if (fragment.getArguments() == null) {
                    fragment.setArguments(arguments);
                } else {
                    fragment.getArguments().clear();
                    fragment.getArguments().putAll(arguments);
                }
            }

            transaction = this.getSupportFragmentManager().beginTransaction();

            if (addToBackStack) {
                // For main, quiz, quiz end and result the old stack is emptied first: the
                // asynchronous pop of every entry, then an immediate inclusive pop from entry id
                // 0.
                clearBackStack();

                this.getSupportFragmentManager().popBackStackImmediate(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            // Hide the fragment that is currently visible
            Fragment lastFragment = findVisibleFragment();
            // The outgoing screen is hidden, not removed, unless it carries the same tag as the
            // incoming one.
            if (lastFragment != null && !lastFragment.getTag().equals(fragmentTag)) {
                transaction.hide(lastFragment);
            }

            if (!fragmentReused) {
                // A fragment found by tag is already in the manager, so it is replaced in the
                // container; a new one is added.
                transaction.add(R.id.frame_container, fragment, fragmentTag);
            } else {
                transaction.replace(R.id.frame_container, fragment, fragmentTag);
            }

            // The fade transition is skipped on API levels 21 and 22.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            }

            // Every transaction goes on the back stack; the addToBackStack flag only decides
            // whether the old stack is cleared first.
            transaction.addToBackStack(null);
            transaction.commit();

            // Runs right after commit, so highlight, title and lock mode follow the requested
            // position although the commit itself is applied later.
            updateNavigationState(position, fragmentTag, highlightItem, drawerLocked);
        }
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible;
     * screens hidden by showFragment are skipped.
     */
    public Fragment findVisibleFragment() {
        List<Fragment> attachedFragments = this.getSupportFragmentManager().getFragments();
        if (attachedFragments != null) {
            for (Fragment attachedFragment : attachedFragments) {
                if (attachedFragment != null && attachedFragment.isVisible()) {
                    return attachedFragment;
                }
            }
        }

        return null;
    }

    /**
     * Called when consent info reports an available form, and again after every dismissal.
     */
    public void loadConsentForm() {
        // Loads a consent form.
        UserMessagingPlatform.loadConsentForm(
                ContainerActivity.this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        ContainerActivity.this.consentForm = consentForm;
                        // The form is shown only while the status is REQUIRED, so the reload after
                        // a dismissal shows it again only if the status has stayed REQUIRED.
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(ContainerActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    // Handle dismissal by reloading form.
                                    loadConsentForm();
                                }
                            });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    // Load failures are ignored and the app continues without a form.
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {

                    }
                });
    }

    public void openUrl(String url) {
        AppUtils.openUrl(ContainerActivity.this, url);
    }

    /**
     * Needs navigationNames and navigationList, both set in onCreate before this call; the order
     * of the seven items fixes the positions NavigationItemClickListener switches on.
     */
    public void setupNavigationDrawer() {
        navigationItems = new ArrayList<QuizItem>();

        navigationItems.add(new QuizItem(navigationNames[0]));
        navigationItems.add(new QuizItem(navigationNames[1]));
        navigationItems.add(new QuizItem(getResources().getString(R.string.biblicalWordsText)));
        navigationItems.add(new QuizItem(getResources().getString(R.string.biblicalPromisesText)));
        navigationItems.add(new QuizItem(getResources().getString(R.string.biblicalAppsText)));
        navigationItems.add(new QuizItem(getResources().getString(R.string.contactUsText)));
        navigationItems.add(new QuizItem(getResources().getString(R.string.privacyText)));

        navigationAdapter = new NavigationAdapter(getApplicationContext(), navigationItems);
        navigationList.setAdapter(navigationAdapter);
    }

    /**
     * Creates the ad on first use and requests a load only when none is loaded; runs from onCreate
     * and after every close.
     */
    public void loadMainAd() {
        if (mainInterstitialAd == null) {
            createMainAd();
        }

        if (!mainInterstitialAd.isLoaded()) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            // For test devices.
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

            AdRequest adRequest = adRequestBuilder.build();
            mainInterstitialAd.loadAd(adRequest);
        }
    }

    public void loadQuizAd() {
        if (quizInterstitialAd == null) {
            createQuizAd();
        }

        if (!quizInterstitialAd.isLoaded()) {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            // For test devices.
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

            AdRequest adRequest = adRequestBuilder.build();
            quizInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Shows the main ad only if already loaded; otherwise it starts a load and shows nothing,
     * leaving the ad for a later call.
     */
    public void showMainAd() {
        if (this.mainInterstitialAd != null) {
            if (this.mainInterstitialAd.isLoaded()) {
                this.mainInterstitialAd.show();
            } else {
                loadMainAd();
            }
        } else {
            loadMainAd();
        }
    }

    /**
     * Same rule as showMainAd, for the quiz ad.
     */
    public void showQuizAd() {
        if (this.quizInterstitialAd != null) {
            if (this.quizInterstitialAd.isLoaded()) {
                this.quizInterstitialAd.show();
            } else {
                loadQuizAd();
            }
        } else {
            loadQuizAd();
        }
    }

    /**
     * Only settings and answer key get a title; every other tag, known or not, yields an empty
     * string.
     */
    public String getFragmentTitle(String fragmentName) {
        String title = "";

        if (fragmentName.equals("FRAGMENT_TAG_MAIN")) {
            return title;
        } else if (fragmentName.equals("FRAGMENT_TAG_QUIZ")) {
            return title;
        } else if (fragmentName.equals("FRAGMENT_TAG_QUIZ_RESULT")) {
            return title;
        } else if (fragmentName.equals("FRAGMENT_TAG_QUIZ_END")) {
            return title;
        } else if (fragmentName.equals("FRAGMENT_TAG_SETTINGS")) {
            title = getResources().getString(R.string.action_settings);
        } else if (fragmentName.equals("FRAGMENT_TAG_ANSWER_KEY")) {
            title = getResources().getString(R.string.action_answerkey);
        }

        return title;
    }

    /**
     * The highlightItem flag is true only for main and quiz, whose drawer item is then checked.
     * Other screens clear the selection.
     */
    public void updateNavigationState(int position, String tag, boolean highlightItem, boolean drawerLocked) {
        if (highlightItem) {
            navigationList.setItemChecked(position, true);
            navigationList.setSelection(position);
        } else {
            navigationList.clearChoices();
            navigationList.requestLayout();
        }

        // Goes through the overridden setTitle, so currentTitle also changes.
        setTitle(getFragmentTitle(tag));

        // The drawer is closed after every screen change.
        drawerLayout.closeDrawer(navigationList);

        if (drawerLocked) {
            lockDrawer();
        } else {
            unlockDrawer();
        }
    }

    /**
     * Keeps the drawer closed and replaces the drawer icon with the up arrow, so the home button
     * no longer opens the drawer.
     */
    public void lockDrawer() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    /**
     * Undoes lockDrawer; home-as-up stays enabled in both states.
     */
    public void unlockDrawer() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.setDrawerIndicatorEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Get current
        Fragment lastFragment = findVisibleFragment();

        // Back is handled in order: close an open drawer, else leave answer key or settings by
        // popping one entry, else apply the double-press exit.
        if (drawerLayout.isDrawerOpen(navigationList)) {
            drawerLayout.closeDrawer(navigationList);
        } else if (lastFragment != null &&
                (lastFragment.getTag().equals("FRAGMENT_TAG_ANSWER_KEY") ||
                        lastFragment.getTag().equals("FRAGMENT_TAG_SETTINGS"))) {
            this.getSupportFragmentManager().popBackStack();

            // Unlocking is needed because answer key and settings are the only screens that lock
            // the drawer.
            unlockDrawer();
        } else {
            // A press more than 2000 ms after the last toast shows it again, and one within 2000
            // ms exits. Example: toast at 10000, a press at 11500 tests 10000 < 9500, false, and
            // finishes; a press at 12500 tests 10000 < 10500, true, and shows the toast again.
            if (this.lastBackPressTime < System.currentTimeMillis() - 2000) {
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View layout = inflater.inflate(R.layout.custom_toast_message,
                        null);

                exitToast = new Toast(ContainerActivity.this);

                TextView txtMensaje = (TextView) layout.findViewById(R.id.txtToastMessage);
                String mensaje = AppUtils.getSystemMessage(getApplicationContext(), languageId, "TXT_QUIT_QUIZ", null);
                txtMensaje.setText(mensaje);

                exitToast.setDuration(Toast.LENGTH_SHORT);
                exitToast.setView(layout);
                exitToast.show();

                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                if (exitToast != null) {
                    exitToast.cancel();
                }

                closeActivity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // Google Consent
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();
        // The consent update is asynchronous; the form loads only on success when a form is
        // available, and failures are ignored.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInformation.isConsentFormAvailable()) {
                            loadConsentForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });

        // Google Analytics
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);


        // Opened here and again in onResume, which follows onCreate.
        openDatabase();

        languageId = AppUtils.getPreferenceInt(getApplicationContext(), "pref_lang_id");

        // A stored 0 means no choice yet, so the device default is looked up and applied; a stored
        // language is applied only when it differs from that default.
        if (languageId == 0) {
            languageId = AppUtils.getDefaultLanguageId(getApplicationContext());
            AppUtils.setLanguage(this.getBaseContext(), getApplicationContext(), languageId);
        } else if (languageId != AppUtils.getDefaultLanguageId(getApplicationContext())) {
            AppUtils.setLanguage(this.getBaseContext(), getApplicationContext(), languageId);
        }

        // Both values are read from resources only after the language step above.
        currentTitle = mainTitle = getResources().getString(R.string.title_activity_container);
        navigationNames = getResources().getStringArray(R.array.nav_drawer_items);

        // Navigation Drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationList = (ListView) findViewById(R.id.navigation_drawer);

        setupNavigationDrawer();




        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Closing shows mainTitle and opening shows currentTitle; both invalidate the menu so
        // onPrepareOptionsMenu recomputes settings visibility.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(mainTitle);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View view) {
                getSupportActionBar().setTitle(currentTitle);
                invalidateOptionsMenu();
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        // Only a fresh start shows the home screen; on recreation the fragment manager restores
        // the previous fragments itself.
        if (savedInstanceState == null) {
            showScreen(0);
            getSupportActionBar().setTitle(mainTitle);

            drawerLayout.closeDrawer(navigationList);
        }

        // Attached after the first screen is shown and the drawer closed.
        navigationList.setOnItemClickListener(new NavigationItemClickListener());

        // Both ads start loading at startup, so they may already be loaded by the first show call.
        loadMainAd();
        loadQuizAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.container, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        closeDatabase();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with the reopen in onResume, so a fresh helper is in place each time the activity
        // returns to the foreground.
        closeDatabase();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openDatabase();
    }
}
