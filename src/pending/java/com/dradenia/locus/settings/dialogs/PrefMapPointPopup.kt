/*
 * Stores how point labels appear on the map: a label mode index and whether altitude is shown. The
 * label mode key comes from a string resource, while the altitude key is a literal. The dialog
 * fragment shows a spinner with three label modes and a checkbox. Both controls write straight
 * into the preference and set `valueChanged`.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.Spinner

import com.dradenia.android.library.core.settings.values.PrefCustom

import app.dialog.DialogBuilder
import dialog.DialogHolder
import prefdialogs.PrefCustomDialogFragment
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity
import app.ui4.AnalyticsParams as ScreenInfo
import app.context.ResourceUtils
import widgets.SpinnerUtils

import weltatra.android.locus.R

/**
 * Preference for content of labels of points on the map.
 */
class PrefMapPointPopup : PrefCustom(R.string.pref_point_label_content,
        R.string.pref_point_label_content_desc, "PREF_MAP_POINT_POPUP", emptyList(), null) {

    /**
     * Labels mode - how to display points labels for required case.
     */
    var labelsMode: Int = ResourceUtils.getIntRes(R.integer.DEFAULT_MAP_POINT_POPUP_SMALL_LABELS)

    /**
     * Altitude is shown by default until a stored value overrides it.
     */
    var showAltitude: Boolean = true

    init {
        // Stored values are read through this settings source, with the field values above as
        // fallbacks.
        bindSettings(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // The label mode key is looked up from resources on each load and save, so both use the
        // same resolved key.
        val km = ResourceUtils.getStringRes(R.string.KEY_I_MAP_POINT_POPUP_SMALL_LABELS)
        // The stored number is converted to `Int`, and it serves as the spinner index in the
        // dialog.
        labelsMode = (settingsEx.loadValue(labelsMode, km) as Number).toInt()
        showAltitude = settingsEx.loadValue(showAltitude, "KEY_B_MAP_POINT_POPUP_SHOW_ALTITUDE") as Boolean
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        // The keys must match those in `loadSettings` so saved values are found again.
        settingsEx.saveValue(labelsMode, ResourceUtils.getStringRes(R.string.KEY_I_MAP_POINT_POPUP_SMALL_LABELS))
        settingsEx.saveValue(showAltitude, "KEY_B_MAP_POINT_POPUP_SHOW_ALTITUDE")
    }

    override fun createDialog(act: FragmentActivity) = PointPopupFragment()

    class PointPopupFragment : PrefCustomDialogFragment<PrefMapPointPopup>(), CompoundButton.OnCheckedChangeListener {

        // Both views are `lateinit` and are assigned only in `createDialog`. The checkbox listener
        // can run only after that assignment.
        lateinit var baseView: View
        lateinit var chbShowAltitude: CheckBox

        override fun getState() = ScreenInfo(
                "Point label", "PrefMapPointPopup.PrefFragment", null)

        // The cast holds because this fragment is created by `PrefMapPointPopup.createDialog`.
        override fun createDialog(bundle: Bundle?, custom: PrefCustom): DialogHolder {
            (custom as PrefMapPointPopup)

            baseView = View.inflate(f0(), R.layout.pref_map_point_popup, null)
            val labelModeSpinner = baseView.findViewById<Spinner>(R.id.spinner_labels_mode)

            chbShowAltitude = baseView.findViewById(R.id.checkbox_show_altitude)
            // The checked state is set before the listener is registered, so loading the initial
            // value does not set `valueChanged`.
            chbShowAltitude.isChecked = custom.showAltitude
            chbShowAltitude.setOnCheckedChangeListener(this)

            val texts = arrayOf<CharSequence>(
                    ResourceUtils.getStringRes(R.string.never),
                    ResourceUtils.getStringRes(R.string.on_hower),
                    ResourceUtils.getStringRes(R.string.always))
            // The spinner position is the stored mode (0 never, 1 on hover, 2 always), so
            // `labelsMode` must be in 0..2 for the initial lookup.
            SpinnerUtils.setup(labelModeSpinner, texts, texts[custom.labelsMode]) { position ->
                custom.labelsMode = position
                valueChanged = true
            }

            val app = DialogBuilder(requireActivity(), true)
            app.setTitle(R.string.pref_point_label_content, R.drawable.ic_settings_map)
            app.contentView = baseView
            // The dialog is built at full height and uses the inflated layout as its content.
            app.fullHeight = true
            return app.create()
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only the altitude checkbox updates a value, but any checked change raises
            // `valueChanged`.
            if (buttonView == chbShowAltitude) {
                getPref().showAltitude = isChecked
            }
            valueChanged = true
        }
    }
}
