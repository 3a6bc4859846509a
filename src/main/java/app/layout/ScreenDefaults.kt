package app.layout

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable

/** Defaults of the full screens built on app.ui.ScreenScaffold. */
object ScreenDefaults {

    /** The insets a screen's body keeps clear of: Material's scaffold content insets. */
    @Composable
    fun insets(): WindowInsets = ScaffoldDefaults.contentWindowInsets
}
