package app.data2

import com.dradenia.android.library.dbData.domain.model.SortMode

/**
 * The folder's list settings as stored in the `folder` table: the columns `ui_sort_mode` and
 * `ui_sort_mode_invert` (the same pair [FolderEntity] carries), read on their own for one folder.
 */
data class FolderMetaUiDto(
    val uiSortMode: SortMode,
    val uiSortModeInvert: Boolean
)
