package app.di

import app.api.RetrofitFactory as ApiClientFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import app.context.ResourceUtils
import app.di.AppComponentImpl
import app.errors.CodedException
import com.dradenia.android.library.androidCore.utils.data.UtilsJsonAco.MoshiAdapterDate
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import di.provider.Provider
import app.json.JsonFactory
import poi.api.PoiApi as DrariNoApi
import offline.OfflineApiHolder as DrariNoCache
import app.drarino.remote.PoiRepository as DrariNoRepository
import weltatra.android.locus.R
import pointssetup.PointsSetupGroup
import androidx.room.RoomDatabase.JournalMode
import app.locus.util2.LocusUtils
import com.dradenia.android.library.ntrip.database.NtripDatabase
import ntripdb.NtripDbCallback
import androidx.room.Room
import java.io.File

// The entries of the first commit's ProviderSwitch that the program builds: 4 (the POI repository,
// which ViewModelComponents, ViewPointsProviders, ComponentProviders and PhotoUploadWorkerProvider
// ask for) and the two it reads, 5 (the offline POI API holder) and 6 (the online POI API client),
// and 11 (the NTRIP database, that the NTRIP screens' caster store is read from), with their lines
// unchanged. Every entry stands in ProviderSwitch.kt (class ProviderSwitchUnbuiltCases),
// out of the build: the others use another version's search, notification, NTRIP and LoMedia
// modules, and no site builds them; here they throw.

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
     * AppComponentImpl; with any other value it must be a b6_2, and a wrong parent fails with a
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
                // Entries that depend on other entries fetch them through the AppComponentImpl
                // providers rather than building them inline, so they get whatever instance those
                // providers hand out.
                when (index) {
                    4 -> {
                        val cache = (parent as AppComponentImpl).drariNoCacheProvider.get() as DrariNoCache
                        val api = (parent as AppComponentImpl).drariNoApiProvider.get() as DrariNoApi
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
                            // Fails fast with a CodedException before any mapper or client is
                            // built, so no client with an unusable base URI is handed out.
                            throw CodedException("Incorrect Uri defined for DrariNoOnline", 13)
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
                    11 -> {
                        val component = parent as AppComponentImpl
                        val context = dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(component.contextModule)
                        val databaseClass = NtripDatabase::class.java
                        // The NTRIP database lives under the app storage root at
                        // data/config/ntrip.db, as an absolute path, rather than in the default
                        // databases directory. Its location therefore follows LocusUtils.getRootDirectory().
                        val rootDir = LocusUtils.getRootDirectory()
                        val builder = Room.databaseBuilder(context, databaseClass,
                            File(rootDir, "data/config/ntrip.db").absolutePath)
                        builder.setJournalMode(journalMode)
                        builder.allowMainThreadQueries()
                        // The callback is added before build() so that it is attached to the
                        // database as it is created.
                        val callback = NtripDbCallback(2)
                        builder.addCallback(callback)
                        result = builder.build() as NtripDatabase
                    }
                    else -> throw IllegalStateException("case $index not written")
                }
            }
            else -> throw AssertionError(aggregationId)
        }

        // return result
        return result
    }
}
