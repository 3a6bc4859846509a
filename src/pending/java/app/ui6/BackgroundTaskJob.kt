/*
 * Holds helpers for pending items, handle cleanup, waypoint update dialogs and the end of a track
 * update. setPending adds or removes one item in pendingItems, and runHandleCleanup releases a
 * single-use handle before running its pending action. onUpdateClick prepares a copy of the held
 * point and opens an update dialog, either for a new shifted waypoint or for the original one.
 * onUpdatesClick finishes a track update job and refreshes the view model's UI state.
 */
package app.ui6

import actions.PendingAction
import app.backup3.BackupActionHandler
import com.dradenia.android.library.dbData.domain.model.Folder
import app.dispatch9.TaggedDispatcher
import app.dialog.BaseDrawerActivity
import handles.CoroutineHandle
import app.glance.StateHolder
import java.util.UUID
import kotlinx.coroutines.flow.update
import geometry.LocationUtils
import locus.api.objects.geoData.Point
import app.locus.util2.LocusUtils
import weltatra.android.locus.R
import app.wrapper.MultiTypeHolder
import pointdb.PointDatabase
import repos.FolderRepoHolder
import app.context.ResourceUtils
import trackedit.TrackEditErrorEvent
import app.elmevio.TrackEditViewModel
import trackupdate.TrackUpdate
import ui.UuidConstants
import app.geo.intent.PointUtils
import app.geo.intent.WaypointUpdater

internal suspend fun StateHolder.setPending(item: Any?, pending: Boolean) {
    if (pending) {
        pendingItems.add(item)
    } else {
        pendingItems.remove(item)
    }
}

internal suspend fun CoroutineHandle.runHandleCleanup(isSingleUse: Boolean, pendingAction: PendingAction?) {
    // Handles that are not single-use are left untouched, and their pending action is not run.
    if (isSingleUse) {
        this@runHandleCleanup.release()
        pendingAction?.run()
    }
}

private fun onUpdateClick(holder: MultiTypeHolder, folder: Folder, isNewWaypoint: Boolean) {
    val activity = holder.host as BaseDrawerActivity?
    val srcWpt = holder.data as Point
    // All edits below go to the copy; srcWpt itself is only read.
    val destWpt = srcWpt.getCopy() as Point
    destWpt.u(srcWpt.e("default"))
    PointUtils.copyIconStyle(srcWpt.f, destWpt.f)
    PointUtils.copyIconStyle(srcWpt.X, destWpt.X)
    destWpt.o(14)
    destWpt.d = LocusUtils.getNetworkTime()

    // keep the icon only if it is the default icon of the point's current folder
    val origIcon = if (PointDatabase.isStored(srcWpt)) {
        val curIcon = PointUtils.getPointIcon(srcWpt)
        val defaultUuid: UUID = UuidConstants.DEFAULT
        val folderId = PointDatabase.getInstance().getFolderId(srcWpt.a)
        val srcFolder = FolderRepoHolder.repo.getFolder(folderId)

        // The target folder's icon is passed only when the point still shows its source folder's
        // icon; a custom icon, an unstored point, or a failed folder lookup with a non-null icon
        // yields null.
        if (curIcon == srcFolder?.getIcon()) {
            folder.getIcon()
        } else null
    } else null

    if (isNewWaypoint) {
        // create new waypoint next to the original one
        destWpt.a = LocationUtils.shift(1.0, 1.0, srcWpt.b)
        WaypointUpdater(activity, folder.getId(),
            1, BackupActionHandler(holder, destWpt, folder))
            .showUpdateDialog(origIcon, destWpt)
    } else {
        // edit original waypoint
        WaypointUpdater(activity, folder.getId(),
            1, TaggedDispatcher(29, destWpt, holder))
            .showUpdateDialog(origIcon, destWpt)
    }
}

private fun onUpdatesClick(vm: TrackEditViewModel, update: TrackUpdate, success: Boolean) {
    // Cleared before branching so the job reference is dropped on both success and failure.
    vm.loadJob = null

    if (success) {
        vm.isTrackChanged.value = true

        update.commit()
        vm.path?.refresh(true)

        vm.uiState.update {
            // Both branches end loading and bump revision, for example from 3 to 4, so observers
            // see a new state.
            it.copy(isLoading = false, progressText = null).copy(revision = it.revision + 1)
        }
    } else {
        vm.uiState.update {
            it.copy(isLoading = false, progressText = null).copy(revision = it.revision + 1)
        }
        vm.postEvent(TrackEditErrorEvent(ResourceUtils.getStringRes(R.string.process_unsuccessful)!!))
    }
}
