package app.notify

import app.ntrip.NtripClient
import app.ntrip.reconnect
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Suspend task whose work is picked by [stage]; [trackId] is the id or delay the stage works with.
 */
internal class SuspendTask(
    private val stage: Int,
    private val trackId: Long,
    private val payload: Any?,
    private val arg: Int = 0,
    // delay used by stage 4
    private val delayDuration: Duration = Duration.ZERO
) : suspend (CoroutineScope) -> Any? {

    /**
     * The form the Java sites build (NtripClient.reconnect): the id or delay, the payload, an
     * unused slot and the stage last.
     */
    constructor(trackId: Long, payload: Any?, unused: Any?, stage: Int) : this(stage, trackId, payload)

    override suspend fun invoke(scope: CoroutineScope): Any? = run(scope)

    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: CoroutineScope): Any? = when (stage) {
        2 -> stage2()
        // The other stages stand in SuspendTaskUnbuiltCases: no site of the program builds them.
        else -> throw IllegalStateException("stage $stage not written")
    }

    private suspend fun stage2(): Any? {
        delay(trackId.milliseconds)
        val client = payload as NtripClient
        // The reconnect is launched in the client's own scope, so it is not a child of this task
        // and is not cancelled with it.
        client.scope.launch { client.reconnect() }
        return Unit
    }
}
