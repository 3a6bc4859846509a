/*
 * Reacts to values observed by the map manager activity, with the branch chosen by kind. For kind
 * 0 each value is a resource state that drives the loading switcher, and for any other kind the
 * handler only shows the initial fragment.
 */
package app.mapmanager

import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceError
import app.resource.ResourceLoading
import app.resource.ResourceSuccess
import com.dradenia.locus.features.mapManager.MapManagerActivity

class MapEventHandler(val appCompatActivity: MapManagerActivity, val kind: Int) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val activity = appCompatActivity
                // A null loading item is shown as empty text. The idle state changes nothing, and
                // an unknown FileItem subtype throws.
                when (val state = it as FileItem) {
                    is ResourceLoading -> activity.loadingSwitcher.showLoadingState(state.item as String? ?: "", true)
                    is ResourceSuccess -> activity.showInitialFragment()
                    is ResourceError -> activity.loadingSwitcher.showResult(state.info)
                    is IdleState -> Unit
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> {
                // The cast throws ClassCastException for a value that is not an Int, and the
                // number itself is never used.
                it as Int
                val activity = appCompatActivity
                activity.showInitialFragment()
            }
        }
    }
}
