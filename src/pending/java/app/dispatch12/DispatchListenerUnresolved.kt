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
}
