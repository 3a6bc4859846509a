package app.result

import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint

/*
 * The route-point names under which RuleBuilder.toJson writes the fields of a SelectionPoint.
 * SelectionPoint stores them in this order (id, active, location, name, isNameUserDefined, icon,
 * comment, then extraRouteType, isVia and isViaNotify as later versions added them), and the JSON
 * keys follow the same order and types.
 */

/** Creation time of the point, its id. */
internal val SelectionPoint.id: Long
    get() = timestamp

/** Whether the point is the selected (active) one. */
internal val SelectionPoint.active: Boolean
    get() = selected

/** Name of the point. */
internal val SelectionPoint.name: String
    get() = label

/** Whether the name was entered by the user rather than generated. */
internal val SelectionPoint.isNameUserDefined: Boolean
    get() = visible

/** Comment of the point. */
internal val SelectionPoint.comment: String
    get() = note

/** Whether the point is a via point of the route. */
internal val SelectionPoint.isVia: Boolean
    get() = showLabel

/** Whether passing the via point is announced. */
internal val SelectionPoint.isViaNotify: Boolean
    get() = enabled

/** Route type used for the segment from this point. */
internal val SelectionPoint.extraRouteType: Int
    get() = size
