package svg.render

import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Reads SVG documents (AndroidSVG's parser), for the icon loader's SVG icons.
 */
object SvgParser {

    /**
     * The SVG document read from [input]; a stream that holds no valid SVG fails with AndroidSVG's
     * parse exception.
     */
    @JvmStatic
    fun parse(input: InputStream): SVG = SVG.getFromInputStream(input)
}
