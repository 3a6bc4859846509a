package app.error

/**
 * The operation result with an error code under the name PointDetailViewModel uses
 * (`setError(ErrorMessage(code))`): it is [ErrorInfo], which UiStateHolder.setError takes.
 */
typealias ErrorMessage = ErrorInfo
