package app.geo

import android.net.Uri
import android.webkit.MimeTypeMap
import app.dialog.BaseDrawerActivity
import app.dratatra.TrackCoroutine
import app.importer.UriImportCoroutine
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The names under which IntentUriHandler starts an import of an incoming URI: the first commit
 * calls `AppUtils.launchCoroutine { UriImportCoroutine(context, uri, mimeType, isSilentMode) }`,
 * and this program imports a URI with its [UriImportCoroutine] (activity, uri, file extension,
 * zooming), run on the main thread as the file importer's own URI import is.
 */
internal object IntentCoroutines {

    /** Runs [block] in a new coroutine on the main thread; true, the intent counts as handled. */
    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Boolean = TrackCoroutine.launchMain(block)
}

/**
 * Imports [uri] into [context] through the program's [UriImportCoroutine]: the file extension is
 * the one of [mimeType], and a silent import (the sender asked for no user interaction) only
 * displays the data, as this program's importer does with `zooming` (display instead of import,
 * the same choice as the points intent's INTENT_EXTRA_CALL_IMPORT). Without an activity the
 * import is skipped and logged.
 */
internal suspend fun importUriAsync(context: BaseDrawerActivity?, uri: Uri, mimeType: String?, isSilentMode: Boolean) {
    if (context == null) {
        if (LogCategory.CORE.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(
                Logger.buildTag(LogCategory.CORE, null), "importUriAsync($uri), no activity", null
            )
        }
        return
    }
    val extension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
    // the program's import coroutine (case 0), run in this coroutine's scope: its invoke takes the
    // scope and the continuation, as a compiled suspend block does
    val import = UriImportCoroutine(context, uri, extension, isSilentMode, null)
    coroutineScope {
        val scope = this
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> import.invoke(scope, continuation) }
    }
}
