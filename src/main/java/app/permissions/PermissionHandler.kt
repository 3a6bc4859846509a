package app.permissions

import app.dialog.BaseDrawerActivity
import app.filebrowser.FileBrowserIntents
import app.filebrowser.FileBrowserRequest

/**
 * Opens the file browser for a [FileBrowserRequest]; the result comes back to [activity] under
 * the request's code (e.g. 12040, the import that the activity's result handler reads).
 */
object PermissionHandler {

    @JvmStatic
    fun request(activity: BaseDrawerActivity, request: FileBrowserRequest) {
        FileBrowserIntents.startFileBrowser(activity, request)
    }
}
