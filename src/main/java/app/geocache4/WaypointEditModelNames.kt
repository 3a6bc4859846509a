package app.geocache4

import androidx.compose.runtime.MutableState

/**
 * The icon of the edited waypoint (the state the view model seeds from the waypoint's icon name
 * and buildResult stores back): [WaypointEditViewModel.titleState].
 */
val WaypointEditViewModel.icon: MutableState<*>
    get() = titleState

/**
 * The geocache's notes shown as a preview in the editor: the "extraHint" text its opener builds
 * from the cache's note texts (joined by a blank line), [WaypointEditViewModel.extraHint].
 */
val WaypointEditViewModel.notes: String
    get() = extraHint
