/*
 * Builds the expandable list of offline map sources for a map manager screen and loads the chosen
 * map when an item is picked. buildItems picks a layout from the last display mode. Mode 2005
 * lists directory groups and then special-source groups, each sorted separately. Mode 2006 lists a
 * "last used" group and a "nearest maps" group. Mode 2002 merges both kinds and sorts them
 * together. Unless a promo item is active, a group of installed map provider services follows. The
 * companion functions take sources from MapManager.snapshotSources(), split them with
 * isSpecialMapSource, group them by parent directory and sort them with MapAreaComparator. The
 * screen registers with its host activity before loading, listens on the default EventBus from
 * onCreate to onDestroy, and refreshes on every TrackDataWrapper event.
 */
package addmaps

import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.LinearLayout

import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import com.dradenia.locus.maps.utils.MapUsageCounter

import app.actions2.UnaryActionDispatcher
import app.base.BaseApplication
import app.locus.background.PaidStorage
import app.camera4.CameraUtils
import app.map.codec.MapSourceType
import addmaps.MapSourceFlags
import app.connectivity.StringUtils
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.IntentHelper
import app.context.ResourceUtils
import kotlin.collections.toMutableList
import kotlin.collections.sort
import app.map.style.MapStats
import app.countries2.CountryFlags
import app.dispatch2.FileMap
import app.dispatch2.MapLoadMode
import app.dispatch2.MapUtils
import app.nortarex.DualAdapterGroup
import app.nortarex.DualAdapterSubItem
import app.nortarex.ItemButtonClickListener
import app.events3.TrackDataWrapper
import app.files2.FileUtils
import geo2.AppUtils
import geometry.GeometryUtils
import app.graphics.BadgeDrawer
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.compass.calibration.DeviceUtils
import app.host.HostCallDispatcher
import itemtypes.MapItemTypes
import app.store.items.ItemRegistry
import app.jobs.MapManager
import app.jobs.MapSourceCandidate
import app.jobs.MapSourceFinder
import app.livetrack.MapAreaComparator
import app.locus.rootdir.RootDirHelper
import app.search.BundleResultHandler
import sourcetype.MapSourceTypes
import app.storeitems.LoadingSwitcher
import strings.HashUtils
import app.map.style.LocalMapStats
import app.ui4.AnalyticsParams
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.locus.util.AppHelpers
import app.locus.util2.FeatureFlags
import app.locus.util2.LocusUtils
import app.util7.AppUtils as SourceUtils

import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.UUID

import kotlin.math.min

import locus.api.objects.extra.Location

import weltatra.android.locus.R

import org.greenrobot.eventbus.ThreadMode

/**
 * Left-hand list of the offline maps screen; MapOfflineFragmentFactory creates it as the left
 * fragment of its master-detail layout.
 */
open class MapManagerScreen : DisplayModeMenuBase() {

    /**
     * Random per-instance key, used in onCreate as the fragment result request key so that each
     * screen instance has its own result channel.
     */
    val instanceId = UUID.randomUUID().toString()

    @JvmField
    var selectedSource: FileMap? = null

    /**
     * Assumes the host is a MapManagerActivity; any other host makes the cast throw
     * ClassCastException before loading starts.
     */
    final override fun onPreLoad() {
        (host as MapManagerActivity).registerFragment(this)
    }

    /**
     * Returns a fresh list on each call, and the order of groups follows the display mode. An
     * unknown mode adds no map groups, so the result holds at most the provider group.
     */
    final override fun buildItems(): ArrayList<DualAdapterGroup> {
        val tree = ArrayList<DualAdapterGroup>()
        val displayMode = getLastDisplayMode()

        // Directories and special groups are sorted in separate lists before they are joined, so
        // every directory group stays ahead of the split groups whatever the comparator would say.
        if (displayMode == 2005) {
            // build directories
            val treeDirs = ArrayList<DualAdapterGroup>()
            buildDirectoryItems(treeDirs)
            sortItems(treeDirs)
            tree.addAll(treeDirs)

            // build offline maps
            val treeMaps = ArrayList<DualAdapterGroup>()
            // useSplitSources is true here, so DRADENIA sources are collected into split groups
            // with flag or badge icons rather than plain per-directory groups.
            buildMapItems(treeMaps, true)
            sortItems(treeMaps)
            tree.addAll(treeMaps)
        } else if (displayMode == 2006) {
            val maxItems = 5
            // Sorts all usage stats newest first by lastUsed; at most maxItems (5) of them become
            // children below.
            val lastUsed = MapUsageCounter.usageByPath.values.toMutableList().sortedWith(compareByDescending<MapStats> { it.lastUsed })
            val lastUsedItems = ArrayList(lastUsed)
            lastUsedItems.sortedWith(compareByDescending<MapStats> { it.lastUsed })
            val tmpSize = lastUsedItems.size
            if (tmpSize > 0) {
                val groupLastUsed = DualAdapterGroup("0", 0, ResourceUtils.getStringRes(R.string.last_used), null)
                groupLastUsed.groupType = 3
                groupLastUsed.expanded = false
                var i = 0
                // iterate tmp items
                while (i < tmpSize && groupLastUsed.children.size < maxItems) {
                    val item = lastUsedItems[i++]
                    if (item !is LocalMapStats) {
                        continue
                    }

                    // get source info
                    val source = MapManager.findSourceInfo(File(item.filepath))
                    if (source == null) {
                        continue
                    }

                    // add item
                    val child = AppUtils.createMapSourceItem(source, LocusUtils.getMapContent().getActual(),
                        false
                    )
                    groupLastUsed.children.add(child)

                }
                // Added only if at least one stat survived the filtering, so an empty "last used"
                // header is never shown.
                if (groupLastUsed.children.size > 0) {
                    tree.add(groupLastUsed)
                }
            }

            // build nearest maps
            val groupNearest = DualAdapterGroup("1", 1,
                ResourceUtils.getStringRes(R.string.nearest_maps), null
            )
            groupNearest.groupType = 3
            groupNearest.expanded = false
            // Path of the map currently shown; every createMapSourceItem call in this file
            // receives it.
            val actual = LocusUtils.getMapContent().getActual()
            val callback = UnaryActionDispatcher(24)
            val finder = MapSourceFinder(callback)
            // select first X items
            val result = finder.find2()
            val maxTmpSize = 25
            // Caps the finder result at 25 items: with 40 results only the first 25 are shown, and
            // with 10 all 10 are shown.
            for (i in 0 until min(result.size, maxTmpSize)) {
                val item = AppUtils.createMapSourceItem(
                    result[i], actual,
                    false
                )
                groupNearest.children.add(item)
            }
            if (!groupNearest.children.isEmpty()) {
                tree.add(groupNearest)
            }
        } else if (displayMode == 2002) {
            // Default mode: directories and special sources go into one list and are sorted once,
            // so the two kinds are interleaved by MapAreaComparator.
            buildDirectoryItems(tree)
            buildMapItems(tree, false)
            sortItems(tree)
        }

        // list installed MapProvider API add-ons
        if (!ItemRegistry.getPromoItem().isActive()) {
            // lets try to get all relevant map providers
            val intentApplications = IntentHelper.queryIntentServices("locus.api.android.ACTION_MAP_PROVIDER")
            if (intentApplications.size != 0) {
                // at least one application found, we can add info item
                val groupIconBuilder = IconBuilder()
                groupIconBuilder.iconRes = -1
                val folderIcon: Int? = R.drawable.ic_folder
                groupIconBuilder.iconRes = folderIcon ?: R.drawable.var_empty
                val categoryApi = DualAdapterGroup("MAP_API_UNIQUE_ID", 0, "MapProvider API", groupIconBuilder.build())
                tree.add(categoryApi)
                for (i in intentApplications.indices) {
                    val app = intentApplications[i] as ResolveInfo
                    val itemDrawable: Drawable = app.serviceInfo.loadIcon(
                        (AppContextHolder.app as BaseApplication).packageManager
                    )
                    // Each service icon is drawn into a 48 dp bitmap, and the ResolveInfo is kept
                    // in extraData so the item still refers to its service.
                    val item = DualAdapterSubItem(
                        CameraUtils.prependInt(i, ""),
                        i,
                        app.serviceInfo.name,
                        AppHelpers.drawableToBitmap(itemDrawable, DisplayUtils.getDpPixels(48f).toInt())
                    )
                    item.extraData = app
                    categoryApi.children.add(item)
                }
            }
        }

        return tree
    }

    /**
     * Item button clicks are handled by a MapSourceMenuHandler bound to this screen.
     */
    final override fun createDecorator(): ItemButtonClickListener {
        return MapSourceMenuHandler(this)
    }

    /**
     * 2002 is the merged directory layout built in buildItems.
     */
    final override fun getDefaultDisplayMode(): Int {
        return 2002
    }

    final override fun getState(): AnalyticsParams? {
        return null
    }

    /**
     * Loads the map behind the item instead of inspecting it, and returns true for every item
     * type. Types with ordinal 0 or 2 carry one MapSourceInfo, ordinal 3 carries a list of split
     * sources, and any other type loads nothing.
     */
    final override fun isItemLocked(selectedItem: DualAdapterSubItem): Boolean {
        when (MapItemTypes.resolveMapType(selectedItem).ordinal) {

            0, 2 -> {
                val source = selectedItem.extraData as MapSourceInfo
                LocusUtils.getDataStore().getMapActions()
                val attr = MapLoadMode.NORMAL
                openMapDetail(source, attr)
            }

            3 -> {
                // Each split source is paired with a geometry built from the camera location.
                // candidates.sort() then uses MapSourceCandidate's natural order, and only the
                // first candidate after sorting is loaded.
                val splittedSources = selectedItem.extraData as List<MapSourceInfo>
                val mapBounds: Location = LocusUtils.getMapContent().cameraState.getLocation()
                val geoRect = GeometryUtils.toGeometry2(mapBounds)
                val candidates = ArrayList<MapSourceCandidate>()
                for (sourceInfo in splittedSources) {
                    candidates.add(MapSourceCandidate(sourceInfo, geoRect))
                }
                // sort candidates
                candidates.sort()

                val sourcesInfo = ArrayList<MapSourceInfo>()
                for (candidate in candidates) {
                    (sourcesInfo.add(candidate.source))
                }
                // An empty split list loads nothing.
                if (sourcesInfo.size != 0) {
                    LocusUtils.getDataStore().getMapActions()
                    val attr = MapLoadMode.NORMAL
                    openMapDetail(sourcesInfo[0], attr)
                }
            }
            else -> {
            }

        }

        return true
    }

    final override fun prepareItem(selectedItem: DualAdapterSubItem) {}

    final override fun showEmptyState(q: LoadingSwitcher) {
        // The description text depends on FeatureFlags.isSettingFlag12(), and an add icon is
        // embedded inline in that text.
        val desc = if (FeatureFlags.isSettingFlag12())
            R.string.no_offline_maps_desc else R.string.no_offline_maps_no_store_desc
        q.showInfoState(
            R.drawable.ill_empty,
            AnnotatedText(
                R.string.nothing_here_yet
            ),
            AnnotatedText(desc,
                AnnotatedText(
                    ResourceImage(R.drawable.ic_add)
                ))
        )
        // The floating button uses the same add icon and opens AddMapsClickListener with mode 0 on
        // the host activity.
        val activity = host as MapManagerActivity
        q.setFabAction(R.drawable.ic_add, AddMapsClickListener(activity, 0))
    }

    final override fun onTopContentReady(container: LinearLayout) {
        // check storage for Android R+ if it's OK
        if (!RootDirHelper.isExternalStorageLimited()) {
            return
        }
        // check if there are any configured paths
        if (StringUtils.isBlank(PaidStorage.prim.getPref("", "KEY_S_MISC_DIRS_MAPS"))
            && StringUtils.isBlank(PaidStorage.prim.getPref("", "KEY_S_MISC_FILES_MAPS"))
        ) {
            return
        }

        // warn user
        DeviceUtils.addColoredHintInfo(container, "CHV_API30_EXT_MAPS", LocationResultLambda(this, 1))
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must stay paired with the unregister in onDestroy; otherwise the default EventBus keeps
        // a reference to this fragment after it is gone.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        LocusUtils.getDataStore().getFileActions()
        val activity = host
        val callback = LocationResultLambda(this, 0)
        // Results sent under instanceId are routed through BundleResultHandler to
        // LocationResultLambda(this, 0), with the host activity as lifecycle owner.
        activity.supportFragmentManager.setFragmentResultListener(
            instanceId,
            activity,
            BundleResultHandler(0, callback)
        )
    }

    final override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. The payload isn't used, so every TrackDataWrapper event
     * triggers a full refresh of the list.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(data: TrackDataWrapper) {
        val source = data.data
        refresh(true, null)
    }

    companion object {

        /**
         * Works in two passes. The first appends a placeholder child per non-special source to a
         * group for its display directory, creating groups as needed. The second pass rebuilds
         * every group in destTree: it keeps the first child per filePath, turns it into a real
         * item and sorts it. Because the second pass casts every child's extraData to
         * MapSourceInfo, destTree should only hold groups whose children carry single sources.
         */
        @JvmStatic
        fun buildDirectoryItems(destTree: ArrayList<DualAdapterGroup>) {
            // show maps in file structure
            val fileMaps = ArrayList<MapSourceInfo>()

            for (tmp in MapManager.snapshotSources()) {
                if (!SourceUtils.isSpecialMapSource(tmp)) {
                    (fileMaps.add(tmp))
                }
            }
            if (fileMaps.isNotEmpty()) {
                val activeMaps = LocusUtils.getMapContent().getActual()
                for (i in fileMaps.indices) {
                    // get source map file
                    val fileMap = fileMaps[i]
                    // determine correct directory path to show
                    var directory = File(fileMap.filePath).parentFile
                    // For mapFormat 100902 the grandparent directory is shown when it exists; for
                    // example a file /maps/a/b/f is grouped under /maps/a instead of /maps/a/b.
                    if (fileMap.mapFormat == 100902
                        && directory.parentFile != null
                    ) directory = directory.parentFile

                    // check if we already have directory in list
                    var found: DualAdapterGroup? = null
                    // Linear search by absolute path, so groups already in destTree before this
                    // call are reused too.
                    val items: List<DualAdapterGroup> = destTree
                    val path = directory.absolutePath
                    for (item in items) {
                        if (item.itemId == path) {
                            found = item
                            break
                        }
                    }
                    // directory does not exist
                    if (found == null) {
                        // check if we can generalize name
                        var name: String = directory.name.uppercase(Locale.getDefault())
                        val tmpLower = directory.absolutePath.lowercase(Locale.getDefault())
                        if (tmpLower.contains("/bcnav/tiles")) {
                            name = "BackCountry Navigator".uppercase(Locale.getDefault())
                        } else if (tmpLower.contains("/gaiagps/")) {
                            name = "Gaia GPS".uppercase(Locale.getDefault())
                        } else if (tmpLower.contains("/maverick/")) {
                            name = "Maverick".uppercase(Locale.getDefault())
                        } else if (tmpLower.contains("/osmand/")) {
                            name = "OsmAnd".uppercase(Locale.getDefault())
                        } else if (tmpLower.endsWith("_split")) {
                            name = HashUtils.cutEnd(6, 0, name)
                        }
                        val dualGroupBuilder = IconBuilder()
                        dualGroupBuilder.iconRes = -1
                        val folderIcon: Int? = R.drawable.ic_folder
                        dualGroupBuilder.iconRes = folderIcon ?: R.drawable.var_empty
                        // create new directory
                        found = DualAdapterGroup(
                            path,
                            0,
                            name,
                            dualGroupBuilder.build()
                        )
                        val dirPath = directory.absolutePath
                        if (dirPath != null) {
                            found.desc = dirPath
                        }
                        destTree.add(found)
                    }

                    // add new map
                    val child = DualAdapterSubItem("", i, "", null)
                    child.extraData = fileMap
                    found.children.add(child)
                }

                // remove duplicates and sort sub tree on each group
                val sizeGroup: Int = destTree.size
                // Iterates every group in destTree, including ones that existed before this call.
                for (i in 0 until sizeGroup) {
                    val group: DualAdapterGroup = destTree[i]
                    val children = group.children
                    val subTree = ArrayList<DualAdapterSubItem>()
                    val sizeChildren = children.size
                    for (j in 0 until sizeChildren) {
                        val child: DualAdapterSubItem = children[j] as DualAdapterSubItem
                        val childSource: MapSourceInfo = child.extraData as MapSourceInfo
                        // check if there is already child with the same file
                        var found: DualAdapterSubItem? = null
                        // A child is kept only if no item already in subTree has the same
                        // filePath, so repeated files in one group collapse to the first
                        // occurrence.
                        for (itemSub in subTree) {
                            val alreadySource: MapSourceInfo = itemSub.extraData as MapSourceInfo
                            if (alreadySource.filePath == childSource.filePath) {
                                found = itemSub
                                break
                            }
                        }
                        if (found == null) {
                            // add item
                            subTree.add(
                                AppUtils.createMapSourceItem(
                                    childSource, activeMaps, false
                                )
                            )
                        }
                    }

                    // set new subTree
                    group.children = subTree

                    // sort
                    subTree.sort()
                }
            }
        }

        /**
         * Handles special sources. With useSplitSources, DRADENIA-type sources leave splittedMaps and
         * form splitTree. Everything still in splittedMaps becomes per-directory groups in
         * destTree, and split groups are appended last.
         */
        @JvmStatic
        fun buildMapItems(destTree: ArrayList<DualAdapterGroup>, useSplitSources: Boolean) {
            // Shared by all groups built below.
            val folderIcon: Int? = R.drawable.ic_folder
            // build splitted sources
            val splittedMaps = ArrayList<MapSourceInfo>()
            for (temp in MapManager.snapshotSources()) {
                if (SourceUtils.isSpecialMapSource(temp)) {
                    splittedMaps.add(temp)
                }
            }

            // process splitted maps
            if (splittedMaps.isNotEmpty()) {
                // Stays null when split mode is off, which skips the final append to destTree.
                val splitTree: ArrayList<DualAdapterGroup>?
                if (useSplitSources) {
                    splitTree = ArrayList()
                    // fill split maps
                    val splittedSources = HashMap<String?, ArrayList<MapSourceInfo>>()
                    run {
                        // Walks backward so that removeAt(i) only shifts entries that were already
                        // visited.
                        var i = splittedMaps.size - 1
                        while (i >= 0) {
                            val mapSourceInfo = splittedMaps[i]
                            if (MapSourceTypes.getType(mapSourceInfo) == MapSourceType.DRADENIA) {
                                splittedMaps.removeAt(i)
                                // Keyed by parent directory path; the map key is nullable, so a
                                // file without a parent still gets a bucket.
                                val directory = File(mapSourceInfo.filePath).parent
                                var tmpSplitsMaps = splittedSources[directory]
                                if (tmpSplitsMaps == null) {
                                    tmpSplitsMaps = ArrayList<MapSourceInfo>()
                                    splittedSources[directory] = tmpSplitsMaps
                                }
                                tmpSplitsMaps.add(mapSourceInfo)
                            }
                            i--
                        }
                    }
                    val groups = ArrayList<MapSourceGroup>()

                    // create folders
                    for (folderPath in splittedSources.keys) {
                        val folderMaps = splittedSources.getValue(folderPath)
                        if (StringUtils.hasText(folderMaps[0].getProperty("areaReg"))) {
                            addDirectoryEntry(groups, File(folderPath).parent, true, folderMaps)
                        } else {
                            addDirectoryEntry(groups, folderPath, false, folderMaps)
                        }
                    }

                    // perform sorting of items
                    for (item in groups) {
                        // Each entry list is sorted with MapAreaComparator(2) so that its first
                        // source, used below for the path and icon, is predictable; subTypes are
                        // not sorted here.
                        for (tmpSources in item.entries as List<MutableList<MapSourceInfo>>) {
                            Collections.sort(tmpSources, MapAreaComparator(2))
                        }
                    }

                    // build items
                    for (item in groups) {
                        val groupPath = item.name
                        val dir = File(groupPath)
                        // Split groups get a folder icon with a theme border and an "L" badge in
                        // the primary color, which sets them apart from plain directory groups.
                        val builder = IconBuilder()
                        builder.iconRes = -1
                        builder.iconRes = folderIcon ?: R.drawable.var_empty
                        builder.borderColor = ThemeColors.getBorderColor()
                        val folderBitmap = builder.build()
                        val markerIcon = BadgeDrawer()
                        markerIcon.text = "L"
                        markerIcon.backgroundColor = ThemeColors.getPrimary()
                        val marker = BadgeDrawer.draw(markerIcon, folderBitmap)
                        val group = DualAdapterGroup(
                            item.name,
                            0,
                            dir.name.uppercase(Locale.getDefault()),
                            marker
                        )
                        val parent = dir.parent
                        if (parent != null) {
                            group.desc = parent
                        }
                        splitTree.add(group)

                        // add new subtypes
                        for (mapSourceInfo in item.subTypes as List<MapSourceInfo>) {
                            group.children.add(
                                AppUtils.createMapSourceItem(
                                    mapSourceInfo,
                                    LocusUtils.getMapContent().getActual(), true
                                )
                            )
                        }
                        // add new entries
                        for (mapSourceInfos in item.entries as List<List<MapSourceInfo>>) {
                            val items = group.children
                            // add item
                            val defaultMap = mapSourceInfos[0]
                            val mapDirectory = File(defaultMap.filePath).parentFile
                            val itemPath = mapDirectory.absolutePath
                            val name = FileUtils.generateNameFromFile(
                                mapDirectory
                            )
                            val ii = DualAdapterSubItem(itemPath, 0, name, null)
                            ii.extraData = mapSourceInfos
                            ii.rightItemType = 2
                            val desc = StringBuilder()
                            val selectedMap: String? = LocusUtils.getMapContent().getActual()
                            var selected = false
                            for (ii3 in mapSourceInfos) {
                                if (desc.length > 0) desc.append(", ")
                                desc.append(ii3.title)
                                // A null or empty current map path never marks an item as
                                // selected.
                                if (selectedMap != null && selectedMap.length > 0) {
                                    if (selectedMap == ii3.filePath) {
                                        selected = true
                                    }
                                }
                            }
                            ii.desc = desc.toString()
                            // create picture
                            var flag: Bitmap? = if (MapSourceTypes.getType(defaultMap) == MapSourceType.DRADENIA) {
                                // try to find icon for this country
                                CountryFlags.loadFlagBitmap(mapDirectory.name)
                            } else {
                                null
                            }
                            // try to find flag inside map source
                            if (flag == null && MapSourceTypes.getType(defaultMap) == MapSourceType.DRADENIA) {
                                flag = MapSourceFlags.loadFlag(defaultMap)
                            }
                            if (flag == null) {
                                // use icon defined by the map source
                                val icon = defaultMap.sourceKey
                                if (icon is Int) {
                                    ii.imageBitmap = null
                                    ii.imageUri = null
                                    ii.imageRes = icon
                                } else if (icon is String) {
                                    ii.imageBitmap = null
                                    ii.imageRes = 0
                                    ii.imageUri = icon
                                }
                            } else {
                                ii.setImage(flag)
                            }
                            // The item is enabled only when the current map is one of its files.
                            ii.enabled = selected
                            items.add(ii)
                        }
                    }

                    // perform initial sorting
                    sortItems(splitTree)
                } else {
                    // Without split mode, DRADENIA sources stay in splittedMaps and are shown as
                    // plain groups.
                    splitTree = null
                }

                // process simple maps
                for (mapSourceInfo in splittedMaps) {
                    // build group
                    val groupUid = File(mapSourceInfo.filePath).parent

                    // check if we currently have this group in tree
                    var group: DualAdapterGroup? = destTree.firstOrNull { it.itemId == groupUid }
                    if (group == null) {
                        // The title is built from the area properties and upper-cased; for example
                        // areaPrim "Europe" with no areaReg gives "EUROPE", and no area properties
                        // give an empty title.
                        val sb = StringBuilder()
                        val tmpPrim =
                            mapSourceInfo.getProperty("areaPrim")
                        if (StringUtils.hasText(tmpPrim)) {
                            sb.append(tmpPrim)
                        }
                        val tmpReg = mapSourceInfo.getProperty("areaReg")
                        if (StringUtils.hasText(tmpReg)) {
                            if (sb.length > 0) {
                                sb.append(" - ")
                            }
                            sb.append(
                                mapSourceInfo.getProperty("areaSec")
                                    .replace("_", " ")
                            )
                        }
                        val areaName: String = sb.toString().uppercase(Locale.getDefault())
                        val dualGroupBuilder = IconBuilder()
                        dualGroupBuilder.iconRes = -1
                        dualGroupBuilder.iconRes = folderIcon ?: R.drawable.var_empty
                        group = DualAdapterGroup(
                            groupUid,
                            0,
                            areaName,
                            dualGroupBuilder.build()
                        )
                        val groupParent = File(mapSourceInfo.filePath).parent
                        if (groupParent != null) {
                            group.desc = groupParent
                        }
                        destTree.add(group)
                    }

                    // add item
                    group.children.add(
                        AppUtils.createMapSourceItem(
                            mapSourceInfo,
                            LocusUtils.getMapContent().getActual(),
                            false
                        )
                    )
                }

                // add split groups into parent tree
                if (splitTree != null && splitTree.size > 0) {
                    destTree.addAll(splitTree)
                }
            }
        }

        /**
         * Find-or-create by name, where two null names count as equal. With multi set, the whole
         * list is added as one entry; otherwise its sources are appended one by one to subTypes.
         */
        @JvmStatic
        fun addDirectoryEntry(list: ArrayList<MapSourceGroup>, typePath: String?,
                              multi: Boolean, sources: List<MapSourceInfo>
        ) {
            var type = list.filter { it.name == typePath }.firstOrNull()
            if (type == null) {
                type = MapSourceGroup()
                type.name = typePath
                type.subTypes = ArrayList<MapSourceInfo>()
                type.entries = ArrayList<List<MapSourceInfo>>()
                list.add(type)
            }
            if (!multi) {
                type.subTypes.addAll(sources)
            } else {
                type.entries.add(sources)
            }
        }

        /**
         * Perform initial sorting of items.
         */
        @JvmStatic
        fun sortItems(tree: ArrayList<DualAdapterGroup>) {
            // Groups are ordered by MapAreaComparator(1), and each group's children by their
            // natural order, since a null comparator in Collections.sort means natural ordering.
            tree.sortWith(MapAreaComparator(1))
            val count: Int = tree.size
            for (i in count - 1 downTo 0) {
                java.util.Collections.sort(tree[i].children, null)
            }
        }

        @JvmStatic
        fun openMapDetail(
            info: MapSourceInfo,
            mode: MapLoadMode
        ) {
            // Loads the file into the current map content with the given mode, and reports back
            // through HostCallDispatcher(27).
            val callback = HostCallDispatcher(27)
            MapUtils.loadMapFile(
                LocusUtils.getMapContent(),
                info.filePath,
                mode, callback)
        }
    }
}
