/*
 * Holds the child folders of one parent for manual reordering. They load sorted by sortIndex and
 * then name, are replaced by onSortChanged or resetIndexes, and are written back by saveOrder as
 * position-based sortIndex values.
 */
package com.dradenia.locus.basic.features.myLibrary.dialogs

import com.dradenia.android.library.dbData.domain.model.Folder
import javax.inject.Inject
import o.ArgsStore
import o.AuthToken
import o.Clock
import o.ConnectionRequest
import o.FolderRepository
import o.FolderSorter
import o.LiveValue
import o.LogLevel
import logging.LogWriter
import androidx.lifecycle.ViewModel

class SortFoldersViewModel @Inject constructor(
    val repository: FolderRepository,
    args: ArgsStore
) : ViewModel() {

    val folders: LiveValue<List<Folder>>

    init {
        // A missing argument falls back to parent id 0.
        val parentFolderId = args.get<Long>("parentFolderId") ?: 0L
        val foldersData = repository.foldersOf(parentFolderId)
        folders = LiveValue(
            FolderSorter.sort(
                folders = foldersData,
                firstBy = { it.sortIndex },
                thenBy = { it.nameForUi }
            )
        )
    }

    fun saveOrder() {
        // Only changed positions are written. For [A 0.0, B 2.0, C 1.0], B gets 1.0 and C gets
        // 2.0, each with a new lastModified, and A is skipped.
        folders.value.forEachIndexed { index, folder ->
            if (folder.sortIndex != index.toDouble()) {
                repository.updateFolder(
                    folder.copy(
                        sortIndex = index.toDouble(),
                        lastModified = Clock.now()
                    )
                )
            }
        }
    }

    fun resetIndexes() {
        // override all indexes
        val foldersRaw = folders.value.map { folder ->
            folder.copy(sortIndex = Int.MAX_VALUE.toDouble())
        }.toMutableList()
        folders.value = FolderSorter.sort(
            folders = foldersRaw,
            firstBy = { it.nameForUi },
            thenBy = { it.sortIndex }
        )
    }

    fun onSortChanged(newList: List<Folder>) {
        ConnectionRequest.current().let {
            // Logs the new name order only when the settings level is at or below DEBUG.
            if (it.settings().level() <= LogLevel.DEBUG.level) {
                LogWriter.log(null, AuthToken.create(it, null), "onSortChanged(${newList.joinToString(transform = { folder -> folder.nameForUi })})")
            }
        }
        folders.value = newList
    }
}
