package yx

import app.activity5.Activity2
import app.activity5.ActivityRegistry

/** A track's activity type under the name that its readers use (`yx.g_2`): [Activity2]. */
typealias g_2 = Activity2

/**
 * The activity types by id under the name that their readers use (`yx.f_2.b(id)`): forwards to
 * [ActivityRegistry].
 */
object f_2 {

    /** The activity type of [id]. */
    @JvmStatic
    fun b(id: Int): Activity2 = ActivityRegistry.getActivity2(id)
}
