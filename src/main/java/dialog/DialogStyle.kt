package dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fullscreen.ScaffoldState
import app.fullscreen.ScreenPresentation

/**
 * Presentation of a screen as a plain dialog ([ScaffoldState]): the back press and a tap outside
 * the content close it, and the window behind it is dimmed.
 */
@Composable
fun rememberDialogStyle(): ScreenPresentation = remember { ScaffoldState(true, true, true) }
