/*
 * Shows the POI folders of an offline map database as expandable groups, with a spinner at the top
 * for choosing which map supplies them. onCreate collects the map sources that have POI data.
 * onTopContentReady groups those sources, restores the last chosen map into selectedDb and fills
 * the spinner. buildItems then opens the selected database and builds the groups: an inquiry group
 * with "around" and "search" entries, a folders header, and one group per root folder holding an
 * "all" entry plus its sub folders. onLoadFinished can open the search entry straight away when
 * the host intent asks for it. Within this class, poiFolders is assigned only in buildItems.
 */
package app.poi.folder

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import app.callbacks3.CaseDispatcher
import app.callbacks3.Directories as PoiDatabase
import app.callbacks3.PoiFolder
import app.context.ResourceUtils.getStringRes
import app.context.ResourceUtils.getStringFormat as getStringResFormat
import spatial.SpatialDatabase as GeoDatabase
import app.nortarex.BaseExpandableListFragment
import app.nortarex.DualAdapterGroup
import app.nortarex.DualAdapterSubItem
import app.export2.ItemSelectListener
import app.graphics.icon as drawable
import app.icons.IconLoader
import app.jobs.MapManager
import app.listing.ListItemAdapter2
import app.map.codec.OfflineSqliteMap
import app.locus.background.PaidStorage
import app.spatialite.SpatialiteUtils
import app.storeitems.LoadingSwitcher
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import weltatra.android.locus.R

class PoiChooserFragment : BaseExpandableListFragment() {

    /**
     * List of detected POI databases.
     */
    private var dbFiles: ArrayList<MapSourceInfo> = ArrayList()

    /**
     * Current POI database.
     */
    var selectedDb: OfflineSqliteMap? = null

    /**
     * Database with POI folders.
     */
    lateinit var poiFolders: PoiDatabase

    /**
     * Fills dbFiles, which onTopContentReady reads; if the list stays empty, no spinner is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // obtain list of all handled maps with POI
        dbFiles = ArrayList(MapManager.getSourcesWithAddressOrPoi(false, true))
    }

    override fun onTopContentReady(topContent: LinearLayout) {
        // check ability to add top item
        if (dbFiles.isEmpty()) {
            val category = LogCategory.f
            if (category.b.a <= 3) {
                (Logger.a ?: LoggerDefault).b(Logger.a(category, null),
                        "addTopContent($topContent), no DB files", null)
            }
            // Returning here leaves the top area empty and selectedDb untouched, so buildItems
            // yields no groups unless selectedDb was already set.
            return
        }

        // obtain last selected map
        val lastMapPath = PaidStorage.prim.getValue("", "KEY_S_DB_POI_CHOOSER_LAST_MAP_PATH") as String
        var lastMapIndex = 0

        // obtain correct variables from selected map
        val maps = MapManager.groupMapsByArea(dbFiles)
        // The first non-separator entry is taken while selectedDb is still null, and any later
        // entry whose path equals lastMapPath replaces it. For example, with [separator, A, B, C]
        // and C stored, A is picked at i=1 and C replaces it at i=3, so lastMapIndex is 3. If
        // nothing matches, A stays selected at index 1.
        for (i in maps.indices) {
            val mapInfoTemp = maps[i]
            if (!mapInfoTemp.isSeparator()) {
                val msiFresh = mapInfoTemp.payload as MapSourceInfo?
                if (selectedDb == null || (msiFresh != null && msiFresh.filePath == lastMapPath)) {
                    selectedDb = MapManager.parseMapPath(msiFresh!!.filePath)
                            as OfflineSqliteMap?
                    lastMapIndex = i
                }
            }
        }

        // create view
        View.inflate(host, R.layout.db_poi_chooser_top, topContent)

        // initialize the spinner
        (topContent.getChildAt(0) as Spinner).apply {
            adapter = ListItemAdapter2(host, maps)
            onItemSelectedListener = ItemSelectListener(this@PoiChooserFragment, 2)
            // Restores the spinner to the entry chosen by the loop above.
            setSelection(lastMapIndex)
        }
    }

    /**
     * Returns an empty list when no map is selected or its poiDbVersion is not positive; the
     * empty-state view then has nothing to replace.
     */
    override fun buildItems(): ArrayList<DualAdapterGroup> {
        val result = ArrayList<DualAdapterGroup>()
        var g: DualAdapterGroup

        // check selected database
        val sdb = selectedDb
        if (sdb != null && sdb.poiDbVersion > 0) {
            // initialize for correct data handling
            poiFolders = PoiDatabase(SpatialiteUtils.openSpatialiteDatabase(
                    sdb.databaseFile))

            // INQUIRY
            g = DualAdapterGroup("-2", -2, getStringRes(R.string.points_around),
                    null)
            g.setGroupType(2)
            g.setExpanded(false)
            result.add(g)

            // inquiry around
            var i1 = DualAdapterSubItem("-100", -100,
                    getStringRes(R.string.points_around), drawable(R.drawable.ic_points).bitmap())
            i1.setRightItemType(1)
            i1.setExtraData(PoiFolderArgs(-1, 2, -1))
            g.children.add(i1)

            // inquiry search
            i1 = DualAdapterSubItem("-99", -99, getStringRes(R.string.search),
                    drawable(R.drawable.ic_search).bitmap())
            i1.setRightItemType(1)
            // Type 3 marks the search entry; onLoadFinished finds it by this value, so changing it
            // breaks the startSearch path.
            i1.setExtraData(PoiFolderArgs(-1, 3, -1))
            g.children.add(i1)

            // FOLDERS
            g = DualAdapterGroup("-1", -1, getStringRes(R.string.folders), null)
            g.setGroupType(3)
            g.setExpanded(false)
            result.add(g)

            // fetch root folders
            @Suppress("UNCHECKED_CAST") val folders = poiFolders.rootFolders as ArrayList<PoiFolder>
            for (rF in folders.indices) {
                val dbFolderRoot = folders[rF]

                // add root folder
                val i3 = DualAdapterGroup(dbFolderRoot.id.toString(),
                        dbFolderRoot.id.toInt(), dbFolderRoot.title,
                        IconLoader.getIconDefault(dbFolderRoot.iconName)
                )
                result.add(i3)

                // add all POI option at once
                val allItemJustRoot = (poiFolders.file.length()
                        >= (10 * 1024 * 1024)) // estimated limit 10 MB

                // add "all" option
                i1 = DualAdapterSubItem((dbFolderRoot.id * 1000).toString(), 0,
                        getStringResFormat(arrayOf<Any>(dbFolderRoot.title),
                                R.string.points_X_around),
                        IconLoader.getIconDefault(dbFolderRoot.iconName)
                )
                i1.setRightItemType(1)
                i1.setExtraData(PoiFolderArgs(dbFolderRoot.id,
                        if (allItemJustRoot) 2 else 1, -1))
                i3.children.add(i1)

                // fetch sub folders of the root
                val sql = "SELECT DISTINCT \"FoldersSub_id\" FROM Points_Root_Sub WHERE \"FoldersRoot_id\"=" +
                        dbFolderRoot.id
                val foldersSub = ArrayList<PoiFolder>()
                (poiFolders.a as GeoDatabase).query(sql, CaseDispatcher(0, poiFolders, foldersSub))
                for (rP in foldersSub.indices) {
                    val dbFolderSub = foldersSub[rP]

                    // prepare sub item
                    i1 = DualAdapterSubItem(dbFolderSub.id.toString(), rP + 1,
                            dbFolderSub.title, IconLoader.getIconDefault(
                            dbFolderSub.iconName))
                    i1.setRightItemType(1)
                    // Sub entries carry both the root id and their own id, whereas the "all" entry
                    // above passes -1 for the sub id.
                    i1.setExtraData(PoiFolderArgs(dbFolderRoot.id, 1,
                            dbFolderSub.id))
                    i3.children.add(i1)
                }
            }

        } else {
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault).c(Logger.a(category, null),
                        "generateData(), no valid POI database exists", null)
            }
        }

        return result
    }

    /**
     * The startSearch extra lets the host open the search entry as soon as the list is loaded.
     */
    override fun onLoadFinished() {
        val intent = host.intent

        // check if search should be started
        if (!intent.getBooleanExtra("startSearch", false)) {
            return
        }
        // Removing the extra keeps a later reload from opening the search again.
        intent.removeExtra("startSearch")

        // find search item in the first group
        val item = (groups.firstOrNull() as DualAdapterGroup?)?.children?.firstOrNull {
            ((it as DualAdapterSubItem).extraData as PoiFolderArgs).type == 3
        }
        if (item != null) {
            getTab().showItemDetail2(item as DualAdapterSubItem, 2)
        }
    }

    /**
     * No per-item preparation is done.
     */
    override fun prepareItem(dai: DualAdapterSubItem) {

    }

    /**
     * No entry is ever shown as locked.
     */
    override fun isItemLocked(dai: DualAdapterSubItem): Boolean {
        return false
    }

    override fun showEmptyState(contentSwitcher: LoadingSwitcher) {
        contentSwitcher.showIllustration(R.drawable.ill_empty,
                AnnotatedText(R.string.drarino_v1_no_data),
                AnnotatedText(R.string.drarino_v1_no_data_desc),
        )
    }

    /**
     * No analytics parameters are reported for this screen.
     */
    override fun getState(): AnalyticsParams? {
        return null
    }

}
