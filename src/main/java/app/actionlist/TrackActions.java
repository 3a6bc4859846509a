package app.actionlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.actionitem.PointSelection;
import app.actions4.AddonMenuBuilder;
import app.actions4.ExternalAppActions;
import app.actions4.NavigationItems;
import app.actions4.SettingsCategories;
import app.actions4.SettingsProvider;
import app.account2.RefreshPolicy;
import app.account2.UserManager2;
import app.base2.MainActivityBase;
import app.calendar.LambdaInvoke4;
import app.camera4.CameraUtils;
import app.db2.BaseItemsDatabase;
import app.db2.DbTracksProvider;
import app.dialog.BaseDrawerActivity;
import app.dialog.MiscUtilsKt;
import app.elevation.GeoidSettings;
import app.format.ValueFormatter;
import app.locus.util.AppHelpers;
import app.geoid.GeoidHelper;
import app.util7.AppUtils;
import app.logging.LogCategories;
import app.manual.ManualLinks;
import app.prefs.DefaultPrefFactory;
import app.runtime.AppBase;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.values.LazyValue;

import json.JsonObject;

import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

/**
 * Basic common actions related to tracks and points.
 */
public abstract class TrackActions {

	public final LazyValue storage$delegate;
	public final LazyValue repository$delegate;
	public final LazyValue settings$delegate;
	public final LazyValue items$delegate;
	public final LazyValue locationProvider$delegate;
	public final LazyValue formatter$delegate;

	/**
	 * Each delegate is resolved only when its getter is first called.
	 */
	public TrackActions(AppBase appBase) {
		storage$delegate = new LazyValue(new DefaultPrefFactory(this, 5));
		repository$delegate = new LazyValue(new DefaultPrefFactory(this, 6));
		settings$delegate = new LazyValue(new DefaultPrefFactory(this, 7));
		items$delegate = new LazyValue(new DefaultPrefFactory(this, 8));
		locationProvider$delegate = new LazyValue(new DefaultPrefFactory(this, 9));
		formatter$delegate = new LazyValue(new DefaultPrefFactory(this, 10));
		new LazyValue(new DefaultPrefFactory(11));
	}

	/**
	 * Apply geoid elevation offset to the altitude of the location, if it has any.
	 */
	public static void onApplyGpsElevationOffset(Location location) {
		Number altitude = location.d();
		if (altitude != null) {
			double value = altitude.doubleValue();
			double offset = app.holder.AppUtils.getAltitude(location);
			LogCategory category = LogCategories.location;
			// The message is built only when the category level is at most 3, so the string work
			// is skipped otherwise.
			if (category.b.a <= 3) {
				ILogger current = Logger.a;
				ILogger logger = current == null ? LoggerDefault.a : current;
				String tag = Logger.a(category, null);
				String locationText = AppHelpers.toLogString(location);
				String geoidName = GeoidSettings.getCurrent().getName();
				logger.b(tag,
						MiscUtilsKt.appendToString(new StringBuilder("onApplyGpsElevationOffset(").append(locationText).append("), offset: ").append(offset),
								", usedGeoid: ", geoidName), null);
			}
			// The offset is added to the current altitude; for example, 250.0 with an offset of
			// -45.2 gives 204.8. Calling this twice on the same location adds the offset twice.
			location.p(value + offset);
		}
	}

	/**
	 * Bit 8 of mask selects the "basic" key, otherwise "activity"; flags are always -1.
	 */
	public static void openPoint$default(TrackActions actions, BaseDrawerActivity activity, Point point, int mask) {
		actions.openPoint(activity, point, -1, (mask & 8) != 0 ? "basic" : "activity");
	}

	public final List<app.backup5.BackupHandler> getItems() {return (List<app.backup5.BackupHandler>) items$delegate.getValue();}

	public final ExternalAppActions getStorage() {return (ExternalAppActions) storage$delegate.getValue();}

	public final ValueFormatter getFormatter() {return (ValueFormatter) formatter$delegate.getValue();}

	public final SettingsProvider getSettings() {return (SettingsProvider) settings$delegate.getValue();}

	public final SettingsCategories getRepository() {return (SettingsCategories) repository$delegate.getValue();}

	/**
	 * The settings categories (the same lazy value as getRepository()), as the settings screen's
	 * content renderer reads them.
	 */
	public final SettingsCategories getSettingsCategories() {return getRepository();}

	public final TrackMenuHandler getTrackMenuHandler() {return (TrackMenuHandler) locationProvider$delegate.getValue();}

	/**
	 * The external-app actions helper (the same lazy value as getStorage()), as callers that
	 * name it "actions" read it.
	 */
	public final ExternalAppActions getActions() {return getStorage();}

	/**
	 * The listener told of track record events: the track record profile handler.
	 */
	public final TrackMenuHandler getTrackRecordListener() {return getTrackMenuHandler();}

	/**
	 * The current time from the app's network-synchronised clock
	 * ({@link app.locus.util2.LocusUtils#getNetworkTime()}); the first call builds the clock and
	 * starts its synchronisation.
	 */
	public final long getNetworkTime() {return app.locus.util2.LocusUtils.getNetworkTime();}

	/**
	 * The build facts of the application ({@link app.context.AppConfig}); SetupFactory 23 checks
	 * that they are there before it gives the online maps' definitions version.
	 */
	public final app.context.AppConfig getConfig() {
		return app.context.AppConfigKt.getAppConfig(app.context.AppContextHolder.getApp());
	}

	@NonNull
	public abstract NavigationItems getCategory();

	public abstract void dispatch(
			@NonNull Context context,
			@NonNull PointSelection selection,
			int flags,
			@NonNull String route
	);

	public abstract void showTrack(
			@NonNull Activity activity,
			@NonNull Track track
	);

	@Nullable
	public abstract Intent createIntent(
			@NonNull Context context,
			@NonNull String action
	);

	public abstract void handleCommand(
			@NonNull Context context,
			@NonNull JsonObject response,
			@NonNull String selection
	);

	@NonNull
	public abstract ManualLinks getDataSource();

	@NonNull
	public ManualLinks getManualLinks() {
		return getDataSource();
	}

	public abstract AddonMenuBuilder getAddonMenuBuilder();

	public abstract boolean handleIntent(
			MainActivityBase activity,
			Intent intent
	);

	public abstract void onPointSelected(
			@NonNull BaseDrawerActivity activity,
			@NonNull Point selection
	);

	/**
	 * Dispatch point wrapped into a selection.
	 *
	 * @param activity current activity
	 * @param point to be handled
	 */
	public final void openPoint(BaseDrawerActivity activity, Point point, int flags, String key) {
		dispatch(activity, new PointSelection(point), flags, key);
	}

	/**
	 * openPoint with its defaults (flags -1, the "basic" key), as Kotlin callers call
	 * openPoint(activity, point).
	 */
	public final void openPointDefault(BaseDrawerActivity activity, Point point) {
		openPoint$default(this, activity, point, 12);
	}

	/** openPoint(activity, point) with the defaults, the form the Kotlin callers use. */
	public final void openPoint(BaseDrawerActivity activity, Point point) {
		openPoint$default(this, activity, point, 12);
	}

	public final void openTrack(Activity activity, long id) {
		// tracks with stored trackpoints have encrypted locations and need a loaded profile
		BaseItemsDatabase database = AppUtils.getTracksDatabase();
		boolean requestEncryption = false;
		Cursor c = null;
		try {
			// The id is a long, so only digits (and a sign) can enter the query text.
			final String SQL_QUERY = "SELECT name FROM tracks WHERE _id == "
					+ id + " AND trackpoints IS NOT NULL";
			c = database.database.rawQuery(SQL_QUERY, null);
			// This is true only if a row with this id exists and its trackpoints are not null.
			requestEncryption = c.moveToFirst();
		} catch (Exception e) {
			LogCategory category = LogCategory.f;
			if (category.b.a <= 6) {
				ILogger current = Logger.a;
				ILogger logger = current == null ? LoggerDefault.a : current;
				logger.d(Logger.a(category, null), "isTrackLocationsEncrypted(" + id + ")", e);
			}
		} finally {
			// The cursor is closed on both success and failure.
			if (c != null) {
				app.coroutine.AppUtils.closeQuietly(c);
			}
		}

		// When a profile store is needed but absent, the profile is loaded with a callback holding
		// this and id, and the track is not shown in this call.
		if (requestEncryption && UserManager2.getProfileStore() == null) {
			UserManager2.load(
					null,
					RefreshPolicy.CACHED,
					new LambdaInvoke4(this, id, 1),
					1
			);
			return;
		}

		// load track metadata from the database
		Track trackItem = DbTracksProvider.getItemMeta2(AppUtils.getTracksDatabase(), id);
		// Missing metadata ends with a short warning toast that contains the id, and no track is
		// shown.
		if (trackItem == null) {
			String text = CameraUtils.concatLongStrings(id, "T:Unable to load track '", "' metadata!");
			ToastBuilder indicator = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
			indicator.text = text;
			indicator.show(0L);
			return;
		}

		showTrack(activity, trackItem);
	}
}
