package app.di

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Trace
import app.api.RetrofitFactory as ApiClientFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import app.locus.util2.LocusUtils as AppStorage
import app.context.ResourceUtils
import app.di.AppComponentImpl as AppComponent
import app.errors.CodedException as ConfigException
import kotlinx.coroutines.SupervisorJob as ChildTaskHandle
import kotlinx.coroutines.Job as TaskHandle
import async.TaskHandles
import kotlinx.coroutines.CoroutineName as TaskName
import kotlinx.coroutines.CoroutineScope as TaskScope
import async.TaskSignal
import kotlinx.coroutines.asCoroutineDispatcher
import app.countries.CountryRepository as AtlasRepository
import cameraconfig.CameraThreadConfig
import dagger.internal.Preconditions as ProvidesChecks
import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco.MoshiAdapterDate
import com.dradenia.android.library.atlas.data.local.AtlasDatabase
import com.dradenia.android.library.geotaggedMedia.data.local.GeotaggedMediaDatabase
import com.dradenia.android.library.loMedia.data.network.model.dto.ParentDto
import com.dradenia.android.library.loSearch.data.network.model.HitDto
import com.dradenia.android.library.notifications.data.local.NotificationsDatabase
import com.dradenia.android.library.ntrip.database.NtripDatabase
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.google.android.gms.internal.ads.b6_2
import com.google.android.gms.internal.ads.ry_2
import componentcallbacks.ComponentCallback
import errorhelpers.ErrorHelpers
import executorcleanup.ExecutorShutdown
import failures.Failures
import featurequery.DeviceSetup
import featurequery.DeviceSetupFactory
import app.address2.ActionHandler as HttpSetupGroup
import di.provider.Provider
import com.squareup.moshi.JsonAdapter.Factory as AdapterFactory
import app.json.JsonFactory
import firststate.FirstStateRef as LoMediaApi
import lomedialocal.LoMediaMemoryStore
import secondstate.SecondStateRef as LoMediaStore
import app.media.images.HolderPair as LoMediaRepository
import poi.api.PoiApi as DrariNoApi
import offline.OfflineApiHolder as DrariNoCache
import app.drarino.remote.PoiRepository as DrariNoRepository
import app.presets.Presets as MediaMigrations
import app.coroutines6.GeotaggedMediaRepository
import mediasetup.MediaSetupGroup
import weltatra.android.locus.R
import notificationmigrations.NotificationMigrations
import notificationrepo.NotificationsRepository
import app.notify4.NotificationHelper
import ntripdb.NtripDbCallback
import ntripdb.NtripSettings
import pipebackend.BackendAdapter
import pipebackend.BackendRegistry
import pipecamera.AvailabilityMonitor
import pipecamera.CameraBackendImpl
import pipecamera.CameraDevices
import pipecamera.CameraLookup
import pipecamera.CameraOpener
import pipecamera.CameraPolicy
import pipecamera.CameraStatus
import pipecamera.ControllerFactory
import pipecamera.GraphFactory
import pipecamera.OpenTracker
import pipecamera.PipeState
import pipecamera.SessionFactory
import pipeconfig.BackendId
import pipeconfig.CameraStateStore
import pipeconfig.PipeConfig
import pipeconfig.PipeSession
import pipecore.BackendsHolder
import pipecore.CameraBackends
import pipecore.ShutdownKind
import pipecore.ShutdownRegistry
import pipemodule.ConfigHolder
import pipethreads.CameraContext
import pipethreads.CameraQuirks
import pipethreads.PipeThreads
import pipethreads.PriorityThreadFactory
import pipethreads.ThreadPools
import pointssetup.PointsSetupGroup
import app.json.PolymorphicAdapterFactory as SubtypeAdapterFactory
import suggestion.SuggestionApi as SearchApi
import searchhistory.HistoryAction
import remote.SearchClient as SearchHistoryStore
import searchprefs.SearchPreferences
import search3.PlaceSearchRepository as SearchRepository
import searchstate.SearchState
import searchusecase.SearchUseCase
import sessionsetup.SessionLauncher
import androidx.room.Room as DatabaseBuilders
import androidx.room.RoomDatabase.JournalMode
import kotlin.text.isNullOrBlank
import threadhooks.ThreadHook
import threadsetup.ThreadSetup
import weatherapi.WeatherApi
import weatherlocal.WeatherMemoryStore
import weatherlocal.WeatherStore
import weatherservice.WeatherService as WeatherRepository
import java.io.File
import java.util.Collections
import java.util.concurrent.ScheduledExecutorService

/**
 * Switch for all injected providers
 */
@Suppress("UNCHECKED_CAST")
class ProviderSwitch(
    /** parent reference */
    val parent: Any,
    /** index */
    val index: Int,
    /** selects the component that the parent reference belongs to */
    val aggregationId: Int
) : Provider {
    /**
     * Dispatches on aggregationId, then on index. With aggregationId 0 the parent must be an
     * AppComponent; with any other value it must be a b6_2, and a wrong parent fails with a
     * ClassCastException. An index outside a group's range throws AssertionError. Each call builds
     * a new object, and nothing is cached here.
     */
    override fun get(): Any? {

        // initiate object
        var result: Any? = null

        when (aggregationId) {
            0 -> {
                // TRUNCATE is shared by the media, notifications and NTRIP database builders
                // below. The atlas database keeps its builder's default.
                val journalMode = JournalMode.TRUNCATE
                val defaultLogger = LoggerDefault
                // Entries that depend on other entries fetch them through the AppComponent
                // providers rather than building them inline, so they get whatever instance those
                // providers hand out.
                when (index) {
                    0 -> {
                        val database = (parent as AppComponent).atlasDatabaseProvider.get() as AtlasDatabase
                        val dao = database.atlasDao()
                        ProvidesChecks.checkNotNullFromProvides(dao)
                        result = AtlasRepository(dao)
                    }
                    1 -> {
                        // The countries database is prepopulated from the bundled asset at
                        // databases/countries.db. No migration is required, a downgrade may drop
                        // and recreate it, and tables are not dropped on other paths.
                        val builder = DatabaseBuilders.databaseBuilder(
                            dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext((parent as AppComponent).contextModule), AtlasDatabase::class.java, "countries.db")
                        builder.createFromAsset("databases/countries.db")
                        builder.fallbackToDestructiveMigration(false) // requireMigration = false
                        // allowDestructiveOnDowngrade = true: set by fallbackToDestructiveMigration above
                        // dropAllTables = false: its argument
                        result = builder.build() as AtlasDatabase
                    }
                    2 -> {
                        val searchApi = (parent as AppComponent).searchApiProvider.get() as SearchApi
                        val historyStore = (parent as AppComponent).searchHistoryProvider.get() as SearchHistoryStore
                        result = SearchRepository(searchApi, historyStore)
                    }
                    3 -> {
                        // defaults is fetched but never passed on, so mapper options come only
                        // from the createMapper arguments.
                        val defaults = JsonFactory.lazyInstance
                        // Labels and subtypes are paired by position, so "HISTORY" maps to
                        // HitDto.History just as each withSubtype call pairs a class with its
                        // label. Because the list starts empty, the uniqueness check always passes
                        // here.
                        val labels: List<Any?> = Collections.emptyList()
                        if (!labels.contains("HISTORY")) {
                            val labelList = ArrayList<Any?>(labels)
                            labelList.add("HISTORY")
                            val subtypeList = ArrayList<Any?>(labels)
                            subtypeList.add(HitDto.History::class.java)
                            // polymorphic adapter for the search hit types
                            val mapper = JsonFactory.create(null,
                                arrayOf<AdapterFactory>(SubtypeAdapterFactory(HitDto::class.java, labelList, subtypeList, null)
                                    .withSubtype(HitDto.Category::class.java, "CATEGORY").withSubtype(HitDto.Place::class.java, "PLACE")
                                    .withSubtype(HitDto.Poi::class.java, "POI").nullSafe()), 5)
                            val baseUri: String
                            // The dev-version flag picks the dev or prod search base URI. Unlike
                            // the DrariNo and LoMedia clients, this URI is not checked for blank.
                            if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                                baseUri = ResourceUtils.getStringRes(R.string.lse_uri_base_dev)
                            } else {
                                baseUri = ResourceUtils.getStringRes(R.string.lse_uri_base_prod)
                            }
                            val service = ApiClientFactory.create(baseUri, MoshiConverterFactory.create(mapper), HttpSetupGroup(29)::invoke)
                                .create(SearchApi::class.java)
                            result = service as SearchApi
                        } else {
                            org.sqlite.core.d_2.u("Labels must be unique.")
                        }
                    }
                    4 -> {
                        val cache = (parent as AppComponent).drariNoCacheProvider.get() as DrariNoCache
                        val api = (parent as AppComponent).drariNoApiProvider.get() as DrariNoApi
                        result = DrariNoRepository(cache, api)
                    }
                    5 -> result = DrariNoCache()
                    6 -> {
                        // A blank URI is turned into null, so both empty and missing values fail
                        // the same way below.
                        var uri: String?
                        if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                            uri = ResourceUtils.getStringRes(R.string.lon_uri_base_dev)
                        } else {
                            uri = ResourceUtils.getStringRes(R.string.lon_uri_base_prod)
                        }
                        if (uri.isNullOrBlank()) {
                            uri = null
                        }
                        if (uri == null) {
                            // Fails fast with a ConfigException before any mapper or client is
                            // built, so no client with an unusable base URI is handed out.
                            throw ConfigException("Incorrect Uri defined for DrariNoOnline", 13)
                        }
                        val defaults = JsonFactory.lazyInstance
                        val adapters = arrayOf<Any?>(
                            MoshiAdapterDate(arrayOf("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"), null))
                        val mapper = JsonFactory.create(adapters, null, 6)
                        val category = LogCategory.CORE
                        // The debug line, and its string concatenation, is only produced when the
                        // NETWORK category's minimum level priority is at most 3. A null
                        // Logger.instance falls back to LoggerDefault.
                        if (category.minPriority.value <= 3) {
                            val logger = Logger.instance
                            (logger ?: defaultLogger)
                                .debug(Logger.buildTag(category, null),
                                    "DrariNoOnline, creating client, uri: " + uri, null)
                        }
                        val service = ApiClientFactory.create(uri, MoshiConverterFactory.create(mapper), PointsSetupGroup(20))
                            .create(DrariNoApi::class.java)
                        result = service as DrariNoApi
                    }
                    7 -> {
                        val component = parent as AppComponent
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                        val builder = DatabaseBuilders.databaseBuilder(
                            context, GeotaggedMediaDatabase::class.java, "geotagged_media.sqlite")
                        // Allows queries on the main thread, so callers are not forced onto a
                        // background thread for this database.
                        builder.setJournalMode(journalMode)
                        builder.allowMainThreadQueries()
                        // All five media migrations are registered together. A new schema version
                        // needs its migration appended to this list.
                        builder.addMigrations(MediaMigrations.MIGRATION_1, MediaMigrations.MIGRATION_2, MediaMigrations.MIGRATION_3,
                            MediaMigrations.MIGRATION_4, MediaMigrations.MIGRATION_5)
                        val dao = (builder.build() as GeotaggedMediaDatabase).geotaggedMediaDao()
                        ProvidesChecks.checkNotNullFromProvides(dao)
                        result = GeotaggedMediaRepository(dao)
                    }
                    8 -> {
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext((parent as AppComponent).contextModule)
                        result = NotificationHelper(context)
                    }
                    9 -> {
                        val component = parent as AppComponent
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                        val builder = DatabaseBuilders.databaseBuilder(
                            context, NotificationsDatabase::class.java, "notifications.sqlite")
                        builder.setJournalMode(journalMode)
                        builder.allowMainThreadQueries()
                        // Notifications have a single registered migration. It must be extended
                        // with any later schema version.
                        builder.addMigrations(NotificationMigrations.first)
                        val dao = (builder.build() as NotificationsDatabase).notificationDao()
                        ProvidesChecks.checkNotNullFromProvides(dao)
                        result = NotificationsRepository(dao)
                    }
                    10 -> {
                        val component = parent as AppComponent
                        // Server and mount-point DAOs (index 17) both come from the one NTRIP
                        // database provider, so they share whatever instance it returns.
                        val database = component.ntripDatabaseProvider.get() as NtripDatabase
                        result = database.casterDao()
                        ProvidesChecks.checkNotNullFromProvides(result)
                    }
                    11 -> {
                        val component = parent as AppComponent
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                        val databaseClass = NtripDatabase::class.java
                        // The NTRIP database lives under the app storage root at
                        // data/config/ntrip.db, as an absolute path, rather than in the default
                        // databases directory. Its location therefore follows AppStorage.
                        val rootDir = AppStorage.getRootDirectory()
                        val builder = DatabaseBuilders.databaseBuilder(context, databaseClass,
                            File(rootDir, "data/config/ntrip.db").absolutePath)
                        builder.setJournalMode(journalMode)
                        builder.allowMainThreadQueries()
                        // The callback is added before build() so that it is attached to the
                        // database as it is created.
                        val callback = NtripDbCallback(2)
                        builder.addCallback(callback)
                        result = builder.build() as NtripDatabase
                    }
                    12 -> result = NtripSettings()
                    13 -> result = SwitchingFactory(this, 0)
                    14 -> result = SwitchingFactory(this, 1)
                    15 -> result = SwitchingFactory(this, 2)
                    16 -> result = SwitchingFactory(this, 3)
                    17 -> {
                        val component = parent as AppComponent
                        val database = component.ntripDatabaseProvider.get() as NtripDatabase
                        result = database.mountPointDao()
                        ProvidesChecks.checkNotNullFromProvides(result)
                    }
                    18 -> {
                        // Search history reaches the use case through HistoryAction, which shares
                        // the provider used by the search repository at index 2.
                        val historyStore = (parent as AppComponent).searchHistoryProvider.get() as SearchHistoryStore
                        val action = HistoryAction(historyStore, 2)
                        result = SearchUseCase(action)
                    }
                    19 -> result = SearchState()
                    20 -> {
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext((parent as AppComponent).contextModule)
                        result = SearchPreferences(context)
                    }
                    21 -> {
                        val api = (parent as AppComponent).loMediaApiProvider.get() as LoMediaApi
                        val store = (parent as AppComponent).loMediaStoreProvider.get() as LoMediaStore
                        result = LoMediaRepository(api, store)
                    }
                    22 -> {
                        var uri: String?
                        if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                            uri = ResourceUtils.getStringRes(R.string.lme_uri_base_dev)
                        } else {
                            uri = ResourceUtils.getStringRes(R.string.lme_uri_base_prod)
                        }
                        if (uri.isNullOrBlank()) {
                            uri = null
                        }
                        if (uri == null) {
                            throw ConfigException("Incorrect Uri defined for LoMedia", 13)
                        }
                        val defaults = JsonFactory.lazyInstance
                        // Only plain year-month-day dates are accepted here, unlike the DrariNo
                        // client's two patterns.
                        val adapters = arrayOf<Any?>(MoshiAdapterDate(arrayOf("yyyy-MM-dd"), null))
                        // As with the search hits, an empty starting list means "DRARINO" is
                        // always added and paired by position with ParentDto.BravaLioDto.
                        val labels: List<Any?> = Collections.emptyList()
                        if (!labels.contains("DRARINO")) {
                            val labelList = ArrayList<Any?>(labels)
                            labelList.add("DRARINO")
                            val subtypeList = ArrayList<Any?>(labels)
                            subtypeList.add(ParentDto.BravaLioDto::class.java)
                            val mapper = JsonFactory.create(adapters,
                                arrayOf<AdapterFactory>(
                                    SubtypeAdapterFactory(ParentDto::class.java, labelList, subtypeList, null).nullSafe()), 4)
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 3) {
                                val logger = Logger.instance
                                (logger ?: defaultLogger)
                                    .debug(Logger.buildTag(category, null), "LoMedia, creating client, uri: " + uri,
                                        null)
                            }
                            val service = ApiClientFactory.create(uri, MoshiConverterFactory.create(mapper), MediaSetupGroup(6))
                                .create(LoMediaApi::class.java)
                            result = service as LoMediaApi
                        } else {
                            org.sqlite.core.d_2.u("Labels must be unique.")
                        }
                    }
                    23 -> result = LoMediaMemoryStore()
                    24 -> {
                        val api = (parent as AppComponent).weatherApiProvider.get() as WeatherApi
                        val store = (parent as AppComponent).weatherStoreProvider.get() as WeatherStore
                        result = WeatherRepository(api, store)
                    }
                    25 -> {
                        // The weather URI has no dev/prod switch and no blank check. The client is
                        // created with a null setup group.
                        val baseUri = ResourceUtils.getStringRes(R.string.wea_uri_base)
                        val defaults = JsonFactory.lazyInstance
                        val mapper = JsonFactory.create(null, null, 7)
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 3) {
                            val logger = Logger.instance
                            (logger ?: defaultLogger)
                                .debug(Logger.buildTag(category, null), "creating client, uri: " + baseUri, null)
                        }
                        val service = ApiClientFactory.create(baseUri, MoshiConverterFactory.create(mapper), null)
                            .create(WeatherApi::class.java)
                        result = service as WeatherApi
                    }
                    26 -> result = WeatherMemoryStore()
                    else -> throw AssertionError(index)
                }
            }
            else -> {
                val component = parent as b6_2
                when (index) {
                    0 -> {
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        result = ShutdownRegistry(parentHandle)
                    }
                    1 -> result = TaskHandles.create()
                    2 -> {
                        val backends = (component.w as Provider).get() as CameraBackends
                        result = BackendsHolder(backends)
                    }
                    3 -> {
                        val config = (component.a as ConfigHolder).config as PipeConfig
                        // The default backend comes from another ProviderSwitch held by the
                        // component. Calling get() here builds a fresh CameraBackendImpl (index
                        // 4).
                        val backendProvider = component.v as ProviderSwitch
                        val context = component.a()
                        val threads = (component.f as Provider).get() as PipeThreads
                        val shutdownRegistry = (component.e as Provider).get() as ShutdownRegistry
                        val backends = config.backendConfig.backends as Map<Any?, Any?>
                        val defaultBackend = try {
                            // The trace section is closed in finally, so it ends even if building
                            // the default backend throws.
                            Trace.beginSection("Initialize defaultCameraBackend")
                            backendProvider.get() as CameraBackendImpl
                        } finally {
                            Trace.endSection()
                        }
                        // "CXCP-Camera2" is reserved for the internal default backend. If the
                        // configured backends already contain it, construction fails and tells the
                        // caller to use CameraBackendConfig#internalBackend instead.
                        if (!backends.containsKey(BackendId("CXCP-Camera2"))) {
                            val backendId = BackendId("CXCP-Camera2")
                            val adapter = BackendAdapter(defaultBackend)
                            val map: Map<Any?, Any?>
                            // With no configured backends, a single-entry map is enough. Otherwise
                            // a LinkedHashMap copy keeps the configured order and appends the
                            // default last. For example, {A, B} becomes {A, B, CXCP-Camera2}. The
                            // config's own map is never modified.
                            if (backends.isEmpty()) {
                                map = Collections.singletonMap<Any?, Any?>(backendId, adapter)
                            } else {
                                val copy = LinkedHashMap<Any?, Any?>(backends)
                                copy[backendId] = adapter
                                map = copy
                            }
                            // The default id has just been inserted, so this lookup succeeds. The
                            // failure branch lists the available keys.
                            if (map.containsKey(BackendId("CXCP-Camera2"))) {
                                result = CameraBackends("CXCP-Camera2", map, context, threads, shutdownRegistry)
                            } else {
                                ErrorHelpers.failWithList(StringBuilder("Failed to find ")
                                    .append(BackendId.describe("CXCP-Camera2") as Any),
                                    " in the list of available CameraPipe backends! Available values are ",
                                    map.keys)
                            }
                        } else {
                            ErrorHelpers.failWithText(BackendId.describe("CXCP-Camera2"),
                                ". Use CameraBackendConfig#internalBackend field instead.",
                                "CameraBackendConfig#cameraBackends should not contain a backend with ")
                        }
                    }
                    4 -> {
                        val threads = (component.f as Provider).get() as PipeThreads
                        val devices = (component.k as Provider).get() as CameraDevices
                        val opener = (component.n as Provider).get() as CameraOpener
                        val controllerFactory = (component.u as Provider).get() as ControllerFactory
                        val callback = ComponentCallback(component, 5)
                        val context = component.a()
                        result = CameraBackendImpl(threads, devices, opener, controllerFactory, callback, context)
                    }
                    5 -> {
                        val threadConfig = component.b as CameraThreadConfig
                        val shutdownRegistry = (component.e as Provider).get() as ShutdownRegistry
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        // The IO pool has 8 threads, the background pool 4, and the camera pool
                        // the configured cameraThreadCount. The camera pool is built with
                        // PriorityThreadFactory(-3) instead of -1.
                        val executors = ArrayList<ScheduledExecutorService>()
                        val defaultFactory = ThreadPools.defaultFactory
                        val ioFactory = ThreadPools.named(defaultFactory, "CXCP-IO-")
                        val ioExecutor = ThreadPools.scheduledPool(PriorityThreadFactory(-1, ioFactory), 8)
                        executors.add(ioExecutor)
                        val ioDispatcher = ioExecutor.asCoroutineDispatcher()
                        val backgroundFactory = ThreadPools.named(defaultFactory, "CXCP-BG-")
                        val backgroundExecutor = ThreadPools.scheduledPool(PriorityThreadFactory(-1, backgroundFactory), 4)
                        executors.add(backgroundExecutor)
                        val backgroundDispatcher = backgroundExecutor.asCoroutineDispatcher()
                        val cameraFactory = ThreadPools.named(defaultFactory, "CXCP-")
                        val cameraExecutor = ThreadPools.scheduledPool(PriorityThreadFactory(-3, cameraFactory),
                            threadConfig.cameraThreadCount)
                        executors.add(cameraExecutor)
                        val cameraDispatcher = cameraExecutor.asCoroutineDispatcher()
                        // All three executors are registered under one THREAD shutdown entry. This
                        // happens before the task scopes are created, so the executors are already
                        // registered if anything later in this block throws.
                        shutdownRegistry.register(ShutdownKind.THREAD, ExecutorShutdown(executors, 27))
                        val threadSetup = ThreadSetup(threadConfig, shutdownRegistry)
                        val threadHook = ThreadHook(12, threadConfig, shutdownRegistry)
                        val scopeRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                        val dispatchScopeRef = kotlin.jvm.internal.Ref.ObjectRef<Any?>()
                        // The CXCP scope runs on the camera dispatcher. The CXCP-Dispatch scope
                        // gets no dispatcher here. Both take a child handle of the shared parent
                        // handle.
                        scopeRef.element = kotlinx.coroutines.CoroutineScope(ChildTaskHandle(parentHandle).plus(cameraDispatcher)
                            .plus(TaskName("CXCP")))
                        dispatchScopeRef.element = kotlinx.coroutines.CoroutineScope(ChildTaskHandle(parentHandle).plus(
                            TaskName("CXCP-Dispatch")))
                        // The scopes are stored in the refs before this SCOPE shutdown entry is
                        // registered, so the entry receives both refs with their values already
                        // set.
                        shutdownRegistry.register(ShutdownKind.SCOPE,
                            androidx.car.app.hardware.common.TaggedRunnable(18, scopeRef, dispatchScopeRef))
                        val scope = scopeRef.element as TaskScope
                        val dispatchScope = dispatchScopeRef.element as TaskScope
                        result = PipeThreads(scope, dispatchScope, ioExecutor, ioDispatcher, backgroundExecutor,
                            backgroundDispatcher, cameraExecutor, cameraDispatcher, threadSetup, threadHook)
                    }
                    6 -> {
                        val lookupProvider = component.g as Provider
                        val threads = (component.f as Provider).get() as PipeThreads
                        val context = component.a()
                        val packageManager = (component.h as Provider).get() as PackageManager
                        val status = (component.i as Provider).get() as CameraStatus
                        val controllerProvider = component.j as Provider
                        val shutdownRegistry = (component.e as Provider).get() as ShutdownRegistry
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        result = CameraDevices(lookupProvider, threads, context, packageManager, status,
                            controllerProvider, shutdownRegistry, parentHandle)
                    }
                    7 -> {
                        // "camera" is the value of Context.CAMERA_SERVICE. The cast fails if the
                        // service is not a CameraManager.
                        val systemService = component.a().getSystemService("camera")
                        result = systemService as CameraManager
                    }
                    8 -> {
                        result = component.a().packageManager
                    }
                    9 -> result = CameraStatus()
                    10 -> {
                        val context = component.a()
                        val setupFactory = DeviceSetupFactory()
                        // The platform setup implementation is set only on API 35 and higher. On
                        // older releases it stays at the factory's default.
                        if (Build.VERSION.SDK_INT >= 35) {
                            setupFactory.platformImpl = DeviceSetup(context)
                        }
                        var playServicesImpl: DeviceSetup? = null
                        val packageInfo: PackageInfo? = try {
                            // If the app's own package cannot be found, packageInfo is null and
                            // the Play Services lookup is skipped. The factory is then returned
                            // with a null playServicesImpl.
                            context.packageManager.getPackageInfo(context.packageName, 132)
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                        val services = packageInfo?.services
                        if (services != null) {
                            // Play Services implementation declared in the manifest, at most one
                            var className: String? = null
                            // Every declared service is scanned for the provider meta-data key. A
                            // second match reports the duplicate and returns null instead of the
                            // factory.
                            for (service in services) {
                                val metaData = service.metaData
                                if (metaData != null) {
                                    val string = metaData.getString("androidx.camera.featurecombinationquery.PLAY_SERVICES_IMPL_PROVIDER_KEY")
                                    if (string != null) {
                                        if (className != null) {
                                            org.sqlite.core.d_2.s("Multiple Play Services CameraDeviceSetupCompat implementations found in the manifest.")
                                            return result
                                        }
                                        className = string
                                    }
                                }
                            }
                            if (className != null) {
                                try {
                                    // The named class must have a public constructor taking a
                                    // Context. Any failure to load or construct it is reported,
                                    // and get() returns null instead of the factory.
                                    playServicesImpl = Class.forName(className).getConstructor(Context::class.java)
                                        .newInstance(context) as DeviceSetup
                                } catch (e: Exception) {
                                    Failures.fail("Failed to instantiate Play Services CameraDeviceSetupCompat implementation",
                                        e)
                                    return result
                                }
                            }
                        }
                        setupFactory.playServicesImpl = playServicesImpl
                        result = setupFactory
                    }
                    11 -> {
                        val context = component.a()
                        val threads = (component.f as Provider).get() as PipeThreads
                        val cameraContext = (component.l as Provider).get() as CameraContext
                        // The interop config is read straight from the config holder, not through
                        // a provider.
                        val interopConfig = ((component.a as ConfigHolder).config as PipeConfig).interopConfig
                        val quirks = (component.m as Provider).get() as CameraQuirks
                        result = CameraOpener(context, threads, cameraContext, interopConfig, quirks)
                    }
                    12 -> {
                        val context = component.a()
                        result = CameraContext(context)
                    }
                    13 -> result = CameraQuirks()
                    14 -> {
                        val cameraContext = (component.l as Provider).get() as CameraContext
                        val sessionFactory = (component.s as Provider).get() as SessionFactory
                        val graphFactory = (component.t as Provider).get() as GraphFactory
                        val status = (component.i as Provider).get() as CameraStatus
                        val threads = (component.f as Provider).get() as PipeThreads
                        result = ControllerFactory(cameraContext, sessionFactory, graphFactory, status, threads)
                    }
                    15 -> {
                        val lookupProvider = component.g as Provider
                        val configHolder = component.a as ConfigHolder
                        val threads = (component.f as Provider).get() as PipeThreads
                        // A new CameraLookup and a new TaskSignal are built on every call. They
                        // are not shared with other SessionFactory instances.
                        val lookup = CameraLookup(lookupProvider, threads)
                        val opener = (component.n as Provider).get() as CameraOpener
                        val status = (component.i as Provider).get() as CameraStatus
                        val openTracker = (component.p as Provider).get() as OpenTracker
                        val quirks = (component.m as Provider).get() as CameraQuirks
                        val options = (configHolder.config as PipeConfig).options
                        val sessionThreads = (component.f as Provider).get() as PipeThreads
                        val sessionConfig = ry_2()
                        sessionConfig.a = lookup
                        sessionConfig.b = opener
                        sessionConfig.c = status
                        sessionConfig.d = openTracker
                        sessionConfig.e = quirks
                        sessionConfig.f = options
                        sessionConfig.X = sessionThreads
                        sessionConfig.Y = TaskSignal()
                        val sessionStatus = (component.i as Provider).get() as CameraStatus
                        val launcherProvider = component.g as Provider
                        val launcherThreads = (component.f as Provider).get() as PipeThreads
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        // The launcher gets its own threads and parent handle from separate get()
                        // calls. Whether they are the same instances depends on those providers.
                        val launcher = SessionLauncher(launcherProvider, launcherThreads, parentHandle)
                        val sessionQuirks = (component.m as Provider).get() as CameraQuirks
                        val policy = (component.q as Provider).get() as CameraPolicy
                        val monitor = (component.r as Provider).get() as AvailabilityMonitor
                        val sessionOptions = (configHolder.config as PipeConfig).options
                        val factoryThreads = (component.f as Provider).get() as PipeThreads
                        result = SessionFactory(sessionConfig, sessionStatus, launcher, sessionQuirks, policy, monitor,
                            sessionOptions, factoryThreads)
                    }
                    // OpenTracker depends on CameraOpener (index 11) and the camera state store
                    // (index 17), so both must be buildable before it.
                    16 -> result = OpenTracker((component.n as Provider).get() as CameraOpener,
                        (component.o as Provider).get() as CameraStateStore)
                    17 -> {
                        val configModule = component.a
                        result = CameraStateStore()
                    }
                    18 -> {
                        // "device_policy" is the value of Context.DEVICE_POLICY_SERVICE. The cast
                        // fails if the service is not a DevicePolicyManager.
                        val systemService = component.a().getSystemService("device_policy")
                        val manager = systemService as DevicePolicyManager
                        result = CameraPolicy(manager)
                    }
                    19 -> {
                        val threads = (component.f as Provider).get() as PipeThreads
                        val shutdownRegistry = (component.e as Provider).get() as ShutdownRegistry
                        // The availability monitor takes the shared shutdown registry and parent
                        // handle, so its lifetime is tied to the same shutdown and task tree as
                        // the thread pools.
                        val parentHandle = (component.d as Provider).get() as TaskHandle
                        result = AvailabilityMonitor(threads, shutdownRegistry, parentHandle)
                    }
                    20 -> {
                        val threads = (component.f as Provider).get() as PipeThreads
                        val openTracker = (component.p as Provider).get() as OpenTracker
                        val sessionFactory = (component.s as Provider).get() as SessionFactory
                        result = GraphFactory(threads, openTracker, sessionFactory)
                    }
                    21 -> {
                        val threads = (component.f as Provider).get() as PipeThreads
                        val backends = (component.w as Provider).get() as CameraBackends
                        result = BackendRegistry()
                    }
                    22 -> result = PipeSession()
                    23 -> result = PipeState()
                    else -> throw AssertionError(index)
                }
            }
        }

        // return result
        return result
    }
}
