package app.locus.util2

import android.content.ClipboardManager
import android.content.Context
import app.context.AppContextHolder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Text of the system clipboard as a flow: the current text first, then the new text on every
 * change of the primary clip, for as long as the flow is collected. Empty when the clipboard holds
 * no text (see [ClipboardHelper.getClipText]).
 */
fun clipboardTextFlow(): Flow<CharSequence> = callbackFlow {
    val cm = AppContextHolder.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val listener = ClipboardManager.OnPrimaryClipChangedListener {
        trySend(ClipboardHelper.getClipText())
    }
    trySend(ClipboardHelper.getClipText())
    cm.addPrimaryClipChangedListener(listener)
    awaitClose { cm.removePrimaryClipChangedListener(listener) }
}
