/*
 * Builds one dependency per call for the application component. get() branches first on
 * aggregationId and then on index, and each index creates a repository, Room database, DAO,
 * Retrofit service, plain store or SwitchingFactory. Entries that need other objects get them from
 * providers on the parent, which is cast to the component type, so the parent must be that
 * component and its providers must be set before an entry is requested. Every network entry
 * follows the same steps: pick a base URI from resources, build a Moshi mapper, then create a
 * Retrofit service interface. Nothing is cached here, so sharing of results depends on how the
 * component wraps these providers.
 */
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
import kotlinx.coroutines.CoroutineName as TaskName
import kotlinx.coroutines.CoroutineScope as TaskScope
import kotlinx.coroutines.asCoroutineDispatcher
import app.countries.CountryRepository as AtlasRepository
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
import app.coroutines6.GeotaggedMediaThumbnailLoader
import mediasetup.MediaSetupGroup
import weltatra.android.locus.R
import com.dradenia.android.library.notifications.data.local.NotificationsMigrations
import notificationrepo.NotificationsRepository
import app.notify4.NotificationHelper
import ntripdb.NtripDbCallback
import ntripdb.NtripSettings
import pointssetup.PointsSetupGroup
import app.json.PolymorphicAdapterFactory as SubtypeAdapterFactory
import suggestion.SuggestionApi as SearchApi
import searchhistory.HistoryAction
import remote.SearchClient as SearchHistoryStore
import searchprefs.SearchPreferences
import search3.PlaceSearchRepository as SearchRepository
import searchstate.SearchState
import searchusecase.SearchUseCase
import androidx.room.Room as DatabaseBuilders
import androidx.room.RoomDatabase.JournalMode
import kotlin.text.isNullOrBlank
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
// Out of the build with every entry: the entries that the program builds (4, 5, 6) stand in
// ProviderSwitchBuiltCases.kt under the first-commit name.
class ProviderSwitchUnbuiltCases(
    /** parent reference */
    val parent: Any,
    /** index */
    val index: Int,
    /** selects the component that the parent reference belongs to */
    val aggregationId: Int
) : Provider {
    /**
     * Each call builds a new object for the (aggregationId, index) pair held by this instance. An
     * unknown aggregationId or index throws AssertionError carrying the bad value. The return type
     * is Any?, so callers cast the result to the type they expect, as the entries here do with the
     * parent's providers.
     */
    override fun get(): Any? {

        // initiate object
        var result: Any? = null

        // Only aggregation 0 is handled. Every index inside it reads the parent as the same
        // component type.
        when (aggregationId) {
            0 -> {
                // TRUNCATE is shared by the geotagged-media, notifications and NTRIP databases
                // (indexes 7, 9 and 11). The atlas database at index 1 never calls setJournalMode,
                // so it keeps Room's default.
                val journalMode = JournalMode.TRUNCATE
                // Fallback used by the debug lines of indexes 6, 22 and 25 whenever
                // Logger.instance is null.
                val defaultLogger = LoggerDefault
                when (index) {
                    0 -> {
                        // The DAO goes through Dagger's @Provides null check, which throws if it
                        // is null, before it is wrapped in the repository.
                        val database = (parent as AppComponent).atlasDatabaseProvider.get() as AtlasDatabase
                        val dao = database.atlasDao()
                        ProvidesChecks.checkNotNullFromProvides(dao)
                        result = AtlasRepository(dao)
                    }
                    1 -> {
                        // The database name is countries.db. createFromAsset makes Room copy the
                        // packaged databases/countries.db when it first creates the database file.
                        val builder = DatabaseBuilders.databaseBuilder(
                            dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext((parent as AppComponent).contextModule), AtlasDatabase::class.java, "countries.db")
                        builder.createFromAsset("databases/countries.db")
                        builder.fallbackToDestructiveMigration(false) // requireMigration = false
                        // allowDestructiveOnDowngrade = true: set by fallbackToDestructiveMigration above
                        // dropAllTables = false: its argument
                        result = builder.build() as AtlasDatabase
                    }
                    2 -> {
                        // Both collaborators come from the parent's providers, so
                        // searchApiProvider and searchHistoryProvider must already be set on the
                        // component.
                        val searchApi = (parent as AppComponent).searchApiProvider.get() as SearchApi
                        val historyStore = (parent as AppComponent).searchHistoryProvider.get() as SearchHistoryStore
                        result = SearchRepository(searchApi, historyStore)
                    }
                    3 -> {
                        val defaults = JsonFactory.lazyInstance
                        // The starting label list is empty, so the contains check passes. Trace:
                        // HISTORY becomes label 0, and HitDto.History becomes subtype 0.
                        val labels: List<Any?> = Collections.emptyList()
                        if (!labels.contains("HISTORY")) {
                            val labelList = ArrayList<Any?>(labels)
                            labelList.add("HISTORY")
                            // Subtypes are copied from the same empty list so that labels and
                            // subtypes stay aligned by position. The withSubtype calls then add
                            // CATEGORY, PLACE and POI, giving four label/type pairs in total.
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
                            // The Moshi mapper becomes Retrofit's converter, and a bound reference
                            // to HttpSetupGroup(29).invoke is passed as the third argument. The
                            // returned Retrofit instance then creates the SearchApi
                            // implementation.
                            val service = ApiClientFactory.create(baseUri, MoshiConverterFactory.create(mapper), HttpSetupGroup(29)::invoke)
                                .create(SearchApi::class.java)
                            result = service as SearchApi
                        } else {
                            util.ThrowHelpers.illegalArgument("Labels must be unique.")
                        }
                    }
                    4 -> {
                        // The repository takes the cache first and the API second. Both come
                        // through the parent's providers rather than being built inline, so the
                        // component decides whether instances are shared with other consumers.
                        val cache = (parent as AppComponent).drariNoCacheProvider.get() as DrariNoCache
                        val api = (parent as AppComponent).drariNoApiProvider.get() as DrariNoApi
                        result = DrariNoRepository(cache, api)
                    }
                    5 -> result = DrariNoCache()
                    6 -> {
                        var uri: String?
                        if (ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                            uri = ResourceUtils.getStringRes(R.string.lon_uri_base_dev)
                        } else {
                            uri = ResourceUtils.getStringRes(R.string.lon_uri_base_prod)
                        }
                        // Blank values such as an empty or all-space string become null. The
                        // single null check below then covers missing, empty and blank URIs alike
                        // and throws ConfigException with code 13.
                        if (uri.isNullOrBlank()) {
                            uri = null
                        }
                        if (uri == null) {
                            throw ConfigException("Incorrect Uri defined for DrariNoOnline", 13)
                        }
                        val defaults = JsonFactory.lazyInstance
                        val adapters = arrayOf<Any?>(
                            MoshiAdapterDate(arrayOf("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"), null))
                        // Adapters go in the first argument and no polymorphic factories in the
                        // second, which is the reverse of the search mapper at index 3.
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
                        // The third argument here is the PointsSetupGroup(20) instance itself, not
                        // a bound invoke reference as at index 3.
                        val service = ApiClientFactory.create(uri, MoshiConverterFactory.create(mapper), PointsSetupGroup(20))
                            .create(DrariNoApi::class.java)
                        result = service as DrariNoApi
                    }
                    7 -> {
                        val component = parent as AppComponent
                        // The application context comes from Hilt's context module on the
                        // component. Room needs it to locate and open the database file.
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                        val builder = DatabaseBuilders.databaseBuilder(
                            context, GeotaggedMediaDatabase::class.java, "geotagged_media.sqlite")
                        builder.setJournalMode(journalMode)
                        // Allowing main-thread queries stops Room from rejecting DAO calls made on
                        // the UI thread.
                        builder.allowMainThreadQueries()
                        // All five migrations are registered together, and Room chains the ones
                        // needed to reach the current schema version. No destructive fallback is
                        // set, so a version gap these migrations do not cover makes opening the
                        // database fail.
                        builder.addMigrations(MediaMigrations.MIGRATION_1, MediaMigrations.MIGRATION_2, MediaMigrations.MIGRATION_3,
                            MediaMigrations.MIGRATION_4, MediaMigrations.MIGRATION_5)
                        // Only the DAO is kept, and no other entry of this switch builds or
                        // exposes this database. The DAO is null-checked before it is handed to
                        // the thumbnail loader.
                        val dao = (builder.build() as GeotaggedMediaDatabase).geotaggedMediaDao()
                        ProvidesChecks.checkNotNullFromProvides(dao)
                        result = GeotaggedMediaThumbnailLoader(dao)
                    }
                    8 -> {
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext((parent as AppComponent).contextModule)
                        // NotificationHelper receives the application context, not an activity
                        // context, so it does not hold on to any screen.
                        result = NotificationHelper(context)
                    }
                    9 -> {
                        val component = parent as AppComponent
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                        val builder = DatabaseBuilders.databaseBuilder(
                            context, NotificationsDatabase::class.java, "notifications.sqlite")
                        builder.setJournalMode(journalMode)
                        builder.allowMainThreadQueries()
                        // Only one migration object is registered, so upgrades are covered only
                        // for the steps it declares.
                        builder.addMigrations(NotificationsMigrations.migration)
                        val dao = (builder.build() as NotificationsDatabase).notificationDao()
                        ProvidesChecks.checkNotNullFromProvides(dao)
                        result = NotificationsRepository(dao)
                    }
                    10 -> {
                        val component = parent as AppComponent
                        // casterDao here and mountPointDao at index 17 both come from whatever
                        // database ntripDatabaseProvider yields. result is assigned before the
                        // null check, so a null DAO throws before it can be returned.
                        val database = component.ntripDatabaseProvider.get() as NtripDatabase
                        result = database.casterDao()
                        ProvidesChecks.checkNotNullFromProvides(result)
                    }
                    11 -> {
                        val component = parent as AppComponent
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                        val databaseClass = NtripDatabase::class.java
                        // Unlike the other databases, the NTRIP file sits under the storage root
                        // directory at data/config/ntrip.db. It is passed as an absolute path, so
                        // it does not land in the default databases folder.
                        val rootDir = AppStorage.getRootDirectory()
                        val builder = DatabaseBuilders.databaseBuilder(context, databaseClass,
                            File(rootDir, "data/config/ntrip.db").absolutePath)
                        builder.setJournalMode(journalMode)
                        builder.allowMainThreadQueries()
                        // The callback is added before build() so that Room reports this
                        // database's create and open events to it.
                        val callback = NtripDbCallback(2)
                        builder.addCallback(callback)
                        result = builder.build() as NtripDatabase
                    }
                    12 -> result = NtripSettings()
                    // Indexes 13 to 16 return factories that hold this same switch together with
                    // sub-indexes 0 to 3. The factories therefore reach the same parent component
                    // through this instance.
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
                        val historyStore = (parent as AppComponent).searchHistoryProvider.get() as SearchHistoryStore
                        // The action uses the same searchHistoryProvider as the repository at
                        // index 2, so both read the history store that the component supplies.
                        val action = HistoryAction(historyStore, 2)
                        result = SearchUseCase(action)
                    }
                    19 -> result = SearchState()
                    20 -> {
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext((parent as AppComponent).contextModule)
                        result = SearchPreferences(context)
                    }
                    21 -> {
                        // Like index 21's siblings, the API and store come from the parent's
                        // providers, in that order of constructor arguments.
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
                        // As at index 6, a blank or missing URI ends in ConfigException with code
                        // 13, naming LoMedia in the message.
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
                        // The check mirrors index 3, but only DRARINO is registered here. Trace:
                        // ParentDto gets exactly one subtype, BravaLioDto, at position 0.
                        if (!labels.contains("DRARINO")) {
                            val labelList = ArrayList<Any?>(labels)
                            labelList.add("DRARINO")
                            val subtypeList = ArrayList<Any?>(labels)
                            subtypeList.add(ParentDto.BravaLioDto::class.java)
                            // Unlike index 3, this mapper gets both the date adapter array and the
                            // polymorphic factory.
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
                            // MediaSetupGroup(6) is passed directly as the third argument, in the
                            // same way PointsSetupGroup is at index 6.
                            val service = ApiClientFactory.create(uri, MoshiConverterFactory.create(mapper), MediaSetupGroup(6))
                                .create(LoMediaApi::class.java)
                            result = service as LoMediaApi
                        } else {
                            util.ThrowHelpers.illegalArgument("Labels must be unique.")
                        }
                    }
                    23 -> result = LoMediaMemoryStore()
                    24 -> {
                        // The weather repository is assembled from the API and store providers,
                        // which correspond to what indexes 25 and 26 build when the component maps
                        // them that way.
                        val api = (parent as AppComponent).weatherApiProvider.get() as WeatherApi
                        val store = (parent as AppComponent).weatherStoreProvider.get() as WeatherStore
                        result = WeatherRepository(api, store)
                    }
                    25 -> {
                        // There is no dev/prod choice and no blank check here, so whatever
                        // wea_uri_base holds goes straight to the client factory.
                        val baseUri = ResourceUtils.getStringRes(R.string.wea_uri_base)
                        val defaults = JsonFactory.lazyInstance
                        // The mapper is built with neither custom adapters nor polymorphic
                        // factories.
                        val mapper = JsonFactory.create(null, null, 7)
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 3) {
                            val logger = Logger.instance
                            (logger ?: defaultLogger)
                                .debug(Logger.buildTag(category, null), "creating client, uri: " + baseUri, null)
                        }
                        // null is passed as the third argument, so this client receives no extra
                        // setup object, unlike the search, DrariNo and LoMedia clients.
                        val service = ApiClientFactory.create(baseUri, MoshiConverterFactory.create(mapper), null)
                            .create(WeatherApi::class.java)
                        result = service as WeatherApi
                    }
                    26 -> result = WeatherMemoryStore()
                    else -> throw AssertionError(index)
                }
            }
            else -> throw AssertionError(aggregationId)
        }

        // return result
        return result
    }
}
