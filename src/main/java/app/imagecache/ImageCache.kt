package app.imagecache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.context.AppContextHolder
import app.dispatch15.InitializerDispatch
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.size.Scale
import coil3.toBitmap
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's image loader: shows images (URLs, files, URIs) in views and keeps downloaded images in
 * the disk cache of the Coil loader that [InitializerDispatch] id 26 builds (250 MB under the
 * image cache directory), so that other code can read them as files or bitmaps.
 */
class ImageCache : ImageLoader {

    /** The Coil loader every request of this cache goes through. */
    val imageLoader: coil3.ImageLoader by lazy {
        InitializerDispatch(26).invoke() as coil3.ImageLoader
    }

    /** URLs whose download is enqueued and not finished yet. */
    @JvmField
    val loadingQueue: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Shows [data] in [imageView]. [placeholder] stands while loading and when loading fails;
     * [width] and [height] (pixels) limit the decoded size when both are set, else the view's size
     * is used. [scaleType] fits the image into the view; [crossfade] fades it in. Empty data only
     * shows the placeholder.
     */
    fun displayImage(
        data: Any?, imageView: ImageView, placeholder: Drawable?, width: Int, height: Int,
        scaleType: ScaleType, crossfade: Boolean
    ) {
        val builder = ImageRequest.Builder(imageView.context)
            .data(if (data is String && data.isEmpty()) null else data)
            .target(imageView)
            .crossfade(if (crossfade) CROSSFADE_MILLIS else 0)
        if (placeholder != null) {
            builder.placeholder(placeholder).error(placeholder)
        }
        if (width > 0 && height > 0) {
            builder.size(width, height)
        }
        when (scaleType) {
            ScaleType.FIT_CROP -> {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                builder.scale(Scale.FILL)
            }
            ScaleType.FIT_INSIDE -> {
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                builder.scale(Scale.FIT)
            }
            // the view keeps its own scale type
            ScaleType.ORIGINAL -> builder.scale(Scale.FIT)
        }
        imageLoader.enqueue(builder.build())
    }

    /**
     * The disk-cached file of the image downloaded from [url], or null if it is not (or no
     * longer) cached.
     */
    fun getCachedFile(url: String?): File? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val diskCache = imageLoader.diskCache ?: return null
        return diskCache.openSnapshot(url)?.use { it.data.toFile() }
    }

    /**
     * The cached image of [url] decoded to a bitmap. An image not cached yet gives null and is
     * queued for download, so a later call finds it.
     */
    fun getCachedBitmap(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val file = getCachedFile(url)
        if (file == null || !file.exists()) {
            enqueueDownload(url)
            return null
        }
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    /**
     * Downloads [url] into the disk cache in the background; a URL already in [loadingQueue] is
     * not enqueued again.
     */
    fun enqueueDownload(url: String?) {
        if (url.isNullOrEmpty() || !loadingQueue.add(url)) {
            return
        }
        val request = ImageRequest.Builder(AppContextHolder.app)
            .data(url)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .listener(
                onCancel = { loadingQueue.remove(url) },
                onError = { _, _ -> loadingQueue.remove(url) },
                onSuccess = { _, _ -> loadingQueue.remove(url) }
            )
            .build()
        imageLoader.enqueue(request)
    }

    /**
     * Loads [url] (from the caches or the network, storing it in the disk cache) and returns it as
     * a bitmap, or null if it can't be loaded.
     */
    suspend fun prefetchSuspend(url: String?): Bitmap? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val request = ImageRequest.Builder(AppContextHolder.app)
            .data(url)
            .build()
        val result = imageLoader.execute(request)
        return (result as? SuccessResult)?.image?.toBitmap()
    }

    /** [prefetchSuspend] under the name the car screens call it by. */
    suspend fun prefetch(url: String?): Bitmap? = prefetchSuspend(url)

    companion object {

        /** Length of the fade-in of a shown image (ms). */
        private const val CROSSFADE_MILLIS = 200

        /** The shared cache ([ImageLoaderHolder.getLoader]). */
        @JvmStatic
        val instance: ImageCache
            get() = ImageLoaderHolder.getLoader() as ImageCache
    }
}

/**
 * [ImageCache.getCachedBitmap] of the shared loader, for callers holding it as an [ImageLoader]
 * ([ImageLoaderHolder.getLoader]).
 */
fun ImageLoader.getCachedBitmap(url: String?): Bitmap? = (this as ImageCache).getCachedBitmap(url)
