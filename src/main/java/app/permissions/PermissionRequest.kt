package app.permissions

/**
 * The request that opens the file browser (request code, allowed sources, set-up step); the
 * program's class for it is [app.filebrowser.FileBrowserRequest].
 */
typealias PermissionRequest = app.filebrowser.FileBrowserRequest
