package guidancestate

import app.guide.GuidanceFlows
import app.location.guidance.LocationTracker
import app.location.guidance.TrackNavigator
import app.locus.util2.LocusUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The guidance as a flow of states, for screens that follow it: each guidance event (a guide
 * started, updated or stopped; [GuidanceFlows.sharedFlow]) gives the guide then active.
 */
object GuidanceManager {

    /**
     * The guidance at one moment: the active [guide] (null: none) and, when it guides along a
     * track (navigation or track guidance), the same object as [state].
     */
    class Update(
        @JvmField val guide: LocationTracker?,
    ) {
        @JvmField
        val state: TrackNavigator? = guide as? TrackNavigator
    }

    /** The guidance now. */
    @JvmStatic
    fun current(): Update = Update(LocusUtils.getCache().currentGuide)

    /** The guidance now and after each guidance event (shared: collectors share one listener). */
    @JvmStatic
    val state: Flow<Update>
        get() = GuidanceFlows.sharedFlow
            .map { current() }
            .onStart { emit(current()) }
}
