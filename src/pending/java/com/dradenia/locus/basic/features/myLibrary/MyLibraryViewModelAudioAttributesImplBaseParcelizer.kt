/*
 * Rebuilds a library folder's content for the current search setup and posts it back to the view
 * model. It first snapshots the content shown before. It then gathers the folder, selection,
 * searchLowercase, permission, recursion, display meta and data filter from the held state, and
 * builds the new content with zzcyt. The build keeps going only while the scope is active. After a
 * debug log, the result is dropped if the scope has ended or nothing was built. Otherwise it is
 * merged with the earlier content and pushed as a non-loading state.
 */
package com.dradenia.locus.basic.features.myLibrary

import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import o._busy_timeout
import o._changes
import o._count_connections
import o._errmsg
import o.weakCompareAndSet
import o.weakCompareAndSetPlain
import o.zzcyt

class MyLibraryViewModelAudioAttributesImplBaseParcelizer(
    private val parcelizer: MyLibraryViewModel.IconCompatParcelizer.AudioAttributesCompatParcelizer,
    private val model: MyLibraryViewModel,
    private val scope: weakCompareAndSetPlain
) {

    operator fun invoke() {
        // check initial folder content
        val previousFolderContent = parcelizer.AudioAttributesCompatParcelizer()

        val builder = zzcyt()
        // prepare all required values for folder build
        val folder: Folder = parcelizer.write()
        val keepSelection = parcelizer.IconCompatParcelizer()
        val searchLowercase = parcelizer.RemoteActionCompatParcelizer()
        // Both checks must hold, and because of && the model's check is skipped when the held
        // setting is false.
        val hasPermission = parcelizer.read().AudioAttributesImplBaseParcelizer() &&
                MyLibraryViewModel.AudioAttributesImplApi26Parcelizer(model).r_()
        val isRecursive = parcelizer.AudioAttributesImplApi26Parcelizer()
        val metaUi = FolderMetaUi(
            parcelizer.read().RemoteActionCompatParcelizer(),
            parcelizer.read().write()
        )

        // build requested folder
        val newContent = builder.write(
            folder = folder,
            keepSelection = keepSelection,
            searchLowercase = searchLowercase,
            hasPermission = hasPermission,
            alphabetIndex = true,
            isRecursive = isRecursive,
            metaUi = metaUi,
            dataFilter = parcelizer.read().AudioAttributesCompatParcelizer(),
            isValid = { weakCompareAndSet.read(scope) }
        )

        // log result
        val logger = _changes.RemoteActionCompatParcelizer.read()
        // Logs only when the logger's level is at or below DEBUG; res shows -1 when the build
        // returned null.
        if (logger.AudioAttributesCompatParcelizer().read() <= _errmsg.DEBUG.read()) {
            _count_connections.IconCompatParcelizer(
                null,
                _busy_timeout.RemoteActionCompatParcelizer(logger, null),
                "onSearchSetupChanged(), done, active: ${weakCompareAndSet.read(scope)}, " +
                        "res: ${newContent?.items?.size ?: -1}, " +
                        "previousSelection: ${previousFolderContent.selectionMode}"
            )
        }
        // This check comes after logging, so a cancelled or empty run is still logged but never
        // replaces the shown content.
        if (!weakCompareAndSet.read(scope) || newContent == null) {
            return
        }

        // send content back
        model.MediaBrowserCompatCustomActionResultReceiver()
            .RemoteActionCompatParcelizer(
                parcelizer.IconCompatParcelizer(
                    false,
                    folderContent = MyLibraryViewModel.read(model, newContent, previousFolderContent)
                )
            )
    }
}
