/*
 * Runs the app's startup sequence and keeps one lazily created process instance per initializer.
 * getInitProcessInstance builds that instance once under a lock, and isInitFinished reports
 * whether its state has reached FINISHED_OK. initializePrimary runs many steps in order on the
 * calling thread. It enables analytics, works out and stores the install or update situation, and
 * configures remote config with defaults and activation. It then starts the global services,
 * resets session values, reconciles notification groups and channels, launches a notification sync
 * job and registers two activity lifecycle handlers. Subclasses supply the process instance
 * factory and the secondary initialization step.
 */
package app.startup

import android.os.Build
import android.util.Log
import lifecycle.ActivityLifecycleHandler
import app.analytics2.TrackingState
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ProcessLifecycleOwner
import app.base.BaseApplication
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.core.utils.Native
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import component.AppComponent
import components.AppComponents
import config.RemoteConfigFactory
import app.remote.holder.ConfigHolder as RemoteConfigInstance
import app.remote.source.ConfigSnapshot
import app.context.AppContextHolder
import app.context.AppPrefs
import app.context.ResourceUtils
import app.daynight.DayNightStateService
import app.daynight.PeriodicUpdatesService
import app.store.items.ItemRegistry
import app.dialog2.MainCloseDialog
import com.google.common.util.concurrent.MoreExecutors
import app.loaders.TasksFlowBlock as FlowBlock
import kotlinx.coroutines.flow.flow
import globals.GlobalContext
import app.di.AppComponentImpl
import app.di.ipcSharedWrapper
import app.notifications.ChannelRepository
import initialize.InitResult
import app.initialize.InitializationState as InitState
import dagger.hilt.EntryPoints
import kotlinx.coroutines.launch
import zc.ListFactory
import app.locus.util2.LocusUtils
import location.LocationHolder
import app.remote.holder.FetchSettings as FetchSettingsBuilder
import util.memory.MemoryPrintService
import weltatra.android.locus.R
import app.notifications.ItemViewHolder
import app.notifications.RequiredIconsProvider
import app.notifications.StateRefresher
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationChannelGroupCompat
import androidx.core.app.NotificationManagerCompat
import org.json.JSONException
import org.json.JSONObject
import platform.AppRegistry
import app.locus.background.PaidStorage
import app.dispatch3.AbstractPreference.Companion as PrefHelper
import process.ProcessInstance
import refresh.RemoteConfigRefresh
import app.remoteconfig.FetchState
import app.remoteconfig.RemoteConfigStore
import app.runtime.AppBase
import app.session.ServiceHolder
import sharedstate.SharedFlows
import app.log.AppLog as StartupLog
import tasks.NotificationSyncTask
import timing.StopWatchHolder as StopWatches
import app.session.SessionValues
import version.AppVersion

/**
 * Subclasses must implement createProcessInstance and initializeSecondary; application is the same
 * object as context, typed as BaseApplication.
 */
abstract class AppInitializer(val context: AppBase) {
    val application: BaseApplication = context

    var initState: InitState = InitState.NOT_INITIALIZED
    /**
     * Written only by getInitProcessInstance; stays null until the first call, so isInitFinished
     * returns false until then.
     */
    var processInstance: ProcessInstance? = null

    abstract fun createProcessInstance(): ProcessInstance

    /**
     * Locking on this makes concurrent callers get the same instance, and createProcessInstance
     * runs once. If it throws, processInstance stays null and the next call tries again; the log
     * records how long creation took.
     */
    fun getInitProcessInstance(): ProcessInstance {
        synchronized(this) {
            var instance = processInstance
            if (instance == null) {
                val start = System.currentTimeMillis()
                instance = createProcessInstance()
                processInstance = instance
                val log = StartupLog.logger
                log.debug(log.tag(), "AppInitializerAco, getInitProcessInstance(), process created after "
                        + (System.currentTimeMillis() - start) + "ms")
            }
            return instance
        }
    }

    abstract fun initializeSecondary()

    fun initializePrimary() {
        // Used wherever Logger.instance is null, so logging works before a logger is installed.
        val defaultLogger: ILogger = LoggerDefault.a
        val startLog = StartupLog.logger
        startLog.debug(startLog.tag(), "AppInitializerLco, initializePrimaryExt1()")

        // Reset on every primary init so a finishing flag left over from an earlier run in this
        // process is cleared.
        MainCloseDialog.finishing = false

        Native.isValid(context)

        // Firebase analytics
        try {
            // Analytics setup is wrapped so that a failure is only logged and the rest of startup
            // still runs; on success the instance is also stored for AnalyticsLogger.
            val instance = FirebaseAnalytics.getInstance(AppContextHolder.app)
            val measurement = instance
            measurement.setAnalyticsCollectionEnabled(true)
            app.analytics.AnalyticsLogger.session = instance
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: defaultLogger).d(Logger.a(category, null), "initialize($context)", e)
            }
        }

        // Restarts the default stopwatch: the start time is now, and elapsed and stop time are
        // zeroed.
        StopWatches.DEFAULT.startTime = System.currentTimeMillis()
        StopWatches.DEFAULT.elapsed = 0L
        StopWatches.DEFAULT.stopTime = 0L

        // check for start-up information
        val newVersion: Boolean
        val newInstall: Boolean
        // The branches are exclusive, so newInstall and newVersion are never both true. Trace: a
        // stored code of 0 means a new install. A stored 120 against a current 121 is an update.
        // If the codes are equal, the stored sub-version decides between "no change" and a
        // sub-version update.
        if (AppVersion.getLastVersionCode() == 0) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                        "checkStartSituation(), new install detected", null)
            }
            newVersion = false
            newInstall = true
        } else if (AppVersion.getLastVersionCode() != AppVersion.getVersionCode()) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                        "checkStartSituation(), update detected", null)
            }
            newInstall = false
            newVersion = true
        } else if ((PaidStorage.prim.getValue(0, "KEY_S_APPLICATION_SUBVERSION_LAST") as Number).toInt()
                == AppVersion.getSubVersion()) {
            newInstall = false
            newVersion = false
        } else {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                        "checkStartSituation(), update (sub-version) detected", null)
            }
            newInstall = false
            newVersion = true
        }
        // Both flags are written on every start, so a value from an earlier launch is always
        // overwritten.
        PrefHelper.setValueWithDefaults(AppPrefs.getPrimaryOption(), newInstall)
        PrefHelper.setValueWithDefaults(AppPrefs.getSecondaryOption(), newVersion)

        // Must run before the log below, which prints LocusUtils.rootPath.
        LocusUtils.findRootDirectory()

        val finishCategory = LogCategory.f
        if (finishCategory.b.a <= 6) {
            (Logger.a ?: defaultLogger).d(Logger.a(finishCategory, "AppInitializerLco"),
                    "Finished init, fbId: ${ResourceUtils.getStringRes(R.string.project_id)}, root dir: ${LocusUtils.rootPath}",
                    null)
        }

        // initialize Firebase remote config
        RemoteConfigStore.stateFlow.value = FetchState.EMPTY
        // The defaults map is cleared before remote config is built, so the string conversion
        // below sees only entries added after this point.
        val defaultsMap = RemoteConfigStore.defaults
        defaultsMap.clear()
        context.getServices()
        // Any exception in this block, including a failed component lookup, leaves remoteConfig
        // null and sets UNAVAILABLE. All later remote-config work is then skipped.
        val remoteConfig: RemoteConfigInstance? = try {
            val instance = (AppRegistry.getDefault().getComponent(RemoteConfigFactory::class.java)
                    as RemoteConfigFactory).getDefault()
            val builder = FetchSettingsBuilder()
            builder.minimumFetchInterval = 43200L
            // Debug mode uses 60 instead of 86400. The value is copied into a fresh settings
            // object, and settingsUpdate runs it on the config's own executor.
            val interval = if (ItemRegistry.getInstance().isDebugMode()) 60L else 86400L
            if (interval < 0L) {
                throw IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + interval + " is an invalid argument")
            }
            builder.minimumFetchInterval = interval
            val settings = FetchSettingsBuilder()
            settings.minimumFetchInterval = builder.minimumFetchInterval
            Tasks.call(instance.executor, instance.settingsUpdate(settings))
            instance
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: defaultLogger).c(Logger.a(category, null),
                        "onStart(), Firebase Remote Config unavailable", e)
            }
            RemoteConfigStore.stateFlow.value = FetchState.UNAVAILABLE
            null
        }
        // Runs only when the config instance was obtained; it also publishes the instance through
        // RemoteConfigStore.
        if (remoteConfig != null) {
            RemoteConfigStore.remoteConfig = remoteConfig

            // convert defaults to string values
            val defaults = HashMap<String, String>()
            // Byte-array values are decoded as text with the platform default charset; every other
            // value goes through toString, so a number 5 becomes "5".
            for ((key, value) in defaultsMap) {
                if (value is ByteArray) {
                    defaults[key] = String(value)
                    continue
                }
                defaults[key] = value.toString()
            }
            // If the map cannot become a JSONObject, the error is logged and container is null, so
            // no defaults are cached.
            val container = try {
                val containerBuilder = ConfigSnapshot.newBuilder()
                containerBuilder.configs = JSONObject(defaults as Map<*, *>)
                containerBuilder.build()
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                Tasks.forResult<Void>(null)
                null
            }
            if (container != null) {
                // defaultsSet runs only after the defaults cache write succeeds, on the direct
                // executor.
                remoteConfig.defaultsCache.put(container)
                        .onSuccessTask(MoreExecutors.directExecutor(), RemoteConfigInstance.defaultsSet)
            }

            // activate fetched values
            val task = remoteConfig.fetchedCache.get()
            val task1 = remoteConfig.activatedCache.get()
            // Activation waits until both the fetched and activated cache reads have completed,
            // whether they succeeded or failed. It then runs on the config executor, and
            // cachedActivation is notified at the end.
            Tasks.whenAllComplete(task, task1)
                    .continueWithTask(remoteConfig.executor,
                            remoteConfig.activation(task, task1))
                    .addOnCompleteListener(RemoteConfigInstance.cachedActivation)
            // The refresh runs on the IO dispatcher in the process lifecycle scope, so it is not
            // tied to any activity.
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) { RemoteConfigRefresh(remoteConfig) }
        }

        LocusUtils.getNetworkTime()

        // Set before ListFactory.init and the service starts that follow.
        GlobalContext.context = context.applicationContext
        ListFactory.init()
        DayNightStateService.INSTANCE.start()
        PeriodicUpdatesService.INSTANCE.start()
        ServiceHolder.instance.start()

        LocationHolder.getInstance().initialize(context)
        // Clears per-session text, entries and progress so that nothing from an earlier session in
        // the same process carries over.
        SessionValues.text = ""
        SessionValues.entries.clear()
        val counter = SessionValues.progress
        counter.value = 0
        counter.active = false

        // prepare notification channels
        val baseGroups = listOf(
                NotificationChannelGroupCompat.Builder("group_services").apply {
                    setName(ResourceUtils.getStringRes(R.string.channel_notify_service_name))
                }.build(),
                NotificationChannelGroupCompat.Builder("group_info").apply {
                    setName(ResourceUtils.getStringRes(R.string.info))
                }.build()
        )
        // notification config adds no extra groups
        (context.getServices() as AppComponents).notificationConfig.value
        // The final group list is the two base groups; the channel list below adds six channels to
        // the three base ones.
        val groups = baseGroups + emptyList<NotificationChannelGroupCompat>()
        val baseChannels = listOf(
                NotificationChannelCompat.Builder("channel_info", 2).apply {
                    setName(ResourceUtils.getStringRes(R.string.channel_notify_info_name))
                    setDescription(ResourceUtils.getStringRes(R.string.channel_notify_info_desc))
                    setGroup("group_info")
                }.build(),
                NotificationChannelCompat.Builder("channel_track_rec", 3).apply {
                    setName(ResourceUtils.getStringRes(R.string.track_record))
                    setGroup("group_services")
                }.build(),
                NotificationChannelCompat.Builder("channel_services", 3).apply {
                    setName(ResourceUtils.getStringRes(R.string.channel_notify_service_name))
                    setGroup("group_services")
                }.build()
        )
        (context.getServices() as AppComponents).notificationConfig.value
        val channels = baseChannels + listOf(
                NotificationChannelCompat.Builder("channel_news", 3).apply {
                    setName(ResourceUtils.getStringRes(R.string.notify_channel_news))
                    setGroup("group_info")
                }.build(),
                NotificationChannelCompat.Builder("channel_navigation_2", 3).apply {
                    setName(ResourceUtils.getStringRes(R.string.navigation_guidance))
                    setGroup("group_services")
                }.build(),
                NotificationChannelCompat.Builder("channel_live_tracking", 3).apply {
                    setName(ResourceUtils.getStringRes(R.string.live_tracking))
                    setGroup("group_services")
                }.build(),
                NotificationChannelCompat.Builder("channel_parking", 3).apply {
                    setName(ResourceUtils.getStringRes(R.string.parking))
                    setGroup("group_services")
                }.build(),
                NotificationChannelCompat.Builder("channel_poi_alert", 3).apply {
                    setName(ResourceUtils.getStringRes(R.string.point_alert))
                    setGroup("group_services")
                }.build(),
                NotificationChannelCompat.Builder("channel_lo_points_photos", 3).apply {
                    setName(ResourceUtils.getStringRes(R.string.drarino_photos))
                    setGroup("group_services")
                }.build()
        )
        // The flow builder is cold, so nothing in FlowBlock runs here; it is published to
        // SharedFlows only after the sync job is launched.
        val startupFlow = flow(FlowBlock(2, 10, null))

        // create groups and remove the ones no longer defined
        val channelHelper = NotificationManagerCompat.from(context)
        // Groups are created first and then listed, so the existing list includes the declared
        // ones; only ids missing from groupIds are deleted.
        val groupIds = groups.map { it.id }
        channelHelper.createNotificationChannelGroupsCompat(groups)
        val existingGroupIds = channelHelper.getNotificationChannelGroupsCompat().map { it.id }
        val staleGroupIds = existingGroupIds.filter { !groupIds.contains(it) }
        for (id in staleGroupIds) {
            // Group deletion is only attempted on Android O and later; on older versions stale ids
            // are left as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelHelper.deleteNotificationChannelGroup(id)
            }
        }

        // create channels and remove the ones no longer defined
        val channelIds = channels.map { it.id }
        // The same reconcile applies to channels. If a device still has a channel id that is not
        // among the nine declared here, it appears in existingChannelIds but not channelIds and is
        // deleted.
        channelHelper.createNotificationChannelsCompat(channels)
        val existingChannelIds = channelHelper.getNotificationChannelsCompat().map { it.id }
        val staleChannelIds = existingChannelIds.filter { !channelIds.contains(it) }
        for (id in staleChannelIds) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelHelper.deleteNotificationChannel(id)
            }
        }

        val notificationHelper = NotificationManagerCompat.from(context)
        val applicationContext = context.applicationContext
        // The cast fails with ClassCastException unless the entry point is an AppComponentImpl;
        // each helper below fetches ipcSharedWrapper on its own.
        val appComponent = EntryPoints.get(applicationContext, AppComponent::class.java)
        val componentImpl = appComponent as AppComponentImpl
        val iconsProvider = RequiredIconsProvider(componentImpl.ipcSharedWrapper.get())
        val itemViewHolder = ItemViewHolder(componentImpl.ipcSharedWrapper.get(), 3)
        val channelRepository = ChannelRepository.create(componentImpl)
        val stateRefresher = StateRefresher(componentImpl.ipcSharedWrapper.get(), 0)
        // The sync job gets its own NotificationManagerCompat. It takes its shared dependencies from the
        // app component resolved through the application context.
        ProcessLifecycleOwner.get().lifecycleScope.launch(block = NotificationSyncTask(iconsProvider, notificationHelper,
                itemViewHolder, channelRepository, context, stateRefresher, null))
        SharedFlows.startupFlow = startupFlow

        // only for non-public versions
        if (!ResourceUtils.getBooleanRes(R.bool.param_state_public_version, true)) {
            MemoryPrintService().start()
        }

        // register activity change listener
        context.registerActivityLifecycleCallbacks(ActivityLifecycleHandler(ActivityLifecycleHandler.Kind.Modules))
        context.registerActivityLifecycleCallbacks(ActivityLifecycleHandler(ActivityLifecycleHandler.Kind.Navigation))

        val endLog = StartupLog.logger
        endLog.debug(endLog.tag(), "AppInitializerLco, initializePrimaryExt1(), done")
    }

    /**
     * Reads processInstance without the lock; it is false when no instance exists yet or its state
     * value is anything other than FINISHED_OK.
     */
    fun isInitFinished(): Boolean {
        val instance = processInstance
        return (instance?.state?.value) == InitResult.FINISHED_OK
    }
}
