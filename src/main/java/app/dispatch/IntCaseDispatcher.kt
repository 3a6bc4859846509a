package app.dispatch

import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.events3.NoGoPlaceRemoved
import app.map.action.MapContent
import app.nogo.NoGoPlaceManager
import app.nogo.NoGoSettingsFragment
import org.greenrobot.eventbus.EventBus

/**
 * Dialog button handlers of a fragment, one per [kind]:
 * - 22: the delete confirmation of the no-go place that [NoGoSettingsFragment] edits (its header
 *   menu, CaseDispatcher case 26): the place leaves the stored places, the map's no-go layer is
 *   redrawn and the settings sheet closes.
 */
class IntCaseDispatcher(
    private val fragment: Any,
    private val kind: Int
) : OnDialogButtonClick {

    override fun onClick(dialog: AppDialog, which: Int): Boolean {
        when (kind) {
            22 -> {
                val settings = fragment as NoGoSettingsFragment
                val place = settings.noGoPlace
                val manager = NoGoPlaceManager.getOrCreate()
                // as NoGoPlaceManager.removeExpiredPlaces removes a place: save, tell, redraw
                if (manager.places.remove(place)) {
                    manager.savePlaces()
                    EventBus.getDefault().post(NoGoPlaceRemoved(place))
                    val mapContent = MapContent.currentInstance ?: app.locus.util2.LocusUtils.getMapState()
                    manager.updateMapItems(mapContent)
                }
                settings.dismiss()
                return true
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
