/*
 * Runs a live-tracking rooms manager screen whose state is kept in the presenter's public fields.
 * Each time a view is attached, onTakeView checks a fixed, ordered list of pending states, renders
 * only the first one that applies, and returns. onViewCreated reads the launch arguments and sets
 * the starting state from mode. User actions such as startNewRoom, showAccessKey, joinRoom and
 * onBackPressed change those fields and then call updateView. When several fields are set at once,
 * the order of the checks in onTakeView decides which state is shown.
 */
package com.dradenia.locus.basic.features.liveTracking.dradenia.rooms

import android.os.Bundle
import android.view.View

import adapters.ItemsAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.views.FloatingActionMenu
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.locus.api.livetracking.items.Room

import app.dialog.DialogBuilder
import dialogs.ScreenDialog
import org.greenrobot.eventbus.EventBus as EventDispatcher
import events.RoomSelectedEvent
import holders.PasswordRequest
import icons.IconLoader
import ids.IdSet
import lists.ListHeaders
import o.Logger
import weltatra.android.locus.R
import presenter.BasePresenter
import results.ResultInfo
import rooms.RoomEditForm
import rooms.RoomsManagerFragment
import rooms.RoomsStorage
import tasks.PasswordChange
import app.ui6.AnnotatedText as UiText
import o.Scheduler
import toasts.Duration
import o.Toaster
import users.UserManager
import app.context.ResourceUtils
import app.connectivity.StringUtils

import java.util.ArrayList
import java.util.Collections

class RoomsManagerPresenter :
    BasePresenter<RoomsManagerFragment>() {

    /**
     * With a null view, nothing is done. roomSentPending is checked first, so once joinRoom has
     * sent a room, the manager finishes even if other states are still set.
     */
    override fun onTakeView(view: RoomsManagerFragment?) {
        val managerView = view ?: return
        if (roomSentPending) {
            managerView.finishManager()
            return
        }
        val rooms = RoomsStorage.getInstance().getRooms()

        // While a job runs, the screen only shows progress with a cancel action. Every later state
        // waits until runningJob is cleared.
        if (runningJob != null) {
            (managerView.screen as ScreenDialog).getHeader().reset()
            managerView.mLoadingSwitcher.showProgress(false)
            managerView.mLoadingSwitcher.setAction(R.drawable.ic_cancel) {
                managerView.onCancelClicked()
            }
            return
        }

        // check if we have pending message to show
        if (StringUtils.isNotEmpty(errorMessage)) {
            val msg = errorMessage.toString()
            (managerView.screen as ScreenDialog).getHeader().reset()
            managerView.mLoadingSwitcher.showError(
                UiText(msg))
            managerView.mLoadingSwitcher.hideAfter(
                Duration.MEDIUM) {
                managerView.onMessageHidden()
            }
            // The message is cleared before returning, so it shows once and the next pass falls
            // through to the later states.
            errorMessage = null
            return
        }
        if (StringUtils.isNotEmpty(snackbarMessage)) {
            val msg = snackbarMessage.toString()
            (managerView.screen as ScreenDialog).getHeader().reset()
            managerView.mLoadingSwitcher.showMessage(R.drawable.ic_ok,
                UiText(msg), null, "", null)
            managerView.mLoadingSwitcher.hideAfter(
                Duration.MEDIUM) {
                managerView.onSuccessMessageHidden()
            }
            // The success message is cleared in the same way, so only one of these messages is
            // shown per pass.
            snackbarMessage = null
            return
        }
        // The password switch is set from the result. On success it shows the opposite of
        // clearPassword: a successful clear turns it off. On failure it goes back to
        // clearPassword: a failed clear leaves it on. If the form is gone, the result is dropped.
        if (pendingPasswordChange != null) {
            val passwordChange = pendingPasswordChange ?: return
            val form = managerView.roomEditForm
            if (form != null) {
                val changeResult = passwordChange.result as ResultInfo
                val clearPassword = passwordChange.clearPassword
                val success = changeResult.isSuccess()
                if (success) {
                    form.setPasswordActive(!clearPassword)
                } else {
                    Toaster.showError()
                    val action = if (clearPassword) "clear" else "set"
                    Logger.logE("Failed to ($action) the LT group password. ResultInfo = " +
                            "${changeResult.code} : ${changeResult.message}")
                    form.setPasswordActive(clearPassword)
                }
            }
            // Clearing the change before updateView keeps the next pass from applying the same
            // result twice.
            pendingPasswordChange = null
            updateView()
            return
        }
        if (editedRoom != null) {
            val edited = editedRoom ?: return
            // isNewRoom() tests id < 0, while form.isNew tests id <= 0. For example, with id 0 the
            // form counts as new but the title reads "edit".
            val isNewRoom = (managerView.presenterDelegate.getPresenter() as RoomsManagerPresenter).isNewRoom()
            val form = managerView.roomEditForm!!
            form.roomId = edited.id
            form.isNew = form.roomId <= 0L
            form.itNameIcon.setText(edited.name)
            form.itDesc.setText(edited.description)
            form.itNameIcon.setIconOnClick { form.onIconClicked() }
            form.itNameIcon.setIcon(edited.icon)
            // Each spinner callback writes the chosen value straight into editedRoom, so the Room
            // object itself holds the form's current choices.
            RoomEditForm.setupSpinner(form.spinnerChatMode, RoomEditForm.getChatModes(), 0) {
                edited.chatMode = it
            }
            RoomEditForm.setupSpinner(form.spinnerSnailTrail, RoomEditForm.getSnailTrails(), 2) {
                edited.snailTrail = it
            }
            RoomEditForm.setupSpinner(form.spinnerUserTimeout, RoomEditForm.getUserTimeouts(), 1) {
                edited.userTimeout = it
            }
            form.setPasswordActive(edited.hasPassword)
            if (isNewRoom) {
                managerView.toolbar.setTitle(null, UiText(R.string.live_tracking_add_room, arrayOf()))
            } else {
                managerView.toolbar.setTitle(null, UiText(R.string.live_tracking_edit_room, arrayOf()))
            }
            // Page 1 holds the edit form and page 0 the room list, as shown at the end of this
            // method.
            managerView.showPage(1)
            managerView.refreshMenu()
            managerView.mLoadingSwitcher.showContent(false)
            return
        }

        // check if we have some request password
        if (pendingPasswordRequest != null) {
            val pending = pendingPasswordRequest ?: return
            val roomId = pending.value as String
            // The request is cleared before the dialog is built, so a later attach does not open a
            // second dialog. Its value is taken as the room id.
            pendingPasswordRequest = null

            // show dialog with EditText
            val tContent = View.inflate(managerView.context,
                R.layout.lt_rooms_password_request_dialog, null)
            val epRoomPass = tContent.findViewById<InputTextLayout>(R.id.input_text_password)
            Toaster.show(R.string.invalid_password)
            DialogBuilder(managerView.requireContext(), false).apply {
                setTitle(R.string.lt_join_password, R.drawable.ic_hint)
                this.contentView = tContent
                this.autoDismiss = true
                setPositiveButton(R.string.confirm) { _, _ ->
                    managerView.joinWithPassword(roomId, epRoomPass)
                }
                setNegativeButton(R.string.cancel) { _, _ ->
                    managerView.onPasswordDialogCancelled()
                }
                DialogBuilder.show(this)
            }
            return
        }
        // Any non-null currentAccessKey shows the access-key form, including the empty one set for
        // mode 5. Only onBackPressed clears it, so each attach stops here until then.
        if (currentAccessKey != null) {
            val key = currentAccessKey as String
            managerView.showAccessKeyForm(key)
            return
        }
        // A key from the launch arguments is moved into currentAccessKey and nulled, so the room
        // load by that key starts only once. Later passes take the branch above.
        if (StringUtils.isNotEmpty(accessKey)) {
            currentAccessKey = accessKey
            accessKey = null
            val key = currentAccessKey as String
            managerView.showAccessKeyForm(key)
            val keyToLoad = currentAccessKey
            runJob({
                RoomsStorage.getInstance().loadRoomByAccessKey(this@RoomsManagerPresenter, keyToLoad)
            }, true, true)
            return
        }
        // An empty shownAccessKey, which showAccessKey sets for a room that is not eligible, or a
        // missing room shows the cannot-show message. Otherwise the key is shown with a share
        // action.
        if (shownAccessKey != null) {
            val key = shownAccessKey as String
            val room = accessKeyRoom
            if (room != null && key.length != 0) {
                managerView.mLoadingSwitcher.showMessage(R.drawable.ic_hint, UiText(key),
                    UiText(R.string.live_tracking_room_X_access_key, arrayOf(UiText(room.name))), "", null)
                managerView.mLoadingSwitcher.setAction(R.drawable.ic_share) {
                    managerView.shareAccessKey(key, room)
                }
            } else {
                managerView.mLoadingSwitcher.showMessage(R.drawable.ic_hint, UiText(""),
                    UiText(R.string.live_tracking_cannot_show_access_key, arrayOf()), "", null)
            }
            return
        }
        if (rooms.size > 0) {
            // public rooms first, so headers below split the list into two groups
            Collections.sort(rooms, compareByDescending<Room> { it.isPublic }.thenBy { it.name })
            // For example, private A and public C and B sort to B, C, A. The list then becomes:
            // Public header, B, C, Private header, A.
            val list = ArrayList<Any>(rooms.size)
            var lastRoom: Room? = null
            for (room in rooms) {
                // The first room gets the header of its own group. The private header is added once,
                // where the sorted list switches from public to private.
                if (lastRoom == null) {
                    list.add(ListHeaders.create(if (room.isPublic) R.string.public_text else R.string.private_text))
                } else if (lastRoom.isPublic && !room.isPublic) {
                    list.add(ListHeaders.create(R.string.private_text))
                }

                val item = ListItem(room.id)
                // The room with id 1 gets a localized title instead of its stored name.
                item.setTitle(if (room.id == 1L) ResourceUtils.getStringRes(R.string.lt_public_group) else room.name)
                item.setDescription(room.description)
                // In multi-select mode 2, rooms passed in as already selected start out checked.
                // alreadySelected must have been set by onViewCreated.
                if (mode == 2 && alreadySelected!!.contains(room.id)) {
                    item.select()
                }

                // A room whose icon fails to load falls back to the folder drawable.
                val icon = IconLoader.loadBitmap(room.icon, null, true)
                if (icon != null) {
                    item.icon = icon
                } else {
                    item.icon = R.drawable.ic_folder
                }
                item.data = room
                list.add(item)
                lastRoom = room
            }

            val multiSelect = mode == 2
            val fastAdapter = ItemsAdapter(managerView.requireContext()) {
                managerView.fillRoomsAdapter(it, list, multiSelect)
            }
            fastAdapter.attach(managerView.rvRooms)

            //menu
            if (managerView.mRlShowRooms.findViewById<View>(R.id.menu) == null) {
                View.inflate(managerView.activity, R.layout.live_tracking_fam_add_room,
                    managerView.mRlShowRooms)
                val menu = managerView.mRlShowRooms.findViewById<FloatingActionMenu>(R.id.menu)
                menu.setMainImage(R.drawable.ic_add)
                menu.addItem(0, R.drawable.ic_add,
                    ResourceUtils.getStringRes(R.string.live_tracking_add_room_by_access_key))
                menu.addItem(1, R.drawable.ic_add, ResourceUtils.getStringRes(R.string.live_tracking_add_room_own))
                menu.setOnClickListener { managerView.onAddRoomMenuClicked(menu, it) }
            }
            managerView.toolbar.setTitle(null, UiText(R.string.live_tracking_rooms_manager, arrayOf()))
            managerView.showPage(0)
            (managerView.screen as ScreenDialog).getHeader().reset()
            managerView.mLoadingSwitcher.showContent(true)

            return
        }
        // An empty room list starts a load, which is how the list first appears after
        // onViewCreated clears the stored rooms.
        runJob({ RoomsStorage.getInstance().loadRooms() }, true, true)
    }

    /**
     * mode stays 0 until arguments are read, so they are read once. If the passed mode is itself
     * 0, they are read again on every call.
     */
    override fun onViewCreated(view: RoomsManagerFragment?, bundle: Bundle?) {
        if (mode != 0) {
            return
        }

        val arguments = view!!.arguments ?: throw
                IllegalArgumentException("No arguments defined")
        mode = arguments.getInt("EXTRA_I_MODE")
        requestCode = arguments.getInt("EXTRA_I_REQUEST_CODE")
        accessKey = arguments.getString("EXTRA_S_ACCESS_KEY")
        val valuesAsArray =
            arguments.getLongArray("EXTRA_AL_ALREADY_SELECTED")
        // A missing or empty array gives an IdSet built from null.
        alreadySelected =
            if (valuesAsArray != null && valuesAsArray.isNotEmpty()) {
                IdSet(valuesAsArray)
            } else {
                IdSet(null as Any?)
            }
        editedRoom = null
        currentAccessKey = null
        // Mode 4 shows the key for the given room, or for id -1 when none is passed. Mode 5 opens
        // an empty access-key form. Modes 3 and 6 open a new room. Any other mode clears the
        // stored rooms, so onTakeView reaches the load at the end.
        when (mode) {
            4 -> {
                val roomId = arguments.getLong("EXTRA_L_SHOW_ACCESS_KEY_FOR_ROOM", -1L)
                showAccessKey(RoomsStorage.getInstance().getRoom(roomId))
            }
            5 -> {
                currentAccessKey = ""
                updateView()
            }
            3, 6 -> startNewRoom()
            else -> {
                val lt = RoomsStorage.getInstance()
                lt.rooms.clear()
                lt.notifyChanged()
            }
        }
    }

    /**
     * Fills a new Room with the default settings and opens the edit form. It throws if there is no
     * user profile, and by then editedRoom is already assigned.
     */
    fun startNewRoom() {
        editedRoom = Room()
        editedRoom?.chatMode = RoomEditForm.DEFAULT_CHAT_MODE
        editedRoom?.userTimeout = 30
        editedRoom?.snailTrail = 10
        editedRoom?.icon = "country.png"
        val user = UserManager.getUserProfile() ?: throw IllegalArgumentException("Unable to load 'user'")
        editedRoom?.isPublic = false
        // A profile without an encryption key leaves the room with an empty one.
        editedRoom?.encryptKey = user.getEncryptKey() ?: ""
        updateView()
    }

    /**
     * Only a private room owned by the user can show its key. For any other room, shownAccessKey
     * becomes empty, which onTakeView turns into the cannot-show message.
     */
    fun showAccessKey(room: Room?) {
        accessKeyRoom = if (room != null && !room.isPublic && room.isOwner) room else null
        if (accessKeyRoom == null) {
            shownAccessKey = ""
            updateView()
        } else {
            runJob({
                RoomsStorage.getInstance().loadAccessKey(this@RoomsManagerPresenter, room)
            }, true, true)
        }
    }

    /**
     * Requires editedRoom to be set, because the !! throws otherwise.
     */
    fun isNewRoom(): Boolean {
        return editedRoom!!.id < 0L
    }

    /**
     * Back handling follows a fixed order: first cancel a running job. Then, in modes 3 to 6,
     * which open straight into a sub-screen, close the view after 50 ms. Otherwise return from the
     * form or key views to the list. Returning false leaves back handling to the caller.
     */
    fun onBackPressed(): Boolean {
        if (runningJob != null) {
            cancelJob(false)
            return true
        } else if (mode == 3 || mode == 4 || mode == 5 || mode == 6) {
            Scheduler.postDelayed(50L) { closeView() }
            return true
        } else if (editedRoom != null || currentAccessKey != null || shownAccessKey != null) {
            editedRoom = null
            currentAccessKey = null
            accessKeyRoom = null
            shownAccessKey = null
            updateView()
            return true
        }
        return false
    }

    /**
     * Sends the given room as the selected one and terminates the manager.
     */
    fun joinRoom(room: Room) {
        // A room already in the caller's selection is rejected with a toast, and no event is sent.
        if (alreadySelected!!.contains(room.id)) {
            // room already exists
            val text = ResourceUtils.getSFormatted(R.string.item_X_already_exist, room.name)
            Toaster.show(text)
            return
        }
        // The event carries requestCode so the receiver can tell which request it answers.
        // roomSentPending then makes the next onTakeView finish the manager.
        EventDispatcher.getDefault().post(RoomSelectedEvent(requestCode, room))
        roomSentPending = true
        updateView()
    }

    @JvmField
    var pendingPasswordChange: PasswordChange? = null
    @JvmField
    var accessKey: String? = null
    /**
     * An empty string marks a room whose key cannot be shown. null means the key view is not
     * active.
     */
    @JvmField
    var shownAccessKey: String? = null
    @JvmField
    var alreadySelected: IdSet? = null
    @JvmField
    var editedRoom: Room? = null
    /**
     * 0 means the launch arguments have not been read yet. 2 is multi-select, and 3 to 6 open
     * directly into a sub-screen.
     */
    @JvmField
    var mode = 0
    @JvmField
    var requestCode = 0
    @JvmField
    var pendingPasswordRequest: PasswordRequest? = null
    @JvmField
    var currentAccessKey: String? = null
    @JvmField
    var accessKeyRoom: Room? = null
    /**
     * Once true, every later onTakeView finishes the manager before checking anything else.
     */
    @JvmField
    var roomSentPending = false
}
