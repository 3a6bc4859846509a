/*
 * Runs one of three selection actions on a folder's content, picked by classId: select every
 * filtered item, invert the current selection over the filtered items, or open a confirmation
 * dialog to delete the selected folders, points and tracks. The first two pass a list of item
 * UUIDs to the view model's enableMultiSelect. The third collects database ids by kind and hands
 * them to DeleteDataFragment.
 */
package app.library;

import android.os.Bundle;

import androidx.fragment.app.b_2;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;

import app.actions.DeleteDataArgs;
import app.actions6.DeleteDataFragment;
import app.callbacks.ResultCallbackListener;
import o.DialogShower;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

public final class FolderSelectionAction implements Function0 {
    public final FolderContent content;
    public final MyLibraryActivity activity;
    public final int classId;

    /**
     * This constructor fixes classId to 1, the invert action; the other takes the id explicitly,
     * and any id other than 0 or 1 means delete.
     */
    public FolderSelectionAction(FolderContent folderContent, MyLibraryActivity activity) {
        this.classId = 1;
        this.content = folderContent;
        this.activity = activity;
    }

    public FolderSelectionAction(MyLibraryActivity activity, FolderContent folderContent, int id) {
        this.classId = id;
        this.activity = activity;
        this.content = folderContent;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        FolderContent content = this.content;
        MyLibraryActivity activity = this.activity;
        switch (this.classId) {
            case 0: {
                // select all filtered items
                UUID uuid = MyLibraryActivity.folderUuid;
                MyLibraryViewModel viewModel = activity.getViewModel();
                Iterable itemsFiltered = content.getItemsFiltered();
                // collectionSizeOrDefault uses the collection's size as the initial capacity, or
                // 10 when the iterable is not a Collection.
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(itemsFiltered, 10));
                for (FolderItem item : (Iterable<FolderItem>) itemsFiltered) {
                    list.add(item.getItemUuid());
                }
                viewModel.enableMultiSelect(list);
                return unit;
            }
            case 1: {
                // invert the current selection
                UUID uuid = MyLibraryActivity.folderUuid;
                // Outside selection mode the set comes from fk0.z_2.a instead of the stored
                // selection.
                Set selectedIds = content.getSelectionMode() ? content.getSelectedContent() : fk0.z_2.a;
                ArrayList list = new ArrayList<>();
                // For filtered items A, B and C with B selected, the list becomes A and C; items
                // that are selected but hidden by the filter are not carried over.
                for (FolderItem item : content.getItemsFiltered()) {
                    if (!selectedIds.contains(item.getItemUuid())) {
                        list.add(item.getItemUuid());
                    }
                }
                activity.getViewModel().enableMultiSelect(list);
                return unit;
            }
            default: {
                // ask to delete the selected folders, points and tracks
                UUID uuid = MyLibraryActivity.folderUuid;
                content.getClass();
                Iterable selectedContentFolders = content.getSelectedContentFolders();
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedContentFolders, 10));
                // Each kind becomes its own long array, so the three id sets reach the dialog
                // separately.
                for (FolderItem.Folder folder : (Iterable<FolderItem.Folder>) selectedContentFolders) {
                    list.add(Long.valueOf(folder.getFolder().getId()));
                }
                long[] folderIds = CollectionsKt.toLongArray(list);
                Iterable selectedContentPoints = content.getSelectedContentPoints();
                ArrayList list1 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedContentPoints, 10));
                for (FolderItem.Point point : (Iterable<FolderItem.Point>) selectedContentPoints) {
                    list1.add(Long.valueOf(point.getPoint().id));
                }
                long[] pointIds = CollectionsKt.toLongArray(list1);
                Iterable selectedContentTracks = content.getSelectedContentTracks();
                ArrayList list2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedContentTracks, 10));
                for (FolderItem.Track track : (Iterable<FolderItem.Track>) selectedContentTracks) {
                    list2.add(Long.valueOf(track.getTrack().id));
                }
                long[] trackIds = CollectionsKt.toLongArray(list2);
                LibraryActivityAction callback = new LibraryActivityAction(activity, 20);
                // The listener is registered on the activity's fragment manager before the dialog
                // is shown, so a result set under "resultKey" reaches the LibraryActivityAction
                // callback while the activity is at least started.
                activity.getSupportFragmentManager().setFragmentResultListener("resultKey", activity, new ResultCallbackListener(2, callback));
                b_2 dialog = new DeleteDataFragment();
                Bundle bundle = new Bundle();
                // Ids are written into the bundle before it is handed to the dialog and before the
                // dialog is shown.
                DeleteDataArgs.INSTANCE.writeIds(bundle, folderIds, pointIds, trackIds);
                dialog.N0(bundle);
                DialogShower.show(activity, dialog, "DIALOG_TAG_DELETE_DATA");
                return unit;
            }
        }
    }
}
