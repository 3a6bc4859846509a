/*
 * A result callback that hands the received result to zzcxe.read.write, together with values taken
 * from the selected tracks, the scroll flag, the side-effect object and a lambda that forces the
 * view model to reload.
 */
package com.dradenia.locus.basic.features.myLibrary

import com.dradenia.android.library.dbData.domain.model.FolderContent
import o.dS
import o.getEffectiveSpeedLimit
import o.zzaY
import o.zzcxe

class MyLibraryViewModelAudioAttributesCompatParcelizer(
    private val folderContent: FolderContent,
    private val scrollToTop: Boolean,
    private val displaySideEffect: dS,
    private val model: MyLibraryViewModel
) : zzaY.MediaSessionCompatResultReceiverWrapper() {
    override fun RemoteActionCompatParcelizer(result: zzaY) {
        // The result must be a getEffectiveSpeedLimit, or the cast throws ClassCastException; the
        // track values go in as a newly built mutable list.
        zzcxe.read.write(
            result as getEffectiveSpeedLimit,
            folderContent.selectedContentTracks.map { it.track.IconCompatParcelizer }.toMutableList(),
            scrollToTop,
            displaySideEffect,
            { model.AudioAttributesCompatParcelizer(forceReload = true) }
        )
    }
}
