package app.actions6

import android.app.Activity
import app.collections.LongList
import app.context.ResourceUtils
import app.export.DataExportHelper
import com.dradenia.android.library.dbData.domain.model.FolderContent
import app.dataexport.ExportContent
import weltatra.android.locus.R

/**
 * Opens the export of a folder's selected content (the folder screen's "export selected",
 * FolderMenuActions): the data export screen with the selected points and tracks, as the track
 * and point menus open it for one item (DataExportHelper.startDataExport).
 */
object ExportDialogLauncher {

    /**
     * Export content of kind 6 (groups: the point ids and the track ids, the ids the export reads
     * from the databases, as DataExporter.exportBothGroups does) named after the folder [name].
     */
    @JvmStatic
    fun showExportDialog(activity: Activity, name: String, content: FolderContent) {
        val request = ExportContent(6)
        request.pointIds = LongList(content.selectedContentPoints.map { it.itemId }.toLongArray())
        request.trackIds = LongList(content.selectedContentTracks.map { it.itemId }.toLongArray())
        request.fileName = name
        request.title = ResourceUtils.getStringRes(R.string.export_data)
        DataExportHelper.startDataExport(activity, request)
    }
}
