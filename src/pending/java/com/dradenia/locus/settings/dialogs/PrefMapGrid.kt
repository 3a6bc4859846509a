/*
 * Stores a single on/off flag for the coordinate grid under one key. updateGrid sets the flag
 * through applyChange with commit and callback both enabled. onValueChanged adds the grid layer to
 * the map or removes it, then refreshes the map view. The summary text follows the flag, and the
 * dialog is built with only a title and icon.
 */
package com.dradenia.locus.settings.dialogs

import android.os.Bundle
import com.dradenia.android.library.core.settings.values.PrefDialogUi
import com.dradenia.locus.core.R
import o.App
import o.AppSettings
import o.GridItem
import app.activity2.BaseActivity
import o.MaterialDialog
import o.Preference
import o.StringResolver

/**
 * Map grid handler.
 */
class PrefMapGrid : Preference(R.string.coordinates_grid, R.string.coordinates_grid_desc,
        "KEY_PREF_MAP_GRID") {

    /**
     * Flag for defining if grid is enabled or not
     */
    var gridEnabled: Boolean = false
        private set

    init {
        loadSettings(AppSettings.get())
    }

    override fun load(settingsEx: AppSettings) {
        gridEnabled = settingsEx.get("KEY_B_MAP_GRID_ENABLED", gridEnabled)
    }

    override fun save(settingsEx: AppSettings) {
        settingsEx.set("KEY_B_MAP_GRID_ENABLED", gridEnabled)
    }

    override fun createDialog(act: BaseActivity): PrefDialogUi<*>? {
        return PrefDialog()
    }

    override fun getSummary(): CharSequence? {
        // The summary shows the enabled or disabled string, based only on gridEnabled.
        return if (gridEnabled) {
            StringResolver.getString(R.string.enabled)
        } else StringResolver.getString(R.string.disabled)
    }

    override fun onValueChanged() {
        // add or remove the grid map item
        if (gridEnabled) {
            // The same "MAP_ITEM_GRID" key is used to add and to remove the layer, so the two
            // branches must keep it identical.
            App.getMapLayers().add("MAP_ITEM_GRID", GridItem(), 17)
        } else {
            App.getMapLayers().remove("MAP_ITEM_GRID")
        }
        // The map is refreshed after either branch, so both adding and removing the layer are
        // redrawn.
        App.getMapView().refresh()
    }

    /**
     * Called when grid visibility is changed.
     * @param newState grid visibility
     * @return result of the change
     */
    fun updateGrid(newState: Boolean): Boolean {
        // The result of applyChange is returned, and the new state is set inside its block.
        return Unit.applyChange(
                commit = true,
                executeCallback = true
        ) {
            gridEnabled = newState
        }
    }

    /***************************************************************
     *
     * PREF DIALOG
     *
     ****************************************************************/

    /**
     * Dialog used for setting map grid options.
     */
    class PrefDialog : PrefDialogUi<PrefMapGrid>() {

        override fun createDialogContent(savedInstance: Bundle?, factory: PrefMapGrid): MaterialDialog {
            // return dialog
            val builder = MaterialDialog.AlertDialogBuilder(requireContext(), true)
            // No view or buttons are set on this builder, so the dialog holds only the title and
            // icon.
            builder.setTitle(R.string.shading_maps, R.drawable.ic_map_shading)
            return builder.create()
        }
    }

    companion object
}
