/*
 * Fills the left list of the settings dual-screen with one row per header supplied by the
 * application's header provider. The rows sit in a single hidden group. Each row keeps its Header
 * so the detail side and onViewsShown can read its id. Taps do nothing here and rows are never
 * marked selected. Once the views are shown, the row whose header id matches the host's selectedId
 * is sent to the right panel.
 */
package com.dradenia.locus.settings.activity

import com.dradenia.locus.core.MainApplication
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft
import o.AppContext
import o.DualScreenArgs
import o.FolderGroup
import o.Header
import app.storeitems.LoadingSwitcher
import o.Logger
import o.SettingsScreen
import o.StringResolver

class SettingsChooser : DualScreenLeft() {

    override fun onItemClicked(itemSub: DualScreenArgs) {
        // nothing to do
    }

    override fun shouldSelectItem(itemSub: DualScreenArgs): Boolean {
        return false
    }

    override fun loadGroups(): List<FolderGroup> {
        val groups = mutableListOf<FolderGroup>()

        // create one main group
        val group = FolderGroup("0", 0, "", null)
        group.type = FolderGroup.FolderGroupType.HIDDEN
        groups.add(group)

        // add all items into regular dualFragment list
        val hs = generateHeaders()
        for (i in hs.indices) {
            val h = hs[i]
            // The row id is the list index as a string, e.g. the third header gets "2" and
            // position 2.
            val item = DualScreenArgs(
                i.toString(), i,
                StringResolver.getString(h.titleRes), null)
            item.icon = h.icon
            // SettingsFragment.createDetail and onViewsShown cast this back to Header.
            item.header = h
            group.items.add(item)
        }

        return groups
    }

    private fun generateHeaders(): List<Header> {
        // The logged time covers only reading the provider's headers, not the conversion loop
        // below.
        val l = System.currentTimeMillis()
        val application: MainApplication = AppContext.getApp()
        val hs = application.services.headerProvider.headers
        Logger.logDebug(
            "generateHeaders(), done in: " +
            (System.currentTimeMillis() - l)
        )

        // convert all headers into new format
        val headers = mutableListOf<Header>()
        for (hh in hs) {
            val res = createHeader(
                hh.icon.toInt(),
                hh.titleRes,
                hh.id
            )
            headers.add(res)
        }

        return headers
    }

    override fun setupViewHolder(loadingSwitcher: LoadingSwitcher) {
    }

    private fun createHeader(icon: Int, titleRes: Int, id: Int): Header {
        val header = Header()
        header.icon = icon
        header.titleRes = titleRes
        header.id = id

        return header
    }

    override fun onViewsShown() {
        val originalId = (activityHost as SettingsScreen)
            .selectedId
        // A selectedId of 0 means there is no preselection, so the search is skipped.
        if (originalId != 0) {
            var selectedFolder: DualScreenArgs? = null

            // find selected folder with ID
            val folders = items[0].items
            val foldersSize = folders.size
            // This is a linear search, so when ids repeat the first match wins.
            for (i in 0 until foldersSize) {
                val folder = folders[i]
                val header = folder.header as Header

                // check for ID
                if (header.id == originalId) {
                    selectedFolder = folder
                    break
                }
            }

            // refresh fragment if possible
            if (selectedFolder != null) {
                dualFragment.refreshFragmentRight2(selectedFolder)
            } else {
                // When no row matches, nothing is shown on the right and only a debug message is
                // logged.
                Logger.logDebug("afterLayoutSet(), unable to find a folder with ID:$originalId")
            }
        }
    }

}
