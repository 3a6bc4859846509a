package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.dradenia.android.library.core.settings.values.PrefCustom
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import java.util.Locale
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import keys.KeyHelper
import app.activity5.ActivityRegistry as ActivityTypes
import app.dialog.DialogBuilder
import dialog.DialogInstance
import app.locus.background.PaidStorage as PreferenceSection
import geocoding.LocationFormat
import trackrec.TrackRecSettings
import units.DistanceFormatter
import units.DistanceUnits
import prefdialog.PrefDialogBase
import app.context.ResourceUtils
import uihelpers.UiViewUtils
import settingshelpers.ButtonClickListener
import settingshelpers.DefaultDistanceUnits
import textreplace.Replacement
import androidx.fragment.app.FragmentActivity
import app.locus.util2.LocusUtils as AppServices
import app.ui4.AnalyticsParams as HelpInfo

/**
 * Preference with the format used for names of newly recorded tracks.
 *
 * @param settings Target recording settings instance.
 */
class PrefTrackRecNewName(
        private val settings: TrackRecSettings) : PrefCustom(
        R.string.pref_track_rec_new_name,
        R.string.pref_track_rec_new_name_desc,
        "KEY_NEW_TRACK_NAME",
        emptyList(),
        null) {

    /**
     * Key for base format string.
     */
    private val baseKey = KeyHelper.buildKey(settings.id, "KEY_S_TRACK_REC_", "_NEW_NAME_BASE")

    /**
     * Key for time format string.
     */
    private val timeKey = KeyHelper.buildKey(settings.id, "KEY_S_TRACK_REC_", "_NEW_NAME_TIME")

    /**
     * Format string for base name.
     */
    private var baseFormat = ResourceUtils.getStringRes(R.string.param_track_rec_default_name_pattern)

    /**
     * Format string for time details.
     */
    private var timeFormat = "yyyy-MM-dd HH:mm"

    init {
        register(PreferenceSection.prim)
    }

    /**
     * The current field values serve as defaults, so a missing key keeps the built-in format. The
     * keys include settings.id, so each settings instance stores its own pair.
     */
    override fun loadSettings(settingsEx: PreferenceSection) = settingsEx.run {
        baseFormat = getValue(baseFormat, baseKey)
        timeFormat = getValue(timeFormat, timeKey)
    }

    override fun saveSettings(settingsEx: PreferenceSection)  = settingsEx.run {
        putValue(baseFormat, baseKey)
        putValue(timeFormat, timeKey)
    }

    /**
     * Build new name for the track from the format and inserted track.
     *
     * @param track track to get details from
     * @return formatted track name
     */
    fun formatTrackName(track: Track): String {
        // get date formatter
        val dateFormatter = try {
            // An invalid pattern makes SimpleDateFormat throw, so a bad user-entered time format
            // falls back to the default pattern instead of breaking the name. Locale.US keeps the
            // month and day names independent of the device language.
            SimpleDateFormat(timeFormat, Locale.US)
        } catch (e: Exception) {
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        }

        // find distance of the track (used only above a limit of about one distance unit)
        val units: DistanceUnits = DefaultDistanceUnits()
        val unitType = UiViewUtils.getSettings().unitType
        units.unitType = unitType
        // The limit is about one unit of the current system: 1000 m for unit types 0 and 1,
        // otherwise 1609.344 m (a statute mile) or 1852 m (a nautical mile). A value at or below
        // the limit is formatted as 0.0.
        val distLimit = when (unitType) {
            0, 1 -> 1000.0
            else -> if (units.isImperial) {
                1609.344
            } else {
                1852.0
            }
        }
        // The value is formatted with two decimals.
        val distance = DistanceFormatter.format(units,
                track.N.d.takeIf { it > distLimit } ?: 0.0,
                false, 2)

        // get time of start
        val timestamp = if (track.l_2.size > 0) {
            // The first item of l_2 supplies the timestamp. When l_2 is empty, the current time is
            // used, so the name never lacks a time.
            track.l_2[0].h
        } else {
            System.currentTimeMillis()
        }

        // prepare values for all placeholders
        val replacements = arrayOf(
                // activity
                Replacement(ResourceUtils.getStringRes(
                        ActivityTypes.getActivity2(settings.typeId).nameRes), arrayOf("{activity}")),
                // first city name
                Replacement(if (baseFormat.contains(("{city}"))) {
                    // The lookup runs only when the pattern uses the placeholder. A null result
                    // and an empty l_2 both give an empty string.
                    if (track.l_2.size > 0) {
                        LocationFormat.formatLocation(2,
                                track.l_2.first()) ?: ""
                    } else { "" }
                } else { "" }, arrayOf("{city}")),
                // last city name
                Replacement(if (baseFormat.contains(("{city_end}"))) {
                    if (track.l_2.size > 0) {
                        LocationFormat.formatLocation(2,
                                track.l_2.last()) ?: ""
                    } else { "" }
                } else { "" }, arrayOf("{city_end}")),
                // country
                Replacement(if (baseFormat.contains(("{country}"))) {
                    if (track.l_2.size > 0) {
                        LocationFormat.formatLocation(4,
                                track.l_2.first()) ?: ""
                    } else { "" }
                } else { "" }, arrayOf("{country}")),
                // distance
                Replacement(distance, arrayOf("{dist}")),
                // navigation name
                Replacement(AppServices.getCache().guideName ?: "", arrayOf("{nav_name}")),
                // time
                Replacement(dateFormatter.format(timestamp), arrayOf("{t}")))

        // start replacing the string
        var text = baseFormat
        // Placeholders are replaced in array order, and each pass works on the text left by the
        // one before it. A substituted value that itself contains a later placeholder, such as a
        // name holding "{t}", is expanded again. Matching is case-sensitive, so "{T}" stays as
        // typed, and unknown placeholders are left as they are.
        for (replacement in replacements) {
            for (key in replacement.keys) {
                text = text.replace(key, replacement.value, false)
            }
        }
        return text
    }

    /**
     * The summary shows the raw pattern, not a formatted example.
     */
    override fun getSummary(): CharSequence? {
        return baseFormat
    }

    override fun createDialog(act: FragmentActivity): PrefDialogBase<*> {
        return PrefFragment()
    }

    /**
     * Dialog used for insertion of new text.
     */
    class PrefFragment : PrefDialogBase<PrefTrackRecNewName>() {

        /**
         * Main (root) layout for custom dialog.
         */
        private lateinit var mainView: View

        /**
         * Text view layout related to the base name format.
         */
        private lateinit var itlFormatBase: TextInputLayout

        /**
         * Text view layout related to the time format.
         */
        private lateinit var itlFormatTime: TextInputLayout

        override fun prepareDialog() {
            super.prepareDialog()

            // basic format should not be empty
            if (isFirstRun && getPreference().baseFormat.isBlank()) {
                getPreference().baseFormat =
                        ResourceUtils.getStringRes(R.string.param_track_rec_default_name_pattern)
                dataChanged = true
            }
        }

        override fun buildDialog(savedInstanceState: Bundle?,
                                 pref: PrefCustom): DialogInstance {
            val custom = pref as PrefTrackRecNewName

            // inflate main view
            mainView = View.inflate(requireContext(), R.layout.pref_track_rec_new_name, null)
            itlFormatBase = mainView.findViewById(R.id.itl_format_base)
            mainView.findViewById<Button>(R.id.button_insert)
                    .setOnClickListener(ButtonClickListener(this, 2))
            itlFormatTime = mainView.findViewById(R.id.itl_format_time)

            // set values to input boxes
            itlFormatBase.editText?.setText(custom.baseFormat)
            itlFormatTime.editText?.setText(custom.timeFormat)

            val formatTextWatcher : FormatTextWatcher = FormatTextWatcher(this)
            itlFormatBase.editText?.addTextChangedListener(formatTextWatcher)
            itlFormatTime.editText?.addTextChangedListener(formatTextWatcher)
            // This is called once by hand so the watcher handles the initial values before any
            // edit.
            formatTextWatcher.afterTextChanged(null)

            val builder = DialogBuilder(requireActivity(), true)
            builder.setTitleIcon(R.string.pref_track_rec_new_name,
                    R.drawable.ic_text)
            builder.setCustomView(mainView)
            builder.setFillWidth(true)
            return builder.create(builder.getConfig())
        }

        override fun getState(): HelpInfo {
            return HelpInfo("Track name format", "PrefTrackRecNewName.PrefFragment", null)
        }
    }
}
