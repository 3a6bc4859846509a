package com.dradenia.locus.basic.settings.trackRec

import app.track5.TrackRecordProfile
import app.ui6.AnnotatedText
import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R

/**
 * Movement mode of a track-recording profile, offered where Play services are available
 * (TrackRecPrefsKt.ProfileDetails; elsewhere a plain "moving only" switch stands in its place).
 * Its values are those of TrackRecPrefs.getAutoPauseMode: "0" records always, "1" records only
 * while moving, "2" pauses the recording automatically. A new value is also written to the two
 * per-profile switches that the profile is loaded from (_AUTO_PAUSE and _MOVING_ONLY).
 */
class `PrefsTrackRecMap$getPrefTrackRecMovement$1`(
    val profile: TrackRecordProfile,
    key: String,
    defaultValue: String
) : PrefList(R.string.movement, R.string._empty, key, defaultValue) {

    override fun getValues(): Array<String> = arrayOf("0", "1", "2")

    override fun getItems(): Array<AnnotatedText> = arrayOf(
        AnnotatedText(R.string.always),
        AnnotatedText(R.string.pref_track_rec_move_only),
        AnnotatedText(R.string.pause)
    )

    override fun onValueChanged() {
        super.onValueChanged()
        val mode = getValue()
        PaidStorage.prim.putPref(mode == "2", "KEY_B_TRACK_REC_${profile.id}_AUTO_PAUSE")
        PaidStorage.prim.putPref(mode == "1", "KEY_B_TRACK_REC_${profile.id}_MOVING_ONLY")
    }
}
