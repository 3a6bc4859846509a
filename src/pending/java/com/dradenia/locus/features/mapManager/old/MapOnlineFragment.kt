/*
 * Provides the online-maps page of the map manager as a dual-screen fragment, with
 * MapOnlineChooser on the left. Each selected item's MapBounds payload opens
 * OnlineMapDetailsDialog for its map id. In screen mode 1, the options menu adds a sort entry that
 * opens the chooser's mode popup, anchored to the view with the menu item's id. It also adds an
 * entry that shows the online maps visibility dialog under a fixed tag.
 */
package com.dradenia.locus.features.mapManager.old

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.dradenia.locus.core.R
import com.dradenia.locus.features.mapManager.details.OnlineMapDetailsDialog
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft
import com.dradenia.locus.maps.gui.OnlineMapsVisibilityDialog
import o.DualScreenArgs
import o.IconHelper
import app.activity2.BaseActivity
import o.MapBounds
import o.MapManagerActivity
import o.MenuUtils

/**
 * Main online maps fragment.
 */
class MapOnlineFragment : DualScreenFragment() {

    override fun createLeftFragment(): DualScreenLeft {
        return MapOnlineChooser()
    }

    override fun createDetailFragment(itemSub: DualScreenArgs): Fragment {
        // The payload must be a MapBounds; any other type makes the cast throw.
        val mb = itemSub.payload as MapBounds
        return OnlineMapDetailsDialog.newInstance(mb.mapId)
    }

    override fun getStoragePrefix(): String =
        "ONLINE"

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // add actions only in screen mode 1
        if ((act as MapManagerActivity).getScreenMode() != 1) {
            return
        }

        // Assumes the left fragment is a MapChooserWithModes; otherwise the cast throws.
        val chooser = this.leftFragment as MapChooserWithModes

        // add sort option
        menu.add(0, 1002, 0, R.string.sort_by)
                .setIcon(IconHelper.createActionBarIcon(act.supportActionBar!!, R.drawable.ic_sort, MapChooserWithModes.modeIcon(chooser.currentMode())))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // add available maps option
        MenuUtils.addMenuItem(menu, act as BaseActivity, 1003, R.string.available_maps, R.drawable.ic_map, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1002 -> {
                val chooser = this.leftFragment as MapChooserWithModes
                val mapTypesIds = intArrayOf(2005, 2001, 2003, 2004)
                chooser.showModesPopup(act.findViewById(1002), mapTypesIds)
            }

            1003 -> act.showDialog(OnlineMapsVisibilityDialog(), TAG_DIALOG_ONLINE_MAPS_LIST)

            else -> return super.onOptionsItemSelected(item)
        }

        // Reached only for ids 1002 and 1003; other ids are left to the base class.
        return true
    }

    companion object {
        /**
         * Tag of online maps dialog.
         */
        private const val TAG_DIALOG_ONLINE_MAPS_LIST = "DIALOG_TAG_ONLINE_MAPS_LIST"
    }
}
