/*
 * Shows online maps in two panes: the left pane is an OfflineMapsFragment list, and picking one of
 * its sub-items builds an OnlineMapDetailFragment for the right pane from that item's
 * OnlineMapLayer. The options menu is filled only while the hosting MapManagerActivity is in
 * display mode 1. Its item ids, 1002 for sorting and 1003 for available maps, are the ids
 * onOptionsItemSelected dispatches on, so the two methods must change together.
 */
package addmaps

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.actions.OnlineMapDetailFragment
import app.dispatch7.OnlineMapsVisibilityFragment
import app.nortarex.BaseExpandableListFragment
import app.nortarex.DualAdapterSubItem
import app.nortarex.DualScreenFragment
import app.geocaching2.GeocachingUtils
import app.map.layers.OnlineMapLayer
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import weltatra.android.locus.R

/**
 * Fragment for easy browsing of online maps.
 */
class OnlineMapsFragment : DualScreenFragment() {

    override fun createLeftFragment(): BaseExpandableListFragment {
        return OfflineMapsFragment()
    }

    /**
     * The sub-item's extraData must be an OnlineMapLayer; any other value fails the cast with a
     * ClassCastException.
     */
    override fun createRightFragment(subItem: DualAdapterSubItem): Fragment {
        // get map ID
        val layer = subItem.extraData as OnlineMapLayer
        val mapId = layer.mapId

        // prepare arguments
        val args = Bundle()
        args.putString("KEY_DISPLAY_STYLE", "INLINE")
        args.putInt("mapId", mapId)

        // create fragment
        val res = OnlineMapDetailFragment()
        // Arguments are attached before the fragment is returned, so the display style and map id
        // are present once it is added.
        res.arguments = args
        return res
    }

    override fun getTabName(): String {
        return "ONLINE_2"
    }

    override fun getState(): AnalyticsParams? {
        // NOP
        return null
    }

    /* OPTIONS MENU */

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // get correct menu based on current state (1 = online maps mode)
        if ((mainActivity as MapManagerActivity).displayMode != 1) {
            // In any other display mode this fragment adds no items to the menu.
            return
        }
        val state = getLeftFragment() as DisplayModeMenuBase

        // sort menu
        menu.add(Menu.NONE, 1002, 0, R.string.sort_by).apply {
            // The icon marks the active mode: display mode 2005 shows the favorites icon, and
            // every other mode shows the sort icon.
            val iconId = if (state.lastDisplayMode != 2005) {
                R.drawable.ic_sort
            } else {
                R.drawable.ic_favorites
            }
            icon = ViewHelper.createSortDrawable(mainActivity, iconId)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        // available maps
        with(ViewHelper) { menu.addMenuItemWithIcon(
                mainActivity,
                1003,
                R.string.available_maps,
                R.drawable.ic_map) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1003 -> {
                GeocachingUtils.showFragment(mainActivity,
                        OnlineMapsVisibilityFragment(), "DIALOG_TAG_ONLINE_MAPS_LIST")
                return true
            }

            1002 -> {
                with (getLeftFragment() as DisplayModeMenuBase) {
                    // The popup is anchored to the view found by id 1002, the same id as the sort
                    // item, and offers modes 2005, 2001, 2003 and 2004.
                    showDisplayModeMenu(mainActivity.findViewById(1002),
                            intArrayOf(
                                    2005,
                                    2001,
                                    2003,
                                    2004))
                }
                return true
            }

            else -> return false
        }
    }
}
