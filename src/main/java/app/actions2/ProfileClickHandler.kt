package app.actions2

import androidx.compose.runtime.MutableIntState
import app.activity5.Activity2
import app.activity5.ActivityListener
import app.activity5.RecentActivities
import app.context.ResourceUtils
import app.dialog.BaseDrawerActivity
import app.settings.AppSettings
import app.track5.RecordingController
import app.track5.TrackRecordProfile
import prefs.putIntArrayList
import resources.getStringRes
import app.locus.background.PaidStorage
import trackrecord.TrackRecordProfiles
import weltatra.android.locus.R

/**
 * Click handler of the track-recording profiles page (TrackRecPrefsKt.ProfilesSection, kind 5).
 * It holds the page's counter: each change it makes raises the counter, and the page then
 * reloads the profiles and rebuilds its rows.
 */
class ProfileClickHandler(val counter: MutableIntState, val kind: Int) {

    init {
        // Only the profiles page (kind 5) builds this class.
        check(kind == 5) { "case $kind not written" }
    }

    /**
     * A tap on a profile row: the profile becomes the one used for recording, and the rows are
     * rebuilt so that the highlight follows it.
     */
    fun onClick(profile: TrackRecordProfile) {
        RecordingController.selectProfileById(profile.id)
        counter.intValue += 1
    }

    /**
     * The "add new profile" row. Profiles are a premium feature (key "track_record_profiles"):
     * while it is locked, the lock tells the user so. Otherwise the user picks the activity of
     * the new profile; the profile is stored, added to the visible profiles and opened on its
     * own page (category 41, whose extra is the profile id).
     */
    fun onClick(activity: BaseDrawerActivity, navigator: (TrackRecordProfile) -> Unit) {
        if (!AppSettings.instance.isUnlocked()) {
            AppSettings.instance.handleAction2(activity, FEATURE_KEY)
            return
        }
        RecentActivities.showActivityChooser(activity, object : ActivityListener {
            override fun onSelected(activity: Activity2) {
                val profile = addProfile(activity)
                counter.intValue += 1
                // The page's navigator opens the new profile's own page.
                navigator(profile)
            }
        })
    }

    /**
     * Stores a new profile with the next free id for the given activity, named after it, and
     * appends its id to the visible profiles.
     */
    private fun addProfile(activity: Activity2): TrackRecordProfile {
        val ids = TrackRecordProfiles.loadProfiles()
        val newId = (ids.toArray().maxOrNull() ?: 0) + 1
        val profile = TrackRecordProfiles.createProfile(newId).copy(
            activityType = activity.id,
            name = ResourceUtils.getStringRes(activity.nameRes)
        )
        TrackRecordProfiles.saveProfile(profile)
        ids.add(newId)
        PaidStorage.prim.putIntArrayList(getStringRes(R.string.KEY_L_TRACK_REC_VISIBLE_PROFILES), ids)
        TrackRecordProfiles.notifyProfilesChanged()
        return profile
    }

    private companion object {
        const val FEATURE_KEY = "track_record_profiles"
    }
}
