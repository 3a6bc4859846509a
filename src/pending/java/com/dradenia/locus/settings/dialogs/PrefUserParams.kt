/*
 * Keeps the user's body parameters (sex, birth date, height, weight) as one preference, stored in
 * PreferenceSection.prim and edited in a custom dialog. loadSettings reads each value under its
 * key, using the current field as the default, and saveSettings writes the same four keys back.
 * createDialog returns PrefFragment. Its buildDialog fills radio buttons, a date picker and two
 * number inputs from the preference's fields, then gives them all to a ParamsSaveListener on the
 * positive button.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dradenia.android.library.core.settings.values.PrefCustom
import java.util.Calendar
import weltatra.android.locus.R
import app.dialog.DialogBuilder
import dialog.DialogInstance
import app.locus.background.PaidStorage as PreferenceSection
import units.NumberInput
import prefdialog.PrefDialogBase
import uihelpers.UiViewUtils
import settingshelpers.ParamsSaveListener
import androidx.fragment.app.FragmentActivity
import pickers.BirthDatePicker
import pickers.RadioGroupHelper
import userprofile.Sex
import userprofile.UnitSystem
import app.ui4.AnalyticsParams as HelpInfo

/**
 * Dialog instance for setting up user body parameters.
 */
class PrefUserParams : PrefCustom(
        R.string.pref_track_rec_user_params,
        R.string.pref_track_rec_user_params_desc,
        "PREF_USER_PARAMS",
        emptyList(),
        null) {

    /**
     * User sex
     */
    private var sex = Sex.MALE

    /**
     * User birth date
     */
    private var birthDate: Long = 0

    /**
     * Unit system.
     */
    private var unitSystem: UnitSystem? = null

    /**
     * User height in meters.
     */
    private var height = 1.72f

    /**
     * User weight.
     */
    private var weight = 60f * 1000f

    /**
     * Registration runs in init, so every instance is tied to PreferenceSection.prim from
     * construction.
     */
    init {
        register(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) = settingsEx.run {
        // Sex is stored as its ordinal and mapped back by indexing Sex.all, so Sex.all must list
        // the constants in ordinal order; a stored index outside Sex.all throws.
        sex = Sex.all[getValue(sex.ordinal, "KEY_I_USER_PROFILE_SEX")]
        // With no stored value, birthDate stays 0, which the dialog later treats as epoch
        // milliseconds.
        birthDate = getValue(birthDate, "KEY_L_USER_PROFILE_BIRTH_DATE")
        height = getValue(height, "KEY_F_USER_PROFILE_HEIGHT")
        weight = getValue(weight, "KEY_F_USER_PROFILE_WEIGHT")
    }

    override fun saveSettings(settingsEx: PreferenceSection)  = settingsEx.run {
        // Keys must match those in loadSettings exactly, or saved values are not read back.
        putValue(sex.ordinal, "KEY_I_USER_PROFILE_SEX")
        putValue(birthDate, "KEY_L_USER_PROFILE_BIRTH_DATE")
        putValue(height, "KEY_F_USER_PROFILE_HEIGHT")
        putValue(weight, "KEY_F_USER_PROFILE_WEIGHT")
    }

    override fun createDialog(act: FragmentActivity): PrefDialogBase<*> {
        return PrefFragment()
    }

    /**
     * Dialog used for insertion of user parameters.
     */
    class PrefFragment : PrefDialogBase<PrefUserParams>() {

        override fun buildDialog(savedInstanceState: Bundle?,
                                 pref: PrefCustom): DialogInstance {
            val custom = pref as PrefUserParams

            // inflate main dialog
            val view = View.inflate(requireContext(), R.layout.pref_user_params_dialog,
                    null)

            // setup height input
            val inputHeight = NumberInput().let {
                // Height uses the user's current unit type with two decimals, so the default 1.72
                // is shown in those units.
                it.unitType = UiViewUtils.getUnitSettings().unitType
                it.decimals = 2
                it
            }

            // init values related to sex
            val sexRadioGroupHelper = RadioGroupHelper().also {
                it.addButton(view.findViewById(R.id.radio_button_sex_male))
                it.addButton(view.findViewById(R.id.radio_button_sex_female))
                // Male is added first and female second, and selection is by Sex ordinal, so this
                // order must follow the order of the Sex constants.
                it.setSelected(custom.sex.ordinal)
            }

            // create date picker
            val datePicker = BirthDatePicker(requireContext(), view, false).also {
                it.showTime = false
                // Time is hidden and the picker is set to date only, since only a birth day is
                // edited.
                it.timeLayout.visibility = View.GONE
                it.isDateOnly = true

                val c = Calendar.getInstance()
                // An unset birthDate of 0 opens the picker at the epoch instant, shown as the
                // calendar date in the device's time zone.
                c.timeInMillis = custom.birthDate
                it.setDate(c)
            }

            // display input height
            val etHeight = view.findViewById<EditText>(R.id.edit_text_height)
            UiViewUtils.setupNumberInput(etHeight, custom.height,
                    inputHeight, 0)

            // display input weight
            val etWeight = view.findViewById<EditText>(R.id.edit_text_weight)
            // Weight is formatted with the app's weight settings, not with the height NumberInput.
            UiViewUtils.setupNumberInput(etWeight, custom.weight,
                    UiViewUtils.getWeightSettings(), 0)

            // prepare and show dialog
            val builder = DialogBuilder(requireActivity(), true)
            builder.setTitleIcon(R.string.pref_track_rec_user_params,
                    R.drawable.ic_choose_profile)
            builder.setCustomView(view)
            builder.setFillWidth(true)
            // Nothing is written in buildDialog; the listener receives the inputs, the helpers and
            // the preference, so the values are saved only when the user presses the set button.
            builder.setPositiveButton(R.string.set, ParamsSaveListener(
                    etHeight, inputHeight, etWeight, custom, sexRadioGroupHelper,
                    datePicker, this@PrefFragment, 1))
            return builder.create(builder.getConfig())
        }

        override fun getState(): HelpInfo {
            return HelpInfo("Body parameters", "PrefUserParams.PrefFragment", null)
        }
    }
}
