package app.webserver

import app.map.action.MapContent
import app.store.StoreMapFragment

/**
 * Puts the store [items] on the store map's own [map] content (BackgroundTask case 28), in the
 * coroutine that calls it: StoreMapFragment.applyState launches it on Dispatchers.Default and
 * cancels it when a newer item list arrives.
 */
internal suspend fun BackgroundTask(map: MapContent, fragment: StoreMapFragment, items: List<*>) {
    BackgroundTask(map, fragment, items, null, 28).invokeSuspend(Result.success(Unit))
}
