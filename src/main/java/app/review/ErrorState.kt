/*
 * Holds the failure details the reviews screen shows when loading fails.
 */
package app.review

import app.error.ErrorInfo

internal data class ErrorState(
    val resultInfo: ErrorInfo
) : ReviewsUiState() {

    override fun toString() = "Error(resultInfo=$resultInfo)"
}
