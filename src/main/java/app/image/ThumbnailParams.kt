package app.image

/**
 * How an image is rasterised into a bitmap: [size] is the width of the bitmap in pixels (its height
 * follows the image's proportions); 0 keeps the image's own size. The configurator of an
 * app.svg.SvgImage sets it (ActionInvoker kind 16: the requested width, 96 when none is given).
 */
class ThumbnailParams {

    @JvmField
    var size: Float = 0f
}
