/*
 * Holds folder sort settings; by default items sort by name, not inverted.
 */
package com.dradenia.android.library.dbData.domain.model

data class FolderMetaUi(
    val sortMode: SortMode = SortMode.NAME,
    val sortModeInvert: Boolean = false
)
