package app.download

import app.imagecache.ImageCache
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the image of [url] as a bitmap, as a coroutine body (BitmapLoader runs it blocking). Kind
 * 6: through the app's image cache ([ImageCache.prefetchSuspend]: from its caches or the network,
 * keeping the download); null when the image can't be loaded.
 */
class UrlBitmapLoadTask(
    private val url: String,
    private val target: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        when (kind) {
            6 -> ImageCache.instance.prefetchSuspend(url)
            else -> throw IllegalStateException("case $kind not written")
        }
}
