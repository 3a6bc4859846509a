/*
 * Copies or moves the current selection into a target folder that arrives as the invoke argument:
 * case 0 copies, any other value of i moves. Both paths first remember the target through
 * FolderPrefs, then collect ids from the FolderContent, register a result listener under
 * "resultKey" with a FolderAction bound to the fragment and the target, show the matching dialog
 * with the target's id and the selection in its Bundle, and dismiss the sheet. Copy sends only
 * points and tracks; move also sends the selected folders.
 */
package app.folder;

import android.os.Bundle;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;

import app.actions6.CopyItemsFragment;
import app.actions6.MoveItemsFragment;
import app.actions6.SelectionStore;
import app.browse.FolderPrefs;
import app.callbacks.ResultCallbackListener;
import app.dispatch12.DispatchListener;
import app.dialog.BaseDrawerActivity;
import app.geocaching2.GeocachingUtils;
import app.locus.core.CollectionUtils;
import app.values.Unit2;
import folder.action.FolderAction;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;

public final class FolderActionLambda implements Function1 {
    public final FolderContent content;
    public final HandleSelectedFragment fragment;
    /**
     * 0 selects copy; every other value selects move.
     */
    public final int i;

    public FolderActionLambda(HandleSelectedFragment handleSelectedFragment, FolderContent folderContent, int i) {
        this.i = i;
        this.fragment = handleSelectedFragment;
        this.content = folderContent;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        HandleSelectedFragment handleSelectedFragment = this.fragment;
        Folder folder = (Folder) obj;
        FolderContent folderContent = this.content;
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.i) {
            case 0: {
                // Throws NullPointerException for a null folder before anything is stored or
                // shown.
                folder.getClass();
                // The target is stored first, before any dialog result exists, so storing it does
                // not depend on how the dialog ends.
                FolderPrefs.setCopyMoveFolder(folder);
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    // Points and tracks are identified by their timestamp values; only the move
                    // path below also collects folder ids through getId.
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                long[] pointIdArray = CollectionUtils.toLongArray(pointIds);
                Iterable selectedTracks = folderContent.getSelectedContentTracks();
                ArrayList trackIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedTracks, 10));
                Iterator trackIterator = selectedTracks.iterator();
                while (trackIterator.hasNext()) {
                    trackIds.add(Long.valueOf(((FolderItem.Track) trackIterator.next()).getTrack().timestamp));
                }
                long[] trackIdArray = CollectionUtils.toLongArray(trackIds);
                // FolderAction 2 with DispatchListener mode 1 handles the copy result; it is
                // registered before the dialog is shown so the result reaches it, replacing any
                // earlier "resultKey" listener.
                FolderAction folderAction = new FolderAction(handleSelectedFragment, folder, 2);
                activity.getSupportFragmentManager().setFragmentResultListener("resultKey", activity, new DispatchListener(folderAction, 1));
                androidx.fragment.app.DialogFragment dialog = new CopyItemsFragment();
                Bundle bundle = new Bundle();
                // folderId carries the destination; SelectionStore then adds the point and track
                // arrays to the same bundle.
                bundle.putLong("folderId", folder.getId());
                SelectionStore.saveSelectionWithDefaults(bundle, pointIdArray, trackIdArray, 2);
                dialog.setArguments(bundle);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_COPY_ITEMS");
                handleSelectedFragment.dismiss();
                return unit2;
            }
            default: {
                // Move: the same steps as copy, but folder ids are collected too and all three
                // arrays go through saveSelection.
                folder.getClass();
                FolderPrefs.setCopyMoveFolder(folder);
                BaseDrawerActivity activity = (BaseDrawerActivity) handleSelectedFragment.requireActivity();
                Iterable selectedFolders = folderContent.getSelectedContentFolders();
                ArrayList folderIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedFolders, 10));
                Iterator folderIterator = selectedFolders.iterator();
                while (folderIterator.hasNext()) {
                    folderIds.add(Long.valueOf(((FolderItem.Folder) folderIterator.next()).getFolder().getId()));
                }
                long[] folderIdArray = CollectionUtils.toLongArray(folderIds);
                Iterable selectedPoints = folderContent.getSelectedContentPoints();
                ArrayList pointIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedPoints, 10));
                Iterator pointIterator = selectedPoints.iterator();
                while (pointIterator.hasNext()) {
                    pointIds.add(Long.valueOf(((FolderItem.Point) pointIterator.next()).getPoint().timestamp));
                }
                long[] pointIdArray = CollectionUtils.toLongArray(pointIds);
                Iterable selectedTracks = folderContent.getSelectedContentTracks();
                ArrayList trackIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedTracks, 10));
                Iterator trackIterator = selectedTracks.iterator();
                while (trackIterator.hasNext()) {
                    trackIds.add(Long.valueOf(((FolderItem.Track) trackIterator.next()).getTrack().timestamp));
                }
                long[] trackIdArray = CollectionUtils.toLongArray(trackIds);
                FolderAction folderAction2 = new FolderAction(handleSelectedFragment, folder, 3);
                // The move result goes through ResultCallbackListener mode 3 with FolderAction 3,
                // a different listener type from the copy path's DispatchListener.
                activity.getSupportFragmentManager().setFragmentResultListener("resultKey", activity, new ResultCallbackListener(3, folderAction2));
                androidx.fragment.app.DialogFragment dialog = new MoveItemsFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("folderId", folder.getId());
                SelectionStore.INSTANCE.saveSelection(bundle, folderIdArray, pointIdArray, trackIdArray);
                dialog.setArguments(bundle);
                GeocachingUtils.showFragment(activity, dialog, "DIALOG_TAG_MOVE_ITEMS");
                handleSelectedFragment.dismiss();
                return unit2;
            }
        }
    }
}
