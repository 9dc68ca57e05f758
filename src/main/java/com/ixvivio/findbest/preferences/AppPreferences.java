/*
 * Keeps the app's per-install settings, tokens and flags in the default SharedPreferences of the
 * given Context, under one private key constant per value with a static getter and setter pair.
 * The class holds no state of its own: each call looks the preferences up again, so every Context
 * of the same app reads and writes one store, and values survive restarts. Getters return a fixed
 * fallback while a key has never been written, and several boolean setters take no value and
 * always write the same constant, so those flags can only move one way. isShowAd is the only
 * method with logic: it combines the stored last-ad time with the paid flag and updates that time
 * as a side effect.
 */
package com.ixvivio.findbest.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Prices writes into the same default preferences, so every key string must stay distinct across
 * both classes; a shared key would let one value overwrite the other or make a typed getter throw
 * ClassCastException.
 */
public class AppPreferences {

    /**
     * getMyId returns null while this key was never written, so callers must treat null as an
     * unset id.
     */
    private static final String MY_ID = "myId";

    public static String getMyId(Context context) {
        String returnValue = PreferenceManager.getDefaultSharedPreferences(context).getString(MY_ID, null);
        return returnValue;
    }

    public static void setMyId(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(MY_ID, value);
        // apply puts the value into the in-memory map at once, so the next getter call sees it,
        // and writes to disk in the background without reporting whether that write succeeded.
        editor.apply();
    }


    private static final String PUSH_TOKEN = "PUSH_TOKEN";

    public static String getPushToken(Context context) {
        // The fallback here is an empty string, not null as in most getters, so callers need no
        // null check but cannot tell an unset token from a stored empty one.
        String returnValue = PreferenceManager.getDefaultSharedPreferences(context).getString(PUSH_TOKEN, "");
        return returnValue;
    }

    public static void setPushToken(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PUSH_TOKEN, value);
        editor.apply();
    }


    private static final String MY_ID_REFERAL = "MY_ID_REFERAL";

    /**
     * Returns null until setMyReferalId has run; the String is stored and returned exactly as
     * written, with no format check.
     */
    public static String getMyReferalId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(MY_ID_REFERAL, null);
    }

    public static void setMyReferalId(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(MY_ID_REFERAL, value);
        editor.apply();
    }


    private static final String COMMISSION = "COMMISSION";

    /**
     * Stored as a String; no parsing or validation happens here, so the caller must handle both
     * null and whatever text was written.
     */
    public static String getCommission(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(COMMISSION, null);
    }

    public static void setCommission(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(COMMISSION, value);
        editor.apply();
    }


    private static final String GAID = "GAID";

    public static String getGaid(Context context) {
        // Like the push token, this falls back to an empty string rather than null.
        String returnValue = PreferenceManager.getDefaultSharedPreferences(context).getString(GAID, "");
        return returnValue;
    }

    public static void setGaid(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(GAID, value);
        editor.apply();
    }


    private static final String LOTTERY_IDS = "LOTTERY_IDS";

    public static String getLotteryIds(Context context) {
        // The fallback is a single comma rather than null or empty, so code that splits or
        // searches this string gets "," back until setLotteryIds has stored a value.
        String returnValue = PreferenceManager.getDefaultSharedPreferences(context).getString(LOTTERY_IDS, ",");
        return returnValue;
    }

    public static void setLotteryIds(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(LOTTERY_IDS, value);
        editor.apply();
    }


    private static final String MIN_TRANSFER = "MIN_TRANSFER";

    /**
     * Returns null until set; the caller parses the String itself.
     */
    public static String getMinTransfer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(MIN_TRANSFER, null);
    }

    public static void setMinTransfer(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(MIN_TRANSFER, value);
        editor.apply();
    }


    private static final String REVIEW_TIMES = "REVIEW_TIMES";

    public static String getReviewTimes(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(REVIEW_TIMES, null);
    }

    /**
     * Writes the same key that getReviewTimes reads.
     */
    public static void setReviewTimees(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(REVIEW_TIMES, value);
        editor.apply();
    }

    /**
     * MY_DEVICE_ID and RANDOM_DEVICE_ID further down are separate keys, so the two ids are stored
     * and read independently.
     */
    private static final String MY_DEVICE_ID = "MY_DEVICE_ID";

    public static String getMyDeviceId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(MY_DEVICE_ID, null);
    }

    public static void setMyDeviceId(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(MY_DEVICE_ID, value);
        editor.apply();
    }


    private static final String ZOOM_FACTOR = "ZOOM_FACTOR";

    public static String getZoomFactor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(ZOOM_FACTOR, null);
    }

    public static void setZoomFactor(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(ZOOM_FACTOR, value);
        editor.apply();
    }

    /**
     * This key constant is public, unlike the others, so code outside the class can use the same
     * key string directly against the default preferences.
     */
    public static final String ACCOUNT_KEY = "accountName";

    public static String getAccountName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(ACCOUNT_KEY, null);
    }

    public static void setAccountName(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(ACCOUNT_KEY, value);
        editor.apply();
    }


    private static final String ACCOUNT_EMAIL = "ACCOUNT_EMAIL";

    public static String getEmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(ACCOUNT_EMAIL, null);
    }

    public static void setEmail(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(ACCOUNT_EMAIL, value);
        editor.apply();
    }


    private static final String AVATAR_URL = "AVATAR_URL";

    public static String getAvatarURL(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(AVATAR_URL, null);
    }

    public static void setAvatarURL(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(AVATAR_URL, value);
        editor.apply();
    }


    private static final String CURRENT_FILTER = "CURRENT_FILTER";

    public static String getCurrentFilter(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CURRENT_FILTER, null);
    }

    public static void setCurrentFilter(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CURRENT_FILTER, value);
        editor.apply();
    }

    /**
     * The timer and the max duration, like the filter above, are kept as Strings; null comes back
     * until first set, and any number in them is parsed by the caller.
     */
    private static final String CURRENT_TIMER = "CURRENT_TIMER";

    public static String getCurrentTimer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CURRENT_TIMER, null);
    }

    public static void setCurrentTimer(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CURRENT_TIMER, value);
        editor.apply();
    }

    private static final String CURRENT_MAX_DURATION = "CURRENT_MAX_DURATION";

    public static String getCurrentMaxDuration(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(CURRENT_MAX_DURATION, null);
    }

    public static void setCurrentMaxDuration(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(CURRENT_MAX_DURATION, value);
        editor.apply();
    }

    private static final String FRAME_INTERVAL = "FRAME_INTERVAL";

    /**
     * Read with getFloat, falling back to 1f. The key must only ever be written as a float,
     * because SharedPreferences throws ClassCastException when the stored value has another type.
     */
    public static Float getFrameInterval(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(FRAME_INTERVAL, 1f);
    }

    /**
     * putFloat takes a primitive float, so a null Float is unboxed and throws NullPointerException
     * before anything is written.
     */
    public static void setFrameInterval(Context context, Float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat(FRAME_INTERVAL, value);
        editor.apply();
    }

    private static final String PASSWORD = "PASSWORD";

    public static String getPassword(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PASSWORD, null);
    }

    public static void setPassword(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PASSWORD, value);
        editor.apply();
    }


    private static final String RESOLUTION_WIDTH = "RESOLUTION_WIDTH";

    /**
     * Width and height use separate keys and both fall back to 0, so a result of 0 arrives both
     * when nothing was stored and when 0 was stored.
     */
    public static Integer getResolutionWidth(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(RESOLUTION_WIDTH, 0);
    }

    /**
     * The Integer is unboxed for putInt, so null throws NullPointerException here; the same holds
     * for every Integer setter in this class.
     */
    public static void setResolutionWidth(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(RESOLUTION_WIDTH, value);
        editor.apply();
    }

    /**
     * Coins and minus coins are two independent counters; nothing here combines them or limits
     * their range, so the caller reads, changes and writes the value back itself.
     */
    private static final String COINS_COUNT = "COINS_COUNT";

    public static Integer getCoinsCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(COINS_COUNT, 0);
    }

    public static void setCoinsCount(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(COINS_COUNT, value);
        editor.apply();
    }

    private static final String MINUS_COINS_COUNT = "MINUS_COINS_COUNT";

    public static Integer getMinusCoinsCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(MINUS_COINS_COUNT, 0);
    }

    public static void setMinusCoinsCount(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(MINUS_COINS_COUNT, value);
        editor.apply();
    }

    private static final String RESOLUTION_HEIGHT = "RESOLUTION_HEIGHT";

    public static Integer getResolutionHeight(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(RESOLUTION_HEIGHT, 0);
    }

    public static void setResolutionHeight(Context context, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(RESOLUTION_HEIGHT, value);
        editor.apply();
    }


    private static final String TOKEN = "TOKEN";

    public static String getToken(Context context) {
        String returnValue = PreferenceManager.getDefaultSharedPreferences(context).getString(TOKEN, null);
        return returnValue;
    }

    public static void setToken(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(TOKEN, value);
        editor.apply();
    }


    /**
     * Kept as a String, unlike the last check time under LAST_CHECK_TO_GOOGLE, which is stored as
     * a long.
     */
    private static final String ALARM_LAST_CHECK = "ALARM_LAST_CHECK";

    public static String getAlarmLastCheck(Context context) {
        String returnValue = PreferenceManager.getDefaultSharedPreferences(context).getString(ALARM_LAST_CHECK, null);
        return returnValue;
    }

    public static void setAlarmLastCheck(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(ALARM_LAST_CHECK, value);
        editor.apply();
    }


    private static final String YOUTUBE_ACCESS_TOKEN = "YOUTUBE_ACCESS_TOKEN";

    public static String getYoutubeAccessToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(YOUTUBE_ACCESS_TOKEN, null);
    }

    public static void setYoutubeAccessToken(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(YOUTUBE_ACCESS_TOKEN, value);
        editor.apply();
    }


    private static final String ALL_LIKED_VIDEO = "ALL_LIKED_VIDEO";

    public static String getAllLikedVideos(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(ALL_LIKED_VIDEO, null);
    }

    /**
     * Writes the key that getAllLikedVideos reads.
     */
    public static void setAllLikesVideos(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(ALL_LIKED_VIDEO, value);
        editor.apply();
    }

    /**
     * VK_GROUP and GROUP_VK are different keys, so the two show flags are kept and cleared
     * independently of each other.
     */
    private static final String VK_GROUP = "VK_GROUP";

    /**
     * Falls back to true; setShowVKGroup only ever writes false and nothing in this class writes
     * true again, so once cleared the flag stays false.
     */
    public static boolean isShowVKGroup(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(VK_GROUP, true);
    }


    public static void setShowVKGroup(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(VK_GROUP, false);
        editor.apply();
    }

    private static final String IS_RATE = "IS_RATE";

    /**
     * Stays false until setRate runs once, then stays true, since no method here writes false to
     * this key.
     */
    public static boolean isRate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_RATE, false);
    }


    public static void setRate(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(IS_RATE, true);
        editor.apply();
    }

    /**
     * isShowAd reads this flag, so while it is true isShowAd returns false regardless of the time
     * since the last ad.
     */
    private static final String PAID_VERSION = "PAID_VERSION";

    public static boolean isPaidVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PAID_VERSION, false);
    }


    public static void setPaidVersion(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PAID_VERSION, true);
        editor.apply();
    }

    private static final String ACTIVE_SERVICE = "ACTIVE_SERVICE";

    public static boolean isActiveService(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ACTIVE_SERVICE, false);
    }

    /**
     * Unlike the one-way flags, this setter stores the given value, so the flag can be turned on
     * and off.
     */
    public static void setActiveService(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(ACTIVE_SERVICE, value);
        editor.apply();
    }

    private static final String GROUP_VK = "GROUP_VK";

    /**
     * Falls back to true; setShowGroupVk only writes false, so this flag, like VK_GROUP, can only
     * be cleared.
     */
    public static boolean isShowGroupVk(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GROUP_VK, true);
    }


    public static void setShowGroupVk(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(GROUP_VK, false);
        editor.apply();
    }

    /**
     * The start-screen and explanation flags all fall back to false and their setters take an
     * explicit value, so each can be set back to false by passing false.
     */
    private static final String START_SCREEN_SHOWN = "START_SCREEN_SHOWN";

    public static boolean isStartScreenShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(START_SCREEN_SHOWN, false);
    }


    public static void setStartScreenShown(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(START_SCREEN_SHOWN, value);
        editor.apply();
    }

    private static final String START_SCREEN_PHOTOLAPSE_SHOWN = "START_SCREEN_PHOTOLAPSE_SHOWN";

    public static boolean isStartScreenPhotolapseShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(START_SCREEN_PHOTOLAPSE_SHOWN, false);
    }


    public static void setStartScreenPhotolapseShown(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(START_SCREEN_PHOTOLAPSE_SHOWN, value);
        editor.apply();
    }

    private static final String START_SCREEN_TIMELAPSE_SHOWN = "START_SCREEN_TIMELAPSE_SHOWN";

    public static boolean isStartScreenTimelapseShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(START_SCREEN_TIMELAPSE_SHOWN, false);
    }


    public static void setStartScreenTimelapseShown(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(START_SCREEN_TIMELAPSE_SHOWN, value);
        editor.apply();
    }

    private static final String ALPHA_EXPLANATION_SHOWN = "ALPHA_EXPLANATION_SHOWN";

    public static boolean isAlphaExplanationShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ALPHA_EXPLANATION_SHOWN, false);
    }


    public static void setAlphaExplanationShown(Context context, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(ALPHA_EXPLANATION_SHOWN, value);
        editor.apply();
    }

    private static final String LAST_CHECK_TO_GOOGLE = "LAST_CHECK_TO_GOOGLE";

    /**
     * Falls back to -1 while nothing was stored; setLastTimeCheckToGoogle stores
     * System.currentTimeMillis(), so a real value is epoch milliseconds and its age is the current
     * time minus it, which has no meaning while the value is -1.
     */
    public static Long getLastTimeCheckToGoogle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_CHECK_TO_GOOGLE, -1);
    }


    public static void setLastTimeCheckToGoogle(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(LAST_CHECK_TO_GOOGLE, System.currentTimeMillis());
        editor.apply();
    }

    private static final String FIRST_LAUNCH = "FIRST_LAUNCH";

    /**
     * Returns false until setFirstLaunch has run, then true, since nothing here writes false;
     * getBoolean's primitive result is boxed into the Boolean return.
     */
    public static Boolean isFirstLaunch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FIRST_LAUNCH, false);
    }


    public static void setFirstLaunch(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(FIRST_LAUNCH, true);
        editor.apply();
    }

    /**
     * This flag and IS_WATCHED_TASK below are one-way latches: false until their setter runs once,
     * then true, as the setters take no value.
     */
    private static final String IS_CHECKED_TO_GOOGLE = "IS_CHECKED_TO_GOOGLE";

    public static boolean isCheckedToGoogle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_CHECKED_TO_GOOGLE, false);
    }


    public static void setCheckedToGoogle(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(IS_CHECKED_TO_GOOGLE, true);
        editor.apply();
    }

    private static final String IS_WATCHED_TASK = "IS_WATCHED_TASK";

    public static boolean isWatchedTask(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_WATCHED_TASK, false);
    }


    public static void setWatchedTask(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(IS_WATCHED_TASK, true);
        editor.apply();
    }
    private static final String RANDOM_DEVICE_ID = "RANDOM_DEVICE_ID";

    /**
     * Returns null until setRandomDeviceId stores a value; the class never creates one itself.
     */
    public static String getRandomDeviceId(Context context) {
        String returnValue = PreferenceManager.getDefaultSharedPreferences(context).getString(RANDOM_DEVICE_ID, null);
        return returnValue;
    }

    public static void setRandomDeviceId(Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(RANDOM_DEVICE_ID, value);
        editor.apply();
    }

    /**
     * Returns true at most once per 80000 ms window and never while isPaidVersion is true. Because
     * the check records the current time when it returns true, calling it consumes the window, so
     * it should only be called when an ad would actually be shown.
     */
    public static boolean isShowAd(Context context) {
        // With the last ad at 1,000,000 ms, a call at 1,050,000 compares against 1,079,999 and
        // returns false, while a call at 1,080,000 passes. The && short-circuits, so the paid flag
        // is only read once the time has passed.
        if (System.currentTimeMillis() > AppPreferences.getLastShowAd(context) + 80000 && !AppPreferences.isPaidVersion(context)) {
            // Storing the time before returning true means a second call right after gets false.
            AppPreferences.setLastShowAd(context);
            return true;
        } else
            return false;
    }

    private static final String LAST_SHOW_AD = "LAST_SHOW_AD";

    /**
     * The -1 fallback makes the first ever check compare against -1 + 80000 = 79999, which any
     * current time exceeds, so the first call returns true unless the paid flag is set.
     */
    private static Long getLastShowAd(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_SHOW_AD, -1);
    }

    /**
     * Public, so callers can also restart the ad window without going through isShowAd.
     */
    public static void setLastShowAd(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(LAST_SHOW_AD, System.currentTimeMillis());
        // commit writes to disk before returning, unlike the apply calls elsewhere; its boolean
        // result is ignored. The in-memory value is visible to the next read either way.
        editor.commit();
    }
}
