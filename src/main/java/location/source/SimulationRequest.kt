package location.source

import app.base.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Track

/**
 * Location source that simulates a drive along [track] (the car screen's "simulate navigation"):
 * the replay (TrackReplay.kt) feeds one point of the track per second as a GPS fix.
 * The track counterpart of [SimulationLocationSource], which replays an NMEA file.
 */
class SimulationRequest(val track: Track) : LocationSource(false) {

    // replay job, kept so stopProvider can cancel it
    var job: Job? = null

    // every replay job of this source is launched in this scope
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun getSourceType(): LocationSourceType {
        return LocationSourceType.SIMULATION
    }

    override fun initProvider(app: BaseApplication): Boolean {
        job = scope.launch {
            replayTrack(this, app)
        }
        return true
    }

    override fun stopProvider() {
        job?.cancel(null)
        // cleared even when no job was running, so a later init always launches a fresh replay
        job = null
    }
}
