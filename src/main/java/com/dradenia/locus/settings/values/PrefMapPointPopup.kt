/*
 * Stores two options for map point labels, the small-label mode and whether GPS point labels show
 * altitude, and lets the user edit them in a bottom dialog. Both values live on the preference
 * object and are read from and written to PaidStorage under fixed keys. The dialog fragment edits
 * them in place: its checkbox writes straight into the preference and marks it for saving, while
 * the spinner hands the preference to its own listener.
 */
package com.dradenia.locus.settings.values

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Spinner
import app.dispatch6.ActivityContext
import app.context.ResourceUtils
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch3.PrefDialogFragment
import app.locus.background.PaidStorage
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper.setupSpinner
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import weltatra.android.locus.R

/**
 * Custom popup settings for map items.
 *
 * @constructor Creates a new instance of the [PrefMapPointPopup].
 * @property labelsMode Small labels mode.
 */
class PrefMapPointPopup: PrefCustom(
    R.string.pref_point_label_content,
    R.string.pref_point_label_content_desc,
    "PREF_MAP_POINT_POPUP",
    Unit,
    null) {

    /** Small labels mode. */
    @JvmField var labelsMode = ResourceUtils.getIntRes(R.integer.DEFAULT_MAP_POINT_POPUP_SMALL_LABELS)

    /** Whether we should show altitude for GPS point label. */
    @JvmField var showAltitude = true

    /**
     * The field defaults above are assigned before this block runs, so they already exist when the
     * prefs are attached.
     */
    init {
        // attach prefs
        attachPrefs(PaidStorage.prim)
    }

    override fun createDialog(activity: ActivityContext): PrefDialogFragment<PrefMapPointPopup> {
        return PointPopupFragment()
    }

    /**
     * Each current value is passed as the fallback, so a missing key keeps the default from the
     * field initializer.
     */
    override fun loadSettings(h: PaidStorage) {
        labelsMode = h.getValue(labelsMode,
            ResourceUtils.getStringRes(R.string.KEY_I_MAP_POINT_POPUP_SMALL_LABELS))
        showAltitude = h.getValue(showAltitude,
            "KEY_B_MAP_POINT_POPUP_SHOW_ALTITUDE")
    }

    override fun saveSettings(h: PaidStorage) {
        // These keys must match the ones read in loadSettings, or saved values would never be
        // loaded back.
        h.putPref(labelsMode,
            ResourceUtils.getStringRes(R.string.KEY_I_MAP_POINT_POPUP_SMALL_LABELS))
        h.putPref(showAltitude,
            "KEY_B_MAP_POINT_POPUP_SHOW_ALTITUDE")

    }

    class PointPopupFragment : PrefDialogFragment<PrefMapPointPopup>(),
        CompoundButton.OnCheckedChangeListener {

        private lateinit var baseView: View

        /** Checkbox for position altitude  displaying. */
        private lateinit var chbShowAltitude: CheckBox

        override fun getState(): AnalyticsParams {
            return AnalyticsParams(
                "Point label", "PrefMapPointPopup.PrefFragment", null, null)
        }

        override fun buildDialog(extra: Bundle?, custom: PrefCustom): AppDialog {
            val cf = custom as PrefMapPointPopup

            // create view and get controls
            baseView = View.inflate(context, R.layout.pref_map_point_popup, null)
            val spinnerSize = baseView.findViewById<Spinner>(R.id.spinner_labels_mode)
            chbShowAltitude = baseView.findViewById(R.id.checkbox_show_altitude)
            // The checked state is set before the listener is attached, so this initial value does
            // not fire onCheckedChanged or set shouldSave.
            chbShowAltitude.isChecked = cf.showAltitude
            chbShowAltitude.setOnCheckedChangeListener(this)

            // initialize spinner for labels mode selector
            val pv = arrayOf<CharSequence>(
                ResourceUtils.getStringRes(R.string.never),
                ResourceUtils.getStringRes(R.string.on_hower),
                ResourceUtils.getStringRes(R.string.always))
            // labelsMode is used as an index into the three labels, so it must be 0, 1 or 2; for
            // example, 1 preselects the on-hover label.
            spinnerSize.setupSpinner(
                    pv, pv[cf.labelsMode], MapPointPopupSpinnerListener(cf, this))

            // return result
            return DialogBuilder(requireContext(), true).apply {
                // basic
                setTitle(R.string.pref_point_label_content, R.drawable.ic_settings_map)
                contentView = baseView
                fullHeight = true
            }.create()
        }

        /**
         * The factory value changes at once. shouldSave is set on every call, even when the button
         * matches no branch.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when(buttonView) {
                chbShowAltitude -> requireFactory().showAltitude = isChecked
            }

            shouldSave = true
        }
    }
}
