package app.dashboard

import app.actions.ActionDispatcher
import app.base2.BaseComponents
import app.maps.model.ScreenContentLambda

/**
 * [BaseComponents] definition of a dashboard overlay, identified by its [name].
 */

data class DashboardOverlay(
    val name: String,
): BaseComponents(
    // Opcode 0 of DbQueryTask shows the dashboard of this name.
    DbQueryTask(name, 0),
    ActionDispatcher(6),
    ScreenContentLambda(4),
)
