package app.ui4

import android.view.Window
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The space taken by the system bars and the display cutout around this window's content, as
 * Compose padding (dp), emitted each time the window receives new insets. For windows drawn edge
 * to edge (see enableEdgeToEdge), whose content must keep clear of the bars itself.
 */
fun Window.paddingValues(): Flow<PaddingValues> = callbackFlow {
    val view = decorView
    val density = view.resources.displayMetrics.density
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        trySend(
            PaddingValues(
                start = (bars.left / density).dp,
                top = (bars.top / density).dp,
                end = (bars.right / density).dp,
                bottom = (bars.bottom / density).dp,
            )
        )
        ViewCompat.onApplyWindowInsets(v, insets)
    }
    ViewCompat.requestApplyInsets(view)
    awaitClose { ViewCompat.setOnApplyWindowInsetsListener(view, null) }
}.distinctUntilChanged()
