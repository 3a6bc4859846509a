/*
 * When the color-mode dialog is dismissed, this writes the selected radio button into the
 * preference as a code (night 1, day 2, auto 3). It also stores the auto-night checkbox state and
 * marks the fragment for saving.
 */
package app.settings.ui2

import android.content.DialogInterface
import android.widget.RadioButton
import com.dradenia.locus.settings.values.PrefMapColorMode

class ColorModeDismissListener(val fragment: PrefMapColorMode.ColorModeFragment, val pref: PrefMapColorMode, val rbDayMode: RadioButton, val rbAutoMode: RadioButton) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        val selected = fragment.rgModes.selectedButton
        // If none of the three listed buttons is selected, colorMode keeps its previous value.
        if (selected == fragment.rbNightMode) {
            pref.colorMode = 1
        } else if (selected == rbDayMode) {
            pref.colorMode = 2
        } else if (selected == rbAutoMode) {
            pref.colorMode = 3
        }
        pref.nightModeAuto = fragment.chbNightModeAuto.isChecked
        fragment.shouldSave = true
    }
}
