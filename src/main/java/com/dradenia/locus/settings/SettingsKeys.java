/*
 * Static helpers for preference keys. Track icon values and the found-count key are read from app
 * resources when the class is initialized. The other helpers open the app's private preferences
 * file, list the keys that hold credentials or tokens, and decide whether a key may be synced.
 * getSecretKeys reads the account list and data store at call time, so its result depends on their
 * current state.
 */
package com.dradenia.locus.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;

import accounts.AccountEntry;
import geometry.model.LiveTrackingStore;
import weltatra.android.locus.R;
import app.context.ResourceUtils;
import app.locus.rootdir.RootDirHelper;
import app.locus.util2.LocusUtils;

/**
 * Basic settings keys that are useful at several places
 */
public abstract class SettingsKeys {

	// Track icons
	public static final int trackIconsNone = ResourceUtils.getIntRes(R.integer.VALUE_MAP_TRACK_ICONS_NONE);
	/**
	 * Like trackIconsNone, these are read from integer resources during class initialization, so
	 * ResourceUtils must work before the class is first used.
	 */
	public static final int trackIconsDot = ResourceUtils.getIntRes(R.integer.VALUE_MAP_TRACK_ICONS_DOT);
	public static final int trackIconsIcon = ResourceUtils.getIntRes(R.integer.VALUE_MAP_TRACK_ICONS_ICON);

	// Keys rejected by isSyncableKey
	public static final String[] foundCountKeys = new String[] {
			ResourceUtils.getStringRes(R.string.KEY_S_GC_FOUND_COUNT)
	};

	@NonNull
	public static SharedPreferences getPreferences(@NonNull ContextWrapper contextWrapper) {
		// The file name is the package name plus "_preferences". For example, package a.b opens
		// a.b_preferences in private mode.
		return contextWrapper.getSharedPreferences(contextWrapper.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	@NonNull
	public static ArrayList<String> getSecretKeys() {
		// Every call builds a new list, so the caller can change it without affecting other calls.
		ArrayList<String> keys = new ArrayList<>();

		keys.add(RootDirHelper.lastUsedDirectoryPref.getKey());

		// Dropbox credentials
		keys.add("KEY_S_DBX_CREDENTIALS");

		// token keys, added once for every account
		for (AccountEntry accountEntry : (ArrayList<AccountEntry>) LiveTrackingStore.getAccount().items) {
			keys.add(AccountEntry.getTokenKey(0));
			keys.add(AccountEntry.getTokenKey(1));
		}

		// Google account info
		keys.add("KEY_S_SERVICE_GOOGLE_OAUTH_TOKEN2");
		keys.add("KEY_S_SERVICE_GOOGLE_OAUTH_REFRESH_TOKEN2");
		keys.add("KEY_S_LAST_GOOGLE_DRIVE_ACCOUNT_PROVIDER");

		// Online services credentials
		LocusUtils.getDataStore().getSettings();
		// Most entries are fixed key strings. Only the geocaching owner-name key is looked up from
		// string resources, at call time.
		Collections.addAll(keys,
				"KEY_S_SERVICE_GEOCACHING2_TOKEN",
				"KEY_S_SERVICE_GEOCACHING2_REFRESH_TOKEN",
				ResourceUtils.getStringRes(R.string.KEY_S_GC_OWNER_NAME),
				"KEY_S_OSM_ACCESS_TOKEN",
				"KEY_S_OSM_REFRESH_TOKEN",
				"KEY_S_SERVICE_RUNALYZE_TOKEN",
				"KEY_S_SERVICE_RUNALYZE_REFRESH_TOKEN",
				"KEY_S_SERVICE_RUNKEEPER_TOKEN",
				"KEY_S_SERVICE_RUNKEEPER_REFRESH_TOKEN",
				"KEY_S_SERVICE_STRAVA_TOKEN_V2",
				"KEY_S_SERVICE_STRAVA_REFRESH_TOKEN_V2",
				"KEY_S_TRAININGSTAGEBUCH_USERNAME",
				"KEY_S_TRAININGSTAGEBUCH_PASSWORD",
				"KEY_S_TRAININGSTAGEBUCH_SESSION_ID",
				"KEY_S_VELO_HERO_USERNAME",
				"KEY_S_VELO_HERO_PASSWORD",
				"KEY_S_VELO_HERO_SESSION_ID"
		);

		return keys;
	}

	public static boolean isSyncableKey(@Nullable String key) {
		// Null and empty keys are never syncable.
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		// Keys are compared ignoring case. With the single found-count entry, that key in any
		// letter case returns false, and every other non-empty key returns true.
		for (String foundCountKey : foundCountKeys) {
			if (foundCountKey.equalsIgnoreCase(key)) {
				return false;
			}
		}
		return true;
	}
}
