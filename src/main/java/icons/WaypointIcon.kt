package icons

import app.icons.SourceIcon

/**
 * The icon of a geocache waypoint as the waypoint editor holds it: the [SourceIcon] whose name is
 * the waypoint's type (extra 33, or the type picked in WaypointUtils.showIconChooser). Its drawable
 * is app.geocache4's `SourceIcon.iconRes`.
 */
typealias WaypointIcon = SourceIcon
