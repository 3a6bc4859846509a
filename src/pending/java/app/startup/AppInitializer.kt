package app.startup

import android.os.Build
import android.util.Log
import lifecycle.ActivityLifecycleHandler
import app.analytics2.TrackingState
import androidx.lifecycle.a1_2
import androidx.lifecycle.q0_2
import app.base.BaseApplication
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.core.utils.Native
import com.google.android.gms.internal.measurement.j6_2
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import common.ConfigFetchTask
import component.AppComponent
import components.AppComponents
import config.RemoteConfigFactory
import config.RemoteConfigInstance
import configdata.ConfigBuilder
import continuations.DefaultsContinuation
import app.context.AppContextHolder
import app.context.AppPrefs
import app.context.ResourceUtils
import app.form.CoroutineLaunchers
import app.daynight.DayNightStateService
import app.daynight.PeriodicUpdatesService
import debug.DebugSettings
import app.dialog2.MainCloseDialog
import executors.SuccessHandler
import flowblocks.FlowBlock
import flows.StateFlows
import globals.GlobalContext
import app.di.AppComponentImpl
import initialize.InitResult
import app.initialize.InitializationState as InitState
import inject.ComponentAccess
import kotlinx.coroutines.launch
import listeners.CompleteListener
import zc.ListFactory
import locus.LocusUtils
import location.LocationHolder
import measurement.FetchSettingsBuilder
import util.memory.MemoryPrintService
import weltatra.android.locus.R
import app.notifications.ItemViewHolder
import app.notifications.RequiredIconsProvider
import app.notifications.StateRefresher
import app.notify4.ChannelRecord
import app.notify4.GroupRecord
import app.notify4.NotificationChannelApi
import app.notify4.NotificationHelper
import org.json.JSONException
import org.json.JSONObject
import platform.AppRegistry
import app.locus.background.PaidStorage as Preferences
import prefvalues.PrefHelper
import process.ProcessInstance
import refresh.RemoteConfigRefresh
import app.remoteconfig.FetchState
import app.remoteconfig.RemoteConfigStore
import app.runtime.AppBase
import services.ServiceHolder
import sharedstate.SharedFlows
import startuplog.StartupLog
import tasks.NotificationSyncTask
import timing.StopWatches
import nmea2.TrackerConstants
import version.AppVersion

abstract class AppInitializer(val context: AppBase) {
    val application: BaseApplication = context

    var initState: InitState = InitState.NOT_INITIALIZED
    var processInstance: ProcessInstance? = null

    abstract fun createProcessInstance(): ProcessInstance

    /**
     * Creates the process instance once under the lock, so concurrent callers all get the same
     * object. Creation time is logged only on that first call.
     */
    fun getInitProcessInstance(): ProcessInstance {
        synchronized(this) {
            var instance = processInstance
            if (instance == null) {
                val start = System.currentTimeMillis()
                instance = createProcessInstance()
                processInstance = instance
                val log = StartupLog.logger
                log.log(log.tag(), "AppInitializerAco, getInitProcessInstance(), process created after "
                        + (System.currentTimeMillis() - start) + "ms")
            }
            return instance
        }
    }

    abstract fun initializeSecondary()

    fun initializePrimary() {
        // Used wherever Logger.a is null, so logging works before a logger is installed.
        val defaultLogger: ILogger = LoggerDefault.a
        val startLog = StartupLog.logger
        startLog.log(startLog.tag(), "AppInitializerLco, initializePrimaryExt1()")

        // Clears a close request that an earlier start in this process may have left set.
        MainCloseDialog.closeRequested = false

        Native.isValid(context)

        // Firebase analytics
        try {
            // An analytics failure is logged and startup continues. TrackingState.analytics is
            // then left untouched.
            val instance = FirebaseAnalytics.getInstance(AppContextHolder.app)
            val measurement = instance.a
            measurement.c(j6_2(measurement, true))
            TrackingState.analytics = instance
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: defaultLogger).d(Logger.a(category, null), "initialize($context)", e)
            }
        }

        StopWatches.startTime = System.currentTimeMillis()
        StopWatches.laps.clear()
        StopWatches.marks.clear()

        // check for start-up information
        val newVersion: Boolean
        val newInstall: Boolean
        // A stored last version code of 0 marks a new install, which is not also flagged as a new
        // version. The sub-version is compared only when the version codes match. For example,
        // same code and sub-version 3 stored vs 4 current gives newVersion = true.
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
        } else if ((Preferences.prim.getValue(0, "KEY_S_APPLICATION_SUBVERSION_LAST") as Number).toInt()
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
        // Both flags are written on every start, so they describe only the current launch.
        PrefHelper.set(AppPrefs.newInstall(), newInstall)
        PrefHelper.set(AppPrefs.newVersion(), newVersion)

        LocusUtils.findRootDirectory()

        val finishCategory = LogCategory.f
        if (finishCategory.b.a <= 6) {
            (Logger.a ?: defaultLogger).d(Logger.a(finishCategory, "AppInitializerLco"),
                    "Finished init, fbId: ${ResourceUtils.getStringRes(R.string.project_id)}, root dir: ${LocusUtils.rootDir}",
                    null)
        }

        // initialize Firebase remote config
        RemoteConfigStore.state.value = FetchState.EMPTY
        // The state starts at EMPTY and the defaults map is cleared before the client is looked
        // up. It moves to UNAVAILABLE only if that lookup or the fetch setup throws.
        val defaultsMap = RemoteConfigStore.defaults
        defaultsMap.clear()
        context.getComponent()
        val remoteConfig: RemoteConfigInstance? = try {
            val instance = (AppRegistry.getDefault().getComponent(RemoteConfigFactory::class.java)
                    as RemoteConfigFactory).getDefault()
            val builder = FetchSettingsBuilder()
            // This 43200 is always overwritten below by 60 in debug mode or 86400 otherwise. Only
            // that second value is copied into the settings passed to the fetch task.
            builder.minimumFetchInterval = 43200L
            val interval = if (DebugSettings.getInstance().isDebugMode()) 60L else 86400L
            if (interval < 0L) {
                throw IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + interval + " is an invalid argument")
            }
            builder.minimumFetchInterval = interval
            val settings = FetchSettingsBuilder()
            settings.minimumFetchInterval = builder.minimumFetchInterval
            Tasks.call(instance.executor, ConfigFetchTask(2, instance, settings))
            instance
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: defaultLogger).c(Logger.a(category, null),
                        "onStart(), Firebase Remote Config unavailable", e)
            }
            RemoteConfigStore.state.value = FetchState.UNAVAILABLE
            null
        }
        // With no client, defaults, activation and the refresh job are all skipped.
        if (remoteConfig != null) {
            RemoteConfigStore.client = remoteConfig

            // convert defaults to string values
            val defaults = HashMap<String, String>()
            // Every default becomes a string before it goes into the JSON container. Byte arrays
            // are decoded with the platform default charset; any other value uses toString().
            for ((key, value) in defaultsMap) {
                if (value is ByteArray) {
                    defaults[key] = String(value)
                    continue
                }
                defaults[key] = value.toString()
            }
            val container = try {
                val containerBuilder = ConfigBuilder.newBuilder()
                containerBuilder.b = JSONObject(defaults as Map<*, *>)
                containerBuilder.a()
            } catch (e: JSONException) {
                Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
                Tasks.forResult<Void>(null)
                null
            }
            if (container != null) {
                remoteConfig.defaultsCache.put(container)
                        .onSuccessTask(SuccessHandler.INSTANCE, DefaultsContinuation(3))
            }

            // activate fetched values
            val task = remoteConfig.fetchedCache.get()
            val task1 = remoteConfig.activatedCache.get()
            // Activation runs only after both the fetched and activated caches have finished
            // loading, whether each load succeeded or not.
            Tasks.whenAllComplete(task, task1)
                    .continueWithTask(remoteConfig.executor,
                            androidx.car.app.utils.b_2(27, remoteConfig, task, task1))
                    .addOnCompleteListener(CompleteListener(1))
            // Later refreshes run on the IO launcher, off the startup thread.
            CoroutineLaunchers.launchIo(RemoteConfigRefresh(remoteConfig, null, 20))
        }

        LocusUtils.getNetworkTime()

        GlobalContext.context = context.applicationContext
        ListFactory.init()
        DayNightStateService.instance.start()
        PeriodicUpdatesService.instance.start()
        ServiceHolder.instance.start()

        LocationHolder.getInstance().initialize(context)
        TrackerConstants.label = ""
        TrackerConstants.items.clear()
        val counter = TrackerConstants.counter
        counter.count = 0
        counter.active = false

        // prepare notification channels
        val baseGroups = listOf(
                GroupRecord("group_services").apply {
                    this.title = ResourceUtils.getStringRes(R.string.channel_notify_service_name)
                },
                GroupRecord("group_info").apply {
                    this.title = ResourceUtils.getStringRes(R.string.info)
                }
        )
        // notification config adds no extra groups
        (context.getComponent() as AppComponents).notificationConfig.value
        // Groups are created before channels because each channel refers to a group by groupId.
        val groups = baseGroups + emptyList<GroupRecord>()
        val baseChannels = listOf(
                ChannelRecord("channel_info", 2).apply {
                    this.title = ResourceUtils.getStringRes(R.string.channel_notify_info_name)
                    this.description = ResourceUtils.getStringRes(R.string.channel_notify_info_desc)
                    this.groupId = "group_info"
                },
                ChannelRecord("channel_track_rec", 3).apply {
                    this.title = ResourceUtils.getStringRes(R.string.track_record)
                    this.groupId = "group_services"
                },
                ChannelRecord("channel_services", 3).apply {
                    this.title = ResourceUtils.getStringRes(R.string.channel_notify_service_name)
                    this.groupId = "group_services"
                }
        )
        (context.getComponent() as AppComponents).notificationConfig.value
        // The final channel list is the three base channels plus these six. Any channel id dropped
        // from this list is deleted from the system on the next start.
        val channels = baseChannels + listOf(
                ChannelRecord("channel_news", 3).apply {
                    this.title = ResourceUtils.getStringRes(R.string.notify_channel_news)
                    this.groupId = "group_info"
                },
                ChannelRecord("channel_navigation_2", 3).apply {
                    this.title = ResourceUtils.getStringRes(R.string.navigation_guidance)
                    this.groupId = "group_services"
                },
                ChannelRecord("channel_live_tracking", 3).apply {
                    this.title = ResourceUtils.getStringRes(R.string.live_tracking)
                    this.groupId = "group_services"
                },
                ChannelRecord("channel_parking", 3).apply {
                    this.title = ResourceUtils.getStringRes(R.string.parking)
                    this.groupId = "group_services"
                },
                ChannelRecord("channel_poi_alert", 3).apply {
                    this.title = ResourceUtils.getStringRes(R.string.point_alert)
                    this.groupId = "group_services"
                },
                ChannelRecord("channel_lo_points_photos", 3).apply {
                    this.title = ResourceUtils.getStringRes(R.string.drarino_photos)
                    this.groupId = "group_services"
                }
        )
        val startupFlow = StateFlows.create(FlowBlock(2, 10, null))

        // create groups and remove the ones no longer defined
        val channelHelper = NotificationHelper(context)
        val groupIds = groups.map { it.id }
        // Groups still registered but no longer listed here are removed. Deletion is skipped below
        // API 26, where notification channels and groups don't exist.
        channelHelper.createGroups(groups)
        val existingGroupIds = channelHelper.getGroups().map { it.id }
        val staleGroupIds = existingGroupIds.filter { !groupIds.contains(it) }
        for (id in staleGroupIds) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannelApi.deleteGroup(channelHelper.manager, id)
            }
        }

        // create channels and remove the ones no longer defined
        val channelIds = channels.map { it.id }
        // Same reconciliation as for groups. Existing channels keep their ids, and any id not in
        // the list is deleted on API 26 and later.
        channelHelper.createChannels(channels)
        val existingChannelIds = channelHelper.getChannels().map { it.id }
        val staleChannelIds = existingChannelIds.filter { !channelIds.contains(it) }
        for (id in staleChannelIds) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannelApi.deleteChannel(channelHelper.manager, id)
            }
        }

        val notificationHelper = NotificationHelper(context)
        val applicationContext = context.applicationContext
        val appComponent = ComponentAccess.get(applicationContext, AppComponent::class.java)
        val componentImpl = appComponent as AppComponentImpl
        val iconsProvider = RequiredIconsProvider(componentImpl.ipcSharedWrapper.get())
        val itemViewHolder = ItemViewHolder(componentImpl.ipcSharedWrapper.get(), 3)
        val sessionManager = componentImpl.buildSessionManager()
        val stateRefresher = StateRefresher(componentImpl.ipcSharedWrapper.get(), 0)
        // The sync job gets its own NotificationHelper. It takes its shared dependencies from the
        // app component resolved through the application context.
        a1_2.g(q0_2.Z).launch(block = NotificationSyncTask(iconsProvider, notificationHelper,
                itemViewHolder, sessionManager, context, stateRefresher, null))
        SharedFlows.startupFlow = startupFlow

        // only for non-public versions
        if (!ResourceUtils.getBooleanRes(R.bool.param_state_public_version, true)) {
            MemoryPrintService().start()
        }

        // register activity change listener
        context.registerActivityLifecycleCallbacks(ActivityLifecycleHandler(1))

        val endLog = StartupLog.logger
        endLog.log(endLog.tag(), "AppInitializerLco, initializePrimaryExt1(), done")
    }

    /**
     * Reads the current instance without creating it. Returns false before
     * getInitProcessInstance() has run, and for any state other than FINISHED_OK.
     */
    fun isInitFinished(): Boolean {
        val instance = processInstance
        return (instance?.state?.value) == InitResult.FINISHED_OK
    }
}
