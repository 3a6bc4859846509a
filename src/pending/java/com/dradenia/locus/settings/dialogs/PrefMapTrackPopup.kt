/*
 * Keeps two track label settings: a label mode index, and a flag for showing distance to GPS
 * together with recorded time. Both are loaded and saved under fixed keys. TrackPopupFragment
 * builds the dialog, where a spinner picks the label mode and a checkbox toggles the flag, and
 * each writes straight back into the preference.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Spinner
import com.dradenia.android.library.core.settings.values.PrefCustom
import dialog.CustomDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import weltatra.android.locus.R
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity
import app.ui4.AnalyticsParams as ScreenInfo
import spinners.SpinnerUtils
import app.context.ResourceUtils

class PrefMapTrackPopup : PrefCustom(
    R.string.pref_track_label_content,
    R.string.pref_track_label_content_desc,
    "PREF_MAP_TRACKS_POPUP",
    emptyList(),
    null) {

    /**
     * Index into the spinner's three choices: 0 hides the label, 1 gives the simple label and 2
     * the complex one. Values outside 0..2 make the dialog's array lookup throw.
     */
    var labelMode = 0
    var showDistGpsTime = false

    // add to preference list
    init { register(PreferenceSection.prim) }

    /**************************************************/
    /** OVERRIDDEN BASE METHODS **/
    /**************************************************/

    override fun loadSettings(ex: PreferenceSection) {
        labelMode = ex.readValue(labelMode, "KEY_I_MAP_TRACK_POPUP_SMALL_LABELS") as Int
        showDistGpsTime = ex.readValue(showDistGpsTime, "KEY_B_MAP_TRACK_POPUP_SHOW_DIST_TIME") as Boolean
    }

    /**
     * Uses the same keys that loadSettings reads, so changing a key on only one side loses the
     * stored value.
     */
    override fun saveSettings(ex: PreferenceSection) {
        ex.writeValue(labelMode, "KEY_I_MAP_TRACK_POPUP_SMALL_LABELS")
        ex.writeValue(showDistGpsTime, "KEY_B_MAP_TRACK_POPUP_SHOW_DIST_TIME")
    }

    /**************************************************/
    /** OVERRIDDEN METHODS **/
    /**************************************************/

    override fun createDialog(act: FragmentActivity): PrefDialogFragment<*> {
        // Returns a new fragment on each call and does not use act.
        return TrackPopupFragment()
    }

    /**************************************************/
    /** INNER CLASS - fragment for dialog **/
    /**************************************************/

    /**
     * Fragment dialog to edit track label settings.
     */
    class TrackPopupFragment : PrefDialogFragment<PrefMapTrackPopup>(), CompoundButton.OnCheckedChangeListener {

        lateinit var baseView: View
        lateinit var showDistGpsTimeCheckBox: CheckBox

        /**
         * The checkbox is filled from the preference before its listener is attached, so its
         * initial state does not mark the dialog modified.
         */
        override fun createDialog(savedInstanceState: Bundle?, pref: PrefCustom): CustomDialog {
            // reference data
            val trackPopup = pref as PrefMapTrackPopup

            // initialize view
            baseView = View.inflate(f0(), R.layout.pref_map_track_popup, null)

            // prepare spinner
            val spinnerLabelsModeGen = baseView.findViewById<Spinner>(R.id.spinner_labels_mode)
            showDistGpsTimeCheckBox = baseView.findViewById(R.id.checkbox_show_dist_gps_time)
            // The checkbox label joins two localized strings with a comma.
            showDistGpsTimeCheckBox.text = ResourceUtils.getStringRes(R.string.distance_to_gps) +
                    ", " + ResourceUtils.getStringRes(R.string.recorded_time)
            showDistGpsTimeCheckBox.isChecked = trackPopup.showDistGpsTime
            showDistGpsTimeCheckBox.setOnCheckedChangeListener(this)

            // create array with position content
            val labelSimple = ResourceUtils.getStringRes(R.string.track_start_point_label_simple)
            // The order of entries must match the labelMode values. The complex entry's text is
            // formatted with the simple label as its argument.
            val itemsLabelsGen = arrayOf<CharSequence>(
                    ResourceUtils.getStringRes(R.string.do_not_show),
                    labelSimple,
                    ResourceUtils.getS(R.string.track_start_point_label_complex,
                            labelSimple))
            // Preselects the entry at labelMode, and the callback stores the chosen value,
            // non-null asserted, directly into the preference.
            SpinnerUtils.setupSpinner(spinnerLabelsModeGen, itemsLabelsGen, itemsLabelsGen[trackPopup.labelMode]
            ) { trackPopup.labelMode = it!! }

            // create dialog
            return DialogBuilder(requireActivity(), true).run {
                setTitle(R.string.pref_track_label_content, R.drawable.ic_settings_map)
                contentView = baseView
                expandContent = true
                create(style)
            }
        }

        /**
         * Get screen info for current fragment.
         * @return screen info object
         */
        override fun getState(): ScreenInfo? {
            return ScreenInfo("Track label", "PrefMapTrackPopup.PrefFragment", null)
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (buttonView === showDistGpsTimeCheckBox) {
                getPref().showDistGpsTime = isChecked
            }
            // Set for any button that reports here, even though only the checkbox registers this
            // listener.
            modified = true
        }
    }
}
