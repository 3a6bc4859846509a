/*
 * Builds the callbacks behind a folder screen's bulk actions: the type code picks one of five
 * actions, and all of them read the captured folder content. Types 0 and 1 gather ids from the
 * filtered item list, and types 2 and 3 gather them from the current selection. Each of these four
 * opens the content visibility dialog with folder, point and track id lists and a callback tied to
 * the activity. Any other type, including the 4 set by the three-argument constructor, opens the
 * export dialog and then clears the selection in the view model. Nothing is gathered until invoke
 * runs, so the ids reflect the content at that moment.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.actions6.ExportDialogLauncher;
import libraryactions.ExportDialog;
import app.actions6.VisibilityAction;

import java.util.ArrayList;
import java.util.UUID;

public final class FolderActions implements kotlin.jvm.functions.Function0 {
    /**
     * Action selector: 0 to 3 pick the visibility branches, and every other value falls to the
     * export branch.
     */
    public final int type;
    public final MyLibraryActivity activity;
    public final Folder folder;
    public final FolderContent content;

    /**
     * Fixes type to 4, so invoke always takes the export branch; the parameter order differs from
     * the four-argument constructor, which takes content before folder.
     */
    public FolderActions(MyLibraryActivity activity, Folder folder, FolderContent content) {
        type = 4;
        this.activity = activity;
        this.folder = folder;
        this.content = content;
    }

    /**
     * Type is stored as given with no range check, so any value outside 0 to 3 behaves like the
     * export action.
     */
    public FolderActions(MyLibraryActivity activity, FolderContent content, Folder folder, int type) {
        this.type = type;
        this.activity = activity;
        this.content = content;
        this.folder = folder;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        FolderContent content = this.content;
        Folder folder = this.folder;
        switch (type) {
            case 0:
                {
                    // show all folders plus the currently hidden points and tracks
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // Folder entries are kept whatever their visibility, so every filtered
                    // subfolder goes into the SHOW request.
                    Iterable itemsFiltered = content.getItemsFiltered();
                    ArrayList folderItems = new ArrayList<>();
                    for (Object element : itemsFiltered) {
                        if (element instanceof FolderItem.Folder) {
                            folderItems.add(element);
                        }
                    }
                    // collectionSizeOrDefault presizes the id list to the source's size, or to 10
                    // if the source is not a collection.
                    ArrayList folderIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(folderItems, 10));
                    for (FolderItem.Folder folderItem : (ArrayList<FolderItem.Folder>) folderItems) {
                        folderIds.add(Long.valueOf(folderItem.getItemId()));
                    }
                    // The filtered list is walked again for each item kind; for example, items
                    // [Folder 3, visible Point 7, hidden Point 8, hidden Track 9] give folder ids
                    // [3], point ids [8] and track ids [9].
                    Iterable pointsFiltered = content.getItemsFiltered();
                    ArrayList hiddenPoints = new ArrayList<>();
                    for (Object element : pointsFiltered) {
                        FolderItem item = (FolderItem) element;
                        // The visibility value is cast to Boolean and unboxed, so a null value
                        // there would throw NullPointerException.
                        if (item instanceof FolderItem.Point && !(Boolean) item.getVisible().getValue()) {
                            hiddenPoints.add(element);
                        }
                    }
                    ArrayList pointIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(hiddenPoints, 10));
                    for (FolderItem item : (ArrayList<FolderItem>) hiddenPoints) {
                        pointIds.add(Long.valueOf(item.getItemId()));
                    }
                    Iterable tracksFiltered = content.getItemsFiltered();
                    ArrayList hiddenTracks = new ArrayList<>();
                    for (Object element : tracksFiltered) {
                        FolderItem item = (FolderItem) element;
                        if (item instanceof FolderItem.Track && !(Boolean) item.getVisible().getValue()) {
                            hiddenTracks.add(element);
                        }
                    }
                    ArrayList trackIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(hiddenTracks, 10));
                    for (FolderItem item : (ArrayList<FolderItem>) hiddenTracks) {
                        trackIds.add(Long.valueOf(item.getItemId()));
                    }
                    // The dialog is told whether a folder was captured; a null folder sends false.
                    boolean hasFolder = folder != null;
                    MyLibraryActivity activity;
                    // Each visibility branch hands LibraryActivityCallback a different code, 9
                    // here, together with the activity that also opens the dialog.
                    LibraryActivityCallback callback = new LibraryActivityCallback(activity = this.activity, 9);
                    // SHOW request with the lists built above; the same activity hosts the dialog
                    // and is given to the callback.
                    ExportDialogLauncher.showContentVisibilityDialog(activity, VisibilityAction.SHOW, folderIds, true,
                            pointIds, trackIds, hasFolder, null, callback, 128);
                    return unit;
                }
            case 1:
                {
                    // hide all folders plus the currently visible points and tracks
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // Folders are again taken regardless of visibility, so HIDE targets every
                    // filtered subfolder.
                    Iterable itemsFiltered = content.getItemsFiltered();
                    ArrayList folderItems = new ArrayList<>();
                    for (Object element : itemsFiltered) {
                        if (element instanceof FolderItem.Folder) {
                            folderItems.add(element);
                        }
                    }
                    ArrayList folderIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(folderItems, 10));
                    for (FolderItem.Folder folderItem : (ArrayList<FolderItem.Folder>) folderItems) {
                        folderIds.add(Long.valueOf(folderItem.getItemId()));
                    }
                    // Mirror of case 0 with the visibility test inverted: with the same example
                    // items, point ids become [7] and track ids are empty.
                    Iterable pointsFiltered = content.getItemsFiltered();
                    ArrayList visiblePoints = new ArrayList<>();
                    for (Object element : pointsFiltered) {
                        FolderItem item = (FolderItem) element;
                        if (item instanceof FolderItem.Point && (Boolean) item.getVisible().getValue()) {
                            visiblePoints.add(element);
                        }
                    }
                    ArrayList pointIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(visiblePoints, 10));
                    for (FolderItem item : (ArrayList<FolderItem>) visiblePoints) {
                        pointIds.add(Long.valueOf(item.getItemId()));
                    }
                    Iterable tracksFiltered = content.getItemsFiltered();
                    ArrayList visibleTracks = new ArrayList<>();
                    for (Object element : tracksFiltered) {
                        FolderItem item = (FolderItem) element;
                        if (item instanceof FolderItem.Track && (Boolean) item.getVisible().getValue()) {
                            visibleTracks.add(element);
                        }
                    }
                    ArrayList trackIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(visibleTracks, 10));
                    for (FolderItem item : (ArrayList<FolderItem>) visibleTracks) {
                        trackIds.add(Long.valueOf(item.getItemId()));
                    }
                    boolean hasFolder = folder != null;
                    MyLibraryActivity activity;
                    LibraryActivityCallback callback = new LibraryActivityCallback(activity = this.activity, 7);
                    // HIDE request with the visible ids; the point and track lists are passed even
                    // when they are empty.
                    ExportDialogLauncher.showContentVisibilityDialog(activity, VisibilityAction.HIDE, folderIds, true,
                            pointIds, trackIds, hasFolder, null, callback, 128);
                    return unit;
                }
            case 2:
                {
                    // show the selected content
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // Ids here come from the selected items' underlying records
                    // (getFolder().getId(), getPoint().id, getTrack().id), not from getItemId as
                    // in cases 0 and 1.
                    Iterable selectedContentFolders = content.getSelectedContentFolders();
                    ArrayList folderIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(selectedContentFolders, 10));
                    // The casts assume getSelectedContentFolders yields only folder items; an
                    // element of another kind would throw ClassCastException inside the loop.
                    for (FolderItem.Folder folderItem : (Iterable<FolderItem.Folder>) selectedContentFolders) {
                        folderIds.add(Long.valueOf(folderItem.getFolder().getId()));
                    }
                    Iterable selectedContentPoints = content.getSelectedContentPoints();
                    ArrayList pointIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(selectedContentPoints, 10));
                    for (FolderItem.Point point : (Iterable<FolderItem.Point>) selectedContentPoints) {
                        pointIds.add(Long.valueOf(point.getPoint().id));
                    }
                    Iterable selectedContentTracks = content.getSelectedContentTracks();
                    ArrayList trackIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(selectedContentTracks, 10));
                    for (FolderItem.Track track : (Iterable<FolderItem.Track>) selectedContentTracks) {
                        trackIds.add(Long.valueOf(track.getTrack().id));
                    }
                    boolean hasFolder = folder != null;
                    MyLibraryActivity activity;
                    // The selection is sent whole, with no visibility test, so items that are
                    // already visible can be in this SHOW request; the callback gets code 25.
                    LibraryActivityCallback callback = new LibraryActivityCallback(activity = this.activity, 25);
                    ExportDialogLauncher.showContentVisibilityDialog(activity, VisibilityAction.SHOW, folderIds, true,
                            pointIds, trackIds, hasFolder, null, callback, 128);
                    return unit;
                }
            case 3:
                {
                    // hide the selected content
                    UUID uuid = MyLibraryActivity.folderUuid;
                    // Collects the same ids as case 2; only the HIDE action and the callback code
                    // 19 differ.
                    Iterable selectedContentFolders = content.getSelectedContentFolders();
                    ArrayList folderIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(selectedContentFolders, 10));
                    for (FolderItem.Folder folderItem : (Iterable<FolderItem.Folder>) selectedContentFolders) {
                        folderIds.add(Long.valueOf(folderItem.getFolder().getId()));
                    }
                    Iterable selectedContentPoints = content.getSelectedContentPoints();
                    ArrayList pointIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(selectedContentPoints, 10));
                    for (FolderItem.Point point : (Iterable<FolderItem.Point>) selectedContentPoints) {
                        pointIds.add(Long.valueOf(point.getPoint().id));
                    }
                    Iterable selectedContentTracks = content.getSelectedContentTracks();
                    ArrayList trackIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(selectedContentTracks, 10));
                    for (FolderItem.Track track : (Iterable<FolderItem.Track>) selectedContentTracks) {
                        trackIds.add(Long.valueOf(track.getTrack().id));
                    }
                    boolean hasFolder = folder != null;
                    MyLibraryActivity activity;
                    LibraryActivityCallback callback = new LibraryActivityCallback(activity = this.activity, 19);
                    ExportDialogLauncher.showContentVisibilityDialog(activity, VisibilityAction.HIDE, folderIds, true,
                            pointIds, trackIds, hasFolder, null, callback, 128);
                    return unit;
                }
            default:
                {
                    UUID uuid = MyLibraryActivity.folderUuid;
                    String nameForUi;
                    // Falls back to an empty name when no folder was captured or its UI name is
                    // null; the assignment inside the condition runs only when folder is non-null.
                    if (folder == null || (nameForUi = folder.getNameForUi()) == null) {
                        nameForUi = "";
                    }
                    MyLibraryActivity activity = this.activity;
                    // The export dialog receives the whole content object, not id lists like the
                    // visibility branches.
                    ExportDialog.show(activity, nameForUi, content);
                    // The selection is cleared directly after ExportDialog.show returns, whatever
                    // the dialog does afterwards.
                    activity.getViewModel().clearSelection();
                    return unit;
                }
        }
    }
}
