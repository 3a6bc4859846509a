/*
 * Manages the attachments tab of a waypoint editing screen. It lists the photo, audio, video and
 * other files held in the waypoint's attachment store, adds new ones from the camera, gallery,
 * audio recorder or a file picker, and removes them after confirmation. restoreState binds the
 * store and list views, then refreshes the list after a delay. Each add flow starts an external
 * activity with a request code and finishes in onActivityResult, or in the recorder dialog, by
 * adding the path to the store and calling reloadAttachments(true), which saves the waypoint and
 * rebuilds the list. The static pendingMediaPath carries the generated target file from
 * createMediaFileName to those result handlers. Audio recording first needs the RECORD_AUDIO
 * permission, whose result arrives as an EventBus event.
 */
package com.dradenia.locus.gui.activities.point;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.locus.core.R;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import o.AttachmentStore;
import o.AttachmentUtils;
import o.AudioRecorder;
import o.CacheCapability;
import app.ui4.ViewUtils;
import o.ClipboardHelper2;
import o.ConfirmDialog;
import o.DefinitionStore;
import o.Entitlements;
import org.greenrobot.eventbus.EventBus;
import o.ExportFile;
import o.ExternalActivity2;
import o.FileUsage;
import o.FormatUtils;
import o.IconFactory;
import o.IconProvider;
import o.Icons;
import o.ItemAdapter;
import app.error.ErrorInfo;
import o.ActionDispatcher;
import o.ActivityHolder;
import o.ActivityRequest;
import o.ListItem;
import app.storeitems.LoadingSwitcher;
import o.Logger;
import o.MaterialDialog;
import o.MediaIndex;
import o.MediaScanner;
import o.MenuHelper;
import o.Permissions;
import o.PermissionEvent;
import o.RecyclerBuilder;
import o.ScreenArgs;
import o.SizeFormatter;
import o.StorageEntry;
import o.StringResolver;
import org.greenrobot.eventbus.Subscribe;
import o.Toaster;
import locus.api.objects.geoData.Track;
import kotlin.Unit;
import o.ViewMode;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for working with "Attachment" category tab inside point edit dialog.
 */
public class PointFragmentAttachment extends PointScreen.BasicFragment {





    // LOCAL VARIABLES

	/** Local audio record manager. */
    private AudioRecorder recorder;

    /** Local path to media. */
    private static String pendingMediaPath;

    /** Structured access to extra attachments. */
    private AttachmentStore attachmentStore;

    /**
     * Switches the area of the recycler view between the list and a loading or empty-state panel.
     */
    private LoadingSwitcher listController;
    private RecyclerView recyclerView;




    // OVERRIDDEN METHODS

    @Override
    public void onCreate3(Bundle savedInstanceState) {
        super.onCreate3(savedInstanceState);
        // Registration is needed so onEvent receives permission results; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A recording still in progress when the fragment is destroyed is stopped here; the null
        // check also covers the case where no recording was started.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    @Override
    public boolean validateValues(boolean finalSave) {
        // This tab has no input fields, so it accepts every save, final or not.
        return true;
    }

    @Override
    public boolean isKindSupported(ViewMode.Kind kind) {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.point_screen_attach_fragment;
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Every other method uses attachmentStore, recyclerView and listController, so they all
        // depend on restoreState having run first.
        attachmentStore = screen.waypoint.getAttachments();
        listController = new LoadingSwitcher(R.id.recycler_view_attachments, rootView);
        recyclerView = rootView.findViewById(R.id.recycler_view_attachments);

        listController.setup();
        // The list is built 500 ms later, and only for a persistent waypoint; otherwise the tab
        // keeps the state that listController.setup() left.
        screen.handler.postDelayed(() -> refreshIfReady(), 500);
    }

    private void refreshIfReady() {
        if (isPersistentWaypoint()) {
            refreshList();
        }
    }

    private void refreshList() {
        // Guards against a refresh that arrives before restoreState has found the recycler view.
        if (recyclerView == null) { // not yet created
            return;
        }
        reloadAttachments(false);
    }

    /**
     * Builds the flat list in a fixed order: photos, audio, video, other. Each category's entries
     * pass through AttachmentUtils.filter first, and addSection leaves out empty categories
     * entirely, header included.
     */
    private ArrayList<ListItem> buildItems() {
        ArrayList<ListItem> items = new ArrayList<>();

        // PHOTO
        MediaType type = MediaType.PHOTO;
        List<AttachmentStore.Entry> list = AttachmentUtils.filter(
                attachmentStore, 
                attachmentStore.getItems(AttachmentStore.Type.PHOTO),
                true
            );
        addSection(items, type, list, StringResolver.getString(R.string.photos));

        // AUDIO
        type = MediaType.AUDIO;
        list = AttachmentUtils.filter(
            attachmentStore,
            attachmentStore.getItems(AttachmentStore.Type.AUDIO),
            true
        );
        addSection(items, type, list, StringResolver.getString(R.string.audio));

        // VIDEO
        type = MediaType.VIDEO;
        list = AttachmentUtils.filter(
            attachmentStore,
            attachmentStore.getItems(AttachmentStore.Type.VIDEO),
            true
        );
        addSection(items, type, list, StringResolver.getString(R.string.video));

        // OTHER
        type = MediaType.OTHER;
        list = AttachmentUtils.filter(
                attachmentStore,
                attachmentStore.getItems(AttachmentStore.Type.OTHER),
                true
        );
        addSection(items, type, list, StringResolver.getString(R.string.other));

        return items;
    }

    private void addSection(
            ArrayList<ListItem> items, 
            MediaType type, 
            List<AttachmentStore.Entry> list, 
            String title
    ) {
        // An empty section adds nothing, so no header is shown without entries beneath it.
        final int count = list.size();
        if (count == 0) {
            return;
        }
        items.add(ListItem.header(title));

        // add items of this section
        for (int i=0; i < count; i++) {
            AttachmentStore.Entry entry = list.get(i);
            File file = new File(entry.getPath());

            // The id is the index within this section only, so the first photo and the first audio
            // entry both get id 0; handlers rely on the AttachmentItem data instead of the id.
            ListItem item = new ListItem(i);
            // An entry with an empty title is shown under its file name, e.g. a path ending in
            // P_Home_x.jpg shows "P_Home_x.jpg".
            item.setTitle(entry.getTitle().isEmpty() ? file.getName() : entry.getTitle());
            // File.length() is 0 for an empty or missing file, and in both cases the subtitle is
            // left blank instead of showing a zero size.
            item.setSubtitle(file.length() > 0 ? SizeFormatter.format(BigInteger.valueOf(file.length())) : "");

            // default icon
            Object icon = IconProvider.instance.getIcon(file, Icons.FILE);
            item.setIcon(icon);

            // check if should show image
            if (type == MediaType.PHOTO) {
                if (new ExportFile(entry.getPath()).isImage()) {
                    item.setIcon(new ExportFile(entry.getPath()).getThumbnail());
                } else {
                    item.setIcon((Object) entry.getPath());
                }
            }
            
            item.setData(new AttachmentItem(type, list.get(i)));
            items.add(item);
        }
    }

    /**
     * With saved set, the waypoint is persisted before the list is rebuilt, so every add or remove
     * path that passes true also writes the change. The recycler is rebuilt from scratch, and an
     * empty store shows an empty-state panel instead.
     */
    private void reloadAttachments(boolean saved) {
        if (saved) {
            screen.saveWaypoint();
        }

        // update list state
        if (attachmentStore.getCount() > 0) {
            new RecyclerBuilder(screen, builder -> configureBuilder(builder))
                    .build(recyclerView);
            listController.postLoadingVisibility(false);
        } else {
            ErrorInfo dataSource = new ErrorInfo(10600);
            dataSource.iconRes = R.drawable.var_panel_info_audio;
            dataSource.title = StringResolver.getString(R.string.nothing_here_yet);
            // The message embeds the add icon, matching the action-bar button that the user is
            // told to tap.
            dataSource.message = StringResolver.getStringWithImage(
                    R.string.tap_X_to_add_media,
                    R.drawable.ic_add
            );

            listController.showResult(dataSource);
        }
    }

    private Unit configureBuilder(RecyclerBuilder builder) {
        builder.setItems(buildItems(), 2);
        builder.setDefaults();
        builder.setLayout();
        // Tapping an attachment copies its file path to the clipboard; opening is not done here.
        builder.setAdapterListener((adapter, item, position) -> openItem(adapter, item, position));
        builder.setItemActions(new ItemAdapter.ItemActionCallbacks() {
            @Override
            public boolean hasItemMenu(ListItem item) {
                return true;
            }

            @Override
            public void showItemMenu(ListItem item, View view) {
                final AttachmentItem attachmentItem = (AttachmentItem) item.getData();
                final PopupMenuEx menu = new PopupMenuEx(screen, view);
                // Only photos get the "set as icon" entry, id 1; removal, id 2, is offered for
                // every type.
                if (attachmentItem.type == MediaType.PHOTO) {
                    menu.addItem(1L, R.string.set_as_icon, R.drawable.ic_ok);
                }
                menu.addItem(2L, R.string.remove, R.drawable.ic_delete);
                menu.setOnItemClick(listItem -> onItemMenuSelected(attachmentItem, listItem));
                menu.show();
            }

            private Boolean onItemMenuSelected(AttachmentItem item, ListItem listItem) {
                int id = (int) listItem.getId();
                if (id == 1) {
                    // Hands the photo path to the screen's importFromFile, the same call used for
                    // a single photo when the screen was opened to add or pick a photo.
                    screen.importFromFile(item.item.getPath());
                } else if (id == 2) {
                    confirmRemove(item);
                }
                return true;
            }
        });
        // Returns Unit because the builder takes this method as a Kotlin function.
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unused")
    private void openItem(ItemAdapter adapter, ListItem item, int position) {
        final AttachmentItem attachmentItem = (AttachmentItem) item.getData();
        ClipboardHelper2.instance.copy(screen, attachmentItem.item.getPath());
    }

    private void confirmRemove(final AttachmentItem item) {
        File file = new File(item.item.getPath());

        // The optional "delete file too" checkbox is attached only when the file still exists; for
        // a missing file the dialog asks about the store entry alone.
        LinearLayout view = ViewUtils.createCheckboxRow(screen);
        CheckBox checkBox = view.findViewById(R.id.check_box);
        checkBox.setText(R.string.delete_also_file);

        ConfirmDialog dialog = new ConfirmDialog(screen, ConfirmDialog.ButtonKind.REMOVE);
        dialog.setTitle(new File(item.item.getPath()).getName())
            .setContentView(file.exists() ? view : null)
            .setOnConfirmListener((materialDialog, button, which) ->
                    onRemoveConfirmed(item, checkBox, materialDialog, button, which))
            .show();
    }

    @SuppressWarnings("unused")
    private boolean onRemoveConfirmed(AttachmentItem item, CheckBox checkBox, MaterialDialog material, View button, int which) {
        // remove from waypoint
        switch (item.type) {
            // Maps each MediaType one-to-one onto the store category, so the entry is removed from
            // the list it was shown under.
            case PHOTO:
                attachmentStore.remove(AttachmentStore.Type.PHOTO, item.item.getPath());
                break;
            case AUDIO:
                attachmentStore.remove(AttachmentStore.Type.AUDIO, item.item.getPath());
                break;
            case VIDEO:
                attachmentStore.remove(AttachmentStore.Type.VIDEO, item.item.getPath());
                break;
            case OTHER:
                attachmentStore.remove(AttachmentStore.Type.OTHER, item.item.getPath());
                break;
        }
            
        // The entry is removed from the store before the file is deleted, so a failed deletion
        // only shows a toast and the attachment is still gone from the waypoint.
        if (checkBox.isChecked()) {
            File file = new File(item.item.getPath());
            boolean success = DefinitionStore.instance.deleteFile(file);
            if (!success) {
                Toaster.instance.show(item.item.getPath(), StringResolver.getString(R.string.unable_to_delete_item));
            }
        }

        // Saves the waypoint with the entry removed and redraws the list.
        reloadAttachments(true);
        return true;
    }





    // MENU METHODS

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The options menu can be requested before the screen has a waypoint; in that case no add
        // button is created.
        if (screen == null || screen.getWaypoint() == null) {
            Logger.warn("onCreateOptionsMenu(" + menu + ", " + inflater + "), " +
                    "problem with creating options menu, act (" + screen + "), not yet ready");
            return;
        }

        // nothing should happen if waypoint is read only
        if (screen.getWaypoint().isReadOnly()) {
            // Read-only waypoints get no add button, so none of the add flows can start from this
            // menu.
            return;
        }

        // Item id 1 is the value onOptionsItemSelected matches; the button is always shown in the
        // action bar with its label.
        MenuHelper.addItem(
                menu,
                screen,
                1,
                Integer.valueOf(R.string.add_attachment),
                R.drawable.ic_add,
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case 1:
                // The view with id 1 is looked up on the screen and used as the anchor for the add
                // popup.
                showAddMenu(screen.findViewById(1));
                return true;

        }

        return super.onOptionsItemSelected(item);
    }




    @SuppressWarnings("deprecation")
    private void showAddMenu(View v) {
        // Nothing is shown when the screen refuses actions in its current mode.
        if (!screen.canPerformAction(screen.getMode())) return;

        PopupMenuEx menu = new PopupMenuEx(screen, v);
        // Ids 1 to 7 are the values handleAddMenuItem branches on.
        menu.addItem(1L, R.string.take_photo, R.drawable.ic_photo_add);
        menu.addItem(2L, R.string.pick_photo, R.drawable.ic_photo_select);
        menu.addItem(3L, R.string.record_audio, R.drawable.ic_audio_add);
        menu.addItem(4L, R.string.pick_audio, R.drawable.ic_audio_select);
        menu.addItem(5L, R.string.take_video, R.drawable.ic_camera_add);
        menu.addItem(6L, R.string.pick_video, R.drawable.ic_camera_select);
        menu.addItem(7L, R.string.pick_others, R.drawable.ic_other_files_add);
        menu.setOnItemClick(item -> handleAddMenuItem(item));
        menu.show();
    }

    private Boolean handleAddMenuItem(ListItem item) {
        // The attachment limit is checked before any branch, so every add path is blocked the same
        // way; true is still returned so the popup treats the click as handled.
        if (!canAddMore()) {
            return true;
        }
        int id = (int) item.getId();
        if (id == 1) {
            takePhoto();
        } else if (id == 2) {
            pickPhoto();
        } else if (id == 3) {
            recordAudio();
        } else if (id == 4) {
            // Each started activity is followed by clearHolder on the request holder, and
            // onActivityResult calls completeHolder first, for every request code.
            ExternalActivity2.pickAudio(PointFragmentAttachment.this, 10019);
            ExternalActivity2.clearHolder(getRequestHolder());
        } else if (id == 5) {
            takeVideo();
        } else if (id == 6) {
            ExternalActivity2.pickVideo(PointFragmentAttachment.this, 10025);
            ExternalActivity2.clearHolder(getRequestHolder());
        } else if (id == 7) {
            // The generic file picker allows a single file and no folders; its result comes back
            // under request code 10027.
            ActivityRequest request = new ActivityRequest(10027, new int[] { 0 });
            request.setMultiSelect(false);
            request.setSelectFolders(false);
            request.setTag("FK_ATTACHMENT");
            ActionDispatcher.instance.start(this, request);
            ExternalActivity2.clearHolder(getRequestHolder());
        }
        return true;
    }

    /**
     * Without an unlimited entitlement, all attachments are counted across every type. For
     * example, 3 existing items allow one more, while 4 show the limit dialog and return false.
     */
    private boolean canAddMore() {
        if (Entitlements.instance.getState().isUnlimited()) {
            return true;
        }

        List<AttachmentStore.Entry> list = AttachmentUtils.all(attachmentStore);
        if (list.size() < 4) {
            return true;
        }

        new ConfirmDialog(screen, ConfirmDialog.ButtonKind.INFO)
                .setMessage(StringResolver.getString(
                    R.string.max_attachments_limit_reached,
                    String.valueOf(4)
                ))
                .show();
        return false;
    }




    // PHOTOS

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ExternalActivity2.completeHolder(getRequestHolder());

        // take picture
        if (requestCode == 10020) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote to pendingMediaPath, which takePhoto set; inReader is true so
                // the new photo is also indexed.
                addTakenPhoto2(pendingMediaPath, true);
            }

        // pick photo
        } else if (requestCode == 10021) {
            if (resultCode == Activity.RESULT_OK) {
                // parseFiles receives the media directory of the expected type and returns the
                // resulting files; each one is added as a photo without indexing.
                List<File> files = ExternalActivity2.parseFiles(screen, data, getMediaDir(MediaType.PHOTO));
                for (File file : files) {
                    addTakenPhoto2(file.getAbsolutePath(), false);
                }
            }

        // pick audio
        } else if (requestCode == 10019) {
            if (resultCode == Activity.RESULT_OK) {
                List<File> files = ExternalActivity2.parseFiles(screen, data, getMediaDir(MediaType.AUDIO));
                for (File file : files) {
                    addTakenAudio2(file.getAbsolutePath());
                }
            }

        } else if (requestCode == 10027) {
            // Results from the generic picker are added as OTHER entries with empty titles, and
            // the waypoint is saved once after all of them.
            ActionDispatcher.ActivityResultData result = new ActionDispatcher.ActivityResultData(resultCode, data);
            if (result.isOk()) {
                StorageEntry[] files = result.getEntries();
                for (StorageEntry file : files) {
                    attachmentStore.add(AttachmentStore.Type.OTHER, "", file.getPath());
                }
                reloadAttachments(true);
            }

        // take video
        } else if (requestCode == 10024) {
            // The video result is taken whenever a target path was set; addTakenVideo2 then checks
            // that the file exists before adding it.
            if (pendingMediaPath != null) {
                addTakenVideo2(pendingMediaPath);
            }

            // pick video
        } else if (requestCode == 10025) {
            if (resultCode == Activity.RESULT_OK) {
                List<File> files = ExternalActivity2.parseFiles(screen, data, getMediaDir(MediaType.VIDEO));
                for (File file : files) {
                    addTakenVideo2(file.getAbsolutePath());
                }
            }

        } else {
            // Request codes not listed here go to the parent class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void takePhoto() {
        // generate appropriate name
        String suffix = ".jpg";

        // create file name
        String fileName = createMediaFileName(MediaType.PHOTO, suffix);
        // take photo
        ExternalActivity2.takePhoto(this, 10020, fileName);
        ExternalActivity2.clearHolder(getRequestHolder());
    }

    @SuppressWarnings("ConstantConditions")
    private void addTakenPhoto2(String filePath, boolean inReader) {
        try {
            // check source file
            File file = new File(filePath);
            // The method stops, with only a debug toast, when the file is missing or the store
            // rejects the add; nothing is saved in that case.
            if (!file.exists() || !attachmentStore.add(AttachmentStore.Type.PHOTO, "", filePath)) {
                Toaster.instance.showDebug(file, "Exists: " + file.exists());
                return;
            }

            // Only camera photos are indexed and passed to the Android media scanner; picked
            // photos skip this step.
            if (inReader) {
                // add to indexer
                MediaIndex.instance.index(file);
                // add to android
                MediaScanner.instance.scanFiles(ActivityHolder.getCurrentActivity(), new String[]{filePath});
            }
            
            // When the screen was opened to add or pick a photo and this is now the only photo, it
            // is imported through importFromFile automatically.
            boolean isCurrentReader = screen.args.getAction() == ScreenArgs.Action.ADD_PHOTO ||
                    screen.args.getAction() == ScreenArgs.Action.PICK_PHOTO;
            if (isCurrentReader) {
                if (attachmentStore.getItems(AttachmentStore.Type.PHOTO).size() == 1) {
                    screen.importFromFile(attachmentStore.getItems(AttachmentStore.Type.PHOTO).get(0).getPath());
                }
            }
            
            reloadAttachments(true);

        } catch (Exception e) {
            // Any failure is logged, and in that case the list is not reloaded.
            Logger.error(e, "addTakenPhoto()");
        }
    }

    void pickPhoto() {
        ExternalActivity2.startGalleryPick(this, true, 10021);
        ExternalActivity2.clearHolder(getRequestHolder());
    }




    // AUDIO

    void recordAudio() {
        // Without permission the request goes out with code 105; onEvent calls recordAudio again
        // once it is granted.
        if (Permissions.instance.hasPermission(screen, Manifest.permission.RECORD_AUDIO)) {
            startAudioRecording();
        } else {
            Permissions.instance.request(screen, new String[]{Manifest.permission.RECORD_AUDIO}, 105);
        }
    }

    private void startAudioRecording() {
        // generate appropriate name
        String suffix = ".mp4";

        // create file name
        String fileName = createMediaFileName(MediaType.AUDIO, suffix);
        // start audio recorder
        File file = new File(fileName);
        // The recorder writes to the generated file, and createMediaFileName also stored that path
        // in pendingMediaPath, which the stop and cancel handlers read.
        recorder = new AudioRecorder(file);
        recorder.start();

        // show simple dialog about recording audio
        View dView = View.inflate(screen, R.layout.point_screen_attach_record_audio, null);
        ImageView imageView = dView.findViewById(R.id.image_view_add_audio);
        IconFactory.instance.create(R.drawable.ic_audio_add)
                .placeholder(Icons.PLACEHOLDER)
                .into(imageView);
        MaterialDialog.AlertDialogBuilder audioDlg =
                new MaterialDialog.AlertDialogBuilder(screen, false);
        audioDlg.setCustomView(dView, false);
        // Stop keeps the recording as an audio attachment, while Cancel discards it and deletes
        // the file.
        audioDlg.setPositiveButton(R.string.record_stop,
                (dialog, button, which) -> onStopRecording(dialog, button, which));
        audioDlg.setNegativeButton(R.string.cancel,
                (dialog, button, which) -> onCancelRecording(dialog, button, which));
        audioDlg.show();
    }

    @SuppressWarnings("unused")
    private boolean onStopRecording(final MaterialDialog materialDialog, View button, int i) {
        // A null recorder means the recording was already stopped, for example by onDestroy, so
        // the button does nothing.
        if (recorder == null) {
            return true;
        }
        recorder.stop();
        recorder = null;
        // add to the list
        final File file = new File(pendingMediaPath);
        // The recording is added only if the recorder actually produced a file and the store
        // accepts it.
        if (file.exists() && attachmentStore.add(AttachmentStore.Type.AUDIO, "", file.getAbsolutePath())) {
            reloadAttachments(true);
        }
        return true;
    }

    @SuppressWarnings("unused")
    private boolean onCancelRecording(MaterialDialog materialDialog, View button, int i) {
        if (recorder == null) {
            return true;
        }
        recorder.stop();
        recorder = null;
        // delete file
        File f = new File(pendingMediaPath);
        // Cancelling deletes the partial recording so no unlisted file is left in the audio
        // directory.
        DefinitionStore.instance.deleteFile(f);
        return true;
    }

    private void addTakenAudio2(String filePath) {
        // check source file
        File file = new File(filePath);
        // The file is added only if it exists and the store accepts it; otherwise only a warning
        // is logged and nothing is saved.
        if (file.exists() && attachmentStore.add(AttachmentStore.Type.AUDIO, "", filePath)) {
            reloadAttachments(true);
        } else {
            Logger.warn("addTakenAudio(" + filePath + "), cannot insert audio to extra data");
        }
    }




    // VIDEO

    void takeVideo() {
        // generate appropriate name
        String suffix = ".mp4";

        // create file name
        String fileName = createMediaFileName(MediaType.VIDEO, suffix);
        // take video
        ExternalActivity2.takeVideo(this, 10024, fileName);
        ExternalActivity2.clearHolder(getRequestHolder());
    }

    private void addTakenVideo2(String filePath) {
        // check source file
        if (new File(filePath).exists() && attachmentStore.add(AttachmentStore.Type.VIDEO, "", filePath)) {
            reloadAttachments(true);
        } else {
            Logger.warn("addTakenVideo(" + filePath + "), cannot insert video to extra data");
        }
    }




    // EVENTS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PermissionEvent event) {
        // Permission results for other request codes belong to other handlers.
        if (event.getRequestCode() != 105) {
            return;
        }

        if (event.isGranted()) {
            // Re-entering recordAudio finds the permission granted and starts recording; a denial
            // simply ends the flow.
            recordAudio();
        }
    }


    
    
    
    
    // LOCAL METHODS

    /**
     * Item for attachment list view.
     */
    public class AttachmentItem {
        /**
         * type selects the popup options and the store category used when the entry is removed.
         */
        final MediaType type;
        final AttachmentStore.Entry item;

        /**
         * Constructor
         * @param type attachment type
         * @param item attachment entry
         */
        AttachmentItem(MediaType type, AttachmentStore.Entry item) {
            this.type = type;
            this.item = item;
        }
    }

    private File getMediaDir(MediaType type) {
        // Each type has its own folder under FileUsage.baseDir, e.g. AUDIO resolves to
        // baseDir/data/media/audio/, and OTHER uses data/media/others/.
        String dirName = type == MediaType.AUDIO ? "data/media/audio/" : type == MediaType.PHOTO ? "data/media/photo/" :
                type == MediaType.VIDEO ? "data/media/video/" : "data/media/others/";
        return new File(FileUsage.baseDir, dirName);
    }

    /**
     * Method for creating a file name. Name starts with the track record date for track points,
     * with the cache code for geocaches or with "P_" otherwise, followed by the shortened
     * waypoint name and the current date.
     * @param type type of media, defines target directory
     * @param suffix postfix that will be added on end of file (with extension)
     * @return generated file name
     */
    private String createMediaFileName(MediaType type, String suffix) {
        // prepare base value
        String toR;

        // create base name
        if (CacheCapability.isTrack(screen.waypoint)) {
            // For track points, the prefix is "T_" plus the formatted timestamp of the track
            // record; the cast relies on isTrack having confirmed that the source is a Track.
            long recordDate = ((Track) screen.waypoint.getSource()).getRecord().getTimestamp();
            toR = String.format("T_%s_", FormatUtils.dateFormat.format(new Date(recordDate)));
        } else if (CacheCapability.isGeocache(screen.waypoint)) {
            // Geocaches use their cache code as the prefix, e.g. code + "_".
            toR = screen.waypoint.getCache().getCode() + "_";
        } else {
            toR = "P_";
        }
        
        // get good name
        String wptName = screen.waypoint.getName().trim();
        // Names longer than 15 characters are cut to their first 14, so a 20-character name keeps
        // 14 and a name of exactly 15 stays whole.
        wptName = wptName.length() > 15 ? wptName.substring(0, 14) : wptName;
        // add name and date
        toR += wptName + "_" + FormatUtils.dateFormat.format(new Date(System.currentTimeMillis()));
        // The final name is generated inside the type's media directory and kept in the static
        // pendingMediaPath, which is shared by all instances and outlives a recreated fragment.
        pendingMediaPath = DefinitionStore.instance.generateFileName(
                getMediaDir(type).getAbsolutePath(), toR, suffix, false);

        return pendingMediaPath;
    }

    /**
     * Internal enum for media supported by this fragment.
     */
    public enum MediaType {
        PHOTO,
        AUDIO,
        VIDEO,
        OTHER,
    }
}
