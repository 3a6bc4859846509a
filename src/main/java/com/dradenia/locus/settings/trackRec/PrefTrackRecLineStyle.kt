/*
 * Edits the line style of one track-recording profile. onInit loads the profile's current style
 * into the preference. onPrefsChanged writes the edited value back as GeoDataStyle bytes, under a
 * key built from the profile id.
 */
package com.dradenia.locus.settings.trackRec

import com.dradenia.locus.settings.values.PrefLineStyle
import locus.api.objects.styles.GeoDataStyle
import locus.api.objects.styles.LineStyle
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference.Companion.setValueWithDefaults
import app.locus.background.PaidStorage
import app.track5.TrackRecordProfile

/**
 * Preference for setting [LineStyle] for track-recording
 */
class PrefTrackRecLineStyle(
    val profile: TrackRecordProfile,
    key: String,
    jsonInput: LineStyle
) : PrefLineStyle(
    R.string.pref_track_rec_line_style,
    R.string.pref_track_rec_line_style_desc,
    key,
    jsonInput
) {

    override fun onInit(
        paidStorage: PaidStorage,
        forceUpdate: Boolean
    ) {
        val lineStyle = profile.lineStyle.lineStyle
        // A profile without a line style starts from a default LineStyle().
        setValueWithDefaults(lineStyle ?: LineStyle(), false, forceUpdate)
    }

    override fun onPrefsChanged(paidStorage: PaidStorage) {
        // For example, profile id 3 gives "KEY_S_TRACK_REC_3_LINE_STYLE", so each profile stores
        // its own style.
        val prefKey = "KEY_S_TRACK_REC_${profile.id}_LINE_STYLE"
        // currentValue is cast to LineStyle, and only the line style is set on a new GeoDataStyle
        // before it is serialized.
        val geoDataStyle = GeoDataStyle().apply { lineStyle = currentValue as LineStyle }
        paidStorage.putBytesPref(prefKey, geoDataStyle.asBytes)
    }
}
