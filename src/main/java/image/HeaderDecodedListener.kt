/*
 * Configures a platform ImageDecoder once the image header is read, using the owning
 * BitmapDecoder's request options. It computes the target size, records whether the image is being
 * downsampled, and sets the allocator, memory policy, color space and alpha handling before pixels
 * are decoded.
 */
package image

import android.graphics.ImageDecoder
import coil3.decode.DecodeUtils
import coil3.request.allowRgb565
import coil3.request.bitmapConfig
import coil3.request.colorSpace
import coil3.request.maxBitmapSize
import coil3.request.premultipliedAlpha
import coil3.size.Precision
import coil3.util.isHardware
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

@OptIn(coil3.annotation.InternalCoilApi::class)
internal class HeaderDecodedListener(
    val fetcher: BitmapDecoder,
    val sampledFlag: Ref.BooleanRef
) : ImageDecoder.OnHeaderDecodedListener {

    override fun onHeaderDecoded(
        decoder: ImageDecoder,
        info: ImageDecoder.ImageInfo,
        source: ImageDecoder.Source
    ) {

        val width = info.size.width
        val height = info.size.height
        val options = fetcher.options

        val dstSize = DecodeUtils.computeDstSize(width, height, options.size, options.scale, options.maxBitmapSize)
        val dstWidth = dstSize.first
        val dstHeight = dstSize.second
        // Skips resizing when the header reports no usable size or the image already matches the
        // target.
        if (width > 0 && height > 0 && (width != dstWidth || height != dstHeight)) {
            // For example, a 4000x3000 image with a 1000x750 target yields 0.25, so the image is
            // decoded at 1000x750 and marked as sampled.
            val multiplier = DecodeUtils.computeSizeMultiplier(
                width, height, dstWidth, dstHeight, fetcher.options.scale
            )
            val isSampled = multiplier < 1.0
            sampledFlag.element = isSampled
            // Upscaling (multiplier above 1) is applied only for EXACT precision; otherwise the
            // image is decoded at its native size.
            if (isSampled || fetcher.options.precision == Precision.EXACT) {
                decoder.setTargetSize((width * multiplier).roundToInt(), (multiplier * height).roundToInt())
            }
        }

        decoder.setOnPartialImageListener(PartialImageListener())
        // Uses hardware bitmaps only when the requested config is a hardware config.
        decoder.allocator = if (options.bitmapConfig.isHardware) {
            ImageDecoder.ALLOCATOR_HARDWARE
        } else {
            ImageDecoder.ALLOCATOR_SOFTWARE
        }
        // Allowing RGB565 lets the decoder pick a smaller pixel format.
        decoder.memorySizePolicy = if (options.allowRgb565) {
            ImageDecoder.MEMORY_POLICY_LOW_RAM
        } else {
            ImageDecoder.MEMORY_POLICY_DEFAULT
        }
        // Left at the decoder's default when the request names no color space.
        options.colorSpace?.let { decoder.setTargetColorSpace(it) }
        // Unpremultiplied output is required exactly when the request turns premultiplied alpha
        // off.
        decoder.isUnpremultipliedRequired = !options.premultipliedAlpha
    }
}
