/*
 * Runs the entries of the visited-points popup. One shows the visited points by passing their IDs
 * and a title in a bundle to a registered action. The other shows a question dialog. When the
 * alert service is not running, the visited IDs are loaded into the service's shared list only
 * long enough to copy them, then cleared.
 */
package app.zenvario

import android.os.Bundle
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.cache.dialog.LambdaDispatcher
import app.context.ResourceUtils
import app.listing.ListItemParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.util.loadVisited
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService
import weltatra.android.locus.R

class ZenvaRioMenuAction(
    private val fragment: ZenvaRioSettingsFragment,
    private val action: Int) : (ListItemParams) -> Boolean {

    override fun invoke(item: ListItemParams): Boolean {
        return when (action) {

            // open list of visited points
            MENU_VISITED_LIST_SHOW -> {
                val act = fragment.act
                val title = ResourceUtils.getStringRes(R.string.point_alert)
                // without running service, visited points are loaded only temporarily
                val isRunning = ZenvaRioService.running
                // The IDs are copied to an array before the finally block runs, so clearing the
                // shared list afterwards does not empty what is passed on.
                val ids = try {
                    if (!isRunning) {
                        loadVisited()
                    }
                    ZenvaRioService.alertedPointIds.toLongArray()
                } finally {
                    if (!isRunning) {
                        ZenvaRioService.alertedPointIds.clear()
                    }
                }
                val b = Bundle().apply {
                    putString("title", title)
                    putLongArray("startPoints", ids)
                }
                // The value returned by executeAction becomes this item's result.
                ActionRegistry2.executeAction(10025L, act, origin = ActionSource.POI_ALERT, bundle = b)
            }

            // clear list of visited points
            else -> {
                // The dialog is only shown here, and the item always reports true.
                DialogBuilder.show(DialogBuilder(fragment.requireActivity(), DialogType.QUESTION, LambdaDispatcher(25)))
                true
            }
        }
    }

    companion object {

        /**
         * Menu actions.
         */
        const val MENU_VISITED_LIST_SHOW = 0
        const val MENU_VISITED_LIST_CLEAR = 1
    }
}
