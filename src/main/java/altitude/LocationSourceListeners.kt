package altitude

import app.context.AppContextHolder
import location.source.LocationSource

/**
 * Called (throttled) by [GnssSourceManager] after its listeners or the GPS state changed: a running
 * source keeps delivering while someone listens and the app is visible or a listener needs
 * background updates, otherwise it is paused.
 */
fun LocationSource.onListenersChanged() {
    if (!running) return
    val needed = GnssSourceManager.listeners.isNotEmpty() &&
            (AppContextHolder.flagState.value || GnssSourceManager.hasBackgroundListener())
    if (needed) resume() else pause()
}
