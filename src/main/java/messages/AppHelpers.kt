package messages

/**
 * SensorAdapterBridge.buildErrorResult builds its error under this name: code, tag, title,
 * message and extra, handed to SensorAdapter.onError(ErrorInfo). It is the app's ErrorInfo.
 */
typealias AppHelpers = app.error.ErrorInfo
