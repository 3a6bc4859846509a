package app.ui.compose

import app.error.ErrorInfo
/**
 * Error state of the profile screen.
 *
 * @param resultInfo custom object with details about error state.
 */
data class Error(
    val resultInfo: ErrorInfo
) : ProfileState()
