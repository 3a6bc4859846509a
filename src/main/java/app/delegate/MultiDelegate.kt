package app.delegate

import app.dataexport.TrackProvider
import app.imagecache.ProviderFactory
import app.services.LogService
import app.services.LogServiceHandle
import java.util.Timer
import kotlin.concurrent.timerTask
import locus.api.objects.geoData.Track

/**
 * Small delegates of several kinds; [kind] selects what [captured] is and which role the instance
 * plays. Kind 25 (DataExporter.exportTracks) is the provider of one track, [captured].
 * Kind 20 is the handle of DayNightStateService ([onStart]). purchase2.ActionClickListener
 * (kind 23) builds it too; that role is not written here yet.
 */
class MultiDelegate(private val captured: Any?, private val kind: Int) : TrackProvider, LogServiceHandle {

    /**
     * The form of kinds that capture nothing (DayNightStateService 20, LorleVikInitializer 29):
     * built as (kind, 0.toByte()); the byte only tells this constructor apart from (captured, kind).
     */
    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") noCapture: Byte) : this(null, kind)

    override fun getTrackCount(): Int = when (kind) {
        25 -> 1
        else -> throw IllegalArgumentException("MultiDelegate: kind $kind provides no tracks")
    }

    override fun getTrack(index: Int): Track = when (kind) {
        25 -> {
            if (index != 0) {
                throw IndexOutOfBoundsException("Index: $index, size: 1")
            }
            captured as Track
        }
        else -> throw IllegalArgumentException("MultiDelegate: kind $kind provides no tracks")
    }

    /**
     * Kind 20, DayNightStateService's handle: starting the service checks the day/night state
     * at once and then once a minute, on a daemon timer, for the life of the process
     * (ProviderFactory kind 3, checkDayNightState: it posts a DayNightChangedEvent when sunrise or
     * sunset has passed since the last check). The minute is this handle's choice; nothing in
     * the program names a period.
     */
    override fun onStart(service: LogService) {
        when (kind) {
            20 -> {
                val check = ProviderFactory(3)
                Timer("DayNightStateService", true).schedule(timerTask { check.invoke() }, 0L, 60_000L)
            }
            else -> throw IllegalStateException("MultiDelegate: no service handle $kind for ${service.name}")
        }
    }
}
