/*
 * Deletes whole folder trees from the database after a confirmation screen and reports progress
 * while it runs. The constructor starts a background count on the IO dispatcher. processPoints
 * resolves every requested folder id and passes each folder to deleteFolderTree, which clears
 * sub-folders before the folder's own points, tracks and row, and updates the loading state for
 * each folder. processCaches and processTracks delete single waypoint or track ids, return FALSE
 * once the coroutine scope is no longer active, and report one unit of progress per item.
 * onUpdateFinished turns the end of the run into a Success event.
 */
package app.actions6;

import java.util.ArrayList;
import java.util.Objects;

import weltatra.android.locus.R;

import app.compose3.Success;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;
import com.dradenia.android.library.dbData.domain.model.Folder;
import app.ui6.AnnotatedText;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.db.FolderRepository;
import app.db2.BaseItemsDatabase;
import app.db2.DbTracksProvider;
import app.db2.WaypointTable;
import app.context.ResourceUtils;
import app.form.UiStateHolder;
import app.folder.BackgroundTask;
import app.track4.TrackUtils;
import ui.FolderUtils;

/**
 * dispatchEvent, reportProgress and eventChannel2 used below come from the superclass chain.
 */
public final class DeleteFolderViewModel extends BaseUpdateViewModel {
    public final FolderRepository folderRepository;
    /**
     * Confirmation body text built from the delete_db_folder_content string. The field is not
     * final, so it can be replaced after construction.
     */
    public AnnotatedText contentText;
    /**
     * Progress counter held as a state flow that starts at 0.
     */
    public final MutableStateFlow progressFlow;
    /** Points in the folders to delete, counted by BackgroundTask kind 11 before the confirmation. */
    public final MutableStateFlow itemsCount = StateFlowKt.MutableStateFlow(0);
    public final String workingText;

    public DeleteFolderViewModel(SavedStateHandle savedStateHandle, FolderRepository folderRepository) {
        super(savedStateHandle);
        this.folderRepository = folderRepository;
        this.contentText = new AnnotatedText(R.string.delete_db_folder_content, new AnnotatedText[0], 0L, 252);
        this.progressFlow = StateFlowKt.MutableStateFlow(0);
        // The string is resolved once here, and getWorkingText hands back this same value on every
        // call.
        String stringRes = ResourceUtils.getStringRes(R.string.deleting_data);
        this.workingText = stringRes;
        // viewModelScope ties the count job to this view model, so the job is cancelled when the
        // view model is cleared.
        CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(this);
        // The launch comes after every field is assigned because the task receives this instance.
        // The IO dispatcher keeps that work off the main thread.
        BuildersKt.launch(viewModelScope, kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new BackgroundTask(this, null, 11));
    }

    // Deletes sub-folders first, then the folder's points, tracks and the folder itself
    public static final void deleteFolderTree(FolderRepository folderRepository, DeleteFolderViewModel deleteFolderViewModel, WaypointTable waypointTable, DbTracksProvider dbTracksProvider, Folder folder) {
        // Post-order walk: children are fully deleted before their parent. Example: folder A holds
        // B and B holds C, so the deletion order is C, then B, then A.
        for (Folder subFolder : (ArrayList<Folder>) folderRepository.getFoldersForParent(folder.getId())) {
            deleteFolderTree(folderRepository, deleteFolderViewModel, waypointTable, dbTracksProvider, subFolder);
        }
        UiStateHolder uiStateHolder = deleteFolderViewModel.eventChannel2; // the screen state ScopedViewModel keeps
        String stringRes = ResourceUtils.getStringRes(R.string.deleting_data);
        // Every folder in the tree, sub-folders included, refreshes the loading state with its own
        // display name.
        UiStateHolder.showLoading(uiStateHolder, 0, stringRes, folder.getNameForUi(), null, 9);
        long id = folder.getId();
        // Points and then tracks are removed by folder id before the folder row itself is deleted.
        FolderUtils.deleteFolderContent(id, waypointTable);
        FolderUtils.deleteFolderContent(id, dbTracksProvider);
        folderRepository.deleteFolder(folder.getId(), true, true);
    }

    @Override
    public final void onUpdateFinished(boolean result) {
        // A Success event is emitted for either value of result.
        dispatchEvent(new Success());
    }

    @Override
    public final String getWorkingText() {
        return this.workingText;
    }

    @Override
    public final Boolean processPoints(CoroutineScope coroutineScope, long[] jArr, FolderRepository folderRepository, WaypointTable waypointTable, DbTracksProvider dbTracksProvider) {
        // All ids are resolved into folders before any deletion starts.
        ArrayList<Folder> arrayList = new ArrayList<>(jArr.length);
        for (long j : jArr) {
            Folder folder = folderRepository.getFolder(j);
            // A missing folder throws NullPointerException here, before any tree has been touched.
            // Example: ids {4, 9} where 9 is unknown throws on 9 and deletes nothing.
            Objects.requireNonNull(folder);
            arrayList.add(folder);
        }
        for (Folder folder : arrayList) {
            deleteFolderTree(folderRepository, this, waypointTable, dbTracksProvider, folder);
        }
        // This path has no isActive check, so once the loop starts it deletes every listed tree.
        return Boolean.TRUE;
    }

    @Override
    public final Object processCaches(CoroutineScope coroutineScope, long[] jArr, WaypointTable waypointTable, Continuation continuation) {
        for (long j : jArr) {
            // Cancellation is checked before each id, so it takes effect between items. Ids
            // already deleted stay deleted and FALSE is returned. An empty array returns TRUE.
            if (!CoroutineScopeKt.isActive(coroutineScope)) {
                return Boolean.FALSE;
            }
            // Each id is removed from the waypoint table before one point of progress is reported.
            BaseItemsDatabase.deleteItemDefault(waypointTable, j, false, 6);
            reportProgress(0, 0, 1, 0, 0, 0); // the compiled default call: points = 1
        }
        return Boolean.TRUE;
    }

    @Override
    public final Boolean processTracks(CoroutineScope coroutineScope, long[] jArr, DbTracksProvider dbTracksProvider) {
        for (long j : jArr) {
            // Same cancellation rule as processCaches: the check runs before each track, earlier
            // deletions remain, and an empty array yields TRUE.
            if (!CoroutineScopeKt.isActive(coroutineScope)) {
                return Boolean.FALSE;
            }
            TrackUtils.deleteTrackSync2(6, j, false);
            reportProgress(0, 0, 0, 0, 1, 0); // tracks = 1
        }
        return Boolean.TRUE;
    }
}
