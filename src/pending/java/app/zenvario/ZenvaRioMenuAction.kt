package app.zenvario

import android.os.Bundle
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.cache.dialog.LambdaDispatcher
import app.context.ResourceUtils
import app.listing.ListItemParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.util.MapToolkit
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService
import weltatra.android.locus.R

class ZenvaRioMenuAction(
    private val fragment: ZenvaRioSettingsFragment,
    private val action: Int) : (ListItemParams) -> Boolean {

    /**
     * The show branch returns whatever startActivity returns. The clear branch always returns
     * true.
     */
    override fun invoke(item: ListItemParams): Boolean {
        return when (action) {

            // open list of visited points
            MENU_VISITED_LIST_SHOW -> {
                val act = fragment.act
                val title = ResourceUtils.getStringRes(R.string.point_alert)
                // without running service, visited points are loaded only temporarily
                val isRunning = ZenvaRioService.isRunning
                // When the service is not running, visited points are loaded into its shared list
                // just for this call. The finally block empties the list again even if loading or
                // copying throws.
                val ids = try {
                    if (!isRunning) {
                        MapToolkit.loadVisited()
                    }
                    // The points are copied to an array before the finally block clears the list.
                    ZenvaRioService.visitedPoints.toLongArray()
                } finally {
                    if (!isRunning) {
                        ZenvaRioService.visitedPoints.clear()
                    }
                }
                val b = Bundle().apply {
                    putString("title", title)
                    putLongArray("startPoints", ids)
                }
                ActionRegistry2.startActivity(10025L, act, source = ActionSource.POI_ALERT, extras = b)
            }

            // clear list of visited points
            else -> {
                // This only shows the question and returns true at once, and the answer is handled
                // later by the dispatcher.
                DialogBuilder(fragment.requireActivity(), DialogType.QUESTION, LambdaDispatcher(25)).show()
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
