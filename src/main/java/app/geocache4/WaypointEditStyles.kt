package app.geocache4

import androidx.compose.ui.text.TextStyle
import app.ui6.ThemeValueProvider

/**
 * Tint of the waypoint's icon in the editor: none (ThemeValueProvider.DefaultColor resolves to an
 * unspecified colour), so the icon keeps its own colours.
 */
val WaypointIconStyle: Function2<*, *, *> = ThemeValueProvider.DefaultColor

/** Text style of the waypoint's description area: the text field's default style. */
val DescriptionFieldStyle: TextStyle = TextStyle.Default
