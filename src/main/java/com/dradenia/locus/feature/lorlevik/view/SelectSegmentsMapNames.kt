package com.dradenia.locus.feature.lorlevik.view

import android.app.Activity
import app.dispatch2.MapUtils
import app.error.ErrorInfo

/**
 * [MapUtils.runWithMapCallback] under the name the segment selection map calls: the online map
 * [mapId] is looked up (its definitions reloaded first when [reloadDefinitions]) while [activity]
 * lives, and [onReady] learns the outcome of the check (OK, or why the map can't be shown).
 * The store's map screen makes the same call for map 25 before it loads its items.
 */
fun MapUtils.setMapWhenReady(
    activity: Activity?,
    mapId: Int,
    reloadDefinitions: Boolean,
    onReady: (ErrorInfo) -> Unit,
) {
    MapUtils.runWithMapCallback(activity, mapId, reloadDefinitions) { error, _ -> onReady(error) }
}
