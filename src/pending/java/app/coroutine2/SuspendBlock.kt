package app.coroutine2

import android.content.Context
import app.sensor.parser.SensorAdapterParser
import app.sensor3.SensorAdapterBridge
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies of several classes, built as (first, second, continuation, kind) or
 * (first, second, third, continuation, kind) and handed to launch; [kind] selects what the
 * captured values are and what runs.
 * - 22: AdapterServiceConnection.onServiceConnected - the sensor adapter service connected again
 *   after a disconnect: the bridge ([first]), which already holds the new parser, initialises the
 *   adapter again with that parser ([second]) and the context of the connection ([third]), as its
 *   first bind does (SensorAdapterBridge.initAdapter).
 * Kinds 0 (DispatchingFunction), 5 (RoomSelectionViewModel.joinRoom), 6 (CheckBoxSyncListener)
 * and 12 (GeocachingViewModel.actionWithUser) are not written: no file shows the calls their
 * bodies make (the room join request, the load of the geocaching user).
 */
class SuspendBlock(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int
) : suspend (CoroutineScope) -> Unit {

    constructor(first: Any?, second: Any?, continuation: Continuation<*>?, kind: Int)
            : this(first, second, null, continuation, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            22 -> reinitAdapter(first as SensorAdapterBridge, second as SensorAdapterParser, third as Context)
            else -> throw IllegalArgumentException("SuspendBlock: kind $kind is not written")
        }
    }

    /**
     * Kind 22: initialises the reconnected adapter. The bridge logs the result and keeps its ready
     * flag; the result is not needed here.
     */
    private suspend fun reinitAdapter(bridge: SensorAdapterBridge, parser: SensorAdapterParser, context: Context) {
        bridge.initAdapter(parser, context)
    }
}
