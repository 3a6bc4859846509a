/*
 * Wraps the downstream collector according to kind and collects upstream through that wrapper.
 * Kinds 0–7 use SpeechPhrase, 8–13 use StageCollector, and 14, 16, 17 and every other value use
 * GeotaggedMediaFlowMapper. Kind 15 stops early with an abort exception. The suppression lets the
 * file use library-hidden types such as AbortFlowException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import app.flow3.StageCollector
import app.flow.FirstValueCollector
import app.coroutines6.GeotaggedMediaFlowMapper
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * Collects [upstream] through one of several collector wrappers, chosen by [kind].
 */
public class SwitchingFlow(
    @JvmField public val upstream: Flow<Any?>,
    @JvmField public val kind: Int
): Flow<Any?> {
    /**
     * A new wrapper is built on every call, so separate collections share no wrapper state. For
     * example, kind 4 collects through SpeechPhrase(collector, 9), and a negative kind or one
     * above 17 falls to the else branch with 8.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(SpeechPhrase(collector, 0))

            1 -> upstream.collect(SpeechPhrase(collector, 3))

            2 -> upstream.collect(SpeechPhrase(collector, 4))

            3 -> upstream.collect(SpeechPhrase(collector, 5))

            4 -> upstream.collect(SpeechPhrase(collector, 9))

            5 -> upstream.collect(SpeechPhrase(collector, 12))

            6 -> upstream.collect(SpeechPhrase(collector, 18))

            7 -> upstream.collect(SpeechPhrase(collector, 23))

            8 -> upstream.collect(StageCollector(collector, 3))

            9 -> upstream.collect(StageCollector(collector, 4))

            10 -> upstream.collect(StageCollector(collector, 5))

            11 -> upstream.collect(StageCollector(collector, 17))

            12 -> upstream.collect(StageCollector(collector, 27))

            13 -> upstream.collect(StageCollector(collector, 28))

            14 -> upstream.collect(GeotaggedMediaFlowMapper(collector, 3))

            15 -> {
                // The collector stops the upstream early by throwing an abort exception tagged with this owner.
                val owner = Any()
                // The state and owner are created per collection, so concurrent or repeated
                // collections never confuse each other's aborts.
                val state = IntRef()
                try {
                    upstream.collect(FirstValueCollector(7, state, collector, owner))
                } catch (abort: AbortFlowException) {
                    // Aborts from any other owner, such as an inner flow's own early stop, must
                    // propagate; only this collection's abort ends collect normally.
                    if (abort.owner !== owner) {
                        throw abort
                    }
                }
            }

            16 -> upstream.collect(GeotaggedMediaFlowMapper(collector, 4))

            17 -> upstream.collect(GeotaggedMediaFlowMapper(collector, 7))

            else -> upstream.collect(GeotaggedMediaFlowMapper(collector, 8))
        }
    }
}
