package com.dradenia.locus.settings.trackRec

import app.actions3.SettingsCategoryAction
import app.locus.background.PaidStorage
import prefs.putIntArrayList
import app.track5.TrackRecordProfile
import resources.getStringRes
import trackrecord.TrackRecordProfiles
import weltatra.android.locus.R

/**
 * The confirmed "remove profile" of a profile's page (PrefTrackRecRemoveProfile): the profile's id
 * leaves the visible profiles list, which is what TrackRecordProfiles loads, the change is
 * flagged, and then this action runs (mode 0 opens the profiles list, category 40).
 */
fun SettingsCategoryAction.execute(profile: TrackRecordProfile): Any? {
    val ids = TrackRecordProfiles.loadProfiles()
    if (ids.remove(profile.id)) {
        PaidStorage.prim.putIntArrayList(getStringRes(R.string.KEY_L_TRACK_REC_VISIBLE_PROFILES), ids)
        TrackRecordProfiles.notifyProfilesChanged()
    }
    return invoke()
}
