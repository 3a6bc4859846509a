package app.filemanager2

import app.featuremanager.FeatureManager
import ui.animation.TransitionStyle

/**
 * The info panel's label click (ActionClickListener action 20) brings the map features with
 * config id [id] back on screen before it lists the panel's options: the same call as the
 * panel's long click (LongClickHandler: `showFeatures(1, null)`), under the name this site uses.
 */
internal fun FeatureManager.update(id: Int, style: TransitionStyle?) {
    showFeatures(id, style)
}
