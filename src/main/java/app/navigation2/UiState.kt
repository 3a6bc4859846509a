package app.navigation2

/**
 * State of the navigation setup screen; [Ready] holds what the screen shows once loaded.
 */
sealed class UiState
