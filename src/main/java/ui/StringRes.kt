package ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** A text given as a string resource, resolved when it is shown. */
class StringRes(@androidx.annotation.StringRes val resId: Int) {

    /** The text in the current configuration's language. */
    @Composable
    fun resolve(): String = stringResource(resId)
}
