package altitude

import locus.api.objects.extra.Location
import java.util.Timer

/**
 * Location listener that only keeps the location source running for a while, so that
 * [LocationTracker] receives a fresh position (MapToolsProvider, map previews with the current
 * position). It is registered at [GnssSourceManager] and removed again when [timer] ends
 * (MapToolsProvider schedules the removal; DelayedTask clears [timer] and unregisters it).
 */
class PassiveLocationListener : LocationListener2 {

    /** Timer that unregisters this listener; null when no removal is pending. */
    @JvmField
    var timer: Timer? = null

    /** Map previews are asked for by other apps, so updates are needed in the background too. */
    override val updateMode: UpdateMode
        get() = UpdateMode.BACKGROUND

    /** Only a refresh for a preview: less important than the other listeners. */
    override val priority: Priority
        get() = Priority.LOW

    /**
     * Nothing to do with the fix here: [LocationTracker] stores every new location before it
     * notifies the listeners, and the preview reads it from there.
     */
    override fun onLocation(location: Location) {
    }
}
