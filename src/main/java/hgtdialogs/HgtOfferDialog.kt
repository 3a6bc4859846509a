package hgtdialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.tasks3.TaskQueue
import app.tasks4.HgtDownloadTasks
import app.toast.Toaster
import app.ui.helpers.createTileCenters
import elevation2.HgtFileArea
import hgt.HgtOfferParams
import weltatra.android.locus.R

/**
 * Offers the elevation (HGT) files of an area for download (app.ui.helpers.offerHgtFiles): the
 * one-degree cells that the area touches ([createTileCenters]), without the files that are
 * already downloaded unless [HgtOfferParams.includeAll] is set. Download queues them as one task of
 * the task queue ([HgtDownloadTasks.createHgtDownloadTask]); with nothing to download, the
 * "all done" message shows instead of the dialog.
 */
class HgtOfferDialog : DialogFragment() {

    private var params: HgtOfferParams? = null

    fun setParams(params: HgtOfferParams) {
        this.params = params
    }

    /** The files to offer: one per touched cell, the missing ones only unless all are asked for. */
    private fun areasToOffer(params: HgtOfferParams): List<HgtFileArea> {
        val centers = createTileCenters(params.area) ?: return emptyList()
        return centers
            .map { HgtFileArea.forLocation(it.longitude, it.latitude) }
            .distinct()
            .filter { params.includeAll || !it.validSize.value }
    }

    private var areas: List<HgtFileArea> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = this.params
        areas = if (params != null) areasToOffer(params) else emptyList()
        // The area is not kept across a re-creation of the fragment, so a re-created dialog
        // closes at once; with nothing to download the dialog isn't shown either.
        if (areas.isEmpty()) {
            if (params != null) {
                Toaster.show(R.string.download_elevation_all_done)
            }
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val params = this.params ?: return super.onCreateDialog(savedInstanceState)
        val areas = this.areas
        val message = areas.joinToString("\n") { it.fileName }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.download_elevation_data)
            .setMessage(message)
            .setPositiveButton(R.string.download) { _, _ ->
                val task = HgtDownloadTasks.createHgtDownloadTask(params.source, areas)
                val queue = TaskQueue.instance ?: synchronized(TaskQueue.lock) {
                    TaskQueue.instance ?: TaskQueue().also { TaskQueue.instance = it }
                }
                queue.addTask(task, true, true)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
