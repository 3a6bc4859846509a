package app.maplabels

import android.view.View
import com.dradenia.locus.maps.gui.labels.MapViewLabels
import ui.animation.AnimationEndCallback

/**
 * Callback of the label layer's animations, selected by [caseId].
 *
 * Case 5: the label view has faded out (DispatchAction case 3, MapViewLabels.removeLabel with
 * animation), so it is removed from the labels layer, as the removal without animation does.
 */
class MapLabelsAction(
    @JvmField val caseId: Int,
    @JvmField val labels: MapViewLabels,
    @JvmField val view: View,
) : AnimationEndCallback {

    override fun onAnimationFinished(view: View) {
        when (caseId) {
            5 -> labels.removeView(this.view)
            else -> throw IllegalArgumentException("MapLabelsAction: unknown case $caseId")
        }
    }
}
