/*
 * Acts as a zero-argument Kotlin function whose behaviour is set by the kind given to the
 * constructor; each invoke runs the matching switch branch. Most branches build a value:
 * directories, a stored map list, preference definitions, Geocaching OAuth and Retrofit API
 * objects, Compose state holders, a main-thread Handler, a bitmap, or a random UUID. Other
 * branches perform an action and return Unit: failing a pending login, showing a dialog, shifting
 * a countdown, opening an activity, or dispatching a sample push message. Two branches read
 * database file versions and report whether the stored version is below a required one. Kinds
 * without a branch fall to the default and return Unit.
 */
package app.jobs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.common.AppUtils;
import app.picker.StoragePaths;
import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.countdown.CountdownTimer;
import app.database.DatabaseUtils;
import app.dialog.BaseDrawerActivity;
import app.dialog2.CorruptedDatabaseDialog;
import app.directory.DirectoryUtils;
import app.dispatch3.AbstractPreference;
import app.error.ErrorInfo;
import app.files2.FileUtils;
import app.geocache2.GeocacheFailureHandler;
import app.geocaching.api.GeocachingApi;
import app.geocaching2.GeocachingUtils;
import app.graphics.IconBuilder;
import app.binary.ByteArrayReader;
import app.json.JsonFactory;
import json2.JsonAnnotationFactory;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.logging.LogCategories;
import app.api.RetrofitFactory;
import app.prefs.AppPrefs;
import app.sync.work.MessageAction;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.android.library.geocaching.data.network.model.MoshiAdapterGeocacheStatuses;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.firebase.fcm.FirebaseMessagingService;
import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;
import com.dradenia.locus.settings.trackRec.PrefTrackRecControlType;
import com.dradenia.locus.settings.trackRec.PrefTrackRecSidePanelItemsCount;
import com.google.firebase.messaging.RemoteMessage;

import geocaching.auth.GeocachingOAuth;
import geocaching.auth.JsonAdapters;
import geocaching.auth.OAuthHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import weltatra.android.locus.R;

import oauth.AuthCallback;
import oauth.OAuthManager;

import v1.HashUtils;

public final class SetupFactory implements Function0 {
    /**
     * Selects the switch branch used by invoke. It is fixed at construction, so one instance
     * always yields the same kind of result.
     */
    public final int kind;

    public SetupFactory(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        final int kind = this.kind;
        // Value returned by the database-version branches when the stored version is below the
        // required one.
        final boolean needsUpdate = true;
        int n = 0;
        switch (kind) {
            case 0: {
                // Kind 0 returns the cache directory resolved from StoragePaths.CACHE_DIR.
                return AppUtils.getDirCache2(StoragePaths.CACHE_DIR);
            }
            case 1: {
                final ArrayList list = new ArrayList();
                final FileUtils instance = FileUtils.INSTANCE;
                final Lazy lazyValue = MapManager.storageDirProvider;
                // Kind 1 reads the stored map list file from the map storage directory. A null
                // result means there is nothing to load, and an empty list is returned.
                byte[] bytes = instance.loadBytes3(-1, new File((File) MapManager.storageDirProvider.getValue(), "_store_map_files.lb"));
                if (bytes != null) {
                    // Four bytes or fewer cannot hold both the header int and the count int, so
                    // such content is ignored.
                    if (bytes.length <= 4) {
                        bytes = null;
                    }
                    if (bytes != null) {
                        try {
                            final ByteArrayReader byteArrayReader = new ByteArrayReader(bytes);
                            // The layout is a header int that must equal 100002, then a count int,
                            // then that many serialized MapSourceInfo objects. Any other header
                            // yields an empty list.
                            if (byteArrayReader.readInt() == 100002) {
                                final int readInt = byteArrayReader.readInt();
                                for (; n < readInt; ++n) {
                                    list.add(LocusUtils.readObject(byteArrayReader, MapSourceInfo.class));
                                }
                            }
                        }
                        catch (Exception ex) {
                            final LogCategory core = LogCategory.CORE;
                            if (core.level.priority <= 6) {
                                final ILogger instance1 = Logger.instance;
                                (instance1 == null ? LoggerDefault.INSTANCE : instance1)
                                        .error(Logger.buildTag(core, null), "maps - init, problem with loading", ex);
                            }
                            // Any read failure discards the objects already read, so callers get
                            // either all entries or none.
                            list.clear();
                        }
                    }
                }
                return list;
            }
            case 2: {
                // Kinds 2 to 5 build preference definitions with these keys and defaults: false,
                // 0, "0" and "6".
                return new PrefBoolean("KEY_S_TRACK_REC_AUTO_HIDE_SIDE_PANEL", R.string.pref_track_rec_auto_hide_side_panel, R.string.pref_track_rec_auto_hide_side_panel_desc, 16, false);
            }
            case 3: {
                return new PrefInteger("KEY_I_TRACK_RECORD_ADD_WPT_TYPE", 0);
            }
            case 4: {
                return new PrefTrackRecControlType(R.string.pref_track_rec_control_panel, R.string.pref_track_rec_control_panel_desc, "KEY_S_TRACK_REC_CONTROL_PANEL", "0", null);
            }
            case 5: {
                return new PrefTrackRecSidePanelItemsCount(R.string.pref_track_rec_side_panel_items_count, R.string.pref_track_rec_side_panel_items_count_desc, "KEY_S_TRACK_REC_SIDE_PANEL_ITEMS_COUNT", "6", null);
            }
            case 6: {
                // Kind 6 returns a boxed Integer 0.
                return 0;
            }
            case 7: {
                return new GeocachingOAuth();
            }
            case 8: {
                // Kind 8 returns the value of the shared Kotlin Lazy, which is created on first
                // access and reused afterwards.
                final Object value = JsonAdapters.moshiLazy.getValue();
                return (GeocachingApi) value;
            }
            case 9: {
                // Kind 9 acts only while a login is in progress. The pending callback, if there is
                // one, fails with code 10601 and a try-again-later message.
                if (OAuthHolder.loginInProgress) {
                    final OAuthManager instance2 = OAuthHolder.getInstance();
                    final AuthCallback callback = instance2.callback;
                    if (callback != null) {
                        final String message = ResourceUtils.getStringRes(R.string.action_can_not_be_done_now_try_again_later);
                        callback.onAuthFailed(new ErrorInfo(10601, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), new MessageAction(message, 7)));
                    }
                    // The field is cleared even when it was already null, so this callback is not
                    // notified again through it.
                    instance2.callback = null;
                }
                return Unit.INSTANCE;
            }
            case 10: {
                final Lazy factoryLazy = JsonFactory.lazyInstance;
                // Kind 10 builds a JSON converter factory with date and geocache-status adapters
                // for the Retrofit Geocaching client.
                final JsonAnnotationFactory converterFactory = JsonFactory.createConverterFactory(new Object[] { JsonAdapters.DATE_ADAPTER, new MoshiAdapterGeocacheStatuses() }, null, 2);
                final LogCategory core2 = LogCategory.CORE;
                // Debug output appears only when the CORE priority is at most 3, and the URI
                // chosen here is used only for the log line.
                if (core2.level.priority <= 3) {
                    ILogger instance5;
                    if ((instance5 = Logger.instance) == null) {
                        instance5 = LoggerDefault.INSTANCE;
                    }
                    final String buildTag = Logger.buildTag(core2, null);
                    String stringRes;
                    if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                        stringRes = ResourceUtils.getStringRes(R.string.gca_uri_base_dev);
                    }
                    else {
                        stringRes = ResourceUtils.getStringRes(R.string.gca_uri_base_prod);
                    }
                    instance5.debug(buildTag, "networkClient, creating client, uri: ".concat(stringRes), null);
                }
                String stringRes2;
                // Resolved again because the first lookup runs only when debug logging is on. The
                // dev-version flag picks the dev or the prod base URI.
                if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                    stringRes2 = ResourceUtils.getStringRes(R.string.gca_uri_base_dev);
                }
                else {
                    stringRes2 = ResourceUtils.getStringRes(R.string.gca_uri_base_prod);
                }
                return (GeocachingApi) RetrofitFactory.create(stringRes2, converterFactory, new SourceActionFunction(5)).create(GeocachingApi.class);
            }
            case 11: {
                return new GeocacheFailureHandler();
            }
            case 12: {
                // Kind 12 returns the auto-hide flag from AppPrefs.
                return AppPrefs.isAutoHideActive();
            }
            case 13: {
                final File file = new File(AppContextHolder.getApp().getSecondaryDirectory(), "data/database/waypoints.db");
                // Kind 13 compares the waypoints database version with 14. Version 13 returns true
                // (update needed), and 14 or higher returns false.
                final int readDatabaseVersion = DatabaseUtils.getVersion(file);
                final LogCategory core3 = LogCategories.initialization;
                if (core3.level.priority <= 3) {
                    ILogger instance4;
                    if ((instance4 = Logger.instance) == null) {
                        instance4 = LoggerDefault.INSTANCE;
                    }
                    instance4.debug(Logger.buildTag(core3, null), HashUtils.concat(readDatabaseVersion, "dbPointsUpdate, version: ", ", required: 14"), null);
                }
                return 14 <= readDatabaseVersion ? false : needsUpdate;
            }
            case 14: {
                final File file2 = new File(AppContextHolder.getApp().getSecondaryDirectory(), "data/database/tracks.db");
                // Kind 14 does the same for the tracks database against 21: version 20 gives true,
                // and 21 gives false.
                final int readDatabaseVersion2 = DatabaseUtils.getVersion(file2);
                final LogCategory core4 = LogCategories.initialization;
                if (core4.level.priority <= 3) {
                    ILogger instance3;
                    if ((instance3 = Logger.instance) == null) {
                        instance3 = LoggerDefault.INSTANCE;
                    }
                    instance3.debug(Logger.buildTag(core4, null), HashUtils.concat(readDatabaseVersion2, "dbTracksUpdate, version: ", ", required: 21"), null);
                }
                return 21 <= readDatabaseVersion2 ? false : needsUpdate;
            }
            case 15: {
                final BaseDrawerActivity baseDrawerActivity = AppContextHolder.getCurrentActivity();
                // Kind 15 shows the dialog only in a resumed activity and only when no fragment
                // with that tag exists, so repeated calls do not stack dialogs.
                if (baseDrawerActivity != null && baseDrawerActivity.isScreenResumed()) {
                    if (baseDrawerActivity.getSupportFragmentManager().findFragmentByTag("DIALOG_TAG_CORRUPTED_DATABASE") == null) {
                        GeocachingUtils.showFragment(baseDrawerActivity, new CorruptedDatabaseDialog(), "DIALOG_TAG_CORRUPTED_DATABASE");
                    }
                }
                else {
                    // A null or non-resumed activity only produces a warning log entry, and the
                    // dialog is not shown.
                    com.dradenia.android.library.logger.Logger.logWarning("display(" + baseDrawerActivity + "), activity not ready");
                }
                return Unit.INSTANCE;
            }
            case 16: {
                // Kind 16 returns Compose state starting at false. The structural policy treats a
                // write that is equal by equals() as no change.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
            case 17: {
                // Kinds 17 and 18 shift the countdown's remaining amount by 5000 in opposite
                // directions.
                CountdownTimer.adjustRemaining(-5000L);
                return Unit.INSTANCE;
            }
            case 18: {
                CountdownTimer.adjustRemaining(5000L);
                return Unit.INSTANCE;
            }
            // There is no branch for 19, so kind 19 takes the default and returns Unit.
            case 20: {
                final Unit a = Unit.INSTANCE;
                final BaseDrawerActivity baseDrawerActivity2 = AppContextHolder.getCurrentActivity();
                // Kind 20 opens the recommendation screen only from a live activity. A null or
                // finishing activity instead logs a warning when the CORE priority is at most 5.
                if (baseDrawerActivity2 != null && !baseDrawerActivity2.isFinishing()) {
                    baseDrawerActivity2.startActivity(new Intent(baseDrawerActivity2, RecommendAppActivity.class));
                }
                else {
                    final LogCategory core5 = LogCategory.CORE;
                    if (core5.level.priority <= 5) {
                        ILogger instance2;
                        if ((instance2 = Logger.instance) == null) {
                            instance2 = LoggerDefault.INSTANCE;
                        }
                        instance2.warn(Logger.buildTag(core5, null), "onSuccess(),activity is not valid", null);
                    }
                }
                return a;
            }
            case 21: {
                // The size is three times the 50-dp pixel value, truncated: if that value is
                // 100.0, the size passed on is 300.
                final int n2 = (int)(DisplayUtils.getDpPixels2(50.0f) * 2.0f * 1.5f);
                final IconBuilder iconBuilder = new IconBuilder();
                iconBuilder.iconRes = -1;
                final Integer integer = R.drawable.var_magnifier;
                iconBuilder.iconRes = integer != null ? integer.intValue() : R.drawable.var_empty;
                final Bitmap drawableToBitmap = AppHelpers.drawableToBitmap(iconBuilder.buildDrawable(), n2);
                // getClass rejects a null bitmap with NullPointerException before it is returned.
                drawableToBitmap.getClass();
                return drawableToBitmap;
            }
            case 22: {
                // Kind 22 returns the custom directory.
                return DirectoryUtils.getCustomDirectory();
            }
            case 23: {
                // Kind 23 throws if the data store config is null; otherwise it returns 25 without
                // reading any config value.
                LocusUtils.getDataStore().getConfig().getClass();
                return 25;
            }
            case 24: {
                // Kind 24 builds a fixed notification payload and passes it straight to the
                // service's onMessageReceived, without any message arriving.
                final FirebaseMessagingService firebaseMessagingService = new FirebaseMessagingService();
                final Bundle bundle = new Bundle();
                bundle.putString("dradenia_event", "notify");
                bundle.putString("channelId", "channel_lo_points_photos");
                bundle.putString("title", "Basic notification");
                bundle.putString("body", "Notification description that may be very very very long.");
                bundle.putString("icon", "https://help.mapsapp.example/public/branding/logo.png?532");
                bundle.putString("buttonActionText", "Heeeelp");
                bundle.putString("buttonActionUri", "https://help.mapsapp.example/ticket/add");
                bundle.putString("event_created_at_millis", "1748429107754");
                firebaseMessagingService.onMessageReceived(new RemoteMessage(bundle));
                return Unit.INSTANCE;
            }
            case 25: {
                // Kind 25 returns a Handler bound to the main looper, so posted work runs on the
                // main thread.
                return new Handler(Looper.getMainLooper());
            }
            case 26: {
                final int defaultFlags = RoutePlannerActivity.$stable;
                // Kind 26 returns the same kind of false-initialised Compose state as kind 16.
                return androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
            }
            case 27: {
                // Kind 27 returns Compose integer state starting at 0.
                return androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);
            }
            case 28: {
                // Kind 28 returns a fresh random UUID string on every call.
                return UUID.randomUUID().toString();
            }
            default: {
                // Every other kind returns Unit with no side effects.
                return Unit.INSTANCE;
            }
        }
    }

}
