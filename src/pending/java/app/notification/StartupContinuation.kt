/*
 * Runs one of five bodies, chosen by `mode`, whenever two combined values arrive: merging
 * notification and message lists, applying system-bar state to a window, picking the higher-ranked
 * of two values, filtering the CRS picker list, and driving the tertiary startup sequence.
 * `invoke` receives the two values plus a continuation, builds a `StartupContinuation` for the
 * same mode, stores the values in its `firstArg`/`secondArg` and runs its `invokeSuspend` right
 * away. Each `invokeSuspend` branch first rethrows a failed result, then casts the stored
 * arguments to the types its mode expects. The startup branch only proceeds once the shared
 * `AppLifecycleState` reports secondary initialization and an activity is started. It then moves
 * that state to INITIALIZING_TERTIARY, runs analytics, scheduling, update checks, live tracking,
 * directory checks, dialogs, permissions and GPS restore, and ends by setting
 * INITIALIZED_TERTIARY.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.notification

import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Window
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import app.map.util.LocusUtils
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedMediaSettings
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.features.store.updates.CheckStoreUpdatesWorker
import com.dradenia.locus.settings.values.PrefSetDirectory
import dagger.hilt.EntryPoints
import kotlinx.coroutines.launch
import weltatra.android.locus.R
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.context.ResourceUtils

// Suspend lambda shared by several flow combinations; `mode` selects the body that runs
class StartupContinuationUnbuiltCases(
    val receiver: Any?,
    completion: Continuation<Any?>?,
    val mode: Int
) : SuspendLambda(3, completion), Function3<Any?, Any?, Any?, Any?> {

    /**
     * First combined value; `invokeSuspend` casts it to the type its mode expects, so it must be
     * set before that call or the cast fails.
     */
    var firstArg: Any? = null
    /**
     * Second combined value; read the same way as `firstArg`, with the type also fixed by `mode`.
     */
    var secondArg: Any? = null

    /**
     * Arity 3 matches `SuspendLambda(3, ...)`: two flow values plus the continuation. Each branch
     * casts `receiver` to its mode's owner type and runs the new instance's body synchronously
     * with a successful Unit result.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        return when (mode) {
            // Mode 0 returns the merged and sorted entry list from the created instance.
            0 -> {
                val notifications = p1 as List<*>
                val messages = p2 as List<*>
                val cont = p3 as Continuation<Any?>?
                val created = StartupContinuation(receiver as NotificationListModel, cont, 0)
                created.firstArg = notifications
                created.secondArg = messages
                created.invokeSuspend(Result.success(unit))
            }
            // Mode 1 discards the body's value and returns Unit, because applying system bars only
            // has side effects.
            1 -> {
                val barsState = p1 as app.adapters.SystemBarsState
                val config = p2 as app.ui4.UiConfig
                val cont = p3 as Continuation<Any?>?
                val created = StartupContinuation(receiver as app.activity2.BaseActivity, cont, 1)
                created.firstArg = barsState
                created.secondArg = config
                created.invokeSuspend(Result.success(unit))
                unit
            }
            // Mode 2 returns whichever of the two ranked values the body selects.
            2 -> {
                val first = p1 as app.locus.action.RankedValue
                val second = p2 as app.locus.action.RankedValue
                val cont = p3 as Continuation<Any?>?
                val created = StartupContinuation(receiver as app.locus.action.RankingContext, cont, 2)
                created.firstArg = first
                created.secondArg = second
                created.invokeSuspend(Result.success(unit))
            }
            // Mode 3 accepts a null item list; the body treats null as empty.
            3 -> {
                val items = p1 as List<*>?
                val query = p2 as String
                val cont = p3 as Continuation<Any?>?
                val created = StartupContinuation(receiver as app.crs3.CrsPickerViewModel, cont, 3)
                created.firstArg = items
                created.secondArg = query
                created.invokeSuspend(Result.success(unit))
            }
            else -> {
                // Any mode other than 0 to 3 builds mode 4, the startup sequence, and returns
                // Unit.
                val appState = p1 as app.base.AppLifecycleState
                val lifecycleState = p2 as Lifecycle.State
                val cont = p3 as Continuation<Any?>?
                val created = StartupContinuation(receiver as app.base2.NotificationViewModel, cont, 4)
                created.firstArg = appState
                created.secondArg = lifecycleState
                created.invokeSuspend(Result.success(unit))
                unit
            }
        }
    }

    /**
     * Every branch calls `result.getOrThrow()` before doing work, so a failed resume propagates
     * its exception instead of running the body.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (mode) {
            0 -> {
                val notifications = firstArg as List<wm.NotificationItem>
                val messages = secondArg as List<dn.Message>
                // Rethrows a failure before building the entry list.
                result.getOrThrow()
                // Notifications come first, then messages, before filtering and sorting.
                val entries = listOf<dn.ListEntry>(
                    *notifications.map { dn.NotificationEntry(it) }.toTypedArray(),
                    *messages.map { dn.MessageEntry(it) }.toTypedArray()
                )
                // With `showHighlightedOnly` false every entry passes; with it true only message
                // entries whose message is highlighted survive, so all notification entries are
                // dropped.
                val model = receiver as NotificationListModel
                entries
                    .filter { !model.showHighlightedOnly || (it is dn.MessageEntry && it.message.highlighted) }
                    .sortedWith(app.route.ComparatorChain(app.route.ComparatorChain(EntryComparator(), 1), 2))
            }
            // Mode 1 has no result of its own; it only pushes the latest bar state and UI config
            // into the activity's window.
            1 -> {
                val barsState = firstArg as app.adapters.SystemBarsState
                val config = secondArg as app.ui4.UiConfig
                result.getOrThrow()
                val window: Window = (receiver as app.activity2.BaseActivity).window
                app.ui4.WindowUtils.applySystemBars(window, barsState, config)
                Unit
            }
            // Mode 2 reads the values crosswise: `pointA` is the second argument and `pointB` the
            // first.
            2 -> {
                result.getOrThrow()
                val pointA = secondArg as app.locus.action.RankedValue
                val pointB = firstArg as app.locus.action.RankedValue
                val helper = receiver as app.locus.action.RankingContext
                val aState = pointA
                val bState = pointB
                val r = aState.rank
                val s = bState.rank
                // The higher rank wins outright. For example, ranks 3 and 1 select `pointA`, and
                // ranks 1 and 3 select `pointB`. Only equal ranks defer to `Ranking.prefers` on
                // the two values.
                val useNewInterpolation = if (r > s) true else if (r < s) false else {
                    app.locus.action.Ranking.prefers(aState.value, bState.value, helper)
                }
                if (useNewInterpolation) pointA else pointB
            }
            3 -> {
                // CRS picker filtering
                val crsList = firstArg as List<app.crs2.CrsInfo>?
                val query = secondArg as String
                result.getOrThrow()
                // A null source list yields no entries but still produces the main header below.
                val items = crsList ?: emptyList()
                // The query is lowercased once. Name and description matching also ignores case,
                // while the SRID test is a plain `contains` on its decimal string.
                val lowerQuery = query.lowercase()
                // Recently used IDs are reloaded on every emission, so a change in that list shows
                // up on the next query or list update.
                val recentIds = app.crs3.CrsPickerViewModel.loadRecentlyUsedCrsIds()
                val allEntries = mutableListOf<app.crs3.CrsEntry>()
                val recentEntries = mutableListOf<app.crs3.CrsEntry>()
                for (crs in items) {
                    val srid = crs.srid
                    // An empty query includes every CRS. A query of "4326" includes SRID 4326 and
                    // also any CRS whose name or description contains "4326".
                    val include = lowerQuery.isEmpty() ||
                        srid.toString().contains(lowerQuery) ||
                        crs.name.toString().contains(lowerQuery, true) ||
                        (crs.description ?: "").contains(lowerQuery, true)
                    if (include) {
                        val entry = app.crs3.CrsEntry(crs, srid)
                        allEntries.add(entry)
                        // A recent match is added to both lists, so it appears under the recent
                        // header and again in the full section.
                        if (srid in recentIds) recentEntries.add(entry)
                    }
                }
                // Sorting is skipped when there are zero or one recent entries, since the order
                // cannot change.
                if (recentEntries.size > 1) {
                    recentEntries.sortWith(app.notification.SortByRead(8))
                }
                // Output order is: the recently-used header and its entries only when any matched,
                // then the coordinate-reference-system header, which is always present even with
                // no matches, and all matches in source order.
                buildList<Any> {
                    if (recentEntries.isNotEmpty()) {
                        add(app.crs3.HeaderItem(R.string.recently_used))
                        addAll(recentEntries)
                    }
                    add(app.crs3.HeaderItem(R.string.coordinate_reference_system))
                    addAll(allEntries)
                }
            }
            else -> {
                // Mode 4 casts the two values to the app lifecycle state and the activity
                // lifecycle state consumed by `startupSequence`.
                val appState = firstArg as app.base.AppLifecycleState
                val lifecycleState = secondArg as Lifecycle.State
                result.getOrThrow()
                startupSequence(appState, lifecycleState)
                Unit
            }
        }
    }

    /**
     * Runs the tertiary initialization once its gates pass. Every emission of the combined states
     * calls it, so the state checks below are what stop a repeated or premature run.
     */
    private fun startupSequence(appLifecycleState: app.base.AppLifecycleState, lifecycleState: Lifecycle.State) {
        // This implements the main startup sequence
        if (appLifecycleState != app.base.AppLifecycleState.INITIALIZED_SECONDARY &&
            lifecycleState != Lifecycle.State.RESUMED) {
            // Proceeds if either the app state is INITIALIZED_SECONDARY or the lifecycle is
            // RESUMED; returns only when both fail.
            return
        }

        val logCat = app.logging.LogCategories.initialization
        // The message is formatted only when the category's level priority is at most 3, so the
        // lookups for the log line are skipped otherwise. The same guard appears before every
        // debug log here.
        if (logCat.level.priority <= 3) {
            val log = Logger.instance ?: LoggerDefault
            val tag = Logger.tag(logCat, null)
            val secondaryDone = app.context.AppContextHolder.app().initState().isSecondaryDone()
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
        // The started-activity gate is read again from the holder rather than from the emitted
        // lifecycle state, so an activity that stopped meanwhile aborts the run.
        val startedActivity = app.context.AppContextHolder.currentActivity
        if (startedActivity == null || startedActivity.lifecycle.currentState < Lifecycle.State.STARTED) return
        app.context.AppContextHolder.app().initState()
        // Non-null asserted because the check just above returned when it was null; the value is
        // typed as `BaseDrawerActivity` for the calls that follow.
        val activity: app.dialog.BaseDrawerActivity = app.context.AppContextHolder.currentActivity!!

        val targetState = app.base.AppLifecycleState.INITIALIZING_TERTIARY
        val currentState = app.base.AppLifecycleState.derivedStateFlow.value
        // Returns without work when the state is already INITIALIZING_TERTIARY.
        if (currentState == targetState) return

        // Set state to INITIALIZING_TERTIARY
        app.base.AppLifecycleState.setState(targetState)

        // Report the start to analytics
        if (app.context.AppPrefs.firstStart().get() as Boolean) {
            // A first start logs the new-install event; only otherwise can the update event fire,
            // so one start never logs both.
            app.geocaching2.Analytics.logEvent("lco_start_new_install", null)
        } else if (app.context.AppPrefs.updated().get() as Boolean) {
            val bundle = Bundle()
            // The previous version is read as a number with default 0 and sent as a string
            // parameter.
            bundle.putString("prev_version",
                (app.locus.background.SettingsStore.prim.get(0, "KEY_S_APPLICATION_VERSION_LAST") as Number).toInt().toString())
            app.geocaching2.Analytics.logEventWithParams("lco_start_update", bundle)
        }

        com.dradenia.locus.settings.Prefs.startupPref.initialize()

        globalservice.worker.WorkerRegistry.remove(app.periodic.PeriodicUpdatesSystem.task)

        zc.ListFactory.prepare()

        // Check 'always_finish_activities'
        val alwaysFinishActivities = try {
            // Reading the system setting can throw, and any exception is treated as off; only the
            // value 1 counts as on.
            Settings.System.getInt(activity.contentResolver, "always_finish_activities", 0) == 1
        } catch (e: Exception) { false }
        if (alwaysFinishActivities) {
            // When the device finishes activities on leave, a task is launched on the activity's
            // lifecycle scope, so it is cancelled with that activity.
            val callback = app.saveable.ActivityCallback(activity, 6)
            activity.lifecycle.coroutineScope.launch(block = app.coroutine.steps.ActivityTask(activity, callback, null, 24))
        }

        // Schedule periodic check of store updates
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()
        // The store update check repeats every 28 days, and only while the device is online and
        // the battery is not low.
        val intervalDays = 28L
        val periodicRequest = PeriodicWorkRequest.Builder(
            CheckStoreUpdatesWorker::class.java,
            intervalDays,
            TimeUnit.DAYS
        )
        periodicRequest.setConstraints(constraints)
        // With KEEP, WorkManager leaves an already enqueued periodic work named
        // "checkStoreUpdates" in place, so repeated starts do not reset its schedule.
        zc.AppHelpers.enqueuePeriodicWork(
            "checkStoreUpdates",
            periodicRequest,
            ExistingPeriodicWorkPolicy.KEEP
        )

        // Check for in-app updates
        checkForUpdates(activity)

        // Runs after the update check has been gated and possibly launched, and before live
        // tracking is started.
        LocusUtils.init()

        // Start live tracking automatically if needed
        val roomId = app.locus.background.SettingsStore.prim.get("", "KEY_S_LIVE_TRACKING_AUTO_START") as String?
        var itemToStart: LiveTrackingItem? = null
        // An empty or missing stored room ID skips the search, leaving `itemToStart` null.
        if (!TextUtils.isEmpty(roomId)) {
            val list = geometry.model.LiveTrackingStore.getInstance().items
            for (i in 0 until list.size) {
                val currentItem = list[i] as LiveTrackingItem
                // The first item whose ID equals the stored room ID is chosen; later duplicates
                // are ignored.
                if (currentItem.id == roomId) {
                    itemToStart = currentItem
                    break
                }
            }
        }
        // Called even when no matching item was found, in which case it receives null.
        app.livetracking2.LiveTrackingStarter.start(activity, itemToStart, true)

        app.geocaching.map.StartupCleanup.run()

        // Check all application directories
        val dirPrefs = arrayOf<PrefSetDirectory>(
            com.dradenia.locus.settings.Prefs.dirMaps(),
            com.dradenia.locus.settings.Prefs.dirMapsVector(),
            com.dradenia.locus.settings.Prefs.dirMapItems(),
            com.dradenia.locus.settings.Prefs.dirSrtm(),
            com.dradenia.locus.settings.Prefs.dirBackup(),
            com.dradenia.locus.settings.Prefs.dirExport(),
            com.dradenia.locus.settings.Prefs.dirGeocaching(),
            com.dradenia.locus.settings.Prefs.dirTracks()
        )
        // Each of the eight directory preferences is checked in turn.
        for (dirPref in dirPrefs) {
            dirPref.check()
            val state = app.directory.DirectoryUtils.states[dirPref.key]
        }

        // Activity-specific extras (MainActivityMap only)
        val mainActivity = activity as? MainActivityMap
        // The referral dialog, data-loss notice, welcome-gifts notification and update
        // notification run only for `MainActivityMap`; other activities skip to the media
        // permission step.
        if (mainActivity != null) {
            val extLogCat = LogCategory.DEFAULT
            if (extLogCat.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.tag(extLogCat, null), "initializeTertiaryExt1($activity), set", null)
            }

            // Install referred by a recommendation e-mail
            if (app.analytics2.InstallReferrer.medium.equals("email", ignoreCase = true) &&
                app.analytics2.InstallReferrer.source.equals("recommendation", ignoreCase = true) &&
                app.connectivity.StringUtils.hasValue(app.analytics2.InstallReferrer.content)) {
                // Shown only when the install referrer has medium "email" and source
                // "recommendation", compared without case, and has non-empty content.
                val dialog = app.dialog.DialogBuilder(mainActivity, true)
                dialog.setTitle(R.string.welcome, R.drawable.ic_recommend_to)
                dialog.setMessage(R.string.recommend_locus_almost_done)
                dialog.setPositiveButton(R.string.locus_shop, app.map.dashboard.MapActivityAction(mainActivity, 1))
                dialog.addCloseButton()
                app.dialog.DialogBuilder.show(dialog)
            }

            // View message(s) about data disappear
            if ((app.context.AppPrefs2.getLaunchCount().get() as Number).toInt() >= 20 &&
                !(app.context.AppPrefs.updated().get() as Boolean) &&
                jf.AppFlags.dataLossNotice) {
                // The notice needs at least 20 launches, a start that is not right after an
                // update, and the app flag. The preference defaults to true, so it shows once per
                // install until cleared.
                if (app.locus.background.SettingsStore.sec.get(true, "KEY_B_NOTIFY_PREVENT_DATA_LOSS") as Boolean) {
                    val contentView = app.ui4.ViewUtils.createLinearLayout(mainActivity)
                    contentView.orientation = LinearLayout.VERTICAL
                    app.ui4.ViewUtils.inflateTextView(contentView, R.layout.view_text_view_info_01).text =
                        app.context.ResourceUtils.getString(R.string.notify_disappearing_data_extra_01)
                    app.ui4.ViewUtils.inflateTextView(contentView, R.layout.view_text_view_info_02).text =
                        app.context.ResourceUtils.getString(R.string.notify_disappearing_data_extra_02)
                    app.ui4.ViewUtils.inflateTextView(contentView, R.layout.view_text_view_info_02).text =
                        app.context.ResourceUtils.getString(R.string.notify_disappearing_data_extra_03)
                    val dialog = app.dialog.DialogBuilder(mainActivity, app.dialog.DialogType.INFO)
                    dialog.customView = contentView
                    // Not cancelable, so the user leaves through the more-info or close button
                    // instead of a back press or outside touch.
                    dialog.cancelable = false
                    dialog.setPositiveButton(R.string.more_info, app.map.dashboard.MapActivityAction(mainActivity, 0))
                    dialog.addCloseButton()
                    app.dialog.DialogBuilder.show(dialog)
                    // Cleared right after showing, so the notice does not appear on later starts.
                    app.locus.background.SettingsStore.sec.put(false, "KEY_B_NOTIFY_PREVENT_DATA_LOSS")
                }
            }

            // Notification about welcome gifts for users not logged in yet
            val giftsMode = app.map.util.AppDelegate.currentMode
            // Only users without an account ID qualify, and only when the gifts mode is not
            // POST_LOGIN_ONLY and the offer is allowed.
            if (giftsMode != app.enums2.WelcomeGiftsMode.POST_LOGIN_ONLY && app.context.AppPrefs.giftsOfferAllowed()) {
                if (app.filemanager.AccountPrefs.accountId().isBlank()) {
                    val store: UserProfileStore? = app.account2.StoreAccount.profile()
                    // A missing profile counts as eligible. With a profile, presents must remain
                    // and the claimed flag must be unset.
                    if (store == null ||
                        store.remainingWelcomePresents != 0 && !app.ranking.OneTimeFlags.giftsClaimed.isSet()) {
                        // Users owning store items never get the invite; in modes other than
                        // CURRENT it also stops once the invite-shown flag is set.
                        if (app.jobs.StoreItems.owned().isEmpty() &&
                            (giftsMode == app.enums2.WelcomeGiftsMode.CURRENT || !app.ranking.OneTimeFlags.inviteShown.isSet())) {
                            // CURRENT builds a high-priority map notification with a highlighted
                            // icon; every other mode uses the welcome-gifts template.
                            val notification: wm.NotificationItem = when (giftsMode) {
                                app.enums2.WelcomeGiftsMode.CURRENT -> {
                                    val title = app.context.ResourceUtils.getString(R.string.notify_store_welcome_gifts_invite_title)
                                    val desc = app.camera4.TextHelper.resolve(title,
                                        R.string.notify_store_welcome_gifts_invite_desc)
                                    val iconSpec = app.graphics.IconSpec()
                                    iconSpec.resId = R.drawable.ic_lomaps
                                    iconSpec.style = app.graphics.IconStyles.highlighted
                                    app.action5.NotificationFactory.create(title, desc,
                                        app.graphics.IconFactory.create(iconSpec.build()),
                                        "channel_info", wm.NotificationPriority.HIGHEST, wm.NotificationTarget.MAP,
                                        wm.NotificationKind.IDEA, "locus-actions://1", null,
                                        null, 65032)
                                }
                                else -> app.errors.NotificationTemplates.welcomeGifts()
                            }
                            // The stored key, the mode and "pre_login" are passed along with the
                            // chosen notification.
                            app.errors.NotificationTemplates.notifyIfDue(mainActivity, notification,
                                "KEY_L_LAST_NOTIFY_LOMAPS", giftsMode, "pre_login")
                        }
                    }
                }
            }

            // Notification after an application update
            val mapActivity: app.base2.MainActivityBase = mainActivity
            // After an update the notification is added on the notification view model's scope, so
            // the work is tied to that model rather than to this sequence.
            if (app.context.AppPrefs.updated().get() as Boolean) {
                val notificationsModel = mapActivity.notificationViewModel
                val notification = app.errors.NotificationTemplates.appUpdated()
                notificationsModel.viewModelScope.launch(
                    block = app.base2.AddNotificationTask(notificationsModel, notification, null, 0))
            }
        }

        // Geotagged media access
        if (app.util10.Permissions.hasMissing(app.util10.Permissions.mediaPermissions(), activity)) {
            // Media access is requested whenever any media permission is missing, whether or not
            // geotagged media is enabled.
            app.util10.Permissions.requestMediaAccess(activity)
        }
        // When geotagged media is enabled, the Hilt entry point is fetched from the application
        // context and handed to the permission callback.
        if (GeotaggedMediaSettings.enabled.get() as Boolean) {
            val applicationContext = activity.applicationContext
            // `EntryPoints.get` resolves the entry point from the application-level component, so
            // it does not depend on the activity's lifetime.
            val entryPoint = EntryPoints.get(applicationContext, yj.GeotaggedMediaEntryPoint::class.java)
            app.camera8.PermissionRequests.request(activity, app.util10.Permissions.mediaPermissions(),
                app.data.MediaAccessCallback(18, entryPoint, activity))
        }

        (app.prefs.AppPrefs.httpMapServer.value as PrefHttpMapServer).initialize()

        // Marked done here, before the GPS restore and memory log, which do not depend on this
        // state.
        app.base.AppLifecycleState.setState(app.base.AppLifecycleState.INITIALIZED_TERTIARY)

        // Restore GPS state
        logRestoreGps()

        // Ends the sequence with a memory log entry that has an empty message.
        util.memory.MemoryLog.log("")
    }

    /**
     * Checks for in-app updates when all conditions are met.
     */
    private fun checkForUpdates(activity: app.dialog.BaseDrawerActivity) {
        // Each gate below logs its own skip reason at debug level and returns, so at most one
        // reason is logged per call. The order is resource flag, remote config, expert preference,
        // requirements, services, then cooldown.
        val logCat = LogCategory.DEFAULT

        // Check if feature is enabled via resources and remote config
        if (!app.context.ResourceUtils.getBoolean(R.bool.param_in_app_updates_enabled, true)) {
            if (logCat.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.tag(logCat, null), "checkForUpdate(), skipped (disabled)", null)
            }
            return
        }

        if (!app.remoteconfig.RemoteConfigKeys.inAppUpdatesEnabled.getBoolean()) {
            if (logCat.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.tag(logCat, null), "checkForUpdate(), skipped (disabled by remote config)", null)
            }
            return
        }

        if (!((com.dradenia.locus.settings.PrefsExpert.inAppUpdates.value as PrefBoolean).get() as Boolean)) {
            if (logCat.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.tag(logCat, null), "checkForUpdate(), skipped (disabled by expert preference)", null)
            }
            return
        }

        // Initial checks for update
        val shouldRunChecks = app.context.AppPrefs.updateCheckAllowed.value as Boolean
        // The check is skipped if checks are not allowed or if either item registry is busy.
        if (!shouldRunChecks || app.store.items.ItemRegistry.secondary().isBusy() || app.store.items.ItemRegistry.primary().isBusy()) {
            if (logCat.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.tag(logCat, null), "checkForUpdate(), skipped (requirements)", null)
            }
            return
        }

        // Skip while services are running
        if (app.dialog2.Services.runningCount() > 0) {
            if (logCat.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.tag(logCat, null), "checkForUpdate(), skipped (services)", null)
            }
            return
        }

        // Cooldown for update checks
        val lastCheck = app.update.InAppUpdateNotifier.lastCheck.get() as Number
        // Elapsed milliseconds since the stored last check; a stored 0 gives a huge value, so the
        // cooldown passes.
        val timeSinceLastCheck = System.currentTimeMillis() - lastCheck.toLong()
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day. A last check 10 hours ago (36,000,000 ms)
        // skips, and one 25 hours ago proceeds.
        if (timeSinceLastCheck < 24 * 60 * 60 * 1000L) {
            if (logCat.level.priority <= 3) {
                (Logger.instance ?: LoggerDefault)
                    .debug(Logger.tag(logCat, null), "checkForUpdate(), skipped (cooldown)", null)
            }
            return
        }

        val scope = activity.lifecycle.coroutineScope
        // The check task runs on the activity's lifecycle scope and receives that scope as well.
        scope.launch(block = app.coroutine3.UpdateCheckTask(scope, null, 3))
    }

    /**
     * Restores the GPS state after start.
     */
    private fun logRestoreGps() {
        // Decides the GPS state after start in three steps: missing permission disables it, a
        // required GPS is restored, and otherwise the start-mode preference decides.
        val logCat = LogCategory.DEFAULT
        if (logCat.level.priority <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.tag(logCat, null),
                "restoreGpsStateAfterStart(), gps required: ${altitude.GnssSourceManager.isGpsRequired()}, " +
                "start mode: ${com.dradenia.locus.settings.Prefs.gpsStartMode.intValue()}", null)
        }
        if (!app.util10.Permissions.isGranted(capture.AppPermission.ACCESS_FINE_LOCATION, app.context.AppContextHolder.app())) {
            // The warning uses a looser threshold than debug, with priority at most 5.
            if (logCat.level.priority <= 5) {
                (Logger.instance ?: LoggerDefault)
                    .warn(Logger.tag(logCat, null), "restoreGpsStateAfterStart(), permission not granted", null)
            }
            // Without fine location permission, GPS is turned off and the preferences are never
            // consulted.
            altitude.GnssSourceManager.disableGps(true)
            return
        }
        // A GPS already required takes precedence over the start-mode setting.
        if (altitude.GnssSourceManager.isGpsRequired()) {
            altitude.GnssSourceManager.restoreGps()
            return
        }
        val startMode = com.dradenia.locus.settings.Prefs.gpsStartMode.intValue()
        // The branch values come from integer resources, so `when` compares the preference against
        // each resource value in order.
        when (startMode) {
            // The always value turns GPS on regardless of the stored automatic-start flag.
            app.context.ResourceUtils.getIntRes(R.integer.VALUE_GPS_TURN_ON_DURING_START_ALWAYS) -> altitude.GnssSourceManager.enableGps()
            // The never value turns GPS off regardless of that flag.
            app.context.ResourceUtils.getIntRes(R.integer.VALUE_GPS_TURN_ON_DURING_START_NEVER) -> altitude.GnssSourceManager.disableGps(true)
            else -> {
                // Any other mode falls back to the stored flag, which defaults to true, so a
                // missing value starts GPS.
                val startGps = app.locus.background.SettingsStore.prim.get(true, "KEY_B_START_GPS_AUTOMATICALLY") as Boolean
                if (startGps) {
                    altitude.GnssSourceManager.enableGps()
                } else {
                    altitude.GnssSourceManager.disableGps(true)
                }
            }
        }
    }
}
