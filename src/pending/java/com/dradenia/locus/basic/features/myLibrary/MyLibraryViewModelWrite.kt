/*
 * Rebuilds folder content for the custom mode. It loads folders, points and tracks through the
 * supplied function and keeps only the points and tracks that the model's data filter matches. It
 * then merges them into items with zzcxj. The new FolderContent carries that same filter. After a
 * debug log, the run stops if the scope is no longer active; otherwise the content is merged with
 * what was shown before and posted as a non-loading state.
 */
package com.dradenia.locus.basic.features.myLibrary

import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem
import o._busy_timeout
import o._changes
import o._count_connections
import o._errmsg
import o.setAccessibilityLiveRegion
import kotlin.jvm.functions.Function0 as setRenderEffect
import o.weakCompareAndSet
import o.weakCompareAndSetPlain
import o.zzcxj

class MyLibraryViewModelWrite(
    private val parcelizer: MyLibraryViewModel.IconCompatParcelizer.IconCompatParcelizer_2,
    private val model: MyLibraryViewModel,
    private val sideEffect: setRenderEffect<setAccessibilityLiveRegion<List<FolderItem.Folder>, List<FolderItem.Point>, List<FolderItem.Track>>>,
    private val scope: weakCompareAndSetPlain
) {

    operator fun invoke() {
        // check initial folder content
        val previousFolderContent = parcelizer.read()

        // check data filter
        val dataFilter = MyLibraryViewModel.write(model)

        // load folders, points and tracks
        val sideEffectData = sideEffect()

        // keep only points and tracks accepted by the data filter
        val pointData = sideEffectData.write().filter { dataFilter.getFilter().match(it.point) }
        // Folders pass through unfiltered, so a filter that matches nothing still leaves the
        // folders in the result.
        val trackData = sideEffectData.RemoteActionCompatParcelizer().filter { dataFilter.getFilter().match(it.track) }

        // build filtered content
        val items = zzcxj.RemoteActionCompatParcelizer(
            parcelizer.IconCompatParcelizer(),
            sideEffectData.AudioAttributesCompatParcelizer(),
            pointData,
            trackData
        )
        val newContent = FolderContent(items, dataFilter)

        // log result
        val logger = _changes.RemoteActionCompatParcelizer.read()
        if (logger.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logger, null),
                "onCustomModeSetupChanged(), done, active: ${weakCompareAndSet.read(scope)}, " +
                        "res: ${newContent.items.size}, " +
                        "previousSelection: ${previousFolderContent.selectionMode}"
            )
        }
        // There is no null case here, so only an ended scope discards the result. Because scope
        // activity is checked only after loading, filtering and logging, a cancelled run still
        // does all that work.
        if (!weakCompareAndSet.read(scope)) {
            return
        }

        // send content back
        model.MediaBrowserCompatCustomActionResultReceiver().RemoteActionCompatParcelizer(
            parcelizer.write(
                isLoading = false,
                folderContent = MyLibraryViewModel.read(model, newContent, previousFolderContent)
            )
        )
    }
}
