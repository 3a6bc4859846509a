package app.scroll

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Scrolling for the compiled composables that pass their composer. */
object Scrolling {

    /** `rememberScrollState()` remembered in [composer], starting at the top. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun rememberPosition(composer: Composer): ScrollState {
        val block: @Composable () -> ScrollState = { rememberScrollState() }
        return ((block as Any) as Function2<Composer, Int, ScrollState>).invoke(composer, 0)
    }

    /** [modifier] scrolled vertically by [state] (by the user only when [enabled]). */
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier =
        modifier.verticalScroll(state, enabled)
}
