package app.map.util

import app.activity5.ActivityRegistry
import app.context.ResourceUtils
import app.track5.TrackRecordProfile

/**
 * Helpers for the track recording profiles.
 */
object ProfileUtils {

    /**
     * New track recording profile with the given [id] for the activity [activityType] (an id of
     * [ActivityRegistry]), named after that activity; every other setting keeps its default.
     */
    @JvmStatic
    fun createPosition(id: Int, activityType: Int): TrackRecordProfile {
        val activity = ActivityRegistry.getActivity2(activityType)
        return TrackRecordProfile(
            id = id,
            activityType = activity.id,
            name = ResourceUtils.getStringRes(activity.nameRes)
        )
    }
}
