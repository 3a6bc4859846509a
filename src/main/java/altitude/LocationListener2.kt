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

    /**
     * GNSS status change: [status] is the GNSS event code (0 when a listener clears its own view),
     * [satellites] the satellites now seen (GnssSatellite objects, used ones first; null or empty
     * clears). A listener that shows or uses no satellites leaves it as it is and ignores the
     * change, as TrainingManager and LiveTrackingDradeniaService do explicitly.
     */
    fun onStatus(status: Int, satellites: List<*>?) {}

    /**
     * New satellite list from GnssSourceManager.setSatellites (already sorted, used in fix first);
     * it reaches the listener as a satellite-status event ([GPS_EVENT_SATELLITE_STATUS]).
     */
    fun onSatellitesChanged(satellites: List<*>) {
        onStatus(GPS_EVENT_SATELLITE_STATUS, satellites)
    }

    /**
     * Whether this listener is enabled; only listeners that override it (satellites screen,
     * stabilized GPS, track recording) say true, the others are not.
     */
    fun isEnabled3(): Boolean = false

    companion object {
        /** Same value as android.location.GpsStatus.GPS_EVENT_SATELLITE_STATUS. */
        const val GPS_EVENT_SATELLITE_STATUS = 4
    }
}
