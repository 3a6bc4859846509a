package com.dradenia.locus.basic.settings.values

import app.base2.BaseComponents
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The components ([BaseComponents], such as the dashboard overlay) that stand on one map screen,
 * as [PrefDashboardSelection] adds and removes them.
 *
 * @property primary the map screen that the components stand on
 */
class MapComponentsHolder(@JvmField val primary: MainActivityMap) {

    /** Takes the new set of components when one is added (after its store ran on [primary]). */
    @JvmField
    val secondary = MutableStateFlow<Set<BaseComponents>>(emptySet())

    /** The set of components in force. */
    val tertiary: StateFlow<Set<BaseComponents>> = secondary.asStateFlow()

    /**
     * Takes every component of [type] off the screen: it leaves the set, and its removal action
     * ([BaseComponents.eventBus]) runs on [primary].
     */
    fun removeItemsOfClass(type: Class<out BaseComponents>) {
        val current = secondary.value
        val removed = current.filter { type.isInstance(it) }
        if (removed.isEmpty()) {
            return
        }
        secondary.value = current - removed.toSet()
        for (item in removed) {
            item.eventBus?.invoke(primary)
        }
    }
}
