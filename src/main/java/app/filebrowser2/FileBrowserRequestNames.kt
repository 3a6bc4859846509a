package app.filebrowser2

import app.filebrowser.FileBrowserModel
import app.filebrowser.FileBrowserRequest

/*
 * The browser's request under the names that FileBrowserFragment reads it by. The browser
 * activity's model (app.filebrowser.FileBrowserModel) holds the request it was opened with as
 * `params`; these names hand on to it.
 */

/** The request the browser was opened with. */
val FileBrowserModel.request: FileBrowserRequest
    get() = params

/**
 * The request's own key for its remembered last entry (FileBrowserRequest.specialKey, the
 * "specialLastPathKey"); empty when the request has none.
 */
val FileBrowserRequest.tag: String?
    get() = specialKey

/**
 * The co-files accepted along with a picked file (FileBrowserRequest.autoAcceptCoFiles: their
 * endings, as a map's "gemf-1" or "osm.db"); null for none.
 */
val FileBrowserRequest.fileFilters: Array<String>?
    get() = autoAcceptCoFiles

/**
 * Whether the current folder may be confirmed with the confirm button: a request that lets a
 * directory be selected (FileBrowserRequest.canSelectDir).
 */
val FileBrowserRequest.isConfirmEnabled: Boolean
    get() = canSelectDir
