package app.filebrowser2

import androidx.lifecycle.lifecycleScope
import app.common.AppUtils
import app.compass.calibration.DeviceUtils
import app.documents.documentToItem
import app.file.StorageFile
import app.filebrowser.model.BrowserUiHooks
import app.filebrowser.model.FileEntry
import app.filebrowser.model.ProgressListener
import app.filebrowser.model.StorageProvider
import app.filebrowser.FileBrowserIntents
import app.picker.StoragePaths
import com.dradenia.kmp.logger.logW
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import app.locus.rootdir.RootDirHelper
import com.dradenia.locus.features.fileBrowser.FileBrowserActivity
import oauth.OAuthManager

/**
 * StorageLocalFragment's "move to <app> directory" toolbar item. The storage page shown in the
 * activity's container browses to the custom location the request names (params.baseUri), else to
 * the app's default root directory, else (none available) to the storage root. The other version of
 * this page does the same: its last directory, else the default directory, else browseTo(null).
 */
internal fun FileBrowserActivity.openExternalCustomDirectory() {
    val page = supportFragmentManager.findFragmentById(contentView.container.id) as? FileBrowserFragment
        ?: return
    val location = viewModel.params.baseUri
    val entry: FileEntry? = if (!location.isNullOrBlank()) {
        StorageFile(location).documentToItem()
    } else {
        // getDefaultAppRootDir throws when no default root directory is available
        runCatching { RootDirHelper.getDefaultAppRootDir().dir }.getOrNull()
            ?.let { StorageFile(it).documentToItem() }
    }
    page.browseTo(entry)
}

/**
 * A remote storage's OAuth source counts as connected once it holds an access token
 * (StorageRemoteFragment reloads its initial entry on the service event then).
 */
internal val OAuthManager.connected: Boolean
    get() = hasAccessToken()

/**
 * The storage's browse policy, read from its UI hooks (StorageRemoteFragment checks it before it
 * offers "add new directory"; the other version of that page checks getConfig().canBrowse()).
 */
internal fun StorageProvider.getPolicy(): BrowserUiHooks = uiHooks

/**
 * Browsing is allowed unless the storage needs a login that is missing, the same rule
 * FileBrowserFragment.browseTo stops on.
 */
internal fun BrowserUiHooks.isAllowed(): Boolean = !isLoginRequired() || isLoggedIn()

/**
 * Downloads the selected remote [entries] through the page's storage into the app's cache
 * directory (where RemoteFileHandler.saveToCache puts remote files too), then finishes the browser
 * with the local copies as the picked entries, the result RemoteFileLoadTask delivers for a remote
 * file. Entries that fail to download are left out; when none succeeds the browser stays open.
 * Returns true once the download has started (the confirmation dialog's button closes on it).
 */
internal fun FileBrowserFragment.downloadEntries(entries: Array<FileEntry>): Boolean {
    val storage = factory
    val source = dataSource
    val activity = fileBrowserActivity
    viewLifecycleOwner.lifecycleScope.launch {
        val downloaded = withContext(Dispatchers.IO) {
            val scope = this
            val dirCache = AppUtils.getDirCache2(StoragePaths.CACHE)
            // the transfer stops when the page's scope is cancelled; no progress is shown
            val listener = object : ProgressListener {
                override fun isCancelled(): Boolean = !scope.isActive

                override fun update(currentSize: Long, totalSize: Long) = Unit
            }
            entries.mapNotNull { entry ->
                val file = File(dirCache, entry.title)
                val success = try {
                    FileOutputStream(file).use { storage.download(entry.id, it, listener) }
                } catch (e: IOException) {
                    logW("downloadEntries(), ${entry.id}", e)
                    false
                }
                if (success && file.exists()) {
                    DeviceUtils.createFileInfo(file)
                } else {
                    file.delete()
                    null
                }
            }
        }
        if (downloaded.isEmpty()) {
            logW("downloadEntries(${entries.size}), nothing downloaded")
            return@launch
        }
        activity.finishWithResult(FileBrowserIntents.createPickerIntent(
            source, downloaded.first().title, downloaded.toTypedArray()))
    }
    return true
}
