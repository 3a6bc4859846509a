@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.notification

import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import app.map.util.LocusUtils
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs as GeotaggedMediaSettings
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.features.store.updates.CheckStoreUpdatesWorker
import com.dradenia.locus.settings.values.PrefSetDirectory
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.analytics.AnalyticsLogger
import app.analytics2.UtmParser as InstallReferrer
import app.account2.UserManager2
import app.camera8.requestPermissionsForResult
import app.directory.DirectoryUtils
import app.helpers.hasAllPermissions
import app.helpers.mediaPermissions
import app.locus.background.PaidStorage
import app.map.util.GeoHelper
import app.ranking.RankBadges
import app.work.WorkHelper
import capture.Permission as AppPermission
import com.dradenia.locus.settings.Prefs
import globalservice.worker.WorkerRegistry
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import builders.NotificationFactory
import notifications.AppNotification
import notifications.NotificationPriority
import notifications.NotificationSource
import notifications.NotificationType
import text.TextHelpers

/*
 * The mode of StartupContinuation that the program builds: 4, the tertiary start sequence, which
 * NotificationViewModel combines from the app's lifecycle state and its own lifecycle state.
 * Every first-commit mode stays in StartupContinuation.kt, whose class
 * (StartupContinuationUnbuiltCases) is kept out of the build. Modes 0 to 3 (the notification
 * list, the system bars, the ranking and the CRS picker filter) are built by no site.
 *
 * The first commit's names that stand in this program under other names:
 * - AppContextHolder.app().initState().isSecondaryDone() is GeoHelper.isInitializedSecondary(),
 *   and AppLifecycleState.setState is GeoHelper.dispatchAppLifecycle (it stores the state,
 *   tells the lifecycle listeners and posts the event);
 * - AppPrefs.firstStart()/updated() are AppPrefs' primary ("PP_STNEIN") and secondary
 *   ("PP_STUP") options, and giftsOfferAllowed() is isAnyOptionEnabled() (first start or update,
 *   as AppEventSubscriber's post-login twin of the gifts offer reads it);
 * - Analytics is AnalyticsLogger, SettingsStore is PaidStorage, InstallReferrer is UtmParser
 *   (medium, source and campaign, which BaseActivity fills from the start intent);
 * - StoreAccount.profile() is UserManager2.getProfileStore(), OneTimeFlags.giftsClaimed is
 *   RankBadges.silverAndGold, owned or not, AccountPrefs.accountId() is
 *   RootMoveActions.getAlternativeAppDataPath2() and StoreItems.owned() is
 *   MapManager.getStoreSources() (the post-login twin's reads, each in the same package);
 * - the invite notification is built as InAppUpdateNotifier builds its own: TextHelpers,
 *   IconBuilder with the notification icon options, BitmapHelper's PNG bytes and
 *   builders.NotificationFactory (the first commit's last argument, 65032, was the default
 *   mask of the decompiled call);
 * - the directory preferences are Prefs.getDirectoryR..Y, whose check() resolves the folder
 *   (directory2) before its status is read from DirectoryUtils.defaultFolderStatus, as
 *   PrefSetDirectory.buildSummary does;
 * - the live tracking list is LiveTrackingStore.getLiveTracking(), whose auto-start preference
 *   holds the item's name (SpinnerSelectionListener stores it), and LiveTrackingStarter.start is
 *   startTracking;
 * - the GNSS calls are GnssSourceManager's: enableGps is setSourceGnss2, disableGps is
 *   switchToGps (an idle or map-listener source), restoreGps is checkGpsNeeded and isGpsRequired
 *   is hasForceBackgroundListener;
 * - Prefs.gpsStartMode is Prefs.GPS_TURN_ON_START (a list preference of integer values);
 * - PrefHttpMapServer.initialize() is onShow(), which registers its worker when it is enabled;
 * - NotificationTemplates.welcomeGifts/appUpdated/notifyIfDue (the class name stands in this
 *   program for another class) are WelcomeGiftsNotices', and AddNotificationTask's kind 0 adds
 *   the notification through the NotificationViewModel's repository (WelcomeGiftsNotices.add);
 * - Prefs.startupPref.initialize() is Prefs.runAsService.onShow() (the start-time worker preference,
 *   applied the way PrefHttpMapServer's is; the periodic updates worker is removed right after),
 *   LocusUtils.init() is LocusUtils.restoreNavState() (its companion's one call without arguments
 *   and result: a navigation preset left by a run that ended during navigation is put back once);
 * - ItemRegistry.primary()/secondary().isBusy() are the transactions of the two item databases,
 *   the points (type 1, WaypointTable) and the tracks (type 2, DbTracksProvider);
 * - Services.runningCount() counts the app's foreground services (app.dialog2.Services), and
 *   UpdateCheckTask kind 3 (app.coroutine3) is the in-app update check through Google Play;
 * - jf.AppFlags.dataLossNotice tells whether the app's root directory lies in storage that Android
 *   deletes with the app (its Android/data/<package> or internal data folder);
 * - GeotaggedMediaSettings.enabled is GeotaggedSettingsPrefs.autoStartPref (the automatic start
 *   of the geotagged media service), MediaAccessCallback is app.data.CallbackDispatcher (case 18
 *   turns that start on and starts the service once the media permissions are granted) and
 *   PermissionRequests.request is app.camera8's requestPermissionsForResult.
 */

// Suspend lambda shared by several flow combinations; `mode` selects the body that runs
class StartupContinuation(
    val receiver: Any?,
    completion: Continuation<Any?>?,
    val mode: Int
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {

    var firstArg: Any? = null
    var secondArg: Any? = null

    /**
     * Builds the instance that runs the body of [mode] with its own two arguments. Only mode 4
     * is built in this program; any other mode throws.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        return when (mode) {
            4 -> {
                val appState = p1 as app.base.AppLifecycleState
                val lifecycleState = p2 as Lifecycle.State
                val cont = p3 as Continuation<Any?>?
                val created = StartupContinuation(receiver as app.base2.NotificationViewModel, cont, 4)
                created.firstArg = appState
                created.secondArg = lifecycleState
                created.invokeSuspend(Result.success(unit))
                unit
            }
            else -> throw IllegalStateException("case $mode not written")
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (mode) {
            4 -> {
                val appState = firstArg as app.base.AppLifecycleState
                val lifecycleState = secondArg as Lifecycle.State
                result.getOrThrow()
                startupSequence(appState, lifecycleState)
                Unit
            }
            else -> throw IllegalStateException("case $mode not written")
        }
    }

    /**
     * Entry proceeds when either the app state is INITIALIZED_SECONDARY or the lifecycle is
     * RESUMED. The global state and the current activity are rechecked below, so these arguments
     * only gate entry.
     */
    private fun startupSequence(appLifecycleState: app.base.AppLifecycleState, lifecycleState: Lifecycle.State) {
        // This implements the main startup sequence
        if (appLifecycleState != app.base.AppLifecycleState.INITIALIZED_SECONDARY &&
            lifecycleState != Lifecycle.State.RESUMED) {
            return
        }

        val logCat = app.logging.LogCategories.initialization
        // The message is built only when the category level priority is 3 or lower, so the state
        // lookups and string building are skipped otherwise.
        if (logCat.minPriority.value <= 3) {
            val log = Logger.instance ?: LoggerDefault
            val tag = Logger.buildTag(logCat, null)
            val secondaryDone = GeoHelper.isInitializedSecondary()
            val currentActivity = app.context.AppContextHolder.currentActivity
            val activityStarted = currentActivity != null &&
                currentActivity.lifecycle.currentState >= Lifecycle.State.STARTED
            log.debug(
                tag,
                "startTertiaryInit(), secondaryDone: $secondaryDone, activityStarted: $activityStarted",
                null
            )
        }

        // Continue only once the secondary initialization is done and an activity is started
        if (app.base.AppLifecycleState.derivedStateFlow.value != app.base.AppLifecycleState.INITIALIZED_SECONDARY) return
        val startedActivity = app.context.AppContextHolder.currentActivity
        if (startedActivity == null || startedActivity.lifecycle.currentState < Lifecycle.State.STARTED) return
        val activity: app.dialog.BaseDrawerActivity = app.context.AppContextHolder.currentActivity!!

        // The state moves to INITIALIZING_TERTIARY before any work is done. A later call then
        // fails the INITIALIZED_SECONDARY check above and returns instead of running the sequence
        // again.
        val targetState = app.base.AppLifecycleState.INITIALIZING_TERTIARY
        val currentState = app.base.AppLifecycleState.derivedStateFlow.value
        if (currentState == targetState) return

        // Set state to INITIALIZING_TERTIARY
        GeoHelper.dispatchAppLifecycle(targetState)

        // Report the start to analytics
        if (app.context.AppPrefs.getPrimaryOption().get() as Boolean) {
            // A first start is reported as a new install and never also as an update.
            AnalyticsLogger.logEvent("lco_start_new_install", null)
        } else if (app.context.AppPrefs.getSecondaryOption().get() as Boolean) {
            val bundle = Bundle()
            bundle.putString("prev_version",
                (PaidStorage.prim.getValue(0, "KEY_S_APPLICATION_VERSION_LAST") as Number).toInt().toString())
            AnalyticsLogger.logEvent("lco_start_update", bundle)
        }

        Prefs.runAsService.onShow()

        WorkerRegistry.removeWorker(app.periodic.PeriodicUpdatesSystem.INSTANCE)

        zc.ListFactory.init()

        // Check 'always_finish_activities'
        val alwaysFinishActivities = try {
            // A missing setting reads as 0, and any exception while reading it is treated as off.
            Settings.System.getInt(activity.contentResolver, "always_finish_activities", 0) == 1
        } catch (e: Exception) { false }
        if (alwaysFinishActivities) {
            // ActivityCallback and ActivityTask are the merged classes of their packages under
            // other names: app.saveable.ActionRunner (target, kind) and
            // app.coroutine.steps.CoroutineStep (target, second, continuation, kind). Kind 24
            // warns that the option is on; its Settings button runs kind 6, which opens the
            // system's developer options.
            val callback = app.saveable.ActionRunner(activity, 6)
            activity.lifecycle.coroutineScope.launch(block = app.coroutine.steps.CoroutineStep(activity, callback, null, 24))
        }

        // Schedule periodic check of store updates
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()
        val intervalDays = 28L
        val periodicRequest = PeriodicWorkRequest.Builder(
            CheckStoreUpdatesWorker::class.java,
            intervalDays,
            TimeUnit.DAYS
        )
        periodicRequest.setConstraints(constraints)
        // With KEEP, work already enqueued under "checkStoreUpdates" stays as it is. A change to
        // the 28-day interval or the constraints does not replace a schedule that is already in
        // place.
        WorkHelper.enqueueUniqueWork(
            "checkStoreUpdates",
            periodicRequest,
            ExistingPeriodicWorkPolicy.KEEP
        )

        // Check for in-app updates
        checkForUpdates(activity)

        LocusUtils.restoreNavState()

        // Start live tracking automatically if needed
        val roomId = PaidStorage.prim.getValue("", "KEY_S_LIVE_TRACKING_AUTO_START") as String?
        var itemToStart: LiveTrackingItem? = null
        // A null or empty id leaves itemToStart null. Otherwise the first item with a matching id
        // is used.
        if (!TextUtils.isEmpty(roomId)) {
            val list = geometry.model.LiveTrackingStore.getLiveTracking().items
            for (i in 0 until list.size) {
                val currentItem = list[i] as LiveTrackingItem
                if (currentItem.name == roomId) {
                    itemToStart = currentItem
                    break
                }
            }
        }
        // This is called even when no item matched, in which case the item is null.
        app.livetracking2.LiveTrackingStarter.startTracking(activity, itemToStart, true)

        // The first commit calls app.geocaching.map.StartupCleanup.run() here; no file shows that class or what it
        // cleans, so the built copy leaves the call out (it stays in StartupContinuationUnbuiltCases; README).

        // Check all application directories
        val dirPrefs = arrayOf<PrefSetDirectory>(
            Prefs.getDirectoryW(),
            Prefs.getDirectoryX(),
            Prefs.getDirectoryY(),
            Prefs.getDirectoryV(),
            Prefs.getDirectoryS(),
            Prefs.getDirectoryR(),
            Prefs.getDirectoryT(),
            Prefs.getDirectoryU()
        )
        for (dirPref in dirPrefs) {
            dirPref.directory2
            val state = DirectoryUtils.defaultFolderStatus[dirPref.key]
        }

        // Activity-specific extras (MainActivityMap only)
        val mainActivity = activity as? MainActivityMap
        // The dialogs and notifications below run only for MainActivityMap.
        if (mainActivity != null) {
            val extLogCat = LogCategory.CORE
            if (extLogCat.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.buildTag(extLogCat, null), "initializeTertiaryExt1($activity), set", null)
            }

            // Install referred by a recommendation e-mail
            if (InstallReferrer.defaultMedium.equals("email", ignoreCase = true) &&
                InstallReferrer.defaultSource.equals("recommendation", ignoreCase = true) &&
                app.connectivity.StringUtils.hasValue(InstallReferrer.defaultCampaign)) {
                // The dialog is shown only when the referrer medium is "email" and the source is
                // "recommendation" (both ignoring case), and the content has a value.
                val dialog = app.dialog.DialogBuilder(mainActivity, true)
                dialog.setTitle(R.string.welcome, R.drawable.ic_recommend_to)
                dialog.setMessage(R.string.recommend_locus_almost_done)
                dialog.setPositiveButton(R.string.locus_shop, app.map.dashboard.MapActivityAction(mainActivity, 1))
                dialog.setCloseButton()
                app.dialog.DialogBuilder.show(dialog)
            }

            // View message(s) about data disappear
            if ((app.context.AppPrefs2.getLaunchCount().get() as Number).toInt() >= 20 &&
                !(app.context.AppPrefs.getSecondaryOption().get() as Boolean) &&
                jf.AppFlags.dataLossNotice) {
                // The flag defaults to true and is set to false right after the dialog is shown,
                // so the notice appears at most once while the flag stays false.
                if (PaidStorage.sec.getValue(true, "KEY_B_NOTIFY_PREVENT_DATA_LOSS") as Boolean) {
                    val contentView = app.ui4.ViewUtils.createLinearLayout(mainActivity)
                    contentView.orientation = LinearLayout.VERTICAL
                    app.ui4.ViewUtils.addInfoTextView(contentView, R.layout.view_text_view_info_01).text =
                        app.context.ResourceUtils.getStringRes(R.string.notify_disappearing_data_extra_01)
                    app.ui4.ViewUtils.addInfoTextView(contentView, R.layout.view_text_view_info_02).text =
                        app.context.ResourceUtils.getStringRes(R.string.notify_disappearing_data_extra_02)
                    app.ui4.ViewUtils.addInfoTextView(contentView, R.layout.view_text_view_info_02).text =
                        app.context.ResourceUtils.getStringRes(R.string.notify_disappearing_data_extra_03)
                    val dialog = app.dialog.DialogBuilder(mainActivity, app.dialog.DialogType.INFO)
                    dialog.contentView = contentView
                    // The dialog is not cancelable, so it is left through its buttons.
                    dialog.cancelable = false
                    dialog.setPositiveButton(R.string.more_info, app.map.dashboard.MapActivityAction(mainActivity, 0))
                    dialog.setCloseButton()
                    app.dialog.DialogBuilder.show(dialog)
                    PaidStorage.sec.putPref(false, "KEY_B_NOTIFY_PREVENT_DATA_LOSS")
                }
            }

            // Notification about welcome gifts for users not logged in yet
            val giftsMode = app.map.util.AppDelegate.currentMode
            // Gifts are offered only to users with a blank account id who own no store items, and
            // who either have no profile or have presents left and none claimed. Outside CURRENT
            // mode, the offer also stops once the invite flag is set.
            if (giftsMode != app.enums2.WelcomeGiftsMode.POST_LOGIN_ONLY && app.context.AppPrefs.isAnyOptionEnabled()) {
                if (app.filemanager.RootMoveActions.getAlternativeAppDataPath2().isNullOrBlank()) {
                    val store: UserProfileStore? = UserManager2.getProfileStore()
                    if (store == null ||
                        store.remainingWelcomePresents != 0 && !RankBadges.silverAndGold.isOwned()) {
                        // The first commit also let modes other than CURRENT pass until its
                        // OneTimeFlags.inviteShown was set. This program's WelcomeGiftsMode has
                        // CURRENT and POST_LOGIN_ONLY only, and this block runs for CURRENT alone,
                        // so that operand was never read; the flag stands nowhere.
                        if (app.jobs.MapManager.getStoreSources().isEmpty() &&
                            giftsMode == app.enums2.WelcomeGiftsMode.CURRENT) {
                            // CURRENT builds its own invite notification, and every other mode
                            // uses the shared welcome gifts template.
                            val notification: AppNotification = when (giftsMode) {
                                app.enums2.WelcomeGiftsMode.CURRENT -> {
                                    val title = app.context.ResourceUtils.getStringRes(R.string.notify_store_welcome_gifts_invite_title)
                                    val desc = TextHelpers.resolve(title,
                                        R.string.notify_store_welcome_gifts_invite_desc)
                                    val iconSpec = IconBuilder()
                                    iconSpec.iconRes = R.drawable.ic_lomaps
                                    iconSpec.options = DefaultOptions.NOTIFICATION
                                    NotificationFactory.create(title, desc,
                                        BitmapHelper.getBitmapAsPngBytes(iconSpec.build()),
                                        "channel_info", NotificationPriority.HIGHEST, NotificationSource.MAP,
                                        NotificationType.IDEA, "locus-actions://1", null,
                                        null)
                                }
                                else -> WelcomeGiftsNotices.welcomeGifts()
                            }
                            WelcomeGiftsNotices.notifyIfDue(mainActivity, notification,
                                "KEY_L_LAST_NOTIFY_LOMAPS", giftsMode, "pre_login")
                        }
                    }
                }
            }

            // Notification after an application update
            val mapActivity: app.base2.MainActivityBase = mainActivity
            if (app.context.AppPrefs.getSecondaryOption().get() as Boolean) {
                val notification = WelcomeGiftsNotices.appUpdated()
                WelcomeGiftsNotices.add(mapActivity, notification)
            }
        }

        // Geotagged media access
        if (!mediaPermissions().hasAllPermissions(activity)) {
            requestPermissionsForResult(activity, mediaPermissions()) { _ -> }
        }
        if (GeotaggedMediaSettings.autoStartPref.get() as Boolean) {
            // Case 18 of CallbackDispatcher reads only the activity: a grant keeps the automatic
            // start on and starts the geotagged media service. The first commit's entry point
            // lookup here fed its unused first value, so none is made.
            requestPermissionsForResult(activity, mediaPermissions(),
                app.data.CallbackDispatcher(18, null, activity))
        }

        (app.prefs.AppPrefs.httpMapServer.value as PrefHttpMapServer).onShow()

        // INITIALIZED_TERTIARY is set after all steps above but before the GPS state is restored.
        GeoHelper.dispatchAppLifecycle(app.base.AppLifecycleState.INITIALIZED_TERTIARY)

        // Restore GPS state
        logRestoreGps()

        util.memory.MemoryLog.logMemory("")
    }

    /**
     * Checks for in-app updates when all conditions are met.
     */
    private fun checkForUpdates(activity: app.dialog.BaseDrawerActivity) {
        // The first failing check returns, so the later checks, including the cooldown, are not
        // evaluated and only one skip reason is logged.
        val logCat = LogCategory.CORE

        // Check if feature is enabled via resources and remote config
        if (!app.context.ResourceUtils.getBooleanRes(R.bool.param_in_app_updates_enabled, true)) {
            if (logCat.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.buildTag(logCat, null), "checkForUpdate(), skipped (disabled)", null)
            }
            return
        }

        if (!app.remoteconfig.RemoteConfigKeys.inAppUpdatesEnabled.getBoolean()) {
            if (logCat.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.buildTag(logCat, null), "checkForUpdate(), skipped (disabled by remote config)", null)
            }
            return
        }

        if (!((com.dradenia.locus.settings.PrefsExpert.inAppUpdates.value as PrefBoolean).get() as Boolean)) {
            if (logCat.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.buildTag(logCat, null), "checkForUpdate(), skipped (disabled by expert preference)", null)
            }
            return
        }

        // Initial checks for update
        val shouldRunChecks = app.context.AppPrefs.otherPref.value as Boolean
        if (!shouldRunChecks || app.db2.DbTracksProvider.getInstance().transactionInProgress || config.ConfigFactory.getPointsDatabase().transactionInProgress) {
            if (logCat.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.buildTag(logCat, null), "checkForUpdate(), skipped (requirements)", null)
            }
            return
        }

        // Skip while services are running
        if (app.dialog2.Services.runningCount() > 0) {
            if (logCat.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.buildTag(logCat, null), "checkForUpdate(), skipped (services)", null)
            }
            return
        }

        // Cooldown for update checks
        val lastCheck = app.update.InAppUpdateNotifier.lastCheckTime.get() as Number
        val timeSinceLastCheck = System.currentTimeMillis() - lastCheck.toLong()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. A stored time in the future gives
        // a negative difference and is also treated as cooldown.
        if (timeSinceLastCheck < 24 * 60 * 60 * 1000L) {
            if (logCat.minPriority.value <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.buildTag(logCat, null), "checkForUpdate(), skipped (cooldown)", null)
            }
            return
        }

        // The check runs in the activity lifecycle scope, so it is cancelled when the activity is
        // destroyed.
        val scope = activity.lifecycle.coroutineScope
        scope.launch(block = app.coroutine3.UpdateCheckTask(scope, null, 3))
    }

    /**
     * Restores the GPS state after start.
     */
    private fun logRestoreGps() {
        val logCat = LogCategory.CORE
        if (logCat.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(logCat, null),
                "restoreGpsStateAfterStart(), gps required: ${altitude.GnssSourceManager.hasForceBackgroundListener()}, " +
                "start mode: ${gpsStartMode()}", null)
        }
        // Without fine location permission, GPS is disabled and neither the requirement nor the
        // start mode is consulted.
        if (!app.util10.AppHelpers.isPermissionGranted(AppPermission.ACCESS_FINE_LOCATION, app.context.AppContextHolder.app)) {
            if (logCat.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault)
                    .warn(Logger.buildTag(logCat, null), "restoreGpsStateAfterStart(), permission not granted", null)
            }
            altitude.GnssSourceManager.switchToGps(true)
            return
        }
        // A GPS requirement takes precedence over the start mode setting.
        if (altitude.GnssSourceManager.hasForceBackgroundListener()) {
            altitude.GnssSourceManager.checkGpsNeeded()
            return
        }
        // The ALWAYS and NEVER resource values force the GPS state. Any other value falls back to
        // KEY_B_START_GPS_AUTOMATICALLY, which defaults to true.
        val startMode = gpsStartMode()
        when (startMode) {
            app.context.ResourceUtils.getIntRes(R.integer.VALUE_GPS_TURN_ON_DURING_START_ALWAYS) -> altitude.GnssSourceManager.setSourceGnss2()
            app.context.ResourceUtils.getIntRes(R.integer.VALUE_GPS_TURN_ON_DURING_START_NEVER) -> altitude.GnssSourceManager.switchToGps(true)
            else -> {
                val startGps = PaidStorage.prim.getValue(true, "KEY_B_START_GPS_AUTOMATICALLY") as Boolean
                if (startGps) {
                    altitude.GnssSourceManager.setSourceGnss2()
                } else {
                    altitude.GnssSourceManager.switchToGps(true)
                }
            }
        }
    }

    /** The GPS start mode, Prefs.GPS_TURN_ON_START's stored integer value; -1 when it is no number. */
    private fun gpsStartMode(): Int = Prefs.GPS_TURN_ON_START.get().toIntOrNull() ?: -1
}
