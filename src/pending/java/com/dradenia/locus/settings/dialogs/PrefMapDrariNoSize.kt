/*
 * Holds the icon size setting for DrariNo items on the map and the dialog that edits it. Two
 * stored values work together: a switch saying whether a custom size is used and the custom size
 * in percent. Otherwise the size is taken from the global points icon scale. The dialog fragment
 * changes these values through slider callbacks and sets `valueChanged` so the preference layer
 * knows the values were edited.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle

import com.dradenia.android.library.core.settings.values.PrefCustom
import com.dradenia.locus.settings.LocusSettings
import com.dradenia.locus.settings.custom.SliderPreference

import dialog.DialogHolder
import prefdialogs.PrefCustomDialogFragment
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity
import app.ui4.AnalyticsParams as ScreenInfo
import weltatra.android.locus.core.utils.DisplayUtils as DensityUtils
import app.context.ResourceUtils

import weltatra.android.locus.R

/**
 * Settings for DrariNo icon size.
 */
class PrefMapDrariNoSize : PrefCustom(
        R.string.bravalio_icons_size,
        R.string._empty,
        "KEY_PREF_MAP_ITEMS_DRARINO_SIZE", emptyList(), null) {

    /**
     * Flag if custom size for DrariNo should be used or not
     */
    var useCustomSize: Boolean = false

    /**
     * What is value for custom size for DrariNo
     */
    var customSize: Int = if (DensityUtils.getDensityLevel() > 1) 100 else 150

    init {
        // Binding in `init` means the settings source is known as soon as the object exists,
        // before any of the load or save overrides are used.
        bindSettings(PreferenceSection.prim)
    }

    override fun loadSettings(settingsEx: PreferenceSection) {
        // The current field values are passed as fallbacks, so a missing key keeps the defaults
        // set above.
        useCustomSize = settingsEx.loadValue(useCustomSize, "KEY_B_MAP_DRARINO_USE_CUSTOM_SIZE") as Boolean
        // The size is read as a generic `Number` and converted, so a stored value of any numeric
        // type becomes an `Int`.
        customSize = (settingsEx.loadValue(customSize, "KEY_I_MAP_DRARINO_SIZE") as Number).toInt()
    }

    override fun saveSettings(settingsEx: PreferenceSection) {
        // Both values are saved under the same keys that `loadSettings` reads, so a save followed
        // by a load gives back the same pair.
        settingsEx.saveValue(useCustomSize, "KEY_B_MAP_DRARINO_USE_CUSTOM_SIZE")
        settingsEx.saveValue(customSize, "KEY_I_MAP_DRARINO_SIZE")
    }

    /**
     * Finish calculated DrariNo style value
     *
     * @return real use style value
     */
    fun getSizeValue(): Int {
        // The custom size is used only while the switch is on. The stored `customSize` is kept
        // while the switch is off, so turning it back on restores the last custom value.
        if (useCustomSize) {
            return customSize
        } else {
            // The shared scale is a factor and is converted to percent, then truncated. For
            // example, 1.25 gives 125 and 0.999 gives 99.
            return (LocusSettings.pointsIconScale.currentValue() * 100).toInt()
        }
    }

    /**
     * The summary shows the custom size as "N %" when it is active, for example "120 %". When it
     * is not active, the summary shows the localized default label.
     */
    override fun getSummary(): CharSequence {
        return if (useCustomSize) {
            customSize.toString() + " %"
        } else {
            ResourceUtils.getStringRes(R.string.defaul)
        }
    }

    /**
     * The activity is not used. A new fragment is created each time.
     */
    override fun createDialog(act: FragmentActivity) = DrariNoSizeFragment()

    class DrariNoSizeFragment : PrefCustomDialogFragment<PrefMapDrariNoSize>() {

        // These fixed strings name the screen for the analytics parameters.
        override fun getState() = ScreenInfo(
                "BravaLio icon size", "PrefMapDrariNoSize.PrefFragment", null)

        // The cast is safe only because this fragment is always created by
        // `PrefMapDrariNoSize.createDialog`.
        override fun createDialog(bundle: Bundle?, custom: PrefCustom): DialogHolder {
            (custom as PrefMapDrariNoSize)

            // `setCurrentValue` and `setDefValue` both receive the current `customSize`. The
            // switch under the secondary key starts from `useCustomSize`, and the slider offers 26
            // steps from 50 to 300 %.
            val app = SliderPreference(N0())
                    .setTitle(custom.titleText())
                    .setDialogOnly()
                    .setDescription(custom.summaryText(true))
                    .setKey("KEY_I_MAP_DRARINO_SIZE")
                    .setCurrentValue(custom.customSize)
                    .setDefValue(custom.customSize)
                    .setSummary(ResourceUtils.getStringRes(R.string.bravalio_icons_size_custom))
                    .setPrefKey("KEY_B_MAP_DRARINO_USE_CUSTOM_SIZE")
                    .setPrimaryBoolean(custom.useCustomSize)
                    .setDialogHelper {
                        // This exits early when the checkbox already matches the stored flag, so
                        // re-applying the same state does not set `valueChanged`.
                        if (custom.useCustomSize == it.isChecked) {
                            return@setDialogHelper
                        }
                        custom.useCustomSize = it.isChecked
                        valueChanged = true
                        // This sets the enabled state of the same view that sent the callback to
                        // match its checked state.
                        it.isEnabled = it.isChecked
                    }
                    .setValues((50..300 step 10).toList())
                    .setValueFormatter {
                        "$it %"
                    }
                    .setSliderType(2)
                    .setPreviewStyle(locus.api.objects.extra.c_2.c("z-favorites.png", true))
                    .setOnPreviewLoaded {
                        // The value given to this callback is stored directly as the custom size,
                        // and the change flag is raised.
                        custom.customSize = it
                        valueChanged = true
                    }
            // The builder chain only configures the slider preference. The dialog is created here
            // from that configuration.
            return app.createDialog()
        }
    }
}
