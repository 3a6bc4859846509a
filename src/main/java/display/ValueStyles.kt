package display

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The [ValueStyle] in force for the value items of the panels; screens follow its changes. */
object ValueStyles {

    private val state = MutableStateFlow(ValueStyle())

    /** The style in force, and every later one. */
    @JvmStatic
    val current: StateFlow<ValueStyle> = state.asStateFlow()

    /** Puts [style] in force for every value item that follows [current]. */
    @JvmStatic
    fun apply(style: ValueStyle) {
        state.value = style
    }
}
