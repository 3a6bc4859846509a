package com.dradenia.locus.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the older screens, kept in the app's default shared preferences, and the activity
 * the user currently sees (set by the activities when they come to the front and cleared when
 * they leave), through which the screens reach a context.
 *
 * <p>Lists of texts are stored as one JSON array text under their key.
 */
public final class AppSettings2 {

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static Context appContext;

    private AppSettings2() {
    }

    //*************************************************
    // CURRENT ACTIVITY, CONTEXT
    //*************************************************

    /** Sets the activity in front (null when it leaves); its application context is kept. */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    /** The activity in front, or null. */
    public static Activity getActivity() {
        return currentActivity.get();
    }

    /** The application context (known once an activity has been in front). */
    public static Context getAppContext() {
        return appContext;
    }

    /** The activity in front, or the application context when there is none. */
    public static Context getContext() {
        Activity activity = currentActivity.get();
        return activity != null && !activity.isFinishing() ? activity : appContext;
    }

    /** Same as {@link #getContext()}. */
    public static Context getCurrentContext() {
        return getContext();
    }

    //*************************************************
    // VALUES
    //*************************************************

    /** The app's default shared preferences. */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getAppContext());
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void putString(String key, String value) {
        setString(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void putInt(String key, int value) {
        setInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void setLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /** Same as {@link #getBoolean(String, boolean)}. */
    public static boolean getBool(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /** Same as {@link #getBoolean(String, boolean)}. */
    public static boolean getGlobalBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /** Stores a boolean in the default preferences of the given context. */
    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** Reads a boolean from the default preferences of the given context. */
    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    /** Same as {@link #readBoolean(Context, String, boolean)}. */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return readBoolean(context, key, defValue);
    }

    /** Reads an int from the default preferences of the given context. */
    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    /** Stores an int in the default preferences of the given context. */
    public static void setInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /** Reads a long from the default preferences of the given context. */
    public static long getLong(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    /** Reads a text from the default preferences of the given context. */
    public static String getString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    /** Stores a text in the default preferences of the given context. */
    public static void setString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** The list of texts stored under key; empty when none is stored. */
    public static ArrayList<String> getStringList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String stored = getPreferences().getString(key, null);
        if (stored == null || stored.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // a value not stored by setStringList is ignored
        }
        return list;
    }

    /** Stores a list of texts under key; null removes it. */
    public static void setStringList(String key, List<String> values) {
        if (values == null) {
            getPreferences().edit().remove(key).apply();
            return;
        }
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        getPreferences().edit().putString(key, array.toString()).apply();
    }

    /** Same as {@link #setStringList(String, List)}. */
    public static void putStringList(String key, List<String> values) {
        setStringList(key, values);
    }

    /** Same as {@link #getStringList(String)}. */
    public static ArrayList<String> getList(String key) {
        return getStringList(key);
    }

    /** Same as {@link #setStringList(String, List)}. */
    public static void setList(String key, List<String> values) {
        setStringList(key, values);
    }
}
