/*
 * Holds price and percentage values in the same default SharedPreferences that AppPreferences
 * uses, each under its own key, with a getter that supplies a fixed fallback until the matching
 * setter has stored a value. The class keeps no state itself; every call looks up the preferences
 * of the given Context again.
 */
package com.ixvivio.findbest.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class Prices {

    private static final String VUNGLE_PRICE = "VUNGLE_PRICE";

    /**
     * Kept as a String with the fallback "0.05"; the value is returned exactly as written, so
     * callers parse it and handle any bad format.
     */
    public static String getVunglePrice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(VUNGLE_PRICE, "0.05");
    }

    public static void setVunglePrice(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(VUNGLE_PRICE, value);
        editor.apply();
    }

    private static final String MINIMAL_PRICE_EMPLOYER = "MINIMAL_PRICE_EMPLOYER";

    /**
     * Falls back to 1 while unset; the setter unboxes its Integer, so passing null throws
     * NullPointerException before anything is written.
     */
    public static Integer getMinimalPrice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(MINIMAL_PRICE_EMPLOYER, 1);
    }

    public static void setMinimalPrice(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(MINIMAL_PRICE_EMPLOYER, value);
        editor.apply();
    }

    private static final String REVIEW_PRICE_EMPLOYER = "REVIEW_PRICE_EMPLOYER";

    /**
     * Uses the same fallback of 1, as does each Integer price below.
     */
    public static Integer getReviewPrice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(REVIEW_PRICE_EMPLOYER, 1);
    }

    public static void setReviewPrice(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(REVIEW_PRICE_EMPLOYER, value);
        editor.apply();
    }

    private static final String THIRD_DAY_PRICE_EMPLOYER = "THIRD_DAY_PRICE_EMPLOYER";

    public static Integer getThirdDayPrice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(THIRD_DAY_PRICE_EMPLOYER, 1);
    }

    public static void setThirdDayPrice(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(THIRD_DAY_PRICE_EMPLOYER, value);
        editor.apply();
    }

    private static final String GOOD_REVIEW_TOP_EMPLOYER = "GOOD_REVIEW_TOP_EMPLOYER";

    public static Integer getGoodReviewTopPrice(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(GOOD_REVIEW_TOP_EMPLOYER, 1);
    }

    public static void setGoodReviewTopPrice(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(GOOD_REVIEW_TOP_EMPLOYER, value);
        editor.apply();
    }

    private static final String PROCENT_FOR_REFERAL = "PROCENT_FOR_REFERAL";

    /**
     * Falls back to 15 while unset; nothing here limits the stored int's range.
     */
    public static Integer getPercentForReferal(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PROCENT_FOR_REFERAL, 15);
    }

    public static void setPercentForReferal(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(PROCENT_FOR_REFERAL, value);
        editor.apply();
    }


}
