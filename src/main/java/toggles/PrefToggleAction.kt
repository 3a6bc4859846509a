package toggles

import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn
import com.dradenia.locus.settings.values.PrefGpsAutoOff
import com.dradenia.locus.settings.values.PrefMapShading
import com.dradenia.locus.settings.values.PrefScreenOnOff

/**
 * Sets the on-flag of a custom preference from a quick-settings toggle, selected by [kind]. It is
 * the modifier handed to the preference's setValue, which then writes the changed preference to
 * the storage (see ComposeScreenLambda, kinds 3, 5, 8 and 9).
 */
class PrefToggleAction(
    private val pref: PrefCustom,
    private val checked: Boolean,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            2 -> (pref as PrefAlwaysScreenOn).alwaysScreenOn = checked
            3 -> (pref as PrefGpsAutoOff).enabled = checked
            4 -> (pref as PrefMapShading).shadingEnabled.value = checked
            5 -> (pref as PrefScreenOnOff).screenOnOffEnabled = checked
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }
}
