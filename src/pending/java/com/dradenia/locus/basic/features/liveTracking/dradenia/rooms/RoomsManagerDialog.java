/*
 * Hosts the live-tracking rooms screens in one dialog fragment: a room list, a room editor and an
 * access-key entry page, held as children 0, 1 and 2 of a ViewFlipper. Static entry points build
 * an instance, put a mode and its parameters into the fragment arguments, and show it on the
 * current activity under one shared tag. The public show and fill methods switch the page, header
 * and dialog buttons. User actions from the room menus, the add menu, the confirmation dialogs and
 * the dialog buttons are forwarded to the presenter, and the LoadingSwitcher shows progress, info,
 * warning and FAB states. onCreateDialog must run first, because every other instance method uses
 * the view fields it assigns and the MaterialDialog it builds.
 */
package com.dradenia.locus.basic.features.liveTracking.dradenia.rooms;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.android.library.core.mvp.view.MvpDialogFragment;

import java.util.List;

import weltatra.android.locus.R;

import o.ActionBarHelper;
import o.ActivityHolder;
import o.AnimationUtils2;
import o.ClipboardHelper2;
import o.ConfirmDialog;
import com.dradenia.android.library.androidCore.ui.views.PanelButtons;
import o.FloatingActionMenu;
import o.IconFactory;
import o.ItemAdapter;
import o.ListItem;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import o.Logger;
import o.MaterialDialog;
import o.ProfileAccount;
import o.RecyclerBuilder;
import o.ReflectionUtils;
import presenter.RequiresPresenter;
import o.RoomDescription;
import o.RoomsController;
import o.RoomsHandler;
import o.RoomsManagerPresenter;
import o.StoreAccount;
import o.StringChecks;
import o.StringResolver;
import o.TaskRunner;
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;
import o.ThreadMode2;
import o.Toaster;
import o.ViewUtils;
import o.WizardHost;
import kotlin.Unit;
/**
 * The type argument of MvpDialogFragment makes getPresenter() return a RoomsManagerPresenter, and
 * every user action in this class is handed to it.
 */
@RequiresPresenter(value = RoomsManagerPresenter.class)
public class RoomsManagerDialog extends MvpDialogFragment<RoomsManagerPresenter> {

    /**
     * Used only by the Logger.error call in shareAccessKey.
     */
    private static final String TAG = "RoomsManagerDialog";
    /**
     * Bundle keys written by the static creators below; every creator sets the mode, and the other
     * keys are set only in the modes that need them.
     */
    private static final String EXTRA_I_MODE = "EXTRA_I_MODE";
    private static final String EXTRA_I_REQUEST_CODE = "EXTRA_I_REQUEST_CODE";
    private static final String EXTRA_AL_ALREADY_SELECTED = "EXTRA_AL_ALREADY_SELECTED";
    private static final String EXTRA_L_SHOW_ACCESS_KEY_FOR_ROOM = "EXTRA_L_SHOW_ACCESS_KEY_FOR_ROOM";
    private static final String EXTRA_S_ACCESS_KEY = "EXTRA_S_ACCESS_KEY";

    /**
     * Values stored under EXTRA_I_MODE: 1 by createAccessKeyManager, 2 by createRoomPicker or
     * createRoomSelection, 3 by createRoomPicker when ownedOnly is true, 4 by showAccessKeyDialog,
     * 5 by showNewRoomDialog and 6 by showJoinRoomDialog.
     */
    static int MODE_ROOMS_MANAGER = 1;
    public static int MODE_SELECT_ROOMS = 2;
    public static int MODE_OWN_ROOMS = 3;
    public static int MODE_ROOM_ACCESS_KEY = 4;
    public static int MODE_NEW_ROOM = 5;
    public static int MODE_JOIN_ROOM = 6;

    /**
     * Created and initialised on the layout container in onCreateDialog; showRoomEditor binds a
     * room into it, and onSaveClicked saves only after its validate(true) passes.
     */
    public RoomsController roomsController;

    /**
     * These view fields are null until onCreateDialog assigns them, so the page and button methods
     * must not run before the dialog is created.
     */
    private RelativeLayout groupShowRooms;
    private RecyclerView recyclerViewRooms;
    private LoadingSwitcher buttonBar;
    private ViewFlipper viewFlipper;
    private InputTextLayout inputAccessKey;

    // ==========================================================
    // == DIALOG ENTRY POINTS ==
    // ==========================================================

    public static void showJoinDialog() {
        // Join and new-room go through TaskRunner.run in ASYNC_WITH_DIALOG mode with showProgress
        // set to true, while the other entry points only post their creator through
        // TaskRunner.post.
        runJoinRoomDialog(true);
    }

    public static void showAccessKeyManager(String accessKey) {
        TaskRunner.post(() -> createAccessKeyManager(accessKey));
    }

    public static void showRoomPicker(boolean ownedOnly) {
        TaskRunner.post(() -> createRoomPicker(ownedOnly));
    }

    public static void showRoomSelection(int requestCode, List<Long> selectedRooms) {
        TaskRunner.post(() -> createRoomSelection(requestCode, selectedRooms));
    }

    public static void showAccessKeyFor(RoomDescription room) {
        TaskRunner.post(() -> showAccessKeyDialog(room));
    }

    public static void createNewRoom() {
        runNewRoomDialog(true);
    }

    // ==========================================================
    // == ENTRY POINT CALLERS ==
    // ==========================================================

    private static void runJoinRoomDialog(boolean showProgress) {
        // The creator is passed as a method reference, together with the progress flag and the
        // thread mode.
        TaskRunner.run(RoomsManagerDialog::showJoinRoomDialog, showProgress, ThreadMode2.ASYNC_WITH_DIALOG);
    }

    private static void runNewRoomDialog(boolean showProgress) {
        TaskRunner.run(RoomsManagerDialog::showNewRoomDialog, showProgress, ThreadMode2.ASYNC_WITH_DIALOG);
    }

    private static void createRoomPicker(boolean ownedOnly) {
        RoomsManagerDialog dialog = new RoomsManagerDialog();
        Bundle args = new Bundle();
        // For example, ownedOnly false stores mode 2 (MODE_SELECT_ROOMS) and ownedOnly true stores
        // mode 3 (MODE_OWN_ROOMS); no request code is stored in either case.
        if (!ownedOnly) {
            args.putInt(EXTRA_I_MODE, MODE_SELECT_ROOMS);
        } else {
            args.putInt(EXTRA_I_MODE, MODE_OWN_ROOMS);
        }
        dialog.setArguments(args);
        // Every creator shows its dialog on ActivityHolder.getCurrentActivity() under the same
        // tag, "DIALOG_TAG_ROOM_MANAGER".
        ActivityHolder.getCurrentActivity().show(dialog, "DIALOG_TAG_ROOM_MANAGER");
    }

    private static void createAccessKeyManager(String accessKey) {
        RoomsManagerDialog dialog = new RoomsManagerDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_I_MODE, MODE_ROOMS_MANAGER);
        // The key is stored only when StringChecks.isValid accepts it; otherwise the arguments
        // carry the mode alone.
        if (StringChecks.isValid(accessKey)) {
            args.putString(EXTRA_S_ACCESS_KEY, accessKey);
        }
        dialog.setArguments(args);
        ActivityHolder.getCurrentActivity().show(dialog, "DIALOG_TAG_ROOM_MANAGER");
    }

    private static void showJoinRoomDialog() {
        RoomsManagerDialog dialog = new RoomsManagerDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_I_MODE, MODE_JOIN_ROOM);
        // The join mode always uses the fixed request code 15005 and the new-room mode uses 15004,
        // while createRoomSelection passes on the caller's code.
        args.putInt(EXTRA_I_REQUEST_CODE, 15005);
        dialog.setArguments(args);
        ActivityHolder.getCurrentActivity().show(dialog, "DIALOG_TAG_ROOM_MANAGER");
    }

    private static void createRoomSelection(int requestCode, List<Long> selectedRooms) {
        RoomsManagerDialog dialog = new RoomsManagerDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_I_MODE, MODE_SELECT_ROOMS);
        args.putInt(EXTRA_I_REQUEST_CODE, requestCode);
        // The list is copied into a primitive array for putLongArray. Each element is
        // auto-unboxed, so a null entry throws a NullPointerException, and an empty list gives a
        // zero-length array.
        int size = selectedRooms.size();
        long[] selectedIds = new long[size];
        for (int i = 0; i < size; i++) {
            selectedIds[i] = selectedRooms.get(i);
        }
        args.putLongArray(EXTRA_AL_ALREADY_SELECTED, selectedIds);
        dialog.setArguments(args);
        ActivityHolder.getCurrentActivity().show(dialog, "DIALOG_TAG_ROOM_MANAGER");
    }

    private static void showAccessKeyDialog(RoomDescription room) {
        RoomsManagerDialog dialog = new RoomsManagerDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_I_MODE, MODE_ROOM_ACCESS_KEY);
        // Only the room id goes into the arguments, not the RoomDescription object.
        args.putLong(EXTRA_L_SHOW_ACCESS_KEY_FOR_ROOM, room.getId());
        dialog.setArguments(args);
        ActivityHolder.getCurrentActivity().show(dialog, "DIALOG_TAG_ROOM_MANAGER");
    }

    private static void showNewRoomDialog() {
        RoomsManagerDialog dialog = new RoomsManagerDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_I_MODE, MODE_NEW_ROOM);
        args.putInt(EXTRA_I_REQUEST_CODE, 15004);
        dialog.setArguments(args);
        ActivityHolder.getCurrentActivity().show(dialog, "DIALOG_TAG_ROOM_MANAGER");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.live_tracking_rooms_manager, null);
        // The LoadingSwitcher is built from the container id and the inflated root, and it drives
        // all progress, info, warning and FAB states used below.
        buttonBar = new LoadingSwitcher(R.id.relative_layout_container, view);
        RelativeLayout container = view.findViewById(R.id.relative_layout_container);
        viewFlipper = container.findViewById(R.id.view_flipper);
        // The flipper gets AnimationUtils2's default setup before any page switch happens.
        AnimationUtils2.applyDefaults(viewFlipper);
        groupShowRooms = container.findViewById(R.id.view_group_show_rooms);
        recyclerViewRooms = groupShowRooms.findViewById(R.id.recycler_view_rooms);
        // The controller receives this fragment and is initialised on the same container that
        // holds the flipper.
        roomsController = new RoomsController(this);
        roomsController.init(container);
        inputAccessKey = view.findViewById(R.id.input_text_access_key);
        // The access-key field's EditText is prepared by StringChecks.setupInput; onJoinClicked
        // later validates the same EditText.
        StringChecks.setupInput(inputAccessKey.getEditText());
        MaterialDialog.AlertDialogBuilder dialog = new MaterialDialog.AlertDialogBuilder(requireContext(), true);
        dialog.setTitle(R.string.live_tracking_rooms_manager, R.drawable.ic_folder);
        dialog.setView(view);
        // Dismissing the dialog may finish a hosting wizard, and the back key is routed through
        // canHandleBack.
        dialog.setOnDismissListener(this::onDialogDismissed);
        dialog.setOnBackPressedListener(this::canHandleBack);
        // The dialog is built at the MAX_WH size.
        return dialog.build(MaterialDialog.DialogSize.MAX_WH);
    }

    // ==========================================================
    // == BACK HANDLING ==
    // ==========================================================

    private void onDialogDismissed(DialogInterface dialog) {
        // The wizard is finished only when the hosting activity implements WizardHost; with any
        // other activity, dismissal does nothing here.
        if (getActivity() instanceof WizardHost) {
            ((WizardHost) getActivity()).finishWizard();
        }
    }

    private boolean canHandleBack() {
        // While the loading state is visible, this returns true without asking the presenter;
        // otherwise the presenter's onBack result is returned.
        if (buttonBar.isLoadingVisible()) {
            return true;
        }
        return getPresenter().onBack();
    }

    private void setHeaderTexts(int titleRes, int iconRes) {
        ActionBarHelper abHelper = getActionBar();
        // When getActionBar() returns null, the header stays unchanged and nothing else happens.
        if (abHelper != null) {
            abHelper.setTitle(titleRes);
            abHelper.setIcon(iconRes);
        }
    }

    private PanelButtons getDialogButtons() {
        // The cast requires the MaterialDialog built in onCreateDialog; if getDialog() returns
        // null, this throws a NullPointerException.
        return ((MaterialDialog) getDialog()).getButtonHolder();
    }

    private void clearDialogButtons() {
        getDialogButtons().clear();
    }

    public void showCancelState() {
        // Removes both the dialog buttons and the bar buttons, leaving only a cancel FAB that
        // calls closeDialog(true) on the presenter.
        clearDialogButtons();
        buttonBar.buttonsBar.hideAllButtons();
        buttonBar.setFabAction(R.drawable.ic_cancel, this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        getPresenter().closeDialog(true);
    }

    public void showSuccessMessage(CharSequence message) {
        clearDialogButtons();
        // The message becomes the info title with an empty subtitle; after a MEDIUM delay,
        // onSuccessConfirmed tells the presenter that the message was dismissed.
        buttonBar.showInfoState(R.drawable.ic_ok, new AnnotatedText(String.valueOf(message)), new AnnotatedText(""), "", null, true);
        buttonBar.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onSuccessConfirmed);
    }

    /**
     * Returns Unit so that the method reference can serve as a Kotlin function for
     * scheduleDelayed.
     */
    private Unit onSuccessConfirmed() {
        getPresenter().onDismissed();
        return Unit.INSTANCE;
    }

    public void showErrorMessage(CharSequence message) {
        clearDialogButtons();
        buttonBar.showWarning(new AnnotatedText(String.valueOf(message)));
        // A warning uses the LONG delay and a success message the MEDIUM delay; both end in
        // presenter.onDismissed().
        buttonBar.scheduleDelayed(app.toast.ToastDuration.LONG, this::onErrorDismissed);
    }

    private Unit onErrorDismissed() {
        getPresenter().onDismissed();
        return Unit.INSTANCE;
    }

    private void showRoomMenu(RoomDescription room, View view) {
        PopupMenuEx menu = new PopupMenuEx(getActivity(), view);
        // An owner gets share (4), edit (1) and remove (2). A non-owner whose room is not joined
        // gets only detach (3). In any other case the popup has no items.
        if (RoomsHandler.getInstance().isOwner(room)) {
            menu.addItem(4, StringResolver.getString(R.string.share), Integer.valueOf(R.drawable.ic_hint));
            menu.addItem(1, StringResolver.getString(R.string.edit), Integer.valueOf(R.drawable.ic_edit));
            menu.addItem(2, StringResolver.getString(R.string.remove), Integer.valueOf(R.drawable.ic_delete));
        } else if (!room.isJoined()) {
            menu.addItem(3, StringResolver.getString(com.dradenia.locus.core.R.string.detach), Integer.valueOf(R.drawable.ic_open_door));
        }
        // The item ids chosen here are the ones decoded in onRoomMenuItemSelected.
        menu.setOnItemClick(item -> onRoomMenuItemSelected(room, item));
        menu.show();
    }

    private Boolean onRoomMenuItemSelected(RoomDescription room, ListItem item) {
        // The item id is cast to int. Ids other than 1 to 4 do nothing, and true is returned in
        // every case.
        switch ((int) item.getId()) {
            case 1:
                getPresenter().onEditRoom(room);
                break;
            case 2:
                confirmDeleteRoom(room);
                break;
            case 3:
                confirmDetachRoom(room);
                break;
            case 4:
                getPresenter().onShareRoom(room);
                break;
        }
        return true;
    }

    private void confirmDeleteRoom(RoomDescription room) {
        Drawable icon =
                IconFactory.INSTANCE.create(R.drawable.ic_warning).build();
        View view =
                MaterialDialog.createContentView(getActivity(), icon, StringResolver.getString(R.string.warning), StringResolver.getString(R.string.live_tracking_delete_room_warning));
        // Delete and detach both use a DELETE-kind confirmation that shows the room name; its
        // listener runs the presenter action and returns true.
        new ConfirmDialog(getActivity(), ConfirmDialog.ButtonKind.DELETE)
                .setName(room.getName())
                .setListener((dialog, anchor, which) -> onDeleteConfirmed(room, dialog, anchor, which))
                .setView(view)
                .show();
    }

    private boolean onDeleteConfirmed(RoomDescription room, MaterialDialog dialog, View anchor, int which) {
        getPresenter().deleteRoom(room);
        return true;
    }

    private void confirmDetachRoom(RoomDescription room) {
        Drawable icon =
                IconFactory.INSTANCE.create(R.drawable.ic_warning).build();
        View view =
                MaterialDialog.createContentView(getActivity(), icon, StringResolver.getString(R.string.warning), StringResolver.getString(R.string.live_tracking_detach_room_warning));
        new ConfirmDialog(getActivity(), ConfirmDialog.ButtonKind.DELETE)
                .setName(room.getName())
                .setListener((dialog, anchor, which) -> onDetachConfirmed(room, dialog, anchor, which))
                .setView(view)
                .show();
    }

    private boolean onDetachConfirmed(RoomDescription room, MaterialDialog dialog, View anchor, int which) {
        getPresenter().detachRoom(room);
        return true;
    }

    public void showRoomsList(List<ListItem> rooms, boolean select) {
        // RecyclerBuilder runs setupRoomsAdapter through this lambda, and build() then applies the
        // configuration to recyclerViewRooms.
        RecyclerBuilder builder = new RecyclerBuilder(requireContext(),
                adapterBuilder -> setupRoomsAdapter(rooms, select, adapterBuilder));
        builder.build(recyclerViewRooms);
        // setupAddMenu returns early after its first inflation, so repeated calls to showRoomsList
        // do not stack add menus.
        setupAddMenu();
        setHeaderTexts(R.string.live_tracking_rooms_manager, R.drawable.ic_folder);
        // Page 0 is the room list. The dialog buttons are cleared, and updateButtons is not called
        // for this page.
        showPage(0);
        clearDialogButtons();
        buttonBar.setVisible(true);
    }

    private Unit setupRoomsAdapter(List<ListItem> rooms, boolean select, RecyclerBuilder recyclerBuilder) {
        recyclerBuilder.setItems(rooms);
        recyclerBuilder.setLinearLayout();
        recyclerBuilder.addDivider();
        recyclerBuilder.setHasFixedSize(true);
        recyclerBuilder.setItemCallbacks(new ItemAdapter.ItemActionCallbacks() {
            @Override
            public boolean hasMenu(ListItem item) {
                // Every item's data must be a RoomDescription; any other type makes this cast
                // throw a ClassCastException.
                RoomDescription room = (RoomDescription) item.getData();
                // This uses the same test as showRoomMenu: an owned room or an unjoined room has a
                // menu, so the menu button appears only where the popup has items.
                return !room.isJoined() || RoomsHandler.getInstance().isOwner(room);
            }

            @Override
            public void onMenuClicked(ListItem item, View anchor) {
                RoomDescription room = (RoomDescription) item.getData();
                showRoomMenu(room, anchor);
            }
        });
        // When select is false, no click listener is set, and rows react only through their menu
        // button.
        if (select) {
            recyclerBuilder.setOnItemClickListener(
                    (adapter, item, position) -> onRoomItemClicked(rooms, adapter, item, position));
        }
        return Unit.INSTANCE;
    }

    private void onRoomItemClicked(List<ListItem> rooms, ItemAdapter adapter, ListItem item, int position) {
        // The room is read from the rooms list at the clicked position, so the adapter positions
        // must match the order of that list.
        getPresenter().selectRoom((RoomDescription) rooms.get(position).getData());
    }

    private void setupAddMenu() {
        // The add menu is inflated into groupShowRooms only once; its R.id.menu view marks that
        // the inflation has already been done.
        if (groupShowRooms.findViewById(R.id.menu) != null) {
            return;
        }
        View.inflate(getActivity(), R.layout.live_tracking_fam_add_room, groupShowRooms);
        FloatingActionMenu menu = groupShowRooms.findViewById(R.id.menu);
        menu.setMainImage(R.drawable.ic_add);
        // Item 0 starts access-key entry and item 1 starts a new own room; the ids are decoded in
        // onAddMenuSelected.
        menu.addItem(0, StringResolver.getString(R.string.live_tracking_add_room_by_access_key), R.drawable.ic_add);
        menu.addItem(1, StringResolver.getString(R.string.live_tracking_add_room_own), R.drawable.ic_add);
        menu.setOnClickListener((clicked, which) -> onAddMenuSelected(menu, clicked, which));
    }

    private Unit onAddMenuSelected(FloatingActionMenu menu, FloatingActionMenu clicked, Integer which) {
        if (which == 0) {
            getPresenter().enterAccessKey();
            menu.close(false);
        } else if (which == 1) {
            // Creating an own room first passes through verifyFeatureAccess, which reaches the
            // presenter only if the account is available.
            verifyFeatureAccess();
            menu.close(false);
        }
        return Unit.INSTANCE;
    }

    private void verifyFeatureAccess() {
        try {
            // access state is read by reflection from a class resolved at runtime
            Object holder = ((Class<?>) ReflectionUtils.loadClass(4, 94, '\0')).getField("\u0269").get(null);
            ProfileAccount account;
            try {
                account = (ProfileAccount) ((Class<?>) ReflectionUtils.loadClass(4, 94, '\0'))
                        .getMethod("\u03b9").invoke(holder);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // When the account is unavailable, buttonBar is handed to TaskRunner.execute, and its
            // visibility is restored after a MEDIUM delay; the presenter is not notified.
            if (!account.isAvailable()) {
                TaskRunner.execute(buttonBar);
                buttonBar.scheduleDelayed(app.toast.ToastDuration.MEDIUM, this::onFeatureDeniedDismissed);
                return;
            }
            getPresenter().onFeatureVerified();
        } catch (Throwable e) {
            // Every throwable, checked or not, leaves through rethrow without being wrapped.
            throw rethrow(e);
        }
    }

    private Unit onFeatureDeniedDismissed() {
        buttonBar.setVisible(true);
        return Unit.INSTANCE;
    }

    public void showRoomEditor(RoomDescription room) {
        // The presenter's isNewRoom flag selects the add or edit header here, and the save button
        // label in updateButtons.
        boolean isNew = getPresenter().isNewRoom();
        roomsController.bindRoom(room);
        if (isNew) {
            setHeaderTexts(R.string.live_tracking_add_room, R.drawable.ic_add);
        } else {
            setHeaderTexts(R.string.live_tracking_edit_room, R.drawable.ic_edit);
        }
        // Page 1 is the editor. The buttons are updated after the page switch because
        // updateButtons checks which page is showing.
        showPage(1);
        updateButtons();
        // Loading is hidden through a posted call, after the editor is bound and the buttons are
        // set.
        buttonBar.postLoadingVisibility(false);
    }

    // ==========================================================
    // == MODE: ACCESS KEY ENTRY ==
    // ==========================================================

    public void fillAccessKey(String accessKey) {
        inputAccessKey.setText(accessKey);
        setHeaderTexts(R.string.live_tracking_room_enter, R.drawable.ic_folder);
        // Page 2 is access-key entry, pre-filled with the given key.
        showPage(2);
        updateButtons();
        buttonBar.postLoadingVisibility(false);
    }

    public void showPasswordRequest(String accessKey) {
        View view = View.inflate(requireContext(), R.layout.lt_rooms_password_request_dialog, null);
        InputTextLayout input = view.findViewById(R.id.input_text_password);
        // The invalid-password error toast is shown every time this request opens, before the
        // password dialog appears.
        Toaster.INSTANCE.showError(com.dradenia.locus.core.R.string.invalid_password);
        // Confirm retries joinRoom with the same key and the typed password, and cancel calls
        // cancelPasswordRequest; both listeners return true.
        new MaterialDialog.AlertDialogBuilder(requireContext(), false)
                .setTitle(R.string.lt_join_password)
                .setIcon(R.drawable.ic_hint)
                .setView(view, true)
                .setPositiveButton(R.string.confirm,
                        (dialog, anchor, which) -> onPasswordConfirmed(accessKey, input, dialog, anchor, which))
                .setNegativeButton(R.string.cancel, this::onPasswordCancelled)
                .show();
    }

    private boolean onPasswordConfirmed(String accessKey, InputTextLayout input, MaterialDialog dialog, View anchor, int which) {
        getPresenter().joinRoom(accessKey, input.getText());
        return true;
    }

    private boolean onPasswordCancelled(MaterialDialog dialog, View anchor, int which) {
        getPresenter().cancelPasswordRequest();
        return true;
    }

    public void showAccessKey(RoomDescription room, String accessKey) {
        // With a null room or an empty key, only a cannot-show hint appears, and no share FAB is
        // set.
        if (room == null || accessKey.isEmpty()) {
            buttonBar.showInfoState(R.drawable.ic_hint, new AnnotatedText(""), new AnnotatedText(StringResolver.getString(R.string.live_tracking_cannot_show_access_key)), "", null, true);
            return;
        }
        buttonBar.showInfoState(R.drawable.ic_hint, new AnnotatedText(accessKey), new AnnotatedText(StringResolver.getString(R.string.live_tracking_room_X_access_key, room.getName())), "", null, true);
        // The FAB captures the key and the room for shareAccessKey.
        buttonBar.setFabAction(R.drawable.ic_share, view -> shareAccessKey(accessKey, room, view));
    }

    private void shareAccessKey(String accessKey, RoomDescription room, View view) {
        // If getAccount(false) returns null, the error is logged and nothing is copied.
        StoreAccount storeAccount = ViewUtils.INSTANCE.getAccount(false);
        if (storeAccount == null) {
            Logger.error(TAG, "showRoomAccessKey(), unable to load Store Account");
            return;
        }
        String link = TaskRunner.buildShareLink(accessKey);
        // The format arguments are, in order: account name, room name, access key and link.
        String message = StringResolver.getString(R.string.live_tracking_share_access_key, storeAccount.getName(), room.getName(), accessKey, link);
        // The composed message is copied to the clipboard through ClipboardHelper2; no other share
        // action happens here.
        ClipboardHelper2.INSTANCE.copyText(getActivity(), message);
    }

    // ==========================================================
    // == NAVIGATION AND BUTTONS ==
    // ==========================================================

    private boolean isPageShown(int page) {
        return viewFlipper.getDisplayedChild() == page;
    }

    private void showPage(int page) {
        // setDisplayedChild is called only when the requested child is not already displayed.
        if (!isPageShown(page)) {
            viewFlipper.setDisplayedChild(page);
        }
    }

    private void updateButtons() {
        // The ids -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        // Page 1 gets add or set, page 2 gets enter, and every page gets cancel.
        if (isPageShown(1)) {
            getDialogButtons().setButton(-1, getPresenter().isNewRoom() ? R.string.add : R.string.set, this::onSaveClicked);
        } else if (isPageShown(2)) {
            getDialogButtons().setButton(-1, R.string.live_tracking_room_enter, this::onJoinClicked);
        }
        getDialogButtons().setButton(-2, R.string.cancel, this::onCancelClicked);
    }

    private Boolean onSaveClicked(Integer which) {
        // The presenter saves only after roomsController.validate(true) passes; false is returned
        // in both cases.
        if (roomsController.validate(true)) {
            getPresenter().saveRoom();
        }
        return false;
    }

    private Boolean onJoinClicked(Integer which) {
        // The key must be exactly four ASCII letters or digits, a hyphen, and four more:
        // "Ab12-9xYz" passes, while "Ab12Z9xY" or "Ab1-9xYz" yields null, and no join happens.
        String accessKey = StringChecks.validate(inputAccessKey.getEditText(), "^[a-zA-Z\\d]{4}-[a-zA-Z\\d]{4}$");
        if (accessKey != null) {
            // A null password is passed here; a password is sent only from the showPasswordRequest
            // dialog.
            getPresenter().joinRoom(accessKey, null);
        }
        return false;
    }

    private Boolean onCancelClicked(Integer which) {
        // Cancel goes to the same presenter onBack() that the back key reaches when loading is not
        // shown.
        getPresenter().onBack();
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
