package app.ui6

import androidx.compose.foundation.interaction.PressInteraction.Press
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction.Release

public class BooleanStateFlow(private val kind: Int, private val provider: MutableInteractionSource, private val source: Press) {
    public suspend fun run() {
        // Kind 1 wraps the source in Release. Any other value emits the source unchanged.
        when (kind) {
            1 -> provider.emit(Release(source))
            else -> provider.emit(source)
        }
    }
}
