package app.activitytype

import app.activity5.Activity2
import app.activity5.ActivityRegistry

/**
 * Activity types by their stored id: the entries of [ActivityRegistry] (an unknown id gives the
 * "no activity" entry).
 */
object ActivityType {

    @JvmStatic
    fun fromId(id: Int): Activity2 = ActivityRegistry.getActivity2(id)
}
