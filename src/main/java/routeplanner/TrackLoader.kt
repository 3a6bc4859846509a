/*
 * Fills a Compose produceState scope. FixSoundTimer runs on Dispatchers.Default with the case and
 * track, and its result becomes the state value.
 */
package routeplanner

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Track

class TrackLoader(
    private val caseIndex: Int,
    private val track: Track?,
) : suspend (ProduceStateScope<Any?>) -> Unit {

    /** The form the track screen's chart content builds: the track, no continuation, the case. */
    constructor(track: Track?, completion: kotlin.coroutines.Continuation<*>?, caseIndex: Int) :
        this(caseIndex, track)

    override suspend operator fun invoke(state: ProduceStateScope<Any?>) {
        // Only case 0 with no track short-circuits to null. Other cases pass a null track on to
        // FixSoundTimer.
        if (caseIndex == 0 && track == null) {
            state.value = null
            return
        }
        val value = withContext(Dispatchers.Default, FixSoundTimer(caseIndex, track))
        state.value = value
    }
}
