package app.filebrowser

import androidx.lifecycle.ViewModel

/**
 * View model of the file browser activity: the request the browser was opened with, built from
 * the starting intent by FragmentViewModelFactory (kind 2) and shared by the browser's pages.
 */
class FileBrowserModel : ViewModel() {

    /** What the browser may show and select: sources, formats, start paths and selection modes. */
    lateinit var params: FileBrowserRequest
}
