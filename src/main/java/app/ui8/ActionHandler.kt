package app.ui8

import androidx.compose.ui.unit.LayoutDirection

/**
 * Handles a deferred action for a target laid out at a packed size in a layout direction
 * (run through app.drive.ActionRunner). The implementing classes are not in the sources.
 */
interface ActionHandler {

    fun handleAction(action: Function0<*>, target: ActionTarget, size: Long, layoutDirection: LayoutDirection): Any?
}
