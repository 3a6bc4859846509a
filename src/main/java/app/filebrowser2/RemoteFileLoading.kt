package app.filebrowser2

import app.form.UiStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * The loading state of the remote-file screen: the handler's [RemoteFileHandler.events], where
 * [RemoteFileLoadTask] publishes the picked file or the error that ends the loading.
 */
val RemoteFileHandler.loader: UiStateHolder
    get() = events

/**
 * Shows the default loading state (progress 0, the "loading" text) until a result or an error
 * replaces it.
 */
fun UiStateHolder.show() {
    UiStateHolder.showLoading(this, 0, null, null, null, 15)
}

/**
 * Downloads [url] into the cache and publishes the result to [RemoteFileHandler.events]
 * ([RemoteFileLoadTask]); returns when the task has finished. Cancelling the caller's scope stops
 * the task before it publishes anything.
 */
suspend fun RemoteFileHandler.loadRemoteFile(url: String) {
    coroutineScope {
        @Suppress("UNCHECKED_CAST")
        (RemoteFileLoadTask(url, this@loadRemoteFile, null) as suspend CoroutineScope.() -> Unit).invoke(this)
    }
}
