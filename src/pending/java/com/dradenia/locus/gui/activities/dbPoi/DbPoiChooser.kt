package com.dradenia.locus.gui.activities.dbPoi

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import com.dradenia.locus.core.R
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft
import common.ActivityNavigator
import common.ActivityRequest
import app.locus.background.PaidStorage as AppSettings
import common.BaseAdapterSpinner
import common.DatabaseReader
import common.DualScreenArgs
import common.FileValidator
import common.FolderGroup
import common.FolderGroupType
import common.FolderItemKind
import o.IconFactory
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import common.MapEntry
import common.MapWithAddresses
import common.SelectionManager
import o.StringResolver
/**
 * Reloadable fragment containing hierarchy of folders from the selected POI database.
 */
class DbPoiChooser : DualScreenLeft() {

    /** Current selected map file */
    private var mapFile: MapWithAddresses? = null

    /** Currently loaded database */
    @JvmField
    var poiDb: DatabaseReader? = null
    /** All available DB files */
    private var dbFiles: MutableList<MapEntry> = ArrayList()


    /**
     * OnCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // prepare list of existing maps
        dbFiles = FileValidator.listDbFiles(false, true).toMutableList()
    }

    override fun onTopContentReady(llTopContainer: LinearLayout) {
        // to be sure, recheck maps
        if (dbFiles.isEmpty()) {
            Logger.log("getTopContent(), no DB files")
            return
        }

        // create top filter with available maps
        createTopSpinner(llTopContainer)
    }

    /**
     * Create top filter which contains available DB files.
     */
    private fun createTopSpinner(llTopContainer: LinearLayout): View {
        // list of maps to extracted
        val savedFileP = AppSettings.prim.getValue("", KEY_S_DB_POI_CHOOSER_LAST_MAP_PATH)
        val itemsMapFiles = FileValidator.toItems(dbFiles)
        var iSelected = 0
        // Keeps the first non-header entry as a fallback, and lets an entry whose path matches the
        // saved path replace it. If nothing matches, the first entry stays selected.
        for (i in itemsMapFiles.indices) {
            val item = itemsMapFiles[i]
            if (item.isHeader) {
                continue
            }

            // check if this is correct item
            val mapEntry = item.value as MapEntry?
            if (mapFile == null || (mapEntry != null && mapEntry.path == savedFileP)) {
                mapFile = FileValidator.openMap(mapEntry!!.path) as MapWithAddresses?
                iSelected = i
            }
        }

        // create view based on resource
        View.inflate(
                act,
                R.layout.db_poi_chooser_top,
                llTopContainer)

        // init button filter
        val spItems = llTopContainer.getChildAt(0) as Spinner
        spItems.adapter = BaseAdapterSpinner(act, itemsMapFiles)

        // and set listener for item selection
        spItems.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The initial setSelection below can also reach this listener. When the chosen path
            // equals the open map's path, it returns early and nothing is reloaded.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                // get new value
                val adapter = parent.adapter as BaseAdapterSpinner
                val item = adapter.getItem(position)
                val newEntry = item!!.value as MapEntry?

                // check if the filter is not the same
                if (newEntry!!.path == mapFile?.file?.absolutePath) {
                    // no change happened
                    return
                }

                // store new selection
                mapFile = FileValidator.openMap(newEntry.path) as MapWithAddresses?
                AppSettings.prim.putPref(mapFile!!.file.absolutePath, KEY_S_DB_POI_CHOOSER_LAST_MAP_PATH)
                // The path is stored before reloading, so the next createTopSpinner selects this
                // map again.
                refreshLeft(true)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // this never happen
            }
        }

        // invoke item selection
        spItems.setSelection(iSelected)
        return spItems
    }

    override fun loadGroups(): List<FolderGroup> {
        val groups = ArrayList<FolderGroup>()
        if (mapFile == null || !mapFile!!.isUsable) {
            Logger.log("DbPoiChooser", "generateData(), no valid POI database exists")
            return groups
        }

        // open POI database
        val selHelper = SelectionManager.get()
        // poiDb is read right after this call, so it is non-null there only if onDbLoaded has
        // already run.
        selHelper.loadDatabase(mapFile!!.key(), object : SelectionManager.Listener {
            override fun isPersistent(): Boolean {
                return true
            }

            override fun onDbLoaded(newDb: DatabaseReader) {
                this@DbPoiChooser.poiDb = newDb
            }

            override fun onDbUnloaded() {
                this@DbPoiChooser.poiDb = null
            }
        }, true)

        // verify database
        val pDb = poiDb
        if (pDb == null) {
            Logger.log("DbPoiChooser", "generateData(), cannot load database for " +
                    "a file:" + mapFile!!.describe())
            // The failed file is dropped from dbFiles, so the spinner no longer offers it.
            val fileP = mapFile!!.file.absolutePath
            mapFile = null

            // remove this file from cache
            for (item in dbFiles) {
                if (item.path == fileP) {
                    dbFiles.remove(item)
                    // Leaves the loop right after removing, because iteration must not go on over
                    // a list changed mid-loop.
                    break
                }
            }

            // refresh content of this fragment
            handler.postDelayed({
                // The refresh is posted 500 ms later instead of being started from inside
                // loadGroups, which returns an empty list first.
                refreshLeft(true)
            }, 500)
            return groups
        }

        // basic folder which does not contain any items, just
        // "POI around" and "Search"
        var rGroup = FolderGroup(
                "-2",
                -2,
                StringResolver.getS(R.string.points_around), null)
        // This hidden group comes first. onViewsShown looks for the search item in the first
        // group.
        rGroup.type = FolderGroupType.HIDDEN
        rGroup.isExpandable = false
        groups.add(rGroup)

        // add "POI around" descriptor
        var rItem = DualScreenArgs(
                (-100).toString(),
                -100,
                StringResolver.getS(R.string.points_around),
                IconFactory.create(R.drawable.ic_points).toBitmap())
        rItem.kind = FolderItemKind.NONE
        rItem.params = DbPoiFragment.DbPoiParams(DbPoiFragment.Mode.ONLY_AROUND, -1L, -1L)
        rGroup.items.add(rItem)

        // add "POI search" descriptor
        rItem = DualScreenArgs(
                (-99).toString(),
                -99,
                StringResolver.getS(R.string.search),
                IconFactory.create(R.drawable.ic_search).toBitmap())
        rItem.kind = FolderItemKind.NONE
        rItem.params = DbPoiFragment.DbPoiParams(DbPoiFragment.Mode.ONLY_SEARCH, -1L, -1L)
        rGroup.items.add(rItem)

        // add basic "Folders" descriptor
        rGroup = FolderGroup("-1", -1, StringResolver.getS(R.string.folders), null)
        rGroup.type = FolderGroupType.HEADER
        rGroup.isExpandable = false
        groups.add(rGroup)

        // add folders
        for (folder in pDb.poiList()) {
            // add current group
            val childGroup = FolderGroup(folder.id.toString(), folder.id.toInt(),
                    folder.name, folder.icon())
            groups.add(childGroup)

            // check presence of "Around only" type or "Around preset"
            val onlyAround = pDb.isOnlyAround(folder.id, -1L)
            // Each folder's own entry uses folder.id * 1000 as its string id, so folder 7 gives
            // "7000". It takes position 0 in the group.
            rItem = DualScreenArgs(
                    (folder.id * 1000).toString(),
                    0,
                    StringResolver.getS(R.string.points_X_around, folder.name),
                    folder.altIcon())
            rItem.kind = FolderItemKind.NONE
            rItem.params = DbPoiFragment.DbPoiParams(
                    if (onlyAround) {
                        DbPoiFragment.Mode.ONLY_AROUND
                    } else {
                        DbPoiFragment.Mode.ALL
                    },
                    folder.id, -1L)
            childGroup.items.add(rItem)

            // add sub presets to this category
            val subFolders = pDb.subPois(folder.id)
            for (i in subFolders.indices) {
                val subFolder = subFolders[i]
                // Sub presets start at position 1 because the folder's own entry holds 0. With
                // three sub presets, they get 1, 2 and 3.
                rItem = DualScreenArgs(
                        (subFolder.id).toString(),
                        i + 1,
                        subFolder.name,
                        subFolder.altIcon())
                rItem.kind = FolderItemKind.NONE
                // Both the folder id and the sub preset id are passed here. Entries above pass -1L
                // for the ids they don't use.
                rItem.params = DbPoiFragment.DbPoiParams(DbPoiFragment.Mode.ALL, folder.id, subFolder.id)
                childGroup.items.add(rItem)
            }
        }

        // return list of generated groups
        return groups
    }

    override fun setupViewHolder(loadingSwitcher: LoadingSwitcher) {
        loadingSwitcher.showInfoState(
                R.drawable.var_panel_info_empty_01,
                AnnotatedText(StringResolver.getS(R.string.no_data_in_list)),
                AnnotatedText(StringResolver.getStringWithImage(R.string.drarino_no_data, R.drawable.ic_download).toString()))

        // add click handler
        loadingSwitcher.setFabAction(R.drawable.ic_download, object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.open(act, ActivityRequest.forCode(20))
            }
        })
    }

    /**
     * Do nothing. This is not a list.
     */
    override fun shouldSelectItem(itemSub: DualScreenArgs): Boolean {
        // Always false. Selecting an entry never marks it.
        return false
    }

    /**
     * Do nothing. This is not a list.
     */
    override fun onItemClicked(item: DualScreenArgs) {
        // #doNothings
    }

    override fun onViewsShown() {
        super.onViewsShown()

        // check if search was requested
        if (act.intent.getBooleanExtra("startSearch", false)) {
            // The extra is removed so the search opens only once, not on every later onViewsShown.
            act.intent.removeExtra("startSearch")

            // get "Search" item and send it to right site
            val searchItem = items.firstOrNull()?.items?.firstOrNull {
                // This cast holds because every item added to the first group carries DbPoiParams.
                val params = it.params as DbPoiFragment.DbPoiParams
                params.mode == DbPoiFragment.Mode.ONLY_SEARCH
            }
            // No search item is found when loadGroups returned early with no groups in it.
            if (searchItem != null) {
                // activate fragment on right side
                act.dualScreen.refreshFragmentRight2(searchItem)
            }
        }
    }

    companion object {

        // settings key for path of the last selected map file
        private const val KEY_S_DB_POI_CHOOSER_LAST_MAP_PATH = "KEY_S_DB_POI_CHOOSER_LAST_MAP_PATH"
    }
}
