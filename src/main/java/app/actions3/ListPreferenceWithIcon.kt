package app.actions3

import android.graphics.drawable.Drawable
import app.store.items.AbstractPurchaseItem
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefList
import weltatra.android.locus.R

/**
 * List preference of a track recording profile whose entries each have an icon
 * (TrackRecPrefs.buildTrainingAutoStartPref and buildLiveTrackingAutoStartPref). The first
 * value is the default: the "disabled" entry in both.
 *
 * @param icons one icon per entry
 * @param entries the entries' visible names
 * @param entryValues the stored value of each entry
 * @param key storage key, per profile
 */
abstract class ListPreferenceWithIcon(
    val icons: List<Drawable>,
    val entries: List<AnnotatedText>,
    val entryValues: List<String>,
    key: String
) : PrefList(titleFor(key), summaryFor(key), key, entryValues.first()) {

    override fun getValues(): Array<String> = entryValues.toTypedArray()

    override fun getItems(): Array<AnnotatedText> = entries.toTypedArray()

    /**
     * The purchase item that unlocks this preference: while it is locked, the row asks for it
     * instead of changing the value.
     */
    fun setFormatter(item: AbstractPurchaseItem) {
        prefState = item
    }

    private companion object {
        /** Title of the row, from the kind of autostart its key names. */
        fun titleFor(key: String): Int = when {
            key.endsWith("_TRAINING_EVENT_AUTOSTART") -> R.string.pref_track_rec_training_auto_start
            key.endsWith("_LIVE_TRACKING_AUTOSTART") -> R.string.pref_track_rec_live_tracking_autostart
            else -> R.string._empty
        }

        fun summaryFor(key: String): Int = when {
            key.endsWith("_TRAINING_EVENT_AUTOSTART") -> R.string.pref_track_rec_training_auto_start_desc
            key.endsWith("_LIVE_TRACKING_AUTOSTART") -> R.string.pref_track_rec_live_tracking_autostart_desc
            else -> R.string._empty
        }
    }
}
