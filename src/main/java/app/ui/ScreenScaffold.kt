package app.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda

/**
 * A full screen's Material scaffold for the compiled screens that hand their parts over as
 * composable lambdas: [fabContent] is the floating action button, [bottomContent] the bottom bar
 * (none when null), [windowInsets] the insets the body keeps clear of, and [bodyContent] the body,
 * which gets the scaffold's inner padding.
 */
@Composable
fun ScreenScaffold(
    fabContent: ComposableLambda,
    bottomContent: ComposableLambda?,
    windowInsets: WindowInsets,
    bodyContent: ComposableLambda,
) {
    Scaffold(
        bottomBar = { bottomContent?.invoke(currentComposer, 0) },
        floatingActionButton = { fabContent.invoke(currentComposer, 0) },
        contentWindowInsets = windowInsets,
    ) { padding ->
        bodyContent.invoke(padding, currentComposer, 0)
    }
}
