/*
 * Decodes an image into a Coil DecodeResult in one of two modes picked by the constructor. Mode 0
 * calls decodeWithBitmapFactory, and mode 1 uses the platform ImageDecoder with a
 * HeaderDecodedListener. Both modes hold a permit of the shared semaphore for the whole decode,
 * which caps concurrent decodes.
 */
package image

import android.graphics.ImageDecoder
import coil3.asImage
import coil3.decode.DecodeResult
import coil3.decode.Decoder
import coil3.decode.ExifOrientationStrategy
import coil3.decode.ImageSource
import coil3.request.Options
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlin.jvm.internal.Ref

internal class BitmapDecoder private constructor(
    val mode: Int,
    val source: Any,
    val exif: Any,
    val options: Options,
    val imageLoader: Semaphore
) : Decoder {

    constructor(
        source: ImageDecoder.Source,
        exif: AutoCloseable,
        options: Options,
        imageLoader: Semaphore
    ) : this(1, source, exif, options, imageLoader)

    constructor(
        source: ImageSource,
        options: Options,
        imageLoader: Semaphore,
        exif: ExifOrientationStrategy
    ) : this(0, source, exif, options, imageLoader)

    override suspend fun decode(): DecodeResult = when (mode) {
        // runInterruptible lets coroutine cancellation interrupt the blocking decode.
        0 -> imageLoader.withPermit {
            runInterruptible { decodeWithBitmapFactory() }
        }
        else -> imageLoader.withPermit {
            (exif as AutoCloseable).use {
                // Starts false and is set only by the header listener, so it stays false when no
                // resizing was computed.
                val sampledFlag = Ref.BooleanRef()
                val bitmap = ImageDecoder.decodeBitmap(
                    source as ImageDecoder.Source,
                    HeaderDecodedListener(this, sampledFlag)
                )
                DecodeResult(bitmap.asImage(), sampledFlag.element)
            }
        }
    }
}
