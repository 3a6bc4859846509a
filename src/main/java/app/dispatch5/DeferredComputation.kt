package app.dispatch5

import com.dradenia.android.sensors.SensorInfo
import app.geocaching.RoutePlannerHolder
import app.geocaching.SensorScreenModel
import java.util.Arrays

// Deferred value whose computation is selected by [kind].
class DeferredComputation : Function0<Any?> {

    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    constructor(model: SensorScreenModel, planner: RoutePlannerHolder, info: SensorInfo) {
        // Only the model is kept; planner and info are not stored.
        kind = 15
        target = model
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun invoke(): Any? {
        val kind = this.kind
        var i = 0
        var result: Any? = null
        val target = this.target
        return when (kind) {
            15 -> {
                target as SensorScreenModel
                // The model is only type-checked; the value returned does not depend on it.
                Unit
            }
            28 -> {
                // Hash code in the annotation style: (127 * name hash) xor value hash, summed.
                for (entry in (target as Map<*, *>).entries) {
                    val key = entry.key as String
                    val value = entry.value
                    // Array values hash by content. Because xor binds looser than *, each term is
                    // (value hash) xor (127 * name hash); e.g. name "a" (hash 97) with value 1
                    // gives 12319 xor 1 = 12318. A null value throws, and the sum may overflow and
                    // wrap.
                    i += (when (value) {
                        is BooleanArray -> Arrays.hashCode(value)
                        is CharArray -> Arrays.hashCode(value)
                        is ByteArray -> Arrays.hashCode(value)
                        is ShortArray -> Arrays.hashCode(value)
                        is IntArray -> Arrays.hashCode(value)
                        is FloatArray -> Arrays.hashCode(value)
                        is LongArray -> Arrays.hashCode(value)
                        is DoubleArray -> Arrays.hashCode(value)
                        is Array<*> -> Arrays.hashCode(value)
                        else -> value!!.hashCode()
                    }) xor key.hashCode() * 127
                }
                i
            }
            // The other kinds stand in DeferredComputationUnbuiltCases: no site of the program builds them
            // (15 is the sensor item click of SensorListContent, 28 an annotation-style hash of a map).
            else -> throw IllegalStateException("kind $kind not written")
        }
    }
}
