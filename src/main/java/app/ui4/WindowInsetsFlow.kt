package app.ui4

import android.view.Window
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The space taken by the system bars and the display cutout around this window's content, in
 * pixels, emitted each time the window receives new insets (the pixel form of [paddingValues]).
 * For windows drawn edge to edge, whose content pads itself clear of the bars.
 */
fun Window.windowInsetsFlow(): Flow<Insets> = callbackFlow {
    val view = decorView
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        trySend(
            insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
            )
        )
        ViewCompat.onApplyWindowInsets(v, insets)
    }
    ViewCompat.requestApplyInsets(view)
    awaitClose { ViewCompat.setOnApplyWindowInsetsListener(view, null) }
}.distinctUntilChanged()
