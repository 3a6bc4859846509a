package addmaps

import app.nortarex.BaseExpandableListFragment
import com.dradenia.locus.features.mapManager.old.MapManagerActivity

/**
 * Joins a tab of the map manager to its activity, as the other tabs (OfflineMapsFragment,
 * WmsProviderListFragment) do in onPreLoad: the activity adds the space for its floating
 * button below the tab's list and sets the button up.
 */
internal fun MapManagerActivity.registerFragment(fragment: BaseExpandableListFragment) {
    insertSpaceForFab2(fragment)
}
