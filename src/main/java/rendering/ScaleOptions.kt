package rendering

/**
 * How an SVG document is rasterised.
 *
 * @param scale output pixels per SVG user unit (a density scale: 1.0 keeps the document size)
 * @param configCode the caller's bitmap-config code; 0 and 1 both give a bitmap with alpha
 */
class ScaleOptions(val scale: Float, val configCode: Int)
