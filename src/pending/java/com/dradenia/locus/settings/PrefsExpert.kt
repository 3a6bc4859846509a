package com.dradenia.locus.settings

import app.ads.HardwareButtonAction
import app.context.FormatUtils
import app.context.ResourceUtils
import app.locus.background.PaidStorage
import app.values.LazyValue
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.values.PrefIconSelection
import com.dradenia.locus.settings.values.PrefKeyCapture
import weltatra.android.locus.R

/**
 * Each pref is wrapped in LazyValue, so its factory runs only on first read of value. The init
 * block runs once, on first access to this object.
 */
object PrefsExpert {

    // expert settings
    val generalPref10 = LazyValue(value = GeneralPrefFactory(id = 10))
    val generalPref29 = LazyValue(value = GeneralPrefFactory(id = 29))
    val mapInputPref12 = LazyValue(value = MapAndInputPrefFactory(id = 12))
    private val keyPrewarmPref24 = LazyValue(value = MapAndInputPrefFactory(id = 24))
    val mapSettingsPref6 = LazyValue(value = MapSettingsFactory(id = 6))
    val mapSettingsPref18 = LazyValue(value = MapSettingsFactory(id = 18))
    val displayPref0 = LazyValue(value = DisplaySettingsFactory(id = 0))
    val displayPref12 = LazyValue(value = DisplaySettingsFactory(id = 12))
    val displayPref24 = LazyValue(value = DisplaySettingsFactory(id = 24))
    /**
     * getIconSelectionPref casts this value to PrefIconSelection, so factory id 18 must yield that
     * type.
     */
    val iconSelectionPref = LazyValue(value = GeneralPrefFactory(id = 18))
    val displayPref28 = LazyValue(value = DisplaySettingsFactory(id = 28))
    val generalPref20 = LazyValue(value = GeneralPrefFactory(id = 20))
    val generalPref21 = LazyValue(value = GeneralPrefFactory(id = 21))
    val generalPref22 = LazyValue(value = GeneralPrefFactory(id = 22))
    val generalPref23 = LazyValue(value = GeneralPrefFactory(id = 23))
    val generalPref24 = LazyValue(value = GeneralPrefFactory(id = 24))
    val generalPref25 = LazyValue(value = GeneralPrefFactory(id = 25))
    val generalPref26 = LazyValue(value = GeneralPrefFactory(id = 26))
    val generalPref27 = LazyValue(value = GeneralPrefFactory(id = 27))
    val generalPref28 = LazyValue(value = GeneralPrefFactory(id = 28))
    val mapInputPref1 = LazyValue(value = MapAndInputPrefFactory(id = 1))
    val mapInputPref2 = LazyValue(value = MapAndInputPrefFactory(id = 2))
    val mapInputPref3 = LazyValue(value = MapAndInputPrefFactory(id = 3))
    val mapInputPref4 = LazyValue(value = MapAndInputPrefFactory(id = 4))
    val mapInputPref5 = LazyValue(value = MapAndInputPrefFactory(id = 5))
    val mapInputPref6 = LazyValue(value = MapAndInputPrefFactory(id = 6))
    val mapInputPref7 = LazyValue(value = MapAndInputPrefFactory(id = 7))
    val mapInputPref8 = LazyValue(value = MapAndInputPrefFactory(id = 8))
    val mapInputPref9 = LazyValue(value = MapAndInputPrefFactory(id = 9))
    val mapInputPref10 = LazyValue(value = MapAndInputPrefFactory(id = 10))
    val mapInputPref13 = LazyValue(value = MapAndInputPrefFactory(id = 13))
    val mapInputPref14 = LazyValue(value = MapAndInputPrefFactory(id = 14))
    val mapInputPref15 = LazyValue(value = MapAndInputPrefFactory(id = 15))
    val mapInputPref16 = LazyValue(value = MapAndInputPrefFactory(id = 16))
    val mapInputPref17 = LazyValue(value = MapAndInputPrefFactory(id = 17))
    val mapInputPref18 = LazyValue(value = MapAndInputPrefFactory(id = 18))
    val mapInputPref19 = LazyValue(value = MapAndInputPrefFactory(id = 19))
    val mapInputPref20 = LazyValue(value = MapAndInputPrefFactory(id = 20))
    val mapInputPref21 = LazyValue(value = MapAndInputPrefFactory(id = 21))
    /**
     * getBoolPref casts this value to PrefBoolean, so factory id 23 must yield a PrefBoolean or
     * that call throws ClassCastException.
     */
    val boolPref = LazyValue(value = MapAndInputPrefFactory(id = 23))
    val mapInputPref25 = LazyValue(value = MapAndInputPrefFactory(id = 25))
    val mapInputPref26 = LazyValue(value = MapAndInputPrefFactory(id = 26))
    val mapInputPref27 = LazyValue(value = MapAndInputPrefFactory(id = 27))
    val mapInputPref28 = LazyValue(value = MapAndInputPrefFactory(id = 28))
    val mapInputPref29 = LazyValue(value = MapAndInputPrefFactory(id = 29))
    val mapSettingsPref0 = LazyValue(value = MapSettingsFactory(id = 0))
    val mapSettingsPref1 = LazyValue(value = MapSettingsFactory(id = 1))
    val mapSettingsPref2 = LazyValue(value = MapSettingsFactory(id = 2))
    val mapSettingsPref4 = LazyValue(value = MapSettingsFactory(id = 4))
    val mapSettingsPref5 = LazyValue(value = MapSettingsFactory(id = 5))
    val mapSettingsPref7 = LazyValue(value = MapSettingsFactory(id = 7))
    val mapSettingsPref8 = LazyValue(value = MapSettingsFactory(id = 8))
    val mapSettingsPref9 = LazyValue(value = MapSettingsFactory(id = 9))
    val mapSettingsPref10 = LazyValue(value = MapSettingsFactory(id = 10))
    val mapSettingsPref11 = LazyValue(value = MapSettingsFactory(id = 11))
    val mapSettingsPref12 = LazyValue(value = MapSettingsFactory(id = 12))
    val mapSettingsPref13 = LazyValue(value = MapSettingsFactory(id = 13))
    val mapSettingsPref15 = LazyValue(value = MapSettingsFactory(id = 15))
    val mapSettingsPref16 = LazyValue(value = MapSettingsFactory(id = 16))
    val mapSettingsPref17 = LazyValue(value = MapSettingsFactory(id = 17))
    val mapSettingsPref19 = LazyValue(value = MapSettingsFactory(id = 19))
    val mapSettingsPref20 = LazyValue(value = MapSettingsFactory(id = 20))
    val mapSettingsPref21 = LazyValue(value = MapSettingsFactory(id = 21))
    val mapSettingsPref22 = LazyValue(value = MapSettingsFactory(id = 22))
    val mapSettingsPref23 = LazyValue(value = MapSettingsFactory(id = 23))
    val mapSettingsPref24 = LazyValue(value = MapSettingsFactory(id = 24))
    val mapSettingsPref26 = LazyValue(value = MapSettingsFactory(id = 26))
    val mapSettingsPref27 = LazyValue(value = MapSettingsFactory(id = 27))
    val mapSettingsPref28 = LazyValue(value = MapSettingsFactory(id = 28))
    val mapSettingsPref29 = LazyValue(value = MapSettingsFactory(id = 29))
    val displayPref1 = LazyValue(value = DisplaySettingsFactory(id = 1))
    val displayPref2 = LazyValue(value = DisplaySettingsFactory(id = 2))
    val displayPref3 = LazyValue(value = DisplaySettingsFactory(id = 3))
    val displayPref4 = LazyValue(value = DisplaySettingsFactory(id = 4))
    val displayPref5 = LazyValue(value = DisplaySettingsFactory(id = 5))
    val displayPref7 = LazyValue(value = DisplaySettingsFactory(id = 7))
    val displayPref8 = LazyValue(value = DisplaySettingsFactory(id = 8))
    val displayPref9 = LazyValue(value = DisplaySettingsFactory(id = 9))
    val displayPref10 = LazyValue(value = DisplaySettingsFactory(id = 10))
    val displayPref11 = LazyValue(value = DisplaySettingsFactory(id = 11))
    val displayPref13 = LazyValue(value = DisplaySettingsFactory(id = 13))
    val displayPref14 = LazyValue(value = DisplaySettingsFactory(id = 14))
    val displayPref15 = LazyValue(value = DisplaySettingsFactory(id = 15))
    val displayPref16 = LazyValue(value = DisplaySettingsFactory(id = 16))
    val displayPref18 = LazyValue(value = DisplaySettingsFactory(id = 18))
    val displayPref19 = LazyValue(value = DisplaySettingsFactory(id = 19))
    val displayPref20 = LazyValue(value = DisplaySettingsFactory(id = 20))
    val displayPref21 = LazyValue(value = DisplaySettingsFactory(id = 21))
    val displayPref22 = LazyValue(value = DisplaySettingsFactory(id = 22))
    val displayPref23 = LazyValue(value = DisplaySettingsFactory(id = 23))
    val displayPref25 = LazyValue(value = DisplaySettingsFactory(id = 25))
    val displayPref26 = LazyValue(value = DisplaySettingsFactory(id = 26))
    val displayPref27 = LazyValue(value = DisplaySettingsFactory(id = 27))
    val generalPref11 = LazyValue(value = GeneralPrefFactory(id = 11))
    val generalPref12 = LazyValue(value = GeneralPrefFactory(id = 12))
    val generalPref13 = LazyValue(value = GeneralPrefFactory(id = 13))
    val generalPref14 = LazyValue(value = GeneralPrefFactory(id = 14))
    val generalPref15 = LazyValue(value = GeneralPrefFactory(id = 15))
    val generalPref16 = LazyValue(value = GeneralPrefFactory(id = 16))
    val generalPref17 = LazyValue(value = GeneralPrefFactory(id = 17))
    val mapInputPref0 = LazyValue(value = MapAndInputPrefFactory(id = 0))
    val mapInputPref11 = LazyValue(value = MapAndInputPrefFactory(id = 11))
    val mapInputPref22 = LazyValue(value = MapAndInputPrefFactory(id = 22))
    val mapSettingsPref3 = LazyValue(value = MapSettingsFactory(id = 3))
    val mapSettingsPref14 = LazyValue(value = MapSettingsFactory(id = 14))
    val mapSettingsPref25 = LazyValue(value = MapSettingsFactory(id = 25))
    /**
     * Must stay declared above the init block: Kotlin runs property initializers and init blocks
     * in source order, and init reads this property.
     */
    val highPrecisionUnitsPref = LazyValue(value = DisplaySettingsFactory(id = 6))
    val displayPref17 = LazyValue(value = DisplaySettingsFactory(id = 17))


    init {
        val paidStorage = PaidStorage.prim

        // One-time migration from legacy altitude/angle precision keys to the
        // unified "Units - High precision" settings flag.
        val legacyP1Key = "KEY_B_UNITS_ALTITUDE_HIGH_PRECISION"
        val legacyP2Key = "KEY_B_UNITS_ANGLE_HIGH_PRECISION"
        // Runs only while a legacy key still exists; both keys are removed below, so later starts
        // skip this block.
        if (paidStorage.contains(legacyP1Key) || paidStorage.contains(legacyP2Key)) {
            // Either legacy flag being true turns the unified flag on. If both are false, the
            // unified flag keeps whatever value it already had.
            if (paidStorage.getPref(false, legacyP1Key)
                    || paidStorage.getPref(false, legacyP2Key)) {
                (highPrecisionUnitsPref.value as PrefBoolean).setValueWithDefaults(value = true)
            }
            // Both keys are removed even when both were false, so the migration never runs a
            // second time.
            paidStorage.remove(legacyP1Key)
            paidStorage.remove(legacyP2Key)
        }

        // apply saved (or migrated) flag to unit formatters
        val initialHighPrecision = (highPrecisionUnitsPref.value as PrefBoolean).currentValue
        applyUnitPrecision(initialHighPrecision)

        // log
        val category = LogCategory.DEFAULT
        // Skips building the tag and message when the category's minimum level priority is above
        // 3.
        if (category.minLevel.priority <= 3) {
            // Falls back to LoggerDefault when no logger has been installed yet.
            val logger: ILogger = Logger.logger ?: LoggerDefault
            logger.logD(Logger.createTag(category, "PrefsExpert"), "init finished", null)
        }
    }

    /**
     * Apply unit precision setting to unit formatters.
     */
    fun applyUnitPrecision(highPrecision: Boolean) {
        // High precision fixes altitude at 2 digits. Otherwise the base digit count comes from the
        // integer resource.
        FormatUtils.getAltitudeUnits().digits = if (highPrecision)
            2
        else
            ResourceUtils.getIntRes(R.integer.param_unit_altitude_base_digits)
        // Angles get 2 decimal places with high precision and 0 without.
        FormatUtils.getAngleUnits().precision = if (highPrecision)
            2
        else
            0
        // Weight units take the flag as given; unlike altitude and angle, no digit count is set
        // here.
        FormatUtils.getWeightUnits().isHighPrecision = highPrecision
    }

    /**
     * Create key switch for hardware button.
     *
     * @param keyCode code of related button
     * @param key key for value
     * @param action default selected action
     * @return key capture representation
     */
    fun createHardwareButtonKey(
            keyCode: Int,
            key: String,
            action: HardwareButtonAction): PrefKeyCapture {
        // The stored key is the prefix plus the given key, so key "X" is saved as
        // "KEY_S_HARDWARE_BUTTONS_ACTION_X". The action code is the default, and every call builds
        // a new factory with id 19.
        return PrefKeyCapture(
                keyCode,
                "KEY_S_HARDWARE_BUTTONS_ACTION_$key",
                action.getCode(),
                GeneralPrefFactory(id = 19))
    }

    /**
     *  Fetch value for settings.
     */
    fun getIconSelectionPref(): PrefIconSelection {
        // Throws ClassCastException if the lazy value is not a PrefIconSelection.
        return iconSelectionPref.value as PrefIconSelection
    }

    fun getBoolPref(): PrefBoolean {
        return boolPref.value as PrefBoolean
    }


}
