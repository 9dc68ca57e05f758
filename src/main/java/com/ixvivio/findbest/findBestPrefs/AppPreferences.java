/*
 * Keeps the popularity screen's found user id and username, plus three boolean flags, in the
 * default SharedPreferences under keys that start with BEST_. Each setter writes through apply(),
 * which updates the in-memory copy at once and the disk later, so a getter called right after sees
 * the new value. A missing key reads as the empty string or as false.
 */
package com.ixvivio.findbest.findBestPrefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Static accessors for the popularity screen, over the same default SharedPreferences as
 * preferences.AppPreferences, so the key names differ from that class's keys.
 */
public class AppPreferences {

    private static final String USER_ID = "BEST_USER_ID";

    /**
     * Returns "" until a search has found a user.
     */
    public static String getUserID(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USER_ID, "");
    }

    /**
     * The value is stored exactly as given, with no check for empty input.
     */
    public static void setUserID(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(USER_ID, value);
        editor.apply();
    }

    private static final String USERNAME = "BEST_USERNAME";

    public static String getUsername(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USERNAME, "");
    }

    public static void setUsername(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(USERNAME, value);
        editor.apply();
    }

    private static final String CHECKED = "BEST_CHECKED";

    public static boolean isChecked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CHECKED, false);
    }

    /**
     * Only ever writes true; nothing in this class clears the flag, so once set it stays set.
     */
    public static void setChecked(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(CHECKED, true);
        editor.apply();
    }

    private static final String FREE_COINS = "BEST_FREE_COINS";

    public static boolean isFreeCoins(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FREE_COINS, false);
    }

    /**
     * Unlike the checked flags, this one takes its value from the caller and can be turned back to
     * false.
     */
    public static void setFreeCoins(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(FREE_COINS, value);
        editor.apply();
    }

    private static final String CHECKED_TO_GOOGLE = "BEST_CHECKED_TO_GOOGLE";

    public static boolean isCheckedToGoogle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(CHECKED_TO_GOOGLE, false);
    }

    /**
     * One-way like setChecked: this method can only turn the flag on.
     */
    public static void setCheckedToGoogle(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(CHECKED_TO_GOOGLE, true);
        editor.apply();
    }
}
