package app.dashboard

import app.actions.ActionDispatcher
import app.base2.BaseComponents
import app.maps.model.ScreenContentLambda

/**
 * [BaseComponents] definition of a dashboard overlay, identified by its [name].
 */

data class DashboardOverlay(
    val name: String,
): BaseComponents<ScreenContentLambda, ActionDispatcher<NamedEvent>, AddMapsBackAction>(
    screen = AddMapsBackAction(name, 0),
    buttons = ActionDispatcher(6),
    content = ScreenContentLambda(4),
)
