/*
 * Target-directory picker for the map import dialog, limiting its file browser to the import
 * model's root directory.
 */
package app.dratatra

import android.view.View
import app.documents.documentToItem as toItem
import app.export5.ExportPathHolder
import app.filebrowser.FileBrowserRequest

internal class TargetDirPanel(
    override val fragment: DrataTraFragment,
    view: View
) : ExportPathHolder(fragment, view) {

    override fun configure(request: FileBrowserRequest) {
        super.configure(request)

        // customize parameters
        request.specialKey = null
        // The base configuration runs first; the fields below then override specialKey,
        // allowedSources and sourceLocalRoot from it.
        val model = fragment.model
        val targetDirRoot = model.targetDirRoot
        request.allowedSources = intArrayOf(0)
        request.sourceLocalRoot = targetDirRoot.toItem().toJson()
    }
}
