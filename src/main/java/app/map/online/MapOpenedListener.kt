package app.map.online

import app.dispatch2.ClickAction
import app.dispatch2.ValidationListener
import app.toast.Toaster
import weltatra.android.locus.R

/**
 * Result of opening a map chosen in the map manager ([MapSourceMenu.onMapSelected]): an open map
 * closes the manager when [finishActivity] is set; a map that could not be read is reported to the
 * user (the first version showed its "map not found" notice there); a silent failure says nothing.
 */
class MapOpenedListener(
    private val finishActivity: Boolean,
    private val menu: MapSourceMenu,
) : ValidationListener {

    override fun onValidationChanged(result: ClickAction) {
        when (result) {
            ClickAction.VALID -> if (finishActivity) {
                menu.activity.finish()
            }
            ClickAction.INVALID_NOTIFY -> Toaster.showShort(R.string.missing_file)
            ClickAction.INVALID -> Unit
        }
    }
}
