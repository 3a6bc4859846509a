package app.callbacks

import animation.AnimationDuration
import animation.MoveToLocationAction
import app.storeitems.ContainerBuilder
import app.storeitems.PanelButtonsStyle

/**
 * Set-up blocks of the trip generator tab (TripGeneratorFragment), chosen by [kind]; each one is
 * run on the object it is handed to:
 * - 9: the camera move to the trip's start (MoveToLocationAction): animated, as the other
 *   "move to a location" actions of the map are;
 * - 10: the tab's container (ContainerBuilder): with the loading switcher and the flat buttons
 *   panel, which the tab uses for the generation's progress and its "Generate" button (the older
 *   trip generator screen builds its container the same way).
 */
class DefaultCallbacks(private val kind: Int) : (Any?) -> Unit {

    override fun invoke(target: Any?) {
        when (kind) {
            9 -> (target as MoveToLocationAction).duration = AnimationDuration.MEDIUM
            10 -> (target as ContainerBuilder).apply {
                loadingEnabled = true
                buttonsStyle = PanelButtonsStyle.FLAT
            }
            else -> throw IllegalArgumentException("DefaultCallbacks: no kind $kind")
        }
    }
}
