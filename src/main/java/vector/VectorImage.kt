package vector

import app.svg.SvgImage
import com.caverock.androidsvg.SVG

/**
 * The first commit's name for an SVG document to rasterise with its configurator, as
 * Satellite2DView hands its skyplot background to AppUtils.renderSvgToBitmap: the same
 * rasterisation as [SvgImage] (the configurator, Callback2 kind 5 there, sets the bitmap's size).
 */
class VectorImage(svg: SVG, configure: Function1<Any?, Any?>?) : SvgImage(svg, configure)
