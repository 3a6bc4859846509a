package app.bluetooth3

import app.logging.LogCategories
import com.dradenia.kmp.logger.d
import app.dashboard3.VariableDef as SensorUpdateHandler
import app.context.ResourceUtils
import app.ui6.AnnotatedText
import app.container.TrackViewState

/**
 * Holds one sensor reading, which counts as valid for validityMs after its last update.
 */
abstract class SensorValue(
    val labelResId: Int,
    @JvmField
    val defaultValue: Number,
    /**
     * How long in ms the value stays valid after its last update.
     */
    val validityMs: Long = 5000L,

    val keepAlive: Boolean = true,

    val skipEqualUpdates: Boolean = false,

    val persistent: Boolean = true,

    @JvmField val retryDelayMs: Long = 0,
) {

    var value: Any? = defaultValue
        private set
    @JvmField
    var lastUpdate = 0L
    val listeners = arrayListOf<(Any, Long) -> Unit>()

    open fun dispatchToListeners(trackData: TrackViewState) {
        for (handler in getListeners()) {
            dispatch(this) { trackData.setValue(handler, it) }
        }
    }

    abstract fun buildRequest(data: Any?): AnnotatedText

    open fun getListeners(): List<SensorUpdateHandler> {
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

        // Listeners run while holding the list's lock, so resetHandlers cannot clear the list
        // during a dispatch.
        dispatch(this) { newValue ->
            synchronized(listeners) {
                listeners.forEach { it(newValue, updateTime) }
            }
        }
    }

    override fun toString(): String {
        return "SensorValue [label: ${ResourceUtils.getStringRes(labelResId)}, value: $value, hasData: ${isValid()}]"

    }

    companion object {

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
