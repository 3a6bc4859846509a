package altitude

import locus.api.objects.extra.Location

/**
 * Receiver of the app's location updates (track recording, guidance, car screen, sensors...).
 * [updateMode] tells whether it needs updates only in the foreground or also in the background,
 * [priority] how important its updates are compared with the other listeners.
 */
interface LocationListener2 {

    /** When this listener needs location updates. */
    val updateMode: UpdateMode

    /** Importance of this listener's updates; MEDIUM unless a listener says otherwise. */
    val priority: Priority
        get() = Priority.MEDIUM

    /** A new location fix. */
    fun onLocation(location: Location)
}
