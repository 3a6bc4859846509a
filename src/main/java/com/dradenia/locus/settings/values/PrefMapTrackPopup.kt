/*
 * Keeps two settings for track labels on the map: a small-label mode index and a flag for showing
 * distance to GPS with recorded time. loadSettings and saveSettings read and write both values
 * under the same pair of keys in PaidStorage.prim, which is attached at construction. The dialog
 * fragment shows the current values in a spinner and a checkbox. Checkbox changes go straight back
 * into the preference and set shouldSave. Spinner selections go to a TrackPopupSelectionListener,
 * which gets both the preference and the fragment.
 */
package com.dradenia.locus.settings.values

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Spinner
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.dispatch6.ActivityContext
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.values.Unit2
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import weltatra.android.locus.R

class PrefMapTrackPopup : PrefCustom(
    R.string.pref_track_label_content,
    R.string.pref_track_label_content_desc,
    "PREF_MAP_TRACKS_POPUP",
    Unit,
    null
) {

    /**
     * Selected mode of small track labels.
     */
    var labelMode: Int = 0

    /**
     * Whether distance to GPS and recorded time should be displayed.
     */
    var showDistGpsTime: Boolean = false
        /**
         * The setter is private, yet the nested fragment can still assign it, because Kotlin lets
         * nested classes reach private members of the enclosing class.
         */
        private set

    init {
        attachPrefs(PaidStorage.prim)
    }

    override fun loadSettings(prefs: PaidStorage) {
        // Each field's current value is the default, so before anything is stored labelMode stays
        // 0 and showDistGpsTime stays false.
        labelMode =
            prefs.getPref(labelMode, "KEY_I_MAP_TRACK_POPUP_SMALL_LABELS")
        showDistGpsTime = prefs.getPref(showDistGpsTime, "KEY_B_MAP_TRACK_POPUP_SHOW_DIST_TIME")
    }

    override fun saveSettings(prefs: PaidStorage) {
        // These keys must match those in loadSettings exactly, or saved values are never read
        // back.
        prefs.putPref(labelMode, "KEY_I_MAP_TRACK_POPUP_SMALL_LABELS")
        prefs.putPref(showDistGpsTime, "KEY_B_MAP_TRACK_POPUP_SHOW_DIST_TIME")
    }

    override fun createDialog(context: ActivityContext): PrefDialogFragment<PrefMapTrackPopup> {
        return (TrackPopupPrefFragment())
    }

    class TrackPopupPrefFragment : PrefDialogFragment<PrefMapTrackPopup>(), CompoundButton.OnCheckedChangeListener {

        // main visible view in this dialog
        lateinit var baseView: View

        // visible components
        lateinit var showDistGpsTimeCheckBox: CheckBox

        override fun buildDialog(bundle: Bundle?, preference: PrefCustom): AppDialog {
            /* LOAD COMPONENTS */
            val pref = preference as PrefMapTrackPopup
            // baseView is kept as a field and becomes the dialog's content view when the shell is
            // built below.
            baseView = View.inflate(requireContext(), R.layout.pref_map_track_popup, null)
            val spinnerLabelsMode = baseView.findViewById<Spinner>(R.id.spinner_labels_mode)
            showDistGpsTimeCheckBox = baseView.findViewById(R.id.checkbox_show_dist_gps_time)

            /* SET VALUES */
            showDistGpsTimeCheckBox.text =
                ResourceUtils.getStringRes(R.string.distance_to_gps) + ", " + ResourceUtils.getStringRes(
                    R.string.recorded_time
                )
            showDistGpsTimeCheckBox.isChecked = pref.showDistGpsTime

            /* SET LISTENERS TO OPTIONS */
            showDistGpsTimeCheckBox.setOnCheckedChangeListener(this)

            // items for small label visibility option
            val strNotShow = ResourceUtils.getStringRes(R.string.do_not_show)
            val strSimple = ResourceUtils.getStringRes(R.string.track_start_point_label_simple)
            // Order matters because labelMode indexes this array: 0 is do not show, 1 is simple,
            // and 2 is simple plus complex. A stored value outside 0..2 makes the lookup below
            // throw.
            val strLabelsArray = arrayOf<CharSequence>(
                strNotShow,
                strSimple,
                strSimple + " + " + ResourceUtils.getStringRes(R.string.track_start_point_label_complex)
            )
            // The label for the current mode is passed as the preselected entry, so labelMode 1
            // preselects the simple label.
            with(ViewHelper) { spinnerLabelsMode.setupSpinner(
                strLabelsArray,
                strLabelsArray[pref.labelMode],
                TrackPopupSelectionListener(
                    pref,
                    this@TrackPopupPrefFragment
                )
            ) }

            /* CREATE AND CUSTOMIZE DIALOG SHELL */
            return DialogBuilder(requireContext(), true).setFullHeight(true).apply {
                setTitle(R.string.pref_track_label_content, R.drawable.ic_settings_map)
                contentView = baseView
                expandContent = true
            }.create()
        }

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Track label", "PrefMapTrackPopup.PrefFragment",
                null, null
            )
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only this checkbox registers the fragment as its listener, and shouldSave is raised
            // on every call that reaches this method.
            if (buttonView == showDistGpsTimeCheckBox) {
                (requireFactory() as PrefMapTrackPopup).showDistGpsTime = isChecked
            }
            shouldSave = true
        }
    }
}
