package app.geocaching2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import app.dialog.EventViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Sets up a screen's work that lives as long as the screen shows this view model: [logCoroutine]
 * runs once the screen enters the composition and is cancelled when it leaves (or when the view
 * model changes). From its callers: PublicProfileFragment hands in a coroutine that collects the
 * sort type and scrolls its grid back to the top.
 */
@Composable
fun EventViewModel.SetupComposable(logCoroutine: suspend CoroutineScope.() -> Unit) {
    val block by rememberUpdatedState(logCoroutine)
    LaunchedEffect(this) { block() }
}
