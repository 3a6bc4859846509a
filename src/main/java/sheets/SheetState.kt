package sheets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fullscreen.ModalState

/**
 * Presentation of a screen as a modal bottom sheet ([ModalState]: it opens in full), kept across
 * recompositions; the value of a screen's `createDefaults()` (NtripSingleClientFragment's). The
 * sheet's hiding is the screen's dismiss request; [onHidden] runs first, for a screen that has a
 * result to set (from its callers: the NTRIP client screen has none, so it leaves the default).
 */
@Composable
fun rememberSheetState(onHidden: () -> Unit = {}): ModalState = remember(onHidden) { ModalState(1, onHidden) }
