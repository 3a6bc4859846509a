package app.viewpoints

import app.form.CoroutineLaunchers
import app.layers.MapLayerBase
import app.map.action.MapContent

/**
 * Actions on a points layer for a map; [kind] selects the action:
 * - 3: reloads the layer's points for the view of the given [MapContent] and repaints that map
 *   once they are in (the DrariNo refresher item calls it when the view changed).
 */
class ViewPointsCallback(
    /** Layer the action works on. */
    val layer: MapLayerBase,
    private val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        3 -> {
            val mapContent = p1 as MapContent
            layer.reload(CoroutineLaunchers.scope) { mapContent.repaintView() }
        }
        else -> throw IllegalStateException("ViewPointsCallback: case $kind not written")
    }
}
