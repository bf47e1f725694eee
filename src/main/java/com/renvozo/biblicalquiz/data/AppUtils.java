/*
 * Static helpers for an Android quiz app: screen measurements and dp/px conversion, reads and
 * writes of default SharedPreferences, locale switching, rebuilding quiz state from a saved
 * Bundle, localized message lookup, and AES encryption. Each database helper opens its own
 * EncryptedDatabaseHelper on "quizEncrypted.db", does its work, and closes it in finally, so no
 * connection is held between calls. T_USER and T_LANGUAGE mark the current row with a "1" flag.
 * Writers first reset every flagged row to "0" and then flag the new one, and readers query on
 * that flag. saveLoginUser copies whatever session id generateSessionId last stored in
 * preferences.
 */
package com.renvozo.biblicalquiz.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.biblicalquiz.R;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AppUtils {
  /**
   * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when that
   * resource does not exist, and the method then returns 0.
   */
  public static int getStatusBarHeight(Context context) {
    int result = 0;
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = context.getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }
  public static String getPreferenceString(Context context, String key) {
    SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // Returns null when the key has never been stored, and callers such as isFirstRunDone rely on
    // that.
    return storedPreferences.getString(key, null);
  }
  /**
   * Deactivates every logged-in user row, inserts a new active row, and mirrors the user's details
   * into preferences. Any exception is shown as a long Toast and swallowed, so the return value
   * stays 0 if the failure happens before insertRow assigns it.
   */
  public static long saveLoginUser(Context context, String codLoginService, String idUserLoginService, String userName, String userEmail) {
    long userId = 0;
    EncryptedDatabaseHelper db = null;
    Cursor cursor = null;
    try {
      db = new EncryptedDatabaseHelper(context, "quizEncrypted.db");
      ContentValues values = new ContentValues();
      // Resetting every active flag before the insert leaves the new row as the only one with
      // fl_login_service_active = "1", which the query below and getLoginServiceName depend on.
      values.put("fl_login_service_active", "0");
      db.updateRows("T_USER", values, "fl_login_service_active=?", new String[] { "1" } );
      values.clear();
      values.put("dc_login_service", codLoginService);
      if (codLoginService.equals("ANOUNYMOUS")) {
        // An anonymous login has no external user id, so the device's ANDROID_ID is stored as the
        // login-service id. The preference written further down still receives the
        // idUserLoginService argument as passed.
        values.put("id_usr_login_service", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
      } else {
        values.put("id_usr_login_service", idUserLoginService);
      }
      values.put("fl_login_service_active", "1");
      values.put("dc_usr_name", userName);
      values.put("dc_usr_email", userEmail);
      values.put("dc_android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
      // Stores the session id last saved by generateSessionId, or null if none has been generated
      // yet.
      values.put("_id_app_session", getPreferenceString(context, "pref_unique_id_session"));
      userId = db.insertRow("T_USER", values);
      // Reads the id back by querying the active flag rather than using insertRow's return value.
      // pref_user_id becomes 0 when no active row is found.
      cursor = db.queryRows("T_USER", new String[] { "_id" }, "fl_login_service_active=?", new String[] { "1" }, null, null, null);
      savePreferenceInt(context, "pref_user_id", (cursor.getCount() > 0 ? Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))) : 0));
      savePreferenceString(context, "pref_user_email", userEmail);
      savePreferenceString(context, "pref_user_name", userName);
      savePreferenceString(context, "pref_login_service", codLoginService);
      savePreferenceString(context, "pref_login_service_id", idUserLoginService);
    } catch (Exception e) {
      // Failures surface only as a Toast. The caller gets no exception, and preferences written
      // before the failure are not rolled back.
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
    } finally {
      // Closing in finally releases the cursor and database on every path, including the exception
      // path.
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.closeDatabase();
      }
    }
    return userId;
  }
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = conn.getActiveNetworkInfo();
    // getActiveNetworkInfo returns null when no network is active, which this treats as
    // disconnected.
    return (networkInfo != null && networkInfo.isConnected());
  }
  public static void openUrl(Context context, String url) {
    Uri uri = Uri.parse(url);
    // ACTION_VIEW lets the system pick a handler for the URI, usually a browser for http(s) URLs.
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    context.startActivity(intent);
  }
  public static void savePreferenceInt(Context context, String key, int value) {
    SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = storedPreferences.edit();
    editor.putInt(key, value);
    // commit writes synchronously on the calling thread, and its boolean result is ignored.
    editor.commit();
  }
  public static void savePreferenceString(Context context, String key, String value) {
    SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = storedPreferences.edit();
    editor.putString(key, value);
    editor.commit();
  }
  /**
   * Changes the locale of context's resources but records the choice through pContext, both in
   * T_LANGUAGE and in pref_lang_id. Ids 1, 2 and 3 map to en, pt and es. Any other id falls back
   * to en, yet the id is stored exactly as passed.
   */
  public static void setLanguage(Context context, Context pContext, int languageId) {
    Locale myLocale = null;
    switch(languageId) {
      case 1 : myLocale = new Locale("en");
              break;
      case 2 : myLocale = new Locale("pt");
              break;
      case 3 : myLocale = new Locale("es");
              break;
        default : myLocale = new Locale("en");
    }
    // Setting the JVM default locale as well means later calls to Locale.getDefault()
    // (getDefaultLanguageId, getLanguageCode) see the new language.
    Locale.setDefault(myLocale);
    Configuration config = new Configuration();
    config.locale = myLocale;
    context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    saveUserLanguage(pContext, languageId);
    savePreferenceInt(pContext, "pref_lang_id", languageId);
  }
  public static void showCustomToast(Context context, String msg) {
    Toast toast = new Toast(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflates custom_toast_message with no parent and places msg in its txtToastMessage view, so
    // the Toast shows the app's own layout.
    View layout = inflater.inflate(R.layout.custom_toast_message, null);
    TextView text = (TextView) layout.findViewById(R.id.txtToastMessage);
    text.setText(msg);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(layout);
    toast.show();
  }
  public static int dpToPx(Context context, int dp) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Android's baseline density is 160 dpi. For example, at densityDpi 480 the factor is 3, so 10
    // dp becomes 30 px, rounded to the nearest pixel.
    int px = Math.round(dp * (displayMetrics.densityDpi / 160f));
    return px;
  }
  public static int pxToDp(Context context, int px) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // The inverse of dpToPx. At 480 dpi, 30 px gives 10 dp. Rounding in both directions means a
    // round trip may be off by one.
    int dp = Math.round(px / (displayMetrics.densityDpi / 160f));
    return dp;
  }
  /**
   * Builds a comma-separated list of SQL "?" markers for an IN clause. For example, length 3 gives
   * "?, ?, ?", and length 0 or less gives an empty string. The last marker gets no trailing comma.
   */
  public static String createPlaceholders(int length) {
    String placeholders = "";
    for (int i = 0; i < length; i++) {
      if (i == length - 1) {
        placeholders += "?";
      }
      else {
        placeholders += "?, ";
      }
    }
    return placeholders;
  }
  /**
   * Scans rows whose column 0 is the key and returns column index of the matching row. Every row
   * is checked without breaking, so the last match wins. The result is "" when nothing matches.
   */
  public static String lookupValue(String key, int index, String[][] array) {
    String result = "";
    for (int i = 0; i < array.length; i++) {
      if (key.equals(array[i][0])) {
        result = array[i][index];
      }
    }
    return result;
  }
  public static int getScreenLayoutSize(Context context) {
    // Masks out only the size bits of screenLayout, giving one of the
    // Configuration.SCREENLAYOUT_SIZE_* constants.
    return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
  }
  public static int getDpFromPx(Context context, int px) {
    return pxToDp(context, px);
  }
  public static int convertPxToDp(Context context, int px) {
    return pxToDp(context, px);
  }
  public static int getAvailableHeight(Activity activity) {
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    // Full display height in pixels minus the status bar and action bar heights. Both heights are
    // measured from the application context, so they reflect its theme rather than the activity's.
    return displayMetrics.heightPixels - (getStatusBarHeight(activity.getApplicationContext()) + getActionBarHeight(activity.getApplicationContext()));
  }
  public static int getScreenWidth(Activity activity) {
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getMetrics(displayMetrics);
    return displayMetrics.widthPixels;
  }
  /**
   * Falls back to version code 1 if the package lookup throws.
   */
  public static int getAppVersionCode(Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch(Throwable throwable) {
      return 1;
    }
  }
  public static String getAppVersionName(Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionName;
    } catch(Throwable throwable) {
      // Fixed fallback used when the package info cannot be read.
      return "1.00.000";
    }
  }
  /**
   * Returns null unless the Bundle holds "PreviousQuestion_0". Otherwise reads keys
   * PreviousQuestion_0, _1, … into an array that starts at 10 slots and grows by 10 whenever the
   * last slot is filled and the next key exists.
   */
  public static String[] restorePreviousQuestions(Bundle savedInstanceState) {
    String[] previousQuestions = null;
    if (savedInstanceState != null && savedInstanceState.getString("PreviousQuestion_0") != null) {
      previousQuestions = new String[10];
      for (int i = 0; i < previousQuestions.length; i++) {
        if (savedInstanceState.getString("PreviousQuestion_" + Integer.toString(i)) != null) {
          previousQuestions[i] = savedInstanceState.getString("PreviousQuestion_" + Integer.toString(i));
          // The loop bound is re-read from the array's current length, so growth extends the loop.
          // For example, with keys 0 to 12 present, the array reaches 20 slots at i = 9, indices
          // 10 to 12 get filled, and 13 to 19 stay null.
          if (i == previousQuestions.length-1 && savedInstanceState.getString("PreviousQuestion_" + Integer.toString(i+1)) != null) {
            previousQuestions = Arrays.copyOf(previousQuestions, previousQuestions.length + 10);
          }
        }
      }
    }
    return previousQuestions;
  }
  /**
   * Returns null when there is no saved state. Otherwise returns quizSize rows where each saved
   * "Question_i" becomes {"i+1", value}. For example, Question_0 fills row 0 as {"1", text}, and
   * rows without a saved key stay {null, null}.
   */
  public static String[][] restoreQuestions(Bundle savedInstanceState, int quizSize) {
    String[][] quizQuestions = new String[quizSize][2];
    if (savedInstanceState != null) {
      for (int i = 0; i < quizQuestions.length; i++) {
        if (savedInstanceState.getString("Question_" + Integer.toString(i)) != null) {
          quizQuestions[i][0] = Integer.toString(i + 1);
          quizQuestions[i][1] = savedInstanceState.getString("Question_" + Integer.toString(i));
        }
      }
      return quizQuestions;
    }
    else {
      return null;
    }
  }
  /**
   * Maps a message code to its string resource in the current locale. A code not in the chain
   * leaves the result null. The languageId argument plays no part in the lookup.
   */
  public static String getSystemMessage(Context context, int languageId, String message, String[] messageArguments) {
    String systemMessage = null;
    if (message.equals("TXT_WELCOME_MSG")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_WELCOME_MSG); }
    else if (message.equals("BTN_START_QUIZ")) { systemMessage = context.getResources().getString(R.string.SYSMSG__BTN_START_QUIZ); }
    else if (message.equals("BTN_ANSWER")) { systemMessage = context.getResources().getString(R.string.SYSMSG__BTN_ANSWER); }
    else if (message.equals("ALT_SELECT_ANSWER")) { systemMessage = context.getResources().getString(R.string.SYSMSG__ALT_SELECT_ANSWER); }
    else if (message.equals("BTN_NEXT_ANSWER")) { systemMessage = context.getResources().getString(R.string.SYSMSG__BTN_NEXT_ANSWER); }
    else if (message.equals("BTN_NEW_QUIZ")) { systemMessage = context.getResources().getString(R.string.SYSMSG__BTN_NEW_QUIZ); }
    else if (message.equals("TXT_RESULT_ANSWER_1")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_RESULT_ANSWER_1); }
    else if (message.equals("TXT_RESULT_ANSWER_2")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_RESULT_ANSWER_2); }
    else if (message.equals("TXT_USR_ANSWER")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_USR_ANSWER); }
    else if (message.equals("TXT_RIGHT_ANSWER")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_RIGHT_ANSWER); }
    else if (message.equals("TXT_PERFORMANCE_QUIZ")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_PERFORMANCE_QUIZ); }
    else if (message.equals("TXT_RESULT_QUIZ_01")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_RESULT_QUIZ_01); }
    else if (message.equals("TXT_RESULT_QUIZ_02")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_RESULT_QUIZ_02); }
    else if (message.equals("TXT_RESULT_QUIZ_03")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_RESULT_QUIZ_03); }
    else if (message.equals("TXT_RESULT_QUIZ_04")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_RESULT_QUIZ_04); }
    else if (message.equals("TXT_RESULT_QUIZ_05")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_RESULT_QUIZ_05); }
    else if (message.equals("BTN_END_QUIZ")) { systemMessage = context.getResources().getString(R.string.SYSMSG__BTN_END_QUIZ); }
    else if (message.equals("TXT_QUIT_QUIZ")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_QUIT_QUIZ); }
    else if (message.equals("MEN_SHOW_HOME")) { systemMessage = context.getResources().getString(R.string.SYSMSG__MEN_SHOW_HOME); }
    else if (message.equals("MEN_NEW_GAME")) { systemMessage = context.getResources().getString(R.string.SYSMSG__MEN_NEW_GAME); }
    else if (message.equals("TXT_SHARE_QUIZ")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_SHARE_QUIZ); }
    else if (message.equals("BTN_ANSWER_KEY")) { systemMessage = context.getResources().getString(R.string.SYSMSG__BTN_ANSWER_KEY); }
    else if (message.equals("BTN_REFERENCE")) { systemMessage = context.getResources().getString(R.string.SYSMSG__BTN_REFERENCE); }
    else if (message.equals("TXT_INTERNET_CONNECTION")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_INTERNET_CONNECTION); }
    else if (message.equals("TXT_LOADING")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_LOADING); }
    else if (message.equals("TXT_PUSH_NOTIFICATION")) { systemMessage = context.getResources().getString(R.string.SYSMSG__TXT_PUSH_NOTIFICATION); }
    // Substitutes argument i for every "[STRING_i]" token. For example, with arguments {"7",
    // "10"}, "[STRING_0] of [STRING_1]" becomes "7 of 10".
    if (messageArguments != null) {
      for (int i = 0; i < messageArguments.length; i++ ) {
        systemMessage = systemMessage.replace("[STRING_" + Integer.toString(i) + "]", messageArguments[i]);
      }
    }
    return systemMessage;
  }
  /**
   * Maps the default locale's language to the app's ids: pt → 2, es → 3, and en or anything else →
   * 1.
   */
  public static int getDefaultLanguageId(Context context) {
    String lang = java.util.Locale.getDefault().getLanguage().toString();
    int languageId = 1;
    if (lang.equals("pt")) { languageId = 2; }
    else if (lang.equals("en")) { languageId = 1; }
    else if (lang.equals("es")) { languageId = 3;	}
    return languageId;
  }
  /**
   * Returns the _id of the T_LANGUAGE row flagged fl_usr_language = "1". It returns 0 when no row
   * is flagged or the query fails, and getLanguageCode treats 0 as "no user choice".
   */
  public static int getUserLanguageId(Context context) {
    EncryptedDatabaseHelper db = null;
    Cursor cursor = null;
    int userLanguageId = 0;
    try {
      db = new EncryptedDatabaseHelper(context, "quizEncrypted.db");
      cursor = db.queryRows("T_LANGUAGE", new String[] { "_id" }, "fl_usr_language = ?", new String[] { "1" }, null, null, null);
      if(cursor.getCount() > 0) {
        userLanguageId = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
      }
    } catch (Exception e) {
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.closeDatabase();
      }
    }
    return userLanguageId;
  }
  /**
   * Same flag-swap pattern as saveLoginUser: clears every current selection first, then flags the
   * row whose _id equals languageId. An id with no matching row leaves no language selected.
   */
  public static void saveUserLanguage(Context context, int languageId) {
    EncryptedDatabaseHelper db = null;
    try {
      db = new EncryptedDatabaseHelper(context, "quizEncrypted.db");
      ContentValues values = new ContentValues();
      values.put("fl_usr_language", "0");
      db.updateRows("T_LANGUAGE", values, "fl_usr_language=?", new String[] { "1" } );
      values.clear();
      values.put("fl_usr_language", "1");
      db.updateRows("T_LANGUAGE", values, "_id=?", new String[] { Integer.toString(languageId) } );
    } catch (Exception e) {
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
    } finally {
      if (db != null) {
        db.closeDatabase();
      }
    }
  }
  public static boolean isFirstRunDone(Context context) {
    // True only when the stored value is exactly "false". A missing preference (null) counts as
    // the first run not being done.
    boolean isFirstRun = "false".equals(AppUtils.getPreferenceString(context, "pref_first_run"));
    return isFirstRun;
  }
  public static boolean isPushNotificationEnabled(Context context) {
    // Enabled by default: only an exact "false" disables it, so a missing preference counts as
    // enabled.
    boolean isPushNotificationEnabled = !"false".equals(AppUtils.getPreferenceString(context, "pref_push_notification"));
    return isPushNotificationEnabled;
  }
  /**
   * Encrypts with AES/CBC/PKCS5Padding under a random 16-byte IV and returns Base64 of IV followed
   * by ciphertext, so the receiver must split off the first 16 bytes after decoding. The key
   * argument is Base64-decoded, turned into a String, and re-encoded as UTF-8 bytes. init throws
   * InvalidKeyException unless that yields 16, 24 or 32 bytes.
   */
  public static String encryptAes(String plainText, String encryptionKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    byte[] textBytes = plainText.getBytes("UTF-8");
    byte[] ivs = new byte[16];
    SecureRandom rnd = new SecureRandom();
    // A fresh IV on every call makes two encryptions of the same text differ.
    rnd.nextBytes(ivs);
    IvParameterSpec iv = new IvParameterSpec(ivs);

    String decodedPublicKey = new String(Base64.decode(encryptionKey.getBytes("UTF-8"), Base64.DEFAULT));
    SecretKeySpec keySpec = new SecretKeySpec(decodedPublicKey.getBytes("UTF-8"), "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
    byte[] encryptedBytes = cipher.doFinal(textBytes);

    // Example: a 5-byte plaintext pads to one 16-byte block, and with the 16-byte IV the buffer
    // holds 32 bytes. That encodes to 44 Base64 characters, and Base64.DEFAULT also adds line
    // breaks, including a trailing newline.
    byte[] buffer = new byte[ivs.length + encryptedBytes.length];
    System.arraycopy(ivs, 0, buffer, 0, ivs.length);
    System.arraycopy(encryptedBytes, 0, buffer, ivs.length, encryptedBytes.length);
    byte[] encoded = Base64.encode(buffer, Base64.DEFAULT);

    return new String(encoded, "UTF-8");
  }
  /**
   * Each call creates a new random UUID and overwrites pref_unique_id_session, replacing any
   * earlier session id that saveLoginUser would otherwise store.
   */
  public static String generateSessionId(Context context) {
    SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    String idAppSession = UUID.randomUUID().toString();
    SharedPreferences.Editor editor = storedPreferences.edit();
    editor.putString("pref_unique_id_session", idAppSession);
    editor.commit();
    return idAppSession;
  }
  /**
   * Prefers the theme's actionBarSize attribute, converted from its complex dimension to pixels.
   * If the theme does not resolve it, falls back to the AppCompat default action bar height
   * resource. Returns 0 only if neither applies.
   */
  public static int getActionBarHeight(Context context) {
    int actionBarHeight = 0;
    TypedValue tv = new TypedValue();
    if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
    }
    else if (context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) > 0) {
      actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
    }
    return actionBarHeight;
  }
  /**
   * Returns the language code the app should use. A language chosen by the user in T_LANGUAGE
   * wins. Otherwise the device locale maps to pt, es or en, and any other id or locale yields
   * "en".
   */
  public static String getLanguageCode(Context context) {
    String lang = java.util.Locale.getDefault().getLanguage().toString().toLowerCase();
    int deviceLanguageId = 1;
    // This opens the database, so the method does disk I/O on the calling thread.
    int userLanguageId = AppUtils.getUserLanguageId(context);
    if (userLanguageId == 0) {
      if (lang.equals("pt")) { deviceLanguageId = 2; }
      else if (lang.equals("en")) { deviceLanguageId = 1; }
      else if (lang.equals("es")) { deviceLanguageId = 3;	}
    }
    else {
      deviceLanguageId = userLanguageId;
    }
    if (deviceLanguageId == 2) { return "pt"; }
    else if (deviceLanguageId == 3) { return "es";	}
    else { return "en"; }
  }
  public static int getPreferenceInt(Context context, String key) {
    SharedPreferences storedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    // Missing keys read as 0, which is the same value saveLoginUser stores when no active user row
    // is found.
    return storedPreferences.getInt(key, 0);
  }
  public static String getLoginServiceName(Context context) {
    EncryptedDatabaseHelper db = null;
    Cursor cursor = null;
    String loginServiceName = null;
    try {
      db = new EncryptedDatabaseHelper(context, "quizEncrypted.db");
      // Reads the login service of the single row with fl_login_service_active = "1". Returns null
      // when no user is active or the query fails.
      cursor = db.queryRows("T_USER", new String[] { "dc_login_service" }, "fl_login_service_active=?", new String[] { "1" }, null, null, null);
      if (cursor.getCount() > 0) {
        loginServiceName = cursor.getString(cursor.getColumnIndex("dc_login_service"));
      }
    } catch (Exception e) {
      Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
    } finally  {
      if (cursor != null) {
        cursor.close();
      }
      if (db != null) {
        db.closeDatabase();
      }
    }
    return loginServiceName;
  }
  /**
   * Builds a plain-text ACTION_SEND intent with the title as subject and msg as body. It does not
   * start the intent, so callers typically wrap it in a chooser.
   */
  public static Intent createShareIntent(String title, String msg) {
    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");
    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
    return sharingIntent;
  }
}
