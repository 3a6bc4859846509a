/*
 * Keeps a record of which point and track ids the signed-in user has shared by link, in memory and
 * in a private file, and keeps it in step with the server and the event bus. The object
 * initializes on first access. It registers for events, starts sending pending notifications, and
 * then either restores the lists from the cache file or, when that file is missing or empty,
 * fetches them from the server. Each change below is followed by saveItemsToCache, which rewrites
 * the file in the order the init block reads it. Account changes wipe everything, a different user
 * name triggers a reload, and shared-item events queue updates and deletions for shared tracks.
 */
package app.share2

import android.content.Context
import app.api.ApiProvider
import app.network.NetworkSnapshots
import app.context.AppContextHolder
import app.form.CoroutineLaunchers
import kotlinx.coroutines.launch
import app.events3.AccountChangedEvent
import app.events3.LayerWrapper
import app.export.TrackExporter
import app.files2.FileUtils
import app.folders.FolderRepositoryHolder
import app.http.CallExecutor
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import app.resource.BackupError
import app.resource.BackupSuccess
import app.settings.ApiScope
import dbsync.SyncSettings
import locus.api.objects.Storable
import app.sync.SharedAction
import app.sync.SharedItemEvent
import app.syncstate.SyncManager
import app.time.TimeUtils
import app.tracks.TrackDatabase
import app.account2.UserManager2
import com.dradenia.android.library.dbData.sync.domain.model.ShareItemEntityType
import com.dradenia.android.library.dbData.sync.domain.model.SharePrivacy
import com.dradenia.android.library.dbData.sync.domain.model.SharedItemDeletedParams
import com.dradenia.android.library.dbData.sync.domain.model.SharedItems
import com.dradenia.android.library.dbData.sync.domain.model.TrackItemParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.shareTools.ShareUrlLinkHelper
import java.io.File
import java.util.UUID
import locus.api.objects.geoData.Track
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The item holders are public mutable fields that clearAll and a cache load replace with new
 * objects, so a caller holding an old Items reference keeps the stale one.
 */
object SharedItemsCache {

    /**
     * Index file to hold all shared items
     */
    val cacheFile = File(AppContextHolder.app.getDir("various", Context.MODE_PRIVATE), "sharedTracks30.lb")

    /** Caches user name for which locations are loaded */
    var cachedUserName = ""

    /** Holders for point items */
    @JvmField
    var pointItems: ShareUrlLinkHelper.Items = ShareUrlLinkHelper.Items()

    /** Holders for track items */
    @JvmField
    var trackItems: ShareUrlLinkHelper.Items = ShareUrlLinkHelper.Items()

    /**
     * Registration happens before the cache is read, so the three onEvent listeners are active for
     * the whole life of the object.
     */
    init {
        // register event bus
        EventBus.getDefault().register(this)

        // Launched on the IO dispatcher in the shared scope, so initialization does not wait for
        // it.
        CoroutineLaunchers.scope.launch(kotlinx.coroutines.Dispatchers.IO) {
            sendAllPendingNotifications()
        }

        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault).b(
                Logger.a(category, null),
                "init(), cache exists: ${FileUtils.exists(cacheFile)}",
                null
            )
        }

        // try to load previous record
        if (FileUtils.exists(cacheFile) && cacheFile.length() > 0L) {
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault).b(Logger.a(category, null), "loadItemsFromCache()", null)
            }
            try {
                // The whole file is read into memory, and the three reads must follow the order
                // saveItemsToCache writes: user name, then point items, then track items.
                val cReader = DataReaderBigEndian(cacheFile.readBytes())
                cachedUserName = cReader.readString()
                pointItems = Storable.read(ShareUrlLinkHelper.Items::class.java, cReader)
                trackItems = Storable.read(ShareUrlLinkHelper.Items::class.java, cReader)
            } catch (e: Exception) {
                val errorCategory = LogCategory.f
                if (errorCategory.b.a <= 6) {
                    (Logger.a ?: LoggerDefault).d(Logger.a(errorCategory, null), "loadItemsFromCache()", e)
                }
                // Any read failure, such as a truncated or differently laid out file, deletes the
                // file and resets all fields, so the next initialization fetches from the server.
                clearAll()
            }
        } else {
            // Without a usable cache, the lists stay empty until the background reload from the
            // server finishes.
            CoroutineLaunchers.scope.launch(kotlinx.coroutines.Dispatchers.Default) {
                reloadSharedItems()
            }
        }
    }

    /**
     * Clears all previous settings - file with data, calling user, etc.
     */
    fun clearAll() {
        // The lists are replaced with new empty Items rather than cleared in place.
        FileUtils.delete(cacheFile, true)
        cachedUserName = ""
        pointItems = ShareUrlLinkHelper.Items()
        trackItems = ShareUrlLinkHelper.Items()
    }

    /**
     * Check if given track ID is in shared list, thus it can be shared
     *
     * @param id identification of the existing track
     */
    fun isTrackShared(id: UUID): Boolean {
        // This check looks only at track ids; point ids are never consulted.
        return trackItems.trackIds.contains(id)
    }

    /**
     * Update shared settings if needed for given track
     *
     * @param mode new sharing mode
     * @param id identification of the existing track
     */
    fun onTrackShareModeChanged(mode: SharePrivacy, id: UUID) {
        // Only a real change is saved and broadcast: making an unshared track private, or sharing
        // a track that is already shared, returns before the save and the event. Example:
        // SHARED_URL for a new id adds it once; a second identical call returns early, so the list
        // holds no duplicates.
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault).b(Logger.a(category, null), "onTrackShareModeChanged($mode, $id)", null)
        }

        // check shared items in cache
        when (mode) {
            SharePrivacy.PRIVATE -> {
                if (isTrackShared(id)) {
                    trackItems.trackIds.remove(id)
                } else {
                    return
                }
            }

            SharePrivacy.SHARED_URL -> {
                if (!isTrackShared(id)) {
                    trackItems.trackIds.add(id)
                } else {
                    return
                }
            }
        }

        // save values
        saveItemsToCache()

        // inform listeners
        EventBus.getDefault().post(OnTrackShareChangedEvent(mode, id))
    }

    /**
     * Save all values in internal cache file.
     */
    fun saveItemsToCache() {
        // Rewrites the whole file on every call; a failure is only logged, so memory and disk can
        // differ until the next successful save.
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault).b(Logger.a(category, null), "saveItemsToCache()", null)
        }

        try {
            val writer = DataWriterBigEndian()
            writer.writeString(cachedUserName)
            pointItems.write(writer)
            trackItems.write(writer)
            // writeBytes replaces the previous content rather than appending to it.
            cacheFile.writeBytes(writer.toByteArray())
        } catch (e: Exception) {
            val errorCategory = LogCategory.f
            if (errorCategory.b.a <= 6) {
                (Logger.a ?: LoggerDefault).d(Logger.a(errorCategory, null), "saveItemsToCache()", e)
            }
        }
    }

    /** Same as [sendAllPendingNotifications], under the name the Java callers use. */
    @JvmStatic
    fun sendPendingNotifications() {
        sendAllPendingNotifications()
    }

    /**
     * Sends all pending notifications to server, if device is online.
     */
    fun sendAllPendingNotifications() {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault).b(
                Logger.a(category, null),
                "sendAllPendingNotifications(), online: ${NetworkSnapshots.isOnline()}",
                null
            )
        }
        // When offline it returns at once and records nothing, so queued items stay in trackItems
        // for a later call.
        if (!NetworkSnapshots.isOnline()) {
            return
        }

        CoroutineLaunchers.scope.launch(kotlinx.coroutines.Dispatchers.Default) {
        }
    }

    /**
     * Generate params to share
     * @param track The Locus track
     * @param shareId The identifier of the track
     */
    fun generateTrackItemParams(track: Track, shareId: UUID): TrackItemParams {
        // Folder and icon are looked up in the track database by track.a; both the folder uuid and
        // the exported track bytes must be present for the params to be built.
        val folderId = TrackDatabase.getInstance().getFolderId(track.a)
        val folder = FolderRepositoryHolder.repo.getFolder(folderId)
        val folderUuid = folder?.uuid!!
        val bitmap = TrackDatabase.getInstance().getTrackIcon(track.a)

        // set data to item
        return TrackItemParams(
            shareId,
            folderUuid,
            track,
            bitmap,
            TrackExporter.export(track).asBytes!!
        )
    }

    /**
     * Reload shared items from server.
     */
    suspend fun reloadSharedItems() {
        // Suspends until the shared-items call with the full API scope completes, then wraps the
        // entity as BackupSuccess or the response as BackupError with code 0.
        val response = CallExecutor.execute(ApiProvider.getApi(ApiScope.FULL).getSharedItems())
        val result = if (response.response.b()) {
            BackupSuccess(response.entity!!)
        } else {
            BackupError(0, response.response)
        }
        when (result) {
            is BackupSuccess -> {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault).b(
                        Logger.a(category, null),
                        "reloadSharedItems(), items: ${result.value}",
                        null
                    )
                }

                // update current user name
                cachedUserName = UserManager2.findCurrentUser(true)?.displayName ?: ""

                // Only the point and track id lists are replaced, with copies of the server ids;
                // folderIds and deletedItems keep their content. The cached name falls back to an
                // empty string when no current user is found.
                val items = result.value as SharedItems

                // update point items
                pointItems.trackIds = ArrayList(items.pointUids.toList())

                // update track items
                trackItems.trackIds = ArrayList(items.trackUids.toList())

                // save values
                saveItemsToCache()
            }

            is BackupError -> {
                // A failed reload is only logged; the previous lists and the cache file stay as
                // they were.
                val category = LogCategory.f
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault).c(
                        Logger.a(category, null),
                        "reloadSharedItems(), info: ${result.info}",
                        null
                    )
                }
            }
        }
    }

    //****************************************************
    //**

    /**
     * Event bus listener that clears all cached data.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(d: AccountChangedEvent) {
        // POSTING mode runs this on the poster's thread, so the old account's data is cleared
        // before post returns.
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault).b(Logger.a(category, null), "onEvent($d), clearing data", null)
        }

        // clear all data
        clearAll()
    }

    /**
     * Event bus listener to recognize when a new user is loaded
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(j: LayerWrapper) {
        // Any difference from the cached name, including the empty name left by clearAll, starts a
        // background reload; an equal name does nothing.
        if (j.user.userName != cachedUserName) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault).b(
                    Logger.a(category, null),
                    "onEvent($j), new user loaded, reloading shared items",
                    null
                )
            }
            CoroutineLaunchers.scope.launch(kotlinx.coroutines.Dispatchers.Default) {
                reloadSharedItems()
            }
        }
    }

    /**
     * Event bus listener to recognize changes of shared items
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(n: SharedItemEvent) {
        val category = LogCategory.f
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault).b(Logger.a(category, null), "onEvent($n)", null)
        }

        // check user
        val user = UserManager2.findCurrentUser(true)
        // Events are dropped when no user is signed in, or when sync is active and the autoSync
        // setting's i() check passes.
        if (user == null) {
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault).b(Logger.a(category, null), "onEvent($n), user not logged, ignoring", null)
            }
            return
        }

        // check if settings are accessible
        if (SyncManager.instance.isSyncActive() && SyncSettings.autoSync().i()) {
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault).b(
                    Logger.a(category, null),
                    "onEvent($n), manual handling not needed, auto-sync active",
                    null
                )
            }
            return
        }

        // handle item event (only tracks are allowed)
        if (n.itemType == 2) {
            // check if track is sharable
            val uuid = n.itemUuid
            // Events for tracks missing from the shared list yield null and are skipped, so only
            // shared tracks are recorded.
            val toProcess = uuid.takeIf { isTrackShared(uuid) }

            // handle track notification
            toProcess?.let {
                when (n.action) {
                    SharedAction.CREATE -> {}

                    // The track uuid is added to trackItems.folderIds at most once, then the lists
                    // are saved and sending is tried.
                    SharedAction.UPDATE -> {
                        if (!trackItems.folderIds.contains(uuid)) {
                            trackItems.folderIds.add(uuid)
                        }

                        // save values
                        saveItemsToCache()
                        sendAllPendingNotifications()
                    }

                    SharedAction.DELETE -> {
                        // is this track already in deleted queue?
                        var inQueue = false
                        // Scans the deleted queue by itemUuid, so repeated delete events for one
                        // track keep a single entry with the first timestamp.
                        for (item in trackItems.deletedItems) {
                            if (item.itemUuid == uuid) {
                                inQueue = true
                                break
                            }
                        }

                        // if needed, add to the queue
                        if (!inQueue) {
                            // Queued as a TRACK entry stamped with the current time; deletedItems
                            // is never replaced by a server reload, so the entry survives one.
                            trackItems.deletedItems.add(
                                SharedItemDeletedParams(
                                    ShareItemEntityType.TRACK,
                                    uuid,
                                    TimeUtils.now()
                                )
                            )
                        }

                        // save values
                        saveItemsToCache()
                        // Saving comes before sending, so the queued entry is on disk even when
                        // the device is offline.
                        sendAllPendingNotifications()
                    }
                }
            }
        }
    }
}
