package app.livetracking.rooms

import androidx.lifecycle.viewModelScope
import rooms.RoomChatMode as ChatMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import security.PasswordUtils
import app.camera.RoomUploadJob
import validation.InputValidator
import app.livetracking.rooms.RoomsManagerFragment

/**
 * Handler of screen actions: saving edited room, confirming access key or going back.
 *
 * @param fragment Fragment that shows this screen.
 * @param actionId Action identifier.
 */
class RoomEditListener(
    private val fragment: RoomsManagerFragment,
    private val actionId: Int
) : (Int) -> Boolean {

    override fun invoke(p: Int): Boolean {
        when (actionId) {
            // Action 0 saves the edited room, action 1 joins by access key, and any other id goes
            // back.
            0 -> {
                // save current state, if possible

                // get form
                val form = fragment.roomEditForm

                // get initial room instance
                val roomOrig = form.fragment.viewModel.editedRoom ?: return false

                // get values
                val nameNew = form.itNameIcon.getText(true) ?: return false
                // `c(true)` returns `null` for invalid input. The room is then left untouched and
                // nothing is saved.
                val descrNew = form.itDesc.getText(true) ?: return false

                // update room
                roomOrig.apply {
                    ownerName = nameNew
                    ownerEmail = descrNew
                    name = form.itNameIcon.iconName ?: ""
                    // The spinner position indexes a freshly built list, so it relies on the same
                    // item order. An unmatched chat value falls back to `DISABLED`.
                    val chatModeValue = RoomEditForm.getChatModes()[form.spinnerChatMode.selectedItemPosition]
                        .itemId.toInt().toByte()
                    state = ChatMode.values().firstOrNull { it.value == chatModeValue } ?: ChatMode.DISABLED
                    // Minutes are narrowed to a byte; the offered values 0–15 fit.
                    priority = RoomEditForm.getSnailTrailItems()[form.spinnerSnailTrail.selectedItemPosition]
                        .itemId.toInt().toByte()
                    maxUsers = RoomEditForm.getUserTimeoutItems()[form.spinnerUserTimeout.selectedItemPosition]
                        .itemId.toInt()
                }

                // store password (if necessary)
                if (form.passwordChanged) {
                    // The password is encoded before storing. A `null` password sets `H0` to
                    // `null`, which removes it.
                    roomOrig.token = form.password?.let { PasswordUtils.encode(it) }
                }

                // in case we're updating password, we need to tell this VM to update even
                // if data is same as before
                form.passwordChanged = true

                // save data
                fragment.viewModel.let { r ->
                    r.editedRoom?.let { room ->
                        val isNew = r.isNewRoom()
                        r.uiState.value = Loading
                        // The save runs on IO, and the job is kept so the view-model can clear it
                        // when done.
                        r.loadJob = r.viewModelScope.launch(Dispatchers.IO) {
                            RoomUploadJob(2, isNew, room, r).invoke(this)
                        }
                    }
                }
            }

            1 -> {
                // process text
                fragment.mItAccessKey.apply {
                    // The key must be four letters or digits, a dash, then four more, such as
                    // "ab12-CD34". Any other input is ignored.
                    InputValidator.getMatchingText(this.editText, "^[a-zA-Z\\d]{4}-[a-zA-Z\\d]{4}$")?.let { key ->
                        fragment.viewModel.joinRoom(key, null)
                    }
                }
            }

            else -> fragment.viewModel.onBackPressed()
        }
        // Every action returns `false`.
        return false
    }
}
