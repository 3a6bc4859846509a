package com.dradenia.locus.basic.settings.values

import app.context.AppContextHolder
import app.dispatch3.AbstractPreference
import app.listing.ListItemParams
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import java.util.WeakHashMap

/**
 * The map screen in use, or null when there is none (or it is finishing, or it is another main
 * screen).
 */
internal fun MainActivityMap.Companion.getMainActivityMap(): MainActivityMap? =
    AppContextHolder.fallbackActivity as? MainActivityMap

// one holder a map screen, for as long as the screen exists
private val componentHolders = WeakHashMap<MainActivityMap, MapComponentsHolder>()

/** The components that stand on this map screen. */
internal val MainActivityMap.stateHolder: MapComponentsHolder
    get() = synchronized(componentHolders) {
        componentHolders.getOrPut(this) { MapComponentsHolder(this) }
    }

/** The title as a string resource ([ListItemParams.titleRes]). */
internal var ListItemParams.titleId: Int
    get() = titleRes
    set(value) {
        titleRes = value
    }

/** The title resource of the preference ([AbstractPreference.titleRes]). */
internal val AbstractPreference.titleId: Int
    get() = titleRes
