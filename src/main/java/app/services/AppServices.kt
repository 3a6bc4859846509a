package app.services

/**
 * The application as the satellites screen sees it: [app.runtime.AppBase], the class that
 * AppContextHolder.app is cast to wherever a screen registers a library picker (see
 * MapDownloadSelectionActivity's init, which casts it before each PickerContract registration).
 */
typealias AppServices = app.runtime.AppBase
