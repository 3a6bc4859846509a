package app.quickadd

import android.os.Bundle
import app.action.ActionDispatcher
import app.actions.LocalMapDetailFragment
import app.backup4.BackupHelper
import app.dialog.DialogBuilder
import app.dialog.DialogType
import app.dispatch2.ClickAction
import app.dispatch2.MapLoadMode
import app.dispatch2.MapUtils
import app.dispatch2.ValidationListener
import app.file.StorageFile
import app.geocaching2.GeocachingUtils
import app.getlocation.GetLocationFragment
import app.getlocation.GetLocationParams
import app.jobs.MapManager
import app.launcher.HomeLauncher
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.map.online.MapSourceMenu
import app.search.BundleResultHandler
import app.toast.Toaster
import app.ui4.ViewUtils
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import weltatra.android.locus.R
import java.io.File
import java.util.UUID

/**
 * Click on an item of a popup menu, built with a case number and the values its site captures;
 * the menu hands in the clicked [ListItemParams].
 *
 * Written: kind 1, the menu of a local map in the map manager ([MapSourceMenu.showMenu], values
 * menu, map source, row holder), whose item ids are 0 details, 1 center map, 2 set center,
 * 3 map layers, 4 reinitialize, 5 backup and 6 delete, the ids the first version's file-map menu
 * (MapOfflineChooser.handleFileMenuAction) gave the same actions.
 */
class MenuClickAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            1 -> {
                onMapSourceItem(first as MapSourceMenu, second as MapSourceInfo, (value as ListItemParams).itemId)
                true
            }
            else -> throw IllegalStateException("kind $kind is not built")
        }
    }

    private fun onMapSourceItem(menu: MapSourceMenu, info: MapSourceInfo, itemId: Long) {
        val activity = menu.activity
        when (itemId) {
            // details of the map file, in a dialog (the manager's detail page without the
            // "INLINE" display style)
            0L -> {
                val fragment = LocalMapDetailFragment()
                fragment.arguments = Bundle().apply { putString("path", info.filePath) }
                GeocachingUtils.showFragment(activity, fragment, "DIALOG_TAG_LOCAL_MAP_DETAIL")
            }

            // open the map and move the map to its center without asking
            1L -> menu.onMapSelected(info, MapLoadMode.SILENT_CENTER, false)

            // pick the location that becomes the map's center: the picked location comes back as
            // a fragment result, and ActionDispatcher case 6 stores it as the center of
            // menu.currentInfo and opens the map there
            2L -> {
                menu.currentInfo = info
                val requestKey = "MapSourceMenu_" + UUID.randomUUID()
                activity.supportFragmentManager.setFragmentResultListener(
                    requestKey, activity, BundleResultHandler(0, ActionDispatcher(menu, 6))
                )
                val fragment = GetLocationFragment()
                fragment.arguments = GetLocationParams().toBundle().apply {
                    putString("request_key", requestKey)
                }
                GeocachingUtils.showFragment(activity, fragment, "GetLocationFragment_" + UUID.randomUUID())
            }

            // open the map, then the map screen with its layers panel (action 10060)
            3L -> MapUtils.loadMapFile(
                LocusUtils.getMapState(), info.filePath, MapLoadMode.NORMAL,
                object : ValidationListener {
                    override fun onValidationChanged(result: ClickAction) {
                        if (result == ClickAction.VALID) {
                            HomeLauncher.callToHome(activity, 10060L)
                        }
                    }
                }
            )

            // read the map's zoom levels from the file again instead of from its cache
            4L -> ViewUtils.runAsyncWithDialog(activity) {
                val map = MapManager.parseMapPath(info.filePath)
                if (map != null) {
                    map.deleteCache()
                    map.initialize2()
                }
            }

            5L -> backup(menu, info)

            6L -> {
                val builder = DialogBuilder(activity, DialogType.QUESTION)
                builder.setTitle(R.string.delete, null)
                builder.setMessage(info.title)
                builder.setPositiveButton(R.string.delete) {
                    val map = MapManager.parseMapPath(info.filePath)
                    if (map == null) {
                        Toaster.showShort(R.string.missing_file)
                    } else {
                        map.deleteMapFile()
                        // the list of maps and the map shown are read again
                        MapUtils.resetMapState()
                        Toaster.showShort(R.string.process_successful)
                    }
                    true
                }
                DialogBuilder.show(builder)
            }
        }
    }

    /**
     * Backs the map file up with its POI database beside it ("name.db", when it exists), into the
     * backup folder named after the map directory that holds it and the sub-folders below it
     * (as the first version did for vector maps, "mapsVector/europe").
     */
    private fun backup(menu: MapSourceMenu, info: MapSourceInfo) {
        val mapFile = File(info.filePath)
        val files = ArrayList<StorageFile>()
        files.add(StorageFile(mapFile))
        val sideFile = File(mapFile.parentFile, mapFile.nameWithoutExtension + ".db")
        if (sideFile.exists() && sideFile != mapFile) {
            files.add(StorageFile(sideFile))
        }
        val parent = mapFile.absoluteFile.parentFile
        val root = MapManager.getMapDirectories().firstOrNull { dir ->
            val dirPath = dir.absolutePath.trimEnd('/')
            parent != null && (parent.absolutePath == dirPath || parent.absolutePath.startsWith("$dirPath/"))
        }
        val folder = when {
            root != null -> root.name + parent!!.absolutePath.substring(root.absolutePath.trimEnd('/').length)
            parent != null -> parent.name
            else -> "maps"
        }
        BackupHelper.showContentDialog(menu.activity, files, folder)
    }
}
