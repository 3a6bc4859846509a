package app.shared

import locus.api.objects.extra.PointRteAction

/**
 * Finds the navigation maneuver stored with a route point under its numeric id.
 */
object ManeuverLookup {

    /**
     * The maneuver whose numeric id ([PointRteAction.a]) is [id]; [PointRteAction.UNDEFINED] when
     * no maneuver has that id.
     */
    @JvmStatic
    fun fromId(id: Int): PointRteAction {
        for (action in PointRteAction.values()) {
            if (action.a == id) {
                return action
            }
        }
        return PointRteAction.UNDEFINED
    }
}
