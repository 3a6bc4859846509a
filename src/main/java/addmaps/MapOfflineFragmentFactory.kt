/*
 * Master-detail container for the offline maps tab: the left pane is a MapManagerScreen, and the
 * right pane is a LocalMapDetailFragment set up from the selected item. Single-source items pass
 * one "path" argument and split-source items pass all their file paths as "paths", both in inline
 * display style; any other item type gets no detail pane. The options menu appears only when the
 * host activity's displayMode is 1.
 */
package addmaps

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import com.dradenia.locus.maps.sources.manager.MapSourceInfo

import app.actions.LocalMapDetailFragment
import bundles.BundleUtils
import app.nortarex.BaseExpandableListFragment
import app.nortarex.DualAdapterSubItem
import app.nortarex.DualScreenFragment
import itemtypes.MapItemTypes
import app.platform.FactoryFunction
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import app.ui4.ViewUtils

import weltatra.android.locus.R

/**
 * Creates master-detail fragment for Map offline.
 */
class MapOfflineFragmentFactory: DualScreenFragment() {

    override fun createLeftFragment(): BaseExpandableListFragment? {
        return MapManagerScreen()
    }

    /**
     * The item type decides the shape of extraData, matching what MapManagerScreen stores: one
     * MapSourceInfo for ordinals 0 and 2, or a list of them for ordinal 3.
     */
    override fun createRightFragment(selectedItem: DualAdapterSubItem): androidx.fragment.app.Fragment? {
        when (MapItemTypes.resolveMapType(selectedItem).ordinal) {
            0, 2 -> {
                val filePath: String = (selectedItem.extraData as MapSourceInfo).filePath
                val fragment: androidx.fragment.app.Fragment = LocalMapDetailFragment()
                val bundle = Bundle()
                bundle.putString("KEY_DISPLAY_STYLE", "INLINE")
                bundle.putString("path", filePath)
                fragment.setArguments(bundle)
                return fragment
            }

            3 -> {
                val splittedSources: List<MapSourceInfo> = selectedItem.extraData as List<MapSourceInfo>
                val paths: MutableList<String> = ArrayList<String>()
                for (item: MapSourceInfo in splittedSources) {
                    paths.add(item.filePath)
                }
                val pathArray = paths.toTypedArray()
                val fragment: androidx.fragment.app.Fragment = LocalMapDetailFragment()
                val bundle = BundleUtils.create("KEY_DISPLAY_STYLE", "INLINE")
                bundle.putStringArray("paths", pathArray)
                fragment.setArguments(bundle)
                return fragment
            }

        }

        return null
    }

    override fun getTabName(): String {
        return "MAPS_OFFLINE"
    }

    override fun getState(): AnalyticsParams? {
        return null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if ((mainActivity as MapManagerActivity).displayMode != 1) {
            return
        }

        // options SORT + REFRESH
        val leftList = getLeftFragment() as DisplayModeMenuBase
        // Item id 1 opens the sort chooser. Its icon is ic_favorites in mode 2005 and ic_sort
        // otherwise, and it is always shown as an action (2).
        val lruMenuItem = menu.add(0, 1, 0, R.string.sort_by)
        lruMenuItem.setIcon(ViewHelper.createSortDrawable(mainActivity,
            if (leftList.getLastDisplayMode() != 2005)
                R.drawable.ic_sort
            else
                R.drawable.ic_favorites)
        )
        lruMenuItem.setShowAsAction(2)
        with(ViewHelper) { menu.addMenuItemWithIcon(
            mainActivity, 15,
            R.string.refresh_list, R.drawable.ic_refresh
        ) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            15 -> {
                // Refresh runs FactoryFunction(this, 17) asynchronously behind a dialog and
                // consumes the click.
                ViewUtils.runAsyncWithDialog(mainActivity, FactoryFunction(this, 17) as () -> Unit)
                return true
            }

            1 -> {
                (getLeftFragment() as DisplayModeMenuBase).showDisplayModeMenu(
                    mainActivity.findViewById(1),
                    intArrayOf(2005, 2006, 2002)
                )
                return true
            }
            else -> {
            }
        }

        return false
    }
}
