package app.picker

import android.content.Intent
import app.map.action.MapContent
import app.map3.MapLayer
import app.mapoverlay.MapOverlayManager
import app.progress.TaskContext
import app.toast.Toaster
import geometry.model.TreeVisitor
import mappicker.MapPickerResult
import weltatra.android.locus.R

/**
 * Loads the map picked in the map manager (the result [data] of MapManagerActivity, see
 * [MapPickerResult]) as a layer of [mapContent] while a progress dialog is shown, then puts it
 * into [slot]: [MapContent.LAYER_OVERLAY] makes it the map overlay (MapOverlayManager stores it
 * as the last and recent overlay), [MapContent.LAYER_BASE] the base map. [onDone] runs on the
 * main thread once the layer is placed, so the calling page can show the new state.
 */
class LayerFromPickerTask @JvmOverloads constructor(
    private val data: Intent,
    private val mapContent: MapContent,
    private val slot: Int = MapContent.LAYER_OVERLAY,
    private val onDone: () -> Unit,
) : TreeVisitor(0) {

    @Volatile
    private var layer: MapLayer? = null

    override fun visit(taskContext: TaskContext) {
        // reading a local map file (its zoom levels) may take a while, so it is done here
        layer = MapPickerResult.parseLayer(data, mapContent)
    }

    override fun finish() {
        val picked = layer
        if (picked == null) {
            Toaster.showWarning(R.string.problem_with_map_adding)
            return
        }
        if (slot == MapContent.LAYER_OVERLAY) {
            MapOverlayManager.setOverlay(picked)
        } else {
            mapContent.setMapLayer2(slot, picked, true)
        }
        onDone()
    }
}
