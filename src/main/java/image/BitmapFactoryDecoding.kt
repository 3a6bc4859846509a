@file:OptIn(coil3.annotation.InternalCoilApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import coil3.asImage
import coil3.decode.DecodeResult
import coil3.decode.DecodeUtils
import coil3.decode.ExifData
import coil3.decode.ExifOrientationStrategy
import coil3.decode.ExifUtils
import coil3.decode.ImageSource
import coil3.decode.isRotated
import coil3.decode.isSwapped
import coil3.request.allowRgb565
import coil3.request.bitmapConfig
import coil3.request.colorSpace
import coil3.request.maxBitmapSize
import coil3.request.premultipliedAlpha
import coil3.size.Precision
import coil3.util.toSoftware
import kotlin.math.roundToInt
import okio.Buffer
import okio.ForwardingSource
import okio.Source
import okio.buffer

/**
 * Blocking decode of mode 0 (an [ImageSource] with an [ExifOrientationStrategy]) through
 * [BitmapFactory], as the image library's own BitmapFactory decoder does it: bounds first, then the
 * EXIF data, then the sampled and scaled bitmap with the EXIF transformations reversed.
 */
internal fun BitmapDecoder.decodeWithBitmapFactory(): DecodeResult {
    val imageSource = source as ImageSource
    val exifStrategy = exif as ExifOrientationStrategy
    val bitmapOptions = BitmapFactory.Options()

    val safeSource = ExceptionCatchingSource(imageSource.source())
    val safeBufferedSource = safeSource.buffer()

    // Read the image's dimensions only.
    bitmapOptions.inJustDecodeBounds = true
    BitmapFactory.decodeStream(safeBufferedSource.peek().inputStream(), null, bitmapOptions)
    safeSource.exception?.let { throw it }
    bitmapOptions.inJustDecodeBounds = false

    // EXIF data of the image (orientation, flip).
    val exifData = ExifUtils.getExifData(bitmapOptions.outMimeType, safeBufferedSource, exifStrategy)
    safeSource.exception?.let { throw it }

    // Immutable bitmaps draw faster.
    bitmapOptions.inMutable = false
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && options.colorSpace != null) {
        bitmapOptions.inPreferredColorSpace = options.colorSpace
    }
    bitmapOptions.inPremultiplied = options.premultipliedAlpha

    configureConfig(bitmapOptions, exifData)
    configureScale(bitmapOptions, exifData)

    val outBitmap: Bitmap? = safeBufferedSource.use {
        BitmapFactory.decodeStream(it.inputStream(), null, bitmapOptions)
    }
    safeSource.exception?.let { throw it }
    checkNotNull(outBitmap) {
        "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the " +
            "image data read from the image source (e.g. network, disk, or memory) as it's not " +
            "encoded as a valid image format."
    }

    // The density was overloaded for scaling; give the bitmap the display's one back.
    val resources = options.context.resources
    outBitmap.density = resources.displayMetrics.densityDpi

    // Undo the EXIF rotation / flip, so the bitmap shows the image upright.
    val bitmap = ExifUtils.reverseTransformations(outBitmap, exifData)

    return DecodeResult(
        BitmapDrawable(resources, bitmap).asImage(),
        bitmapOptions.inSampleSize > 1 || bitmapOptions.inScaled,
    )
}

/**
 * Picks the bitmap config: software when EXIF transformations must be applied, RGB_565 for JPEGs
 * when allowed, RGBA_F16 kept for wide-gamut sources.
 */
private fun BitmapDecoder.configureConfig(bitmapOptions: BitmapFactory.Options, exifData: ExifData) {
    var config = options.bitmapConfig

    // Rotating or flipping needs a bitmap that can be drawn on.
    if (exifData.isFlipped || exifData.isRotated) {
        config = config.toSoftware()
    }

    // Opaque JPEGs fit in RGB_565 when the request allows it.
    if (options.allowRgb565 && config == Bitmap.Config.ARGB_8888 && bitmapOptions.outMimeType == "image/jpeg") {
        config = Bitmap.Config.RGB_565
    }

    // High colour depth images keep their RGBA_F16 config.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && bitmapOptions.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
        config = Bitmap.Config.RGBA_F16
    }

    bitmapOptions.inPreferredConfig = config
}

/**
 * Sets the sample size and the density pair so the decoded bitmap matches the requested size.
 */
private fun BitmapDecoder.configureScale(bitmapOptions: BitmapFactory.Options, exifData: ExifData) {
    // An image without known dimensions is decoded as it is.
    if (bitmapOptions.outWidth <= 0 || bitmapOptions.outHeight <= 0) {
        bitmapOptions.inSampleSize = 1
        bitmapOptions.inScaled = false
        return
    }

    // A 90 / 270 degree rotation swaps the sides.
    val srcWidth = if (exifData.isSwapped) bitmapOptions.outHeight else bitmapOptions.outWidth
    val srcHeight = if (exifData.isSwapped) bitmapOptions.outWidth else bitmapOptions.outHeight

    val dstSize = DecodeUtils.computeDstSize(srcWidth, srcHeight, options.size, options.scale, options.maxBitmapSize)
    val dstWidth = dstSize.first
    val dstHeight = dstSize.second

    bitmapOptions.inSampleSize = DecodeUtils.calculateInSampleSize(
        srcWidth,
        srcHeight,
        dstWidth,
        dstHeight,
        options.scale,
    )

    // What is left after sampling is scaled through the density pair.
    var scale = DecodeUtils.computeSizeMultiplier(
        srcWidth / bitmapOptions.inSampleSize.toDouble(),
        srcHeight / bitmapOptions.inSampleSize.toDouble(),
        dstWidth.toDouble(),
        dstHeight.toDouble(),
        options.scale,
    )

    // INEXACT precision never upscales.
    if (options.precision == Precision.INEXACT) {
        scale = scale.coerceAtMost(1.0)
    }

    bitmapOptions.inScaled = scale != 1.0
    if (bitmapOptions.inScaled) {
        if (scale > 1) {
            // Upscale
            bitmapOptions.inDensity = (Int.MAX_VALUE / scale).roundToInt()
            bitmapOptions.inTargetDensity = Int.MAX_VALUE
        } else {
            // Downscale
            bitmapOptions.inDensity = Int.MAX_VALUE
            bitmapOptions.inTargetDensity = (Int.MAX_VALUE * scale).roundToInt()
        }
    }
}

/**
 * Keeps the exception of a failed read: BitmapFactory swallows read errors and returns null, so
 * the decoder rethrows what was kept here instead.
 */
private class ExceptionCatchingSource(delegate: Source) : ForwardingSource(delegate) {

    var exception: Exception? = null
        private set

    override fun read(sink: Buffer, byteCount: Long): Long {
        try {
            return super.read(sink, byteCount)
        } catch (e: Exception) {
            exception = e
            throw e
        }
    }
}
