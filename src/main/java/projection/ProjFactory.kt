package projection

import app.locus.ui.CrsTransforms
import app.locus.ui.ProjTransformer

/**
 * Transformers into a map's projection, labelled with that projection.
 */
object ProjFactory {

    /**
     * The transformer from [source] to [projection] (shared through the CrsTransforms cache), with
     * its sourceLabel set to [projection]: layers compare that label with a map's projection to
     * tell whether a transformer they hold still fits (as MapContent.initCooTransform labels its
     * own).
     */
    @JvmStatic
    fun create(source: String, projection: String): ProjTransformer {
        val transformer = CrsTransforms.getTransformByCodes(source, projection)
        transformer.sourceLabel = projection
        return transformer
    }
}
