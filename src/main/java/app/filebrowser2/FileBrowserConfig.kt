package app.filebrowser2

import app.filebrowser.FileBrowserRequest
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity

/*
 * The browser's request (FileBrowserRequest, the activity's view model params) under the names
 * FileBrowserFragment reads it: `config.options.…`.
 */

/** The set-up of the running file browser. */
class FileBrowserConfig(@JvmField val options: FileBrowserOptions)

/** What the browser's pages offer, read from [request]. */
class FileBrowserOptions(private val request: FileBrowserRequest) {

    /**
     * The listing ends with the "add directory" row: new directories may be created, which the
     * request allows while a directory is picked ([FileBrowserRequest.getCanCreateDirs]).
     */
    val showFooter: Boolean
        get() = request.canCreateDirs

    /**
     * The storages the browser offers as roots. With more than one, the path bar starts with a
     * "home" label that goes back to their list.
     */
    val rootPaths: IntArray
        get() = request.allowedSources

    /**
     * The local root that the request holds the browser to (sourceLocalRoot: the entry's JSON, or
     * blank for none). IconRules.useAppIcon reads it for the path bar's first icon.
     */
    val iconMode: String?
        get() = request.sourceLocalRoot
}

/** The set-up of this browser, from its request. */
val FileBrowserActivity.config: FileBrowserConfig
    get() = FileBrowserConfig(FileBrowserOptions(viewModel.params))
