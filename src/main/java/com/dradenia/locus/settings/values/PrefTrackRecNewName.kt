/*
 * Stores a track-naming pattern and a time format for one TrackRecordProfile, under storage keys
 * derived from the profile's id. formatTrackName fills the pattern's placeholders from a track,
 * the chosen activity, map lookups and the current guide name. PrefFragment edits both strings in
 * a dialog. Its PreviewTextWatcher writes each edit back into this preference and shows a live
 * sample name.
 */
package com.dradenia.locus.settings.values

import android.os.Bundle
import android.view.View
import android.widget.Button
import app.actions.ActionClickListener
import app.activity5.ActivityRegistry
import app.ui4.AnalyticsParams
import app.context.FormatUtils
import app.context.ResourceUtils.getStringRes
import app.dispatch6.ActivityContext
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.maputil.MapUtils
import app.dispatch3.PrefDialogFragment
import app.settings.ui2.ZeroValueSource
import app.track5.TrackRecordProfile
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.google.android.material.textfield.TextInputLayout
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Preference instance for new name format handler
 */
class PrefTrackRecNewName(
    private val owner: TrackRecordProfile
) : PrefCustom(
    titleId = R.string.pref_track_rec_new_name,
    sumId = R.string.pref_track_rec_new_name_desc,
    prefsKey = "KEY_NEW_TRACK_NAME"
) {

    // storage keys for patterns
    private val baseKey = "KEY_S_TRACK_REC_" + owner.id + "_NEW_NAME_BASE"
    /**
     * Both keys embed owner.id, so each profile keeps its own pair; for example, id 3 gives
     * KEY_S_TRACK_REC_3_NEW_NAME_TIME.
     */
    private val timeKey = "KEY_S_TRACK_REC_" + owner.id + "_NEW_NAME_TIME"

    // pattern for naming tracks
    var namePattern = getStringRes(R.string.param_track_rec_default_name_pattern)

    // pattern for formatting time
    var timeFormat = "yyyy-MM-dd HH:mm"

    /**
     * Class constructor
     */
    init {
        // The init block follows the property initializers, so both keys and both defaults are
        // already set when attachPrefs runs.
        attachPrefs(PaidStorage.prim)
    }

    /**
     * Load basic string values
     */
    override fun loadSettings(prefs: PaidStorage) {
        // get pattern
        namePattern = prefs.getPref(namePattern, baseKey)
        // The current field values act as fallbacks, so a key that was never stored keeps the
        // declared default.
        timeFormat = prefs.getPref(timeFormat, timeKey)
    }

    /**
     * Save current values
     */
    override fun saveSettings(prefs: PaidStorage) {
        // patterns for file
        prefs.putPref(namePattern, baseKey)

        // time format
        prefs.putPref(timeFormat, timeKey)
    }

    /**
     * Format track name for given track
     */
    fun formatTrackName(track: Track): String {
        // format time
        val dateFormat = try {
            // Locale.US keeps digits and names the same on every device. An invalid pattern such
            // as "yyyy-q" throws, and the format then falls back to the built-in default. An empty
            // pattern is valid and yields an empty time.
            SimpleDateFormat(timeFormat, Locale.US)
        } catch (e: Exception) {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        }

        // get basic time for track
        val timeNow = if (track.G0.size > 0) {
            // The time comes from the Y of G0's first entry when G0 has entries, and from the
            // current clock otherwise.
            track.G0[0].Y
        } else {
            System.currentTimeMillis()
        }

        // prepare distance for current track (used only if it is longer than one basic unit)
        val dist = ZeroValueSource().run {
            // The distance is formatted in the user's length units. At scale 0 or 1 the threshold
            // is 1000, and at other scales it is 1609.344 for imperial or 1852 otherwise. For
            // example, at scale 0 a value of 800 is not above 1000, so 0.0 is formatted instead.
            scale = FormatUtils.lengthUnits.scale
            formatValue(
                    track.L0.d.toDouble().takeIf { it > when (scale) {
                        0, 1 -> 1000.0
                        else -> if (isImperial) 1609.344 else 1852.0
                    }} ?: 0.0
            )
        }

        // prepare activity type
        val activity = getStringRes(ActivityRegistry.getActivity2(owner.activityType).nameRes)

        // reformat name
        var newName = namePattern
        // Each replace is literal and applies to all occurrences. Replacing "{city}" leaves
        // "{city_end}" untouched because their closing braces differ.
        newName = newName.replace("{activity}", activity)

        var city = ""
        // The lookup runs only when the pattern uses the placeholder and G0 has entries. An empty
        // G0 or a null lookup result inserts an empty string.
        if (namePattern.contains("{city}") && track.G0.size > 0) {
            MapUtils.formatCoordinateText(
                    2,
                    track.G0.first()
            )
                    ?.let { city = it }
        }
        newName = newName.replace("{city}", city)

        var cityEnd = ""
        // This works like {city} but looks up G0's last entry instead of its first.
        if (namePattern.contains("{city_end}") && track.G0.size > 0) {
            MapUtils.formatCoordinateText(
                    2,
                    track.G0.last()
            )
                    ?.let { cityEnd = it }
        }
        newName = newName.replace("{city_end}", cityEnd)

        var country = ""
        // This uses the first entry like {city}, but passes 4 to formatCoordinateText instead of
        // 2.
        if (namePattern.contains("{country}") && track.G0.size > 0) {
            MapUtils.formatCoordinateText(
                    4,
                    track.G0.first()
            )
                    ?.let { country = it }
        }
        newName = newName.replace("{country}", country)
        newName = newName.replace("{dist}", dist)
        newName = newName.replace("{nav_name}", LocusUtils.getCache().guideName)
        // DateFormat.format accepts a Number and treats it as epoch milliseconds, so the Long is
        // formatted directly.
        newName = newName.replace("{t}", dateFormat.format(timeNow))
        return newName
    }

    /**
     * Retrieve default summary value for current preference
     */
    override fun defaultSummary(): AnnotatedText {
        // The summary shows the raw pattern, with its placeholders unreplaced.
        return AnnotatedText(namePattern)
    }

    /**
     * Create correct dialog for current custom preference
     */
    override fun createDialog(context: ActivityContext): PrefDialogFragment<*> {
        return PrefFragment()
    }

    /**
     * Preference fragment which is shown when user click on particular preference
     */
    class PrefFragment : PrefDialogFragment<PrefTrackRecNewName>() {

        lateinit var mainView: View
        lateinit var itlFormatBase: TextInputLayout
        lateinit var itlFormatTime: TextInputLayout

        /**
         * Fill default name pattern in case, current one is blank.
         */
        override fun onShown() {
            // When the factory is not ready, the method returns and skips the blank-pattern check.
            super.onShown()

            // check values
            if (!isReady) {
                return
            }
            // A pattern that is empty or only whitespace is replaced by the default, and
            // shouldSave is set so that the restored value is stored.
            if (requireFactory().namePattern.isBlank()) {
                requireFactory().namePattern = getStringRes(R.string.param_track_rec_default_name_pattern)
                shouldSave = true
            }
        }

        /**
         * Create correct dialog for current custom preference
         */
        override fun buildDialog(savedInstanceState: Bundle?, factory: PrefCustom): AppDialog {
            val pref = factory as PrefTrackRecNewName

            // prepare content view
            mainView = View.inflate(
                    requireContext(),
                    R.layout.pref_track_rec_new_name,
                    null
            )

            // find main views
            itlFormatBase = mainView.findViewById(R.id.itl_format_base)
            // The insert button gets an ActionClickListener bound to this fragment with id 11.
            mainView.findViewById<Button>(R.id.button_insert).setOnClickListener(ActionClickListener(this, 11))
            itlFormatTime = mainView.findViewById(R.id.itl_format_time)

            // update main views
            itlFormatBase.editText?.setText(pref.namePattern)
            // Both fields are filled before the watcher is attached, so these setText calls do not
            // trigger a preview.
            itlFormatTime.editText?.setText(pref.timeFormat)

            // register listeners
            PreviewTextWatcher(this).also { watcher ->
                itlFormatBase.editText?.addTextChangedListener(watcher)
                itlFormatTime.editText?.addTextChangedListener(watcher)
                // This manual call renders the first preview right away; the watcher ignores its
                // argument and reads both fields itself. It also sets shouldSave.
                watcher.afterTextChanged(null)
            }

            // create dialog
            return DialogBuilder(requireContext(), true).apply {
                setTitle(R.string.pref_track_rec_new_name, R.drawable.ic_text)
                contentView = mainView
                fullHeight = true
            }.create()
        }

        /**
         * Get state of fragment for analytical purposes
         */
        override fun getState(): AnalyticsParams {
            return AnalyticsParams("Track name format", "PrefTrackRecNewName.PrefFragment")
        }
    }
}
