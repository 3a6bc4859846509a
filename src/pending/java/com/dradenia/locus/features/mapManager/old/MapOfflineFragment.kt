/*
 * Provides the offline-maps page of the map manager as a dual-screen fragment, with a chooser on
 * the left and a detail pane for the selected item. getMapType2 classifies the selected item's
 * payload, and createDetailFragment uses that type to pick which map ids go to
 * LocalMapDetailsDialog. In screen mode 1, the options menu adds a sort entry that opens the
 * chooser's mode popup. It also adds a refresh entry that clears the map source cache and
 * refreshes the activity inside a TaskRunner task.
 */
package com.dradenia.locus.features.mapManager.old

import android.content.pm.ResolveInfo
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.dradenia.locus.core.R
import com.dradenia.locus.features.mapManager.details.LocalMapDetailsDialog
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft
import o.DualScreenArgs
import o.IconHelper
import app.activity2.BaseActivity
import o.Logger
import o.MapEntry
import o.MapManagerActivity
import o.MapPreferences
import o.MapSourceManager
import o.MapWithLanguage
import o.MapWithWeb
import o.MenuUtils
import o.Refreshable
import o.TaskRunner

/**
 * Main offline maps fragment.
 */
class MapOfflineFragment : DualScreenFragment() {

    /**
     * Type of map entry.
     */
    enum class MapType {
        /**
         * User custom map.
         */
        PERSONAL,

        /**
         * User map from Activities.
         */
        PERSONAL_API,

        /**
         * Vector map.
         */
        VECTOR,

        /**
         * Pack of vector maps.
         */
        VECTOR_V3_PACK,

        /**
         * Unknown map entry type.
         */
        UNKNOWN
    }

    override fun createLeftFragment(): DualScreenLeft {
        return MapOfflineChooser()
    }

    override fun createDetailFragment(item: DualScreenArgs): Fragment? {
        // A personal or vector map opens details for its single source id. A pack passes all its
        // ids in list order. PERSONAL_API and UNKNOWN return null, so no detail pane is created.
        val mapType = getMapType2(item)
        when (mapType) {
            MapType.PERSONAL -> {
                val ms = item.payload as MapEntry
                return LocalMapDetailsDialog.newInstance(ms.sourceId)
            }

            MapType.VECTOR -> {
                val ms = item.payload as MapEntry
                return LocalMapDetailsDialog.newInstance(ms.sourceId)
            }

            MapType.VECTOR_V3_PACK -> {
                val msList = item.payload as List<*>
                val msIds = mutableListOf<String>()
                for (ms in msList) {
                    // Every pack element must be a MapEntry; any other element makes the cast
                    // throw.
                    msIds.add((ms as MapEntry).sourceId)
                }
                return LocalMapDetailsDialog.newInstance(msIds.toTypedArray())
            }

            else -> return null
        }
    }

    override fun getStoragePrefix(): String =
        "MAPS_OFFLINE"

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // add actions only in screen mode 1
        if ((act as MapManagerActivity).getScreenMode() != 1) {
            return
        }

        // Assumes the left fragment is a MapChooserWithModes; otherwise the cast throws.
        val chooser = this.leftFragment as MapChooserWithModes

        // add sort option
        menu.add(0, 1, 0, R.string.sort_by)
            .setIcon(IconHelper.createActionBarIcon(act.supportActionBar!!, R.drawable.ic_sort, MapChooserWithModes.modeIcon(chooser.currentMode())))
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        // add refresh option
        MenuUtils.addMenuItem(menu, act as BaseActivity, 15, R.string.refresh_list, R.drawable.ic_refresh, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1 -> {
                val chooser = this.leftFragment as MapChooserWithModes
                // The menu item id 1 is also used to find the popup's anchor view.
                chooser.showModesPopup(act.findViewById(1), intArrayOf(2005, 2006, 2002))
            }

            15 -> {
                // Cache invalidation runs before the refresh, so the reloaded list reads fresh map
                // data. The activity must implement Refreshable.
                TaskRunner.execute(act as BaseActivity) {
                    // invalidate local map cache
                    MapSourceManager.invalidateCache()

                    // update map list
                    (act as Refreshable).refresh()
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for ids 1 and 15; other ids fall through to the base class.
        return true
    }

    companion object {

        /**
         * Get type of map for the given item.
         * @param item item to check.
         */
        fun getMapType2(item: DualScreenArgs): MapType {
            // The checks run in order and the first match wins. For example, a payload that is a
            // MapWithWeb is reported as VECTOR before the MapEntry check is reached. Any List
            // counts as a pack, whatever its contents.
            if (item.payload is MapWithWeb || item.payload is MapWithLanguage) {
                return MapType.VECTOR
            } else if (item.payload is List<*>) {
                return MapType.VECTOR_V3_PACK
            } else if (item.payload is MapEntry) {
                // A plain MapEntry is split into VECTOR or PERSONAL by MapPreferences.isVectorMap.
                return if (MapPreferences.isVectorMap((item.payload as MapEntry))) {
                    MapType.VECTOR
                } else {
                    MapType.PERSONAL
                }
            } else if (item.payload is ResolveInfo) {
                return MapType.PERSONAL_API
            } else {
                Logger.e("getMapType(" + item.payload + ", unknown type of map")
                return MapType.UNKNOWN
            }
        }
    }
}
