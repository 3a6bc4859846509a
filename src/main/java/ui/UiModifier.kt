package ui

/** Compose's modifier, under the name the app's compiled layout code uses. */
typealias UiModifier = androidx.compose.ui.Modifier
