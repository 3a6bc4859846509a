package actions

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar

/**
 * A row of action buttons (the app's ButtonsBar) for screens drawn in Compose.
 */
object ActionsPanel {

    /**
     * Draws the bar, as wide as the screen when [fillWidth], and has [fill] put the buttons into
     * it; the bar is filled again whenever the state that [fill] reads changes.
     */
    @Composable
    fun Content(fillWidth: Boolean, fill: (ButtonsBar) -> Unit) {
        AndroidView(
            factory = { context -> ButtonsBar(context) },
            modifier = if (fillWidth) Modifier.fillMaxWidth() else Modifier,
            update = { bar -> fill(bar) },
        )
    }
}
