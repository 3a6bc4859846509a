package app.dispatch12

// Kinds 23, 27 (another version's body) and 28 of DispatchListener.onClick: no site in the
// program builds kinds 23 or 28, and the names they use (ClearDataFragment's close(),
// RoomSelectionViewModel.reload) stand in no file. Kind 27's site
// (CheckedChangeListener, confirm clearing a room's password) gets its own body in DispatchListener;
// the body below (isEditing, pendingRoom, showEditor, selectRoom) is another version's. Kept out of
// the build with their lines unchanged.

import app.cache.dialog.ClearDataFragment
import app.livetracking.rooms.RoomEditForm
import app.livetracking.rooms.RoomsManagerFragment
import app.ui4.ViewUtils
import activities.ActionsDialogArg
import dashboard.DashboardItemState
import com.patrykandpatrick.vico.core.cartesian.CartesianMeasuringContext as MeasureContext
import app.map.state.ProviderContext
import com.patrykandpatrick.vico.core.cartesian.Zoom as ScaleProvider
import com.patrykandpatrick.vico.core.cartesian.layer.CartesianLayerDimensions as LayerDimensions
import android.os.AsyncTask
import app.progress.ProgressDialogFragment

// Also kept out: two imports of DispatchListener that no line of it uses (ActionsDialogArg,
// DashboardItemState stand in no file); the vico chart zoom (Zoom.getValue on a ProviderContext's
// scale, which ProviderContext does not have), as which no site hands a DispatchListener on; and
// kind 25 of onClick (a ProgressDialogFragment's AsyncTask `task`: this version's fragment keeps its
// own private TaskContext and cancels it on dismiss), which no site builds.

internal class DispatchListenerUnresolved(@JvmField val target: Any, @JvmField val kind: Int) {
  fun onClick(): Boolean {
    when (kind) {
      23 -> {
        val dialog = target as ClearDataFragment
        // The delayed close runs even though close() was already called, so close() must tolerate
        // a repeated call.
        ViewUtils.runOnMainThreadDelayed(500L) { dialog.close() }
        dialog.close()
      }
      27 -> {
        val form = target as RoomEditForm
        // While editing, the pending room is dropped and the editor is left. Otherwise the room is
        // selected.
        if (form.isEditing) {
          form.pendingRoom = null
          form.showEditor(false)
        } else {
          form.fragment.viewModel.selectRoom(form.room, null, true)
        }
      }
      28 -> (target as RoomsManagerFragment).viewModel.reload()
    }
    return true
  }

  /* Supertype of DispatchListener in the first commit, for getValue:
  ScaleProvider,
  */

  /**
   * Returns the larger of the provider's minimum scale and the scale that fits the content into
   * the bounds minus paddings. Example: width 400, paddings 20 + 20, content 180 gives a fit of
   * 2.0; with a minimum of 1.5 the result is 2.0.
   */
  override fun getValue(context: MeasureContext, dimensions: LayerDimensions, bounds: android.graphics.RectF): Float {
    val provider = target as ProviderContext
    val minScale = provider.scale
    val contentWidth = dimensions.getContentWidth(context)
    // A zero content width would divide by zero, so the fit falls back to 1.0.
    val fitScale =
      if (contentWidth == 0.0F) 1.0F
      else (bounds.right - bounds.left - (dimensions.startPadding + dimensions.endPadding)) / contentWidth

    return Math.max(minScale, fitScale)
  }

  fun onClick25() {
        val task: AsyncTask<*, *, *>? = (target as ProgressDialogFragment).task
        if (task != null) {
          // With false, a task already running is not interrupted; it only gets flagged as
          // cancelled.
          task.cancel(false)
        }
  }
}
