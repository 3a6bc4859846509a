package app.ui6

import androidx.compose.foundation.interaction.PressInteraction.Press as ProviderSource
import androidx.compose.foundation.interaction.MutableInteractionSource as ProviderState
import androidx.compose.foundation.interaction.PressInteraction.Release as ReleasedSource

public class BooleanStateFlow(private val kind: Int, private val provider: ProviderState, private val source: ProviderSource) {
    public suspend fun run() {
        // Kind 1 wraps the source in ReleasedSource. Any other value emits the source unchanged.
        when (kind) {
            1 -> provider.emit(ReleasedSource(source))
            else -> provider.emit(source)
        }
    }
}
