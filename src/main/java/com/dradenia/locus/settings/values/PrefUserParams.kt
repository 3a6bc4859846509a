package com.dradenia.locus.settings.values

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import app.ui4.AnalyticsParams
import app.context.FormatUtils
import app.dispatch6.ActivityContext
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.locus.background.PaidStorage
import app.mapitems.FileAgeInfo
import app.mapitems.Sex
import app.dispatch3.PrefDialogFragment
import app.settings.ui2.SettingsInputValidator
import app.activity2.DateTimeEditor
import app.activity2.RadioChoiceGroup
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import weltatra.android.locus.R
import java.util.Calendar
import ui.units.UnitAltitude

/**
 * Preference container for user parameters (sex, birth date, height and weight)
 */
class PrefUserParams : PrefCustom(
    titleId = R.string.pref_track_rec_user_params,
    sumId = R.string.pref_track_rec_user_params_desc,
    prefsKey = "PREF_USER_PARAMS"
) {

    // sex of user
    @JvmField
    var sex = Sex.MALE

    // birth date
    @JvmField
    var birthDate = 0L

    // height
    @JvmField
    var height = 1.72f

    // weight
    @JvmField
    var weight = 60000f

    /**
     * profile is declared below this block, so its null initializer runs after attachPrefs.
     */
    init {
        attachPrefs(PaidStorage.prim)
    }

    // cached container with current values; the user-parameters dialog clears it after saving
    // new values, so the next getProfile() builds it again
    @JvmField
    var profile: FileAgeInfo? = null

    /**
     * Get container of current settings
     * @return container with current user parameters
     */
    fun getProfile(): FileAgeInfo {
        // The container is built from the values present at the first call. load and save never
        // reset it, so later changes don't reach it.
        if (profile == null) {
            profile = FileAgeInfo(sex, birthDate, height, weight)
        }
        return profile!!
    }

    /**
     * Load basic string values
     */
    override fun loadSettings(prefs: PaidStorage) {
        // Sex is stored by ordinal, so reordering the Sex constants changes the meaning of values
        // already saved.
        sex = Sex.byIndex[prefs.getPref(sex.ordinal, "KEY_I_USER_PROFILE_SEX")]
        birthDate = prefs.getPref(birthDate, "KEY_L_USER_PROFILE_BIRTH_DATE")
        height = prefs.getPref(height, "KEY_F_USER_PROFILE_HEIGHT")
        weight = prefs.getPref(weight, "KEY_F_USER_PROFILE_WEIGHT")
    }

    /**
     * Save current values
     */
    override fun saveSettings(prefs: PaidStorage) {
        prefs.putPref(sex.ordinal, "KEY_I_USER_PROFILE_SEX")
        prefs.putPref(birthDate, "KEY_L_USER_PROFILE_BIRTH_DATE")
        prefs.putPref(height, "KEY_F_USER_PROFILE_HEIGHT")
        prefs.putPref(weight, "KEY_F_USER_PROFILE_WEIGHT")
    }

    /**
     * Create correct dialog for current custom preference
     *
     * @param context   activity context
     * @return dialog for settings value
     */
    override fun createDialog(context: ActivityContext): PrefDialogFragment<*> {
        return PrefFragment()
    }

    /**
     * Internal fragment to handle preference
     */
    class PrefFragment : PrefDialogFragment<PrefUserParams>() {

        /**
         * Create correct dialog for current custom preference
         */
        override fun buildDialog(savedInstanceState: Bundle?, factory: PrefCustom): AppDialog {
            val pref = factory as PrefUserParams

            // prepare view
            val dialogView = View.inflate(requireContext(), R.layout.pref_user_params_dialog, null)

            // prepare height unit
            val heightUnit = UnitAltitude().apply {
                // Height is shown with two decimal places in the user's chosen units.
                scale = FormatUtils.altitudeUnits.scale
                digits = 2
            }

            // prepare sex radio group
            val sexGroup = RadioChoiceGroup().apply {
                addButton(dialogView.findViewById<RadioButton>(R.id.radio_button_sex_male))
                addButton(dialogView.findViewById<RadioButton>(R.id.radio_button_sex_female))
                // Selecting by ordinal relies on the buttons being added in the same order as the
                // Sex constants: male first, then female.
                clickButtonAt(pref.sex.ordinal)
            }

            // prepare date editors
            val birthDateEditor = DateTimeEditor(requireContext(), dialogView, false).apply {
                includeTime = false
                timeContainer.visibility = View.GONE
                use24Hour = true
                updateViews(Calendar.getInstance().apply {
                    // With the default birthDate of 0L, the editor starts at the epoch date.
                    timeInMillis = pref.birthDate
                })
            }

            // height edit text
            val editHeight = dialogView.findViewById<EditText>(R.id.edit_text_height).apply {
                FormatUtils.setTextNumber(this, pref.height.toDouble(), heightUnit)
            }

            // weight edit text
            val editWeight = dialogView.findViewById<EditText>(R.id.edit_text_weight).apply {
                FormatUtils.setTextNumber(this, pref.weight.toDouble(), FormatUtils.weightUnits)
            }

            // prepare dialog
            return DialogBuilder(requireContext(), true).apply {
                setTitle(R.string.pref_track_rec_user_params, R.drawable.ic_choose_profile)
                contentView = dialogView
                fullHeight = true
                setPositiveButton(R.string.set, SettingsInputValidator(editHeight, heightUnit, editWeight, pref, sexGroup, birthDateEditor, this@PrefFragment, 1))
                setCancelButton()
            }.create()
        }

        /**
         * Get state of fragment for analytical purposes
         */
        override fun getState(): AnalyticsParams {
            return AnalyticsParams("Body parameters", "PrefUserParams.PrefFragment")
        }
    }
}
