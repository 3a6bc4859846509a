package app.db

import com.dradenia.android.library.dbData.data.repository.GeoDataDatabase
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.context.ResourceUtils
import app.db.FolderIcons
import weltatra.android.locus.R
import app.report.CrashReporter
import ui.FolderUtils
import java.util.UUID

object FolderDbUtils {

    /**
     * Database instance for all folder operations.
     */
    fun getDatabase(): GeoDataDatabase {
        return GeoDataDatabase.dataFilterDaoProvider.value as GeoDataDatabase
    }

    fun markClosing2(
        source: String?
    ) {
        // Records when and from where closing was requested before reporting it.
        GeoDataDatabase.cacheTimestamp = System.currentTimeMillis()
        GeoDataDatabase.sourcePath = source

        val message = "[FoldersDB] markClosing(source=$source)"
        // The Throwable is never thrown; it only carries the call stack into the warning.
        val exception = Throwable(message)
        logWarning(exception) { message }
        // The same message also goes to the error reporter.
        CrashReporter.get().log(message)
    }

    /**
     * Checks the database structure:
     * - root folders exist, optionally with default folders
     * - the invisible folder exists
     * - default child folders placed outside of the root get a new UUID
     */
    fun validateStructure2(
        repository: FolderRepository,
        createDefaultFolders: Boolean
    ) {
        // get root folders
        val rootFolders = repository.getFoldersRoot()
        logDebug {
            "validateStructure(), roots: ${
                rootFolders.joinToString {
                    it.name
                }
            } (${rootFolders.size})"
        }

        // check if we have at least empty root folder
        if (rootFolders.isEmpty()) {
            // A root is created only when there are no roots at all, so existing databases keep
            // their structure.
            val rootFolder = Folder(
                uuid = FolderUtils.DEFAULT_FOLDER_UUID,
                name = "__ROOT__",
            )
            // The returned id becomes the parent of the default folders.
            val folderId = repository.upsertFolder(rootFolder, false)

            // create default folders if asked
            if (createDefaultFolders) {
                // create favorites folder
                val foFavorites = Folder(
                    uuid = FolderUtils.WAYPOINTS_FOLDER_UUID,
                    name = ResourceUtils.getStringRes(R.string.favorites)!!,
                    parentId = folderId,
                )
                repository.upsertFolder(foFavorites, false)

                // create tracks folder
                val tracksTitle = ResourceUtils.getStringRes(R.string.my_tracks)
                val foTracks = Folder(
                    uuid = FolderUtils.TRACKS_FOLDER_UUID,
                    name = tracksTitle,
                    icon = FolderIcons.iconFor(tracksTitle, R.drawable.ic_type_tourist),
                    parentId = folderId,
                )
                repository.upsertFolder(foTracks, false)

                // create recorded folder
                val recordedTitle = ResourceUtils.getStringRes(R.string.recorded)
                val foRecorded = Folder(
                    uuid = FolderUtils.ROUTES_FOLDER_UUID,
                    name = recordedTitle,
                    icon = FolderIcons.iconFor(
                        recordedTitle,
                        R.drawable.ic_text_record
                    ),
                    parentId = folderId,
                )
                repository.upsertFolder(foRecorded, false)
            }
        }

        // check if we have invisible folder
        val invisibleFolder = rootFolders.find {
            // Only the root folders read before any insert are searched, so the invisible folder
            // counts only when it is a root.
            it.uuid == FolderUtils.SYSTEM_FOLDER_UUID
        }
        if (invisibleFolder == null) {
            val folderUuid = FolderUtils.SYSTEM_FOLDER_UUID
            val folder = Folder(
                uuid = folderUuid,
                name = "__INVISIBLE__",
            )
            // The return value is not used; the folder is read back by UUID to get its id.
            repository.upsertFolder(folder, true)
            val fResult = repository.getFolderByUuid(folderUuid)
            // The shared invisible-folder id is set on both branches.
            Folder.folderInvisibleId = fResult!!.id
        } else {
            Folder.folderInvisibleId = invisibleFolder.id
        }

        // id of the root folder
        val rootFolderId = repository.getFolderRootBase().id

        // find default child folders which are not placed directly in root
        val unmanagedFolders = mutableListOf<Folder>()
        // A null parentId counts as outside the root, so a top-level folder with a default child
        // UUID is also renamed.
        repository.getAllFolders().forEach { folder ->
            val isInRoot = folder.parentId != null && folder.parentId == rootFolderId

            // add to list if not in root and it uses UUID of a default child folder
            if (!isInRoot && folder.uuid in FolderUtils.CHILD_FOLDER_UUIDS) {
                unmanagedFolders.add(folder)
            }
        }

        // give these folders a new random UUID
        unmanagedFolders.forEach { folder ->
            val randomUuid = UUID.randomUUID()
            // copy keeps every field except the UUID, including the id.
            repository.upsertFolder(
                folder.copy(
                    uuid = randomUuid,
                ),
                false,
            )
        }

        // clear cache of all affected folder
        repository.getChangedEvents().forEach { event ->
            if (event.itemUuid in FolderUtils.CHILD_FOLDER_UUIDS) {
                // Clears the cache for each changed event whose item UUID is a default child UUID.
                repository.clearFolderCache(event.id)
            }
        }

        // done
        logDebug {
            "validateStructure(), done, roots: ${repository.getFoldersRoot().size}"
        }
    }
}

/**
 * Writes a debug message if the default log category allows it.
 */
private inline fun logDebug(message: () -> String) {
    val category = LogCategory.DEFAULT
    if (category.minLevel.priority <= 3) {
        (Logger.instance ?: LoggerDefault).debug(Logger.getTag(category, null), message(), null)
    }
}

/**
 * Writes a warning with its cause if the default log category allows it.
 */
private inline fun logWarning(e: Throwable, message: () -> String) {
    val category = LogCategory.DEFAULT
    if (category.minLevel.priority <= 5) {
        (Logger.instance ?: LoggerDefault).warn(Logger.getTag(category, null), message(), e)
    }
}
