package com.dradenia.android.library.dbData.domain.model

/**
 * Represent folder and it's content.
 * @param folder reference on parent folder
 * @param inner list of all inner items of this folder
 */
data class FolderHierarchy(
    val folder: Folder,
    val level: Int,
    val inner: List<FolderHierarchy>
)
