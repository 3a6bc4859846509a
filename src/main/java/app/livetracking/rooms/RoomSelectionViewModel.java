/*
 * Drives the room selection screen by publishing one state object at a time through uiState. The
 * mode read from saved state picks the first screen: show a room's access key, enter a room,
 * create a room, or load the room list. Network work such as loading, joining, password changes
 * and room actions runs as coroutines on the IO dispatcher. Each of them sets Loading first and
 * keeps its Job in loadJob so that back navigation can cancel it. refreshState rebuilds the
 * visible state from the pending fields, falling back to the shared room list held by
 * RoomsHandler.
 */
package app.livetracking.rooms;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.SavedStateHandle;

import app.account2.UserManager2;
import app.collections.LongList;
import app.compass.calibration.DeviceUtils;
import app.context.ResourceUtils;
import app.coroutine.TimestampComparator;
import app.coroutine2.SuspendBlock;
import app.dialog.EventViewModel;
import app.events2.OnLiveTrackingRoomsManagerResult;
import app.icons.IconLoader;
import app.links.AutoCoroutine;
import app.listing.ListItemParams;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.Toaster;
import actions.PasswordChangeResult;

import com.dradenia.android.library.store.domain.model.profile.UserProfileStore;
import com.dradenia.locus.api.livetracking.items.Room;

import weltatra.android.locus.R;

import kotlinx.coroutines.Job;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ViewModel for room selection.
 */
public final class RoomSelectionViewModel extends EventViewModel {

    /**
     * The launch mode. 3 and 6 create a room, 4 shows an access key, and 5 enters a room. Other
     * values show the list, and 2 also lets the user choose rooms.
     */
    public final int mode;
    public final int requestCode;
    /**
     * Room ids the caller already has. They trigger a warning in addRoom and a reset summary in
     * the list.
     */
    public final LongList alreadySelected;

    public String accessKey;

    /**
     * The room whose access key is shown. It is cleared on back navigation together with
     * notFoundText.
     */
    public Room foundRoom;

    /**
     * The room currently being edited or created. While it is non-null, refreshState shows it
     * before anything else.
     */
    public Room pendingRoom;

    /**
     * The text of the room-enter screen, if any. It comes second in priority in refreshState.
     */
    public String pendingMessage;

    /**
     * Non-null while the access-key screen is active, including the empty string for a room that
     * cannot be shown. It comes third in priority in refreshState.
     */
    public String notFoundText;

    /**
     * The last launched background job. onBackPressed cancels it while it is active.
     */
    public Job loadJob;

    /**
     * Starts as Idle. Every other state change in this class goes through setValue.
     */
    public final MutableStateFlow uiState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Idle.INSTANCE);

    /**
     * Read-only view of uiState for observers.
     */
    public final StateFlow stateFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(this.uiState);

    /**
     * Absent mode and request code both default to 0. An absent or empty selected-id array becomes
     * an empty LongList.
     */
    public RoomSelectionViewModel(SavedStateHandle savedStateHandle) {
        super();
        Object obj;
        savedStateHandle.getClass();
        obj = savedStateHandle.get("EXTRA_I_MODE");
        mode = obj == null ? 0 : ((Integer) obj).intValue();
        accessKey = (String) savedStateHandle.get("EXTRA_S_ACCESS_KEY");
        obj = savedStateHandle.get("EXTRA_I_REQUEST_CODE");
        requestCode = obj == null ? 0 : ((Integer) obj).intValue();
        long[] jArr = (long[]) savedStateHandle.get("EXTRA_AL_ALREADY_SELECTED");
        alreadySelected = jArr != null && jArr.length != 0 ? new LongList(jArr) : new LongList((long[]) null);
        // Mode 4 looks up the room to show by its id. A missing extra gives -1.
        if (mode == 4) {
            obj = savedStateHandle.get("EXTRA_L_SHOW_ACCESS_KEY_FOR_ROOM");
            showRoom(RoomsHandler.getInstance().findRoom(obj == null ? -1L : ((Long) obj).longValue()));
        } else if (mode == 5) {
            // Mode 5 sets an empty pending message, so refreshState and back handling keep showing
            // the enter screen.
            pendingMessage = "";
            uiState.setValue(new RoomEnter(""));
        } else if (mode == 3 || mode == 6) {
            createRoom();
        } else {
            RoomsHandler roomsHandler = RoomsHandler.getInstance();
            roomsHandler.rooms.clear();
            roomsHandler.saveRooms();
            uiState.setValue(Loading.INSTANCE);
            loadJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new AutoCoroutine(this, null, 16));
        }
    }

    /**
     * Loads the room list again (as the constructor does in the list modes): the shared list is
     * cleared and listeners are notified first, the screen shows Loading, and the job is kept in
     * loadJob so that onBackPressed can cancel it.
     */
    public final void loadRooms() {
        RoomsHandler roomsHandler = RoomsHandler.getInstance();
        roomsHandler.rooms.clear();
        roomsHandler.saveRooms();
        uiState.setValue(Loading.INSTANCE);
        loadJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new AutoCoroutine(this, null, 16));
    }

    /**
     * Builds a new room with fixed defaults: chat mode from the edit form, 30 users, priority 10,
     * and an icon name that refreshState later passes to IconLoader. It then shows the room in the
     * edit form.
     */
    public final void createRoom() {
        Room newRoom = new Room();
        newRoom.state = RoomEditForm.defaultChatMode;
        newRoom.maxUsers = 30;
        newRoom.priority = 10;
        newRoom.name = "country.png";

        UserProfileStore store = UserManager2.INSTANCE.getProfileStore();
        // Without a user profile store no room can be created, so the screen moves to Empty.
        if (store == null) {
            uiState.setValue(Empty.INSTANCE);
            return;
        }

        newRoom.visible = false;
        String encryptKey = store.getEncryptKey();
        // The description holds the profile's encryption key, or an empty string when there is
        // none.
        newRoom.description = encryptKey == null ? "" : encryptKey;
        pendingRoom = newRoom;
        uiState.setValue(new RoomContent(newRoom));
    }

    /**
     * The room being edited: the pending room that createRoom() sets and the edit form shows
     * (RoomEditListener reads it as editedRoom). Null when nothing is being edited.
     */
    public final Room getEditedRoom() {
        return this.pendingRoom;
    }

    /**
     * Returns false when nothing is pending. Otherwise returns true only for a negative room id.
     */
    public final boolean isNewRoom() {
        Room room = pendingRoom;
        if (room == null) {
            return false;
        }
        room.getClass();
        return room.roomId < 0;
    }

    /**
     * Returns whether the back press was consumed. A running job is cancelled first and the
     * previous screen is rebuilt.
     */
    public final boolean onBackPressed() {
        kotlinx.coroutines.Job activeJob = this.loadJob;
        if (activeJob != null && activeJob.isActive()) {
            kotlinx.coroutines.Job currentJob = this.loadJob;
            if (currentJob != null) {
                currentJob.cancel(null);
            }
            this.loadJob = null;
            refreshState();
            return true;
        }
        int i = this.mode;
        // In list modes the pending fields are cleared so the list comes back. A press with
        // nothing pending returns false, so the host handles it.
        if (i != 3 && i != 4 && i != 5 && i != 6) {
            if (this.pendingRoom == null && this.pendingMessage == null && this.notFoundText == null) {
                return false;
            }
            this.pendingRoom = null;
            this.pendingMessage = null;
            this.foundRoom = null;
            this.notFoundText = null;
            refreshState();
        } else {
            // In the single-purpose modes 3 to 6, back always moves to Empty.
            uiState.setValue(Empty.INSTANCE);
        }
        return true;
    }

    /**
     * A null room is ignored.
     */
    public final void addRoom(Room room) {
        if (room == null) {
            return;
        }
        // Example: with ids [5, 9] already selected, choosing room 9 shows a warning toast naming
        // its owner and the screen state stays the same.
        if (this.alreadySelected.contains(room.roomId)) {
            String message = ResourceUtils.getStringFormat(new Object[]{room.ownerName}, R.string.item_X_already_exist);
            message.getClass();
            ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
            toastBuilder.text = message;
            toastBuilder.show(0L);
        } else {
            // The chosen room goes out on the default EventBus, tagged with the caller's request
            // code.
            org.greenrobot.eventbus.EventBus.getDefault().post(new OnLiveTrackingRoomsManagerResult(this.requestCode, room));
            uiState.setValue(Empty.INSTANCE);
        }
    }

    /**
     * The password change runs on IO, and its result comes back through onPasswordChanged.
     */
    public final void editRoom(long roomId, String description, boolean z) {
        uiState.setValue(Loading.INSTANCE);
        loadJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RoomPasswordChangeCoroutine(description, roomId, z, this));
    }

    /**
     * Result of the password change started by editRoom: a success is confirmed with a toast, a
     * failure shows the server's error; either way the screen leaves its loading state.
     */
    public final void onPasswordChanged(PasswordChangeResult result) {
        if (result.result.isOk()) {
            Toaster.showShort(R.string.process_successful);
        } else {
            Toaster.showError(result.result);
        }
        refreshState();
    }

    public final void joinRoom(String str, String str2) {
        // Throws NullPointerException for a null first argument before any state changes.
        str.getClass();
        uiState.setValue(Loading.INSTANCE);
        loadJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SuspendBlock(str, str2, this, null, 5));
    }

    /**
     * Chooses the state by priority: pending room, then pending message, then access-key text.
     * When none of these is set, it builds the room list from a sorted copy of the shared rooms.
     */
    public final void refreshState() {
        String str;
        Room room = this.pendingRoom;
        if (room != null) {
            uiState.setValue(new RoomContent(room));
            return;
        }
        String str2 = this.pendingMessage;
        if (str2 != null) {
            uiState.setValue(new RoomEnter(str2));
            return;
        }
        String str3 = this.notFoundText;
        if (str3 != null) {
            uiState.setValue(new RoomAccessKey(this.foundRoom, str3));
            return;
        }
        List rooms = kotlin.collections.CollectionsKt.sortedWith(RoomsHandler.getInstance().getRoomsCopy(), new TimestampComparator(24));
        ArrayList arrayList = new ArrayList();
        Room room2 = null;
        Iterator it = rooms.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Room room3 = (Room) it.next();
            // A section header goes before the first room (public or private by its visibility),
            // and again where a public room is followed by a private one. Example: [pubA, pubB,
            // privC] gives [Public, A, B, Private, C]. A private-to-public change adds no header.
            if (room2 == null) {
                kotlin.Lazy lazyValue = ListItemParams.lazyDefaults;
                arrayList.add(DeviceUtils.textMessage(room3.visible ? R.string.public_text : R.string.private_text));
            } else if (room2.visible && !room3.visible) {
                kotlin.Lazy lazyValue2 = ListItemParams.lazyDefaults;
                arrayList.add(DeviceUtils.textMessage(R.string.private_text));
            }
            // room with id 1 is shown as the public group
            str = room3.roomId == 1L ? ResourceUtils.getStringRes(R.string.lt_public_group) : room3.ownerName;
            str.getClass();
            ListItemParams listItemParams = new ListItemParams(room3.roomId);
            listItemParams.title = str;
            str2 = room3.ownerEmail;
            // Throws NullPointerException when a room has no owner email.
            str2.getClass();
            listItemParams.subtitle = str2;
            // Only in mode 2 do rooms that are already selected have their summary reset.
            if (this.mode == 2 && this.alreadySelected.contains(room3.roomId)) {
                listItemParams.resetSummary();
            }
            // When the icon named by room.name cannot be loaded, the folder drawable is used
            // instead.
            Bitmap bitmap = IconLoader.getIcon2(room3.name, null, true);
            if (bitmap != null) {
                listItemParams.extra = bitmap;
            } else {
                listItemParams.extra = R.drawable.ic_folder;
            }
            // The Room itself is attached to the item so that a click can reach it.
            listItemParams.payload = room3;
            arrayList.add(listItemParams);
            room2 = room3;
        }
        // Room choosing is enabled only in mode 2.
        this.uiState.setValue(new RoomsListResult(arrayList, this.mode == 2));
    }

    public final void showRoom(Room room) {
        // Only a room that exists, is not visible and is locked gets its key loaded. Any other
        // room, including null, shows an empty access-key screen.
        Room room2 = (room == null || room.visible || !room.locked) ? null : room;
        this.foundRoom = room2;
        if (room2 == null) {
            // An empty string, not null, so refreshState and back handling treat the access-key
            // screen as active.
            this.notFoundText = "";
            this.uiState.setValue(new RoomAccessKey(null, ""));
        } else {
            uiState.setValue(Loading.INSTANCE);
            loadJob = kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RoomActionCoroutine2(room, this, null, 1));
        }
    }
}
