/*
 * Dialog button listener that starts a background action on a given room through the fragment's
 * RoomSelectionViewModel. Like the view model's own actions, it first sets Loading, then launches
 * the coroutine on the IO dispatcher and keeps the job in loadJob so that back navigation can
 * cancel it. The click is always reported as handled.
 */
package app.livetracking.rooms;

import androidx.lifecycle.ViewModelKt;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import com.dradenia.locus.api.livetracking.items.Room;


public final class ViewModelCallback implements OnDialogButtonClick {

    /**
     * 0 runs the room action with code 2, and every other value runs it with code 0.
     */
    public final int type;

    public final RoomsManagerFragment fragment;

    public final Room room;

    public ViewModelCallback(RoomsManagerFragment roomsManagerFragment, Room room, int i) {
        type = i;
        fragment = roomsManagerFragment;
        this.room = room;
    }

    @Override
    public final boolean onClick(AppDialog appDialog, int i) {
        switch (type) {
            case 0: {
                RoomSelectionViewModel viewModel = fragment.getViewModel();
                Room room = this.room;
                // Throws NullPointerException for a null room before the state changes to Loading.
                room.getClass();
                viewModel.uiState.setValue(Loading.INSTANCE);
                viewModel.loadJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RoomActionCoroutine2(room, viewModel, null, 2));
                return true;
            }
            default: {
                RoomSelectionViewModel viewModel = fragment.getViewModel();
                Room room = this.room;
                room.getClass();
                viewModel.uiState.setValue(Loading.INSTANCE);
                viewModel.loadJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RoomActionCoroutine2(room, viewModel, null, 0));
                return true;
            }
        }
    }
}
