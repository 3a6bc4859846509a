/*
 * Chooses a Coil decoder for a fetched image in one of two modes. Mode 0, built with a semaphore,
 * returns a BitmapDecoder over a platform ImageDecoder source taken from a local file, an asset, a
 * content descriptor, an own-package resource or a byte buffer. Mode 1, built with no arguments,
 * returns an SvgImageDecoder when the content is SVG. The exif field holds the semaphore in mode 0
 * and the SVG render function in mode 1. Returning null tells the loader that this factory does
 * not handle the image.
 */
package image

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import coil3.decode.AssetMetadata
import coil3.decode.ByteBufferMetadata
import coil3.decode.ContentMetadata
import coil3.decode.Decoder
import coil3.decode.ResourceMetadata
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import coil3.request.bitmapConfig
import java.util.concurrent.Callable
import kotlinx.coroutines.sync.Semaphore
import okio.FileSystem
import svg.SvgBytes
import svg.SvgImageDecoder

internal class ImageDecoderFactory private constructor(
    val mode: Int,
    val exif: Any
) : Decoder.Factory {

    constructor() : this(1, SvgImageDecoder.DEFAULT_RENDER)

    constructor(imageLoader: Semaphore) : this(0, imageLoader)

    override fun create(result: SourceFetchResult, request: Options, imageLoader: coil3.ImageLoader): Decoder? {
        when (mode) {
            0 -> {
                val config = request.bitmapConfig
                val context = request.context
                // Any other bitmap config makes this factory decline.
                if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.HARDWARE) return null

                val imageSource = result.source
                // A path is usable by java.io.File only when it belongs to the real file system,
                // not an in-memory or other one.
                val file = if (imageSource.fileSystem == FileSystem.SYSTEM) imageSource.fileOrNull() else null
                val source: ImageDecoder.Source? = if (file != null) {
                    ImageDecoder.createSource(file.toFile())
                } else {
                    val metadata = imageSource.metadata
                    when {
                        metadata is AssetMetadata ->
                            ImageDecoder.createSource(context.assets, metadata.filePath)
                        // ErrnoException from lseek makes this factory decline instead of failing
                        // the request.
                        metadata is ContentMetadata && Build.VERSION.SDK_INT >= 29 -> try {
                            val descriptor = metadata.assetFileDescriptor
                            // Rewind the descriptor to the start of the asset before decoding
                            Os.lseek(descriptor.fileDescriptor, descriptor.startOffset, OsConstants.SEEK_SET)
                            ImageDecoder.createSource(Callable { descriptor })
                        } catch (e: ErrnoException) {
                            null
                        }
                        // context.resources resolves ids only for this package, so resources of
                        // other packages are declined.
                        metadata is ResourceMetadata && metadata.packageName == context.packageName ->
                            ImageDecoder.createSource(context.resources, metadata.resId)
                        metadata is ByteBufferMetadata ->
                            ImageDecoder.createSource(metadata.byteBuffer)
                        else -> null
                    }
                }

                return source?.let {
                    // The image source goes in as the AutoCloseable, so BitmapDecoder closes it
                    // once decoding ends.
                    BitmapDecoder(it, imageSource, request, exif as Semaphore)
                }
            }
            else -> {
                val imageSource = result.source
                // Content without an SVG mime type is sniffed from its bytes instead.
                if (result.mimeType != "image/svg+xml") {
                    val source = imageSource.source()
                    // Requires the SVG prefix at offset 0 and the tag within the first 1024 bytes;
                    // these checks buffer bytes without consuming them, so the decoder still reads
                    // from the start.
                    if (!source.rangeEquals(0L, SvgBytes.PREFIX) || source.indexOf(SvgBytes.TAG, 0L, 1024L) == -1L) {
                        return null
                    }
                }
                return SvgImageDecoder(imageSource, request, exif as Function1<*, *>)
            }
        }
    }
}
