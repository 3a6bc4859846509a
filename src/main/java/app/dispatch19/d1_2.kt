package app.dispatch19

import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Compose's software keyboard controller under its compiled short name. */
typealias y1_2 = SoftwareKeyboardController

/**
 * The composition local [q] of the software keyboard controller ([y1_2]).
 * From its callers: the search bar reads it with its focus requester, to hide the keyboard when a
 * search starts.
 */
object d1_2 {

    @JvmField
    val q = LocalSoftwareKeyboardController
}
