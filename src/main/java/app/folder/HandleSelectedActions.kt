package app.folder

import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import kotlin.jvm.internal.Ref

/*
 * The actions of the selected-content screen (SelectedContentActions), each run by the action class
 * that holds its work: ContentActionLambda for the one-step actions on the selection, FolderMenuActions
 * and FolderContentActions for those that also need the browsed folder. [folder] is the folder the
 * library browses, null for search results.
 */

private fun folderRef(folder: Any?): Ref.ObjectRef<Folder?> =
    Ref.ObjectRef<Folder?>().also { it.element = folder as Folder? }

/** Shows the selected folders, points and tracks on the map. */
fun HandleSelectedFragment.showSelected(content: FolderContent) {
    ContentActionLambda(this, content, 10).invoke()
}

/** Hides the selected folders, points and tracks from the map. */
fun HandleSelectedFragment.hideSelected(content: FolderContent) {
    ContentActionLambda(this, content, 1).invoke()
}

/** Asks to delete the selected folders, points and tracks. */
fun HandleSelectedFragment.deleteSelected(content: FolderContent) {
    ContentActionLambda(this, content, 2).invoke()
}

/** Updates the selected geocaches (geocaching feature required). */
fun HandleSelectedFragment.updateGeocaches(content: FolderContent) {
    ContentActionLambda(this, content, 3).invoke()
}

/** Updates the elevation of the selected points (elevation feature required). */
fun HandleSelectedFragment.updateElevation(content: FolderContent) {
    ContentActionLambda(this, content, 4).invoke()
}

/** Changes the icons of the selected points (icon feature required). */
fun HandleSelectedFragment.changeIcons(content: FolderContent) {
    ContentActionLambda(this, content, 5).invoke()
}

/** Starts the geocache offlinizer for the selected geocaches (geocaching feature required). */
fun HandleSelectedFragment.offlinizeGeocaches(content: FolderContent) {
    ContentActionLambda(this, content, 11).invoke()
}

/** Loads GCVote ratings of the selected geocaches (geocaching feature required). */
fun HandleSelectedFragment.loadGcVote(content: FolderContent) {
    ContentActionLambda(this, content, 12).invoke()
}

/** Shows the statistics of the selected tracks. */
fun HandleSelectedFragment.showStatistics(content: FolderContent) {
    ContentActionLambda(this, content, 13).invoke()
}

/** Shows the selected points and tracks in Google Earth. */
fun HandleSelectedFragment.openInGoogleEarth(content: FolderContent) {
    ContentActionLambda(this, content, 0).invoke()
}

/** Copies the selected points and tracks into a folder that the user picks. */
fun HandleSelectedFragment.copySelected(folder: Any?, content: FolderContent) {
    FolderMenuActions(this, folderRef(folder), content, 1).invoke()
}

/**
 * Moves the selection, folders included, into a folder that the user picks; [maxDepth] is the
 * deepest hierarchy among the selected folders, so the picker can keep the result within the
 * allowed depth.
 */
fun HandleSelectedFragment.moveSelected(folder: Any?, content: FolderContent, maxDepth: Int) {
    FolderContentActions(this, folderRef(folder), content, maxDepth).invoke()
}

/** Exports the selection. */
fun HandleSelectedFragment.exportSelected(folder: Any?, content: FolderContent) {
    FolderMenuActions(this, folderRef(folder), content, 2).invoke()
}

/** Merges the selected tracks within the browsed folder. */
fun HandleSelectedFragment.mergeTracks(folder: Any?, content: FolderContent) {
    FolderMenuActions(this, folderRef(folder), content, 0).invoke()
}

/**
 * Edits the line style of the selected tracks (styling feature required); with one track,
 * [trackCount] 1, the editor starts from that track's style, else from the folder's.
 */
fun HandleSelectedFragment.changeTrackStyle(trackCount: Int, content: FolderContent, folder: Any?) {
    FolderContentActions(this, trackCount, content, folderRef(folder)).invoke()
}

/**
 * Runs another app's action ([action], an IntentHelper.prepareTargetItems row whose payload is the
 * Intent) for the selected points, then closes the screen: DispatchLambda 26.
 */
fun HandleSelectedFragment.runPluginAction(content: FolderContent, action: pluginactions.PluginAction) {
    app.geocaching.DispatchLambda(26, content, action, this).invoke()
}
