package app.weather.ui

import app.persistent3.asComposable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.dialog.DisplayMode
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment
import theme.LocalAppColors
import weltatra.android.locus.R

/**
 * The built cases of the shared four-argument composable lambda that ComposeContentLambda.kt holds
 * in full (as ComposeContentLambdaUnbuiltCases, out of the build). The lambda is handed to a
 * ComposableLambda (`composableLambdaInstance(key, true, this)`), which calls it with its two
 * arguments, the composer and the changed flags; [kind] selects the case that its building site
 * needs, with the [captured] value:
 * - 8 (SearchListBuilder): hands the scope on to the captured composable content
 *   `(scope, composer, flags)`;
 * - 19 (LogsManagerFragment's dialog header, run by the dialog as `(ColumnScope, AppDialog)`): the
 *   logs manager's top bar.
 * The other cases' sites are not written here.
 */
class ComposeContentLambda(
    @JvmField val captured: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val composer = p3 as Composer
        var changed = p4 as Int
        when (kind) {
            8 -> {
                val content = captured.asComposable<(Any?, Any?, Any?) -> Any?>()
                // The scope's flags take the lowest pair (4 changed, 2 unchanged); the second
                // argument is not read.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(p1)) 4 else 2)
                }
                if ((changed and 0x83) != 0x82 || !composer.skipping) {
                    content(p1, composer, changed and 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            19 -> {
                val fragment = captured as LogsManagerFragment
                if ((changed and 0x81) != 0x80 || !composer.skipping) {
                    val topBar: @Composable () -> Unit = { LogsManagerTopBar(fragment) }
                    // A composable lambda runs as (composer, changed) once compiled.
                    ((topBar as Any) as (Composer, Int) -> Any?).invoke(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }
}

/**
 * Top bar of the field notes manager: its title in the toolbar colours and, when the dialog is
 * shown fullscreen, a close button that dismisses it (a fullscreen bar also keeps clear of the
 * status bar, as the fullscreen dialog draws edge to edge).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LogsManagerTopBar(fragment: LogsManagerFragment) {
    val fullscreen = fragment.displayStyle == DisplayMode.FULLSCREEN
    val colors = LocalAppColors.current
    TopAppBar(
        title = {
            Text(stringResource(R.string.field_notes_manager), maxLines = 1, overflow = TextOverflow.Ellipsis)
        },
        navigationIcon = {
            if (fullscreen) {
                IconButton(onClick = { fragment.dismiss() }) {
                    Icon(painterResource(R.drawable.ic_cross_2), contentDescription = null)
                }
            }
        },
        windowInsets = if (fullscreen) TopAppBarDefaults.windowInsets else WindowInsets(0, 0, 0, 0),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colors.toolbar,
            titleContentColor = colors.onToolbar,
            navigationIconContentColor = colors.onToolbar,
            actionIconContentColor = colors.onToolbar,
        ),
    )
}
