package b4

/** Compose's [androidx.compose.ui.focus.FocusRequester] under its compiled short name. */
typealias v_2 = androidx.compose.ui.focus.FocusRequester
