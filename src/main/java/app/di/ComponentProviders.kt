package app.di

import android.content.Context
import app.context.AppContextHolder
import com.dradenia.android.library.atlas.data.local.AtlasDatabase
import com.dradenia.android.library.ntrip.database.NtripDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule
import javax.inject.Provider

/*
 * The singleton component's providers that ProviderSwitch's entries read from their parent. The
 * databases, the API clients and the memory stores are kept once per component (as DrariNoProviders
 * keeps the POI parts); the search client is built anew on each call, like the POI repository that
 * it is (entry 4).
 */

/** The application context module that the entries needing a Context read it from. */
val AppComponentImpl.contextModule: ApplicationContextModule
    get() = ApplicationContextModule(AppContextHolder.app as Context)

/** Provider of the component's one atlas (countries) database (entry 1). */
val AppComponentImpl.atlasDatabaseProvider: Provider<AtlasDatabase>
    get() = Provider { drariNoSingleton(1) as AtlasDatabase }

/** Provider of the component's one search server client (entry 3). */
val AppComponentImpl.searchApiProvider: Provider<Any?>
    get() = Provider { drariNoSingleton(3) }

/** Provider of the search client that the search repository and the history action use (entry 4). */
val AppComponentImpl.searchHistoryProvider: Provider<Any?>
    get() = Provider { ProviderSwitch(this, 4, 0).get() }

/** Provider of the component's one NTRIP database (entry 11). */
val AppComponentImpl.ntripDatabaseProvider: Provider<NtripDatabase>
    get() = Provider { drariNoSingleton(11) as NtripDatabase }

/** Provider of the component's one LoMedia server client (entry 22). */
val AppComponentImpl.loMediaApiProvider: Provider<Any?>
    get() = Provider { drariNoSingleton(22) }

/** Provider of the component's one LoMedia memory store (entry 23). */
val AppComponentImpl.loMediaStoreProvider: Provider<Any?>
    get() = Provider { drariNoSingleton(23) }

/** Provider of the component's one weather server client (entry 25). */
val AppComponentImpl.weatherApiProvider: Provider<Any?>
    get() = Provider { drariNoSingleton(25) }

/** Provider of the component's one weather memory store (entry 26). */
val AppComponentImpl.weatherStoreProvider: Provider<Any?>
    get() = Provider { drariNoSingleton(26) }
