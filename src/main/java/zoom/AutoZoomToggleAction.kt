package zoom

import com.dradenia.locus.settings.values.PrefAutoZoom

/**
 * Turns auto zoom on or off from its quick-settings toggle: the modifier handed to the
 * preference's setValue, which then writes the changed preference to the storage
 * (ComposeScreenLambda kind 4).
 */
class AutoZoomToggleAction(
    private val pref: PrefAutoZoom,
    private val checked: Boolean,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        if (kind != 1) {
            throw IllegalStateException("case $kind not written")
        }
        pref.autoZoomEnabled = checked
        return Unit
    }
}
