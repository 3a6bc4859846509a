package app.di

import app.offline.access.OfflineApiHolder
import poi.api.PoiApi
import java.util.Collections
import java.util.WeakHashMap
import javax.inject.Provider

/**
 * The DrariNo (POI) parts that the singleton component keeps one of (provider switch entries 5 and
 * 6): its repositories (entry 4) all share the one offline API holder, so that an offline failure
 * that one of them meets drops the offline source for all, and the one online API client.
 */
private val drariNoSingletons: MutableMap<AppComponentImpl, MutableMap<Int, Any?>> =
    Collections.synchronizedMap(WeakHashMap())

/**
 * The component's one object of provider switch entry [index], built on first use. ComponentProviders
 * keeps its databases, API clients and memory stores here too.
 */
internal fun AppComponentImpl.drariNoSingleton(index: Int): Any? {
    val values = synchronized(drariNoSingletons) { drariNoSingletons.getOrPut(this) { HashMap() } }
    return synchronized(values) { values.getOrPut(index) { ProviderSwitch(this, index, 0).get() } }
}

/** Provider of the component's one offline POI API holder (entry 5). */
val AppComponentImpl.drariNoCacheProvider: Provider<OfflineApiHolder>
    get() = Provider { drariNoSingleton(5) as OfflineApiHolder }

/** Provider of the component's one online POI API client (entry 6). */
val AppComponentImpl.drariNoApiProvider: Provider<PoiApi>
    get() = Provider { drariNoSingleton(6) as PoiApi }
