@file:JvmName("FolderHierarchyKt")

package com.dradenia.android.library.dbData.domain.model

import java.util.UUID

/**
 * Add given [hierarchy] into result list.
 */
private fun addHierarchy(
    hierarchy: FolderHierarchy,
    folders: MutableList<Folder>
) {
    // Pre-order walk: a folder is added before its subtree. For A with children B (which holds C)
    // and D, the result is A, B, C, D.
    folders.add(hierarchy.folder)
    for (item in hierarchy.inner) {
        addHierarchy(item, folders)
    }
}

/**
 * Flatten hierarchy.
 * @return flattened list of folders
 */
fun FolderHierarchy.asListFlat(): List<Folder> {
    val list = ArrayList<Folder>()
    addHierarchy(this, list)
    return list
}

/**
 * Flatten this list of hierarchies.
 */
fun List<FolderHierarchy>.asListFlat(): List<Folder> {
    val list = ArrayList<Folder>()
    for (item in this) {
        addHierarchy(item, list)
    }
    return list
}

/**
 * Method solve depth on which given folder with [folderId] is located. Depth
 * is counted from root.
 */
fun List<FolderHierarchy>.getDepth(
    folderId: UUID
): Int {
    // Root-level folders have depth 0 and their children depth 1. An unknown folderId also yields
    // 0, so it cannot be told apart from a root folder.
    for (item in this) {
        val depth = item.findDepth(folderId, 0)
        if (depth >= 0) {
            return depth
        }
    }

    // by default return zero
    return 0
}

/**
 * Method tries to find desired folder within this folder hierarchy. If such folder
 * was found, it returns it's depth relative to original [folder].
 *
 * @param folderId ID of searched folder
 * @param depth original [folder] depth (the same depth that this folder have)
 * @return folder depth or -1 if folder was not found
 */
private fun FolderHierarchy.findDepth(
    folderId: UUID,
    depth: Int
): Int {
    // Depth-first search; the first folder with a matching UUID wins.
    if (this.folder.uuid == folderId) {
        return depth
    }

    // check for children
    for (inFolder in this.inner) {
        val childDepth = inFolder.findDepth(folderId, depth + 1)
        if (childDepth >= 0) {
            return childDepth
        }
    }

    // searched folder is not in this folder heritage
    return -1
}

/**
 * Tries to find folder within this hierarchy with given [folderId].
 * @return found folder with hierarchy or null if folder was not found
 */
fun List<FolderHierarchy>.getFolder(
    folderId: Long
): FolderHierarchy? {
    // A folder is checked before its subtree, and the whole subtree is searched before the next
    // sibling.
    for (item in this) {
        if (item.folder.id == folderId) {
            return item
        }
        item.inner.getFolder(folderId)?.let {
            return it
        }
    }

    // folder was not found
    return null
}

/**
 * Tries to find folder within this hierarchy with given [folderUuid].
 * @return found folder with hierarchy or null if folder was not found
 */
fun List<FolderHierarchy>.getFolder(
    folderUuid: UUID
): FolderHierarchy? {
    for (item in this) {
        if (item.folder.uuid == folderUuid) {
            return item
        }
        item.inner.getFolder(folderUuid)?.let {
            return it
        }
    }

    // folder was not found
    return null
}

/**
 * Method tries to find all folders in folder hierarchy up to the desired
 * folder with [folderId].
 * @param folderId target folder to track up
 * @return list of folders or empty list if there is no such target folder
 * found
 */
fun List<FolderHierarchy>.getFoldersUpTo(
    folderId: Long
): List<Folder> {
    // The result runs from the root down to the target, e.g. root R > A > T gives [R, A, T]. Each
    // step searches the whole hierarchy again from the top.
    getFolder(folderId)?.let {
        val target = it.folder
        val list = arrayListOf(target)

        while (true) {
            // Stops at a root-level folder, which has no parent in this list.
            val next = getParent(list.first().id) ?: break
            list.add(0, next.folder)
        }

        // return list with folders
        return list
    }

    // there is no such folder in folder hierarchy
    return emptyList()
}

/**
 * Gets parent of folder with given [folderId] within this content.
 */
fun List<FolderHierarchy>.getParent(
    folderId: Long
): FolderHierarchy? {
    // Root-level folders and unknown IDs both yield null.
    for (item in this) {
        item
            .inner
            .firstOrNull {
                it.folder.id == folderId
            }?.let {
                return item
            }
        item.inner.getParent(folderId)?.let {
            return it
        }
    }

    // parent folder was not found
    return null
}

/**
 * Get maximal depth of inner folders, counted from this folder.
 */
fun FolderHierarchy.getMaxDepthInner(): Int {
    return maxDepthFrom(this, 0)
}

/**
 * Get maximal depth of inner folders of [hierarchy] located at given [depth].
 */
private fun maxDepthFrom(hierarchy: FolderHierarchy, depth: Int): Int {
    // A leaf returns its own depth. A folder with one child that itself has one child gives 2; a
    // folder with no children gives 0.
    var result = depth
    if (hierarchy.inner.isEmpty()) {
        return result
    }
    for (folderInner in hierarchy.inner) {
        result = Math.max(result, maxDepthFrom(folderInner, depth + 1))
    }
    return result
}
