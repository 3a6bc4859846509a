package app.dispatch6

import androidx.compose.runtime.MutableIntState
import app.activity5.Activity2
import app.activity5.ActivityListener
import app.locus.background.PaidStorage
import app.map.util.LocusUtils.Companion.activityTypeKey
import app.track5.TrackRecordProfile
import trackrecord.TrackRecordProfiles

/**
 * Result handler of the activity chooser (RecentActivities.showActivityChooser), picked by [kind],
 * with the two values its construction site hands in.
 *
 * Kind 3 (DataExportAction mode 0, the activity row of a track-recording profile,
 * PrefTrackRecActivityType): the picked activity becomes the activity of the profile [first]. It
 * is stored under the profile's activity-type key, which the row's summary and
 * TrackRecordProfiles.createProfile read, the profiles are flagged as changed (as
 * TrackRecordProfiles.saveProfile does), and the row's counter [second] is raised so that the row
 * shows the new activity.
 */
class MultiTaskHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : ActivityListener {

    override fun onSelected(activity: Activity2) {
        when (kind) {
            3 -> {
                val profile = first as TrackRecordProfile
                PaidStorage.prim.putPref(activity.id, activityTypeKey(profile.id))
                TrackRecordProfiles.notifyProfilesChanged()
                (second as MutableIntState).intValue += 1
            }
            else -> throw IllegalStateException("MultiTaskHandler kind $kind is not built")
        }
    }
}
