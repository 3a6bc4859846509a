package app.bluetooth3

import app.logging.LogCategories
import com.dradenia.kmp.logger.d
import app.dashboard3.VariableDef
import app.context.ResourceUtils
import app.ui6.AnnotatedText
import app.container.TrackViewState

/**
 * Holds one sensor reading, which counts as valid for validityMs after its last update.
 */
abstract class SensorValue(
    val labelResId: Int,
    @JvmField
    val defaultValue: Number?,
    /**
     * How long in ms the value stays valid after its last update.
     */
    val validityMs: Long = 5000L,

    val keepAlive: Boolean = true,

    val skipEqualUpdates: Boolean = false,

    val persistent: Boolean = true,

    @JvmField val retryDelayMs: Long = 0,
) {

    @JvmField
    var value: Any? = defaultValue
    @JvmField
    var lastUpdate = 0L

    /**
     * The form that the Java sensors (ConfiguredSensor, MeasureSensor) call: the arguments they give
     * and a mask of the parameters left at their defaults (bit i = parameter i of the primary
     * constructor, as in Kotlin's default-argument calls).
     * - Bit 2: the default validity (5000 ms); those calls pass 0 as a placeholder.
     * - The fifth argument is skipEqualUpdates when bit 4 is clear, else persistent when bit 5 is
     *   clear; with both set it is a placeholder.
     * - Bit 6 clear: the call gives its own sample window, which only the power sensor's 3-second
     *   average does (mask 20, DashboardItems.power3Sec); the window is [POWER_WINDOW_MS].
     */
    constructor(
        labelResId: Int,
        defaultValue: Number?,
        validityMs: Long,
        keepAlive: Boolean,
        flag: Boolean,
        defaultsMask: Int,
    ) : this(
        labelResId,
        defaultValue,
        if (defaultsMask and 4 != 0) 5000L else validityMs,
        keepAlive,
        if (defaultsMask and 16 != 0) false else flag,
        if (defaultsMask and 32 != 0 || defaultsMask and 16 == 0) true else flag,
        if (defaultsMask and 64 != 0) 0L else POWER_WINDOW_MS,
    )

    @JvmField
    val listeners = arrayListOf<Pair<Long, Any>>()

    open fun dispatchToListeners(trackData: TrackViewState) {
        for (handler in getListeners()) {
            dispatch(this) { trackData.setValue(handler, it) }
        }
    }

    abstract fun buildRequest(data: Any?): AnnotatedText

    open fun getListeners(): List<VariableDef> {
        return emptyList()
    }

    /**
     * With the default 5000 ms, a value updated 4999 ms ago is valid and one updated 5000 ms ago
     * is not; a lastUpdate of 0 means no update yet.
     */
    open fun isValid(): Boolean = (lastUpdate > 0) && (System.currentTimeMillis() - lastUpdate < validityMs)

    fun setValue(data: Any?) {
        val updateTime = System.currentTimeMillis()
        // The timestamp is refreshed even when an equal value is skipped, which keeps it valid.
        lastUpdate = updateTime

        if (skipEqualUpdates && value == data) {
            return
        }

        value = data

        d(LogCategories.sensors) {
            "SensorValue '${ResourceUtils.getStringRes(labelResId)}, new value: $data"
        }

        // A valid value is recorded in the sample window (SampleWindowFilter) under the list's
        // lock, so resetHandlers cannot clear the list meanwhile.
        dispatch(this) { newValue ->
            synchronized(listeners) {
                SampleWindowFilter(this, updateTime).invoke(newValue)
            }
        }
    }

    override fun toString(): String {
        return "SensorValue [label: ${ResourceUtils.getStringRes(labelResId)}, value: $value, hasData: ${isValid()}]"

    }

    companion object {

        /** Length in ms of the power sensor's averaging window (its 3-second average). */
        const val POWER_WINDOW_MS = 3000L

        /**
         * Calls k only with a non-null value that is currently valid.
         */
        @JvmStatic
        fun dispatch(p: SensorValue, k: (Any) -> Unit) {
            val h = p.value
            if (h != null) {
                val valid = h.takeIf { p.isValid() && p.lastUpdate > 0L }
                if (valid != null) {
                    k(valid)
                }
            }
        }
    }
}
