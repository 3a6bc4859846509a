/*
 * Performs one store item action chosen by kind. Kind 0 opens the item's file in the map items
 * screen. Kind 1 looks up an online map by item id. Any other kind tries to load an offline map,
 * first from the item's own file and then from its downloaded files, and otherwise falls back to a
 * delayed profile action. Kinds 0 and 2 build the file path the same way, from the item's store
 * folder plus its file name. Each branch either calls onDone directly or passes it to a handler or
 * listener.
 */
package app.actions4

import android.content.Intent
import app.directory.StoreFolders
import app.connectivity.StringUtils
import app.dispatch2.MapLoadMode
import app.dispatch2.MapUtils
import app.dialog.BaseDrawerActivity
import app.dispatch8.TileSourceCatalog
import app.grid2.GridResultHandler
import app.jobs.MapManager
import app.locations.PointSelectListener
import app.locus.background.PaidStorage
import app.locus.util2.LocusUtils
import app.map.layers.OnlineManager
import app.location.ui.ProfileActionLambda
import app.storeitems.StoreItemsDownloads
import app.tasks3.ActionResult
import app.ui4.ViewUtils
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.basic.features.mapItems.MapItemsActivity
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import java.io.File

/**
 * Runs the action selected by [kind] for a store item: 0 opens its file in the map items screen,
 * 1 opens it as an online map, anything else loads it as an offline map.
 */
class StoreItemAction(
    private val detail: StoreDataItemDetail,
    private val activity: BaseDrawerActivity,
    private val onDone: (ActionResult) -> Unit,
    private val kind: Int = 2
) : () -> Unit {
    /**
     * The branch is fixed when the object is constructed, so repeated calls repeat the same action
     * for the same item.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // If no store folder is found for the file, the path falls back to an empty string
                // instead of failing.
                val path = StoreFolders.getStoreFolder(detail.activeVersion.storeItemFile)?.getPath2() ?: ""
                val file = File(path, detail.activeVersion.storeItemFile.fileName)
                // The last-file preference is written in both branches. It gets the absolute path
                // only when StringUtils accepts it, and an empty value otherwise.
                if (StringUtils.isValidPath(file.absolutePath)) {
                    PaidStorage.prim.putPref(file.absolutePath, "KEY_S_MAP_ITEMS_LAST_FILE")
                } else {
                    PaidStorage.prim.putPref("", "KEY_S_MAP_ITEMS_LAST_FILE")
                }
                val intent = Intent(activity, MapItemsActivity::class.java)
                // The same absolute path is sent as the "file" extra even when the check above
                // rejected it.
                intent.putExtra("file", file.absolutePath)
                activity.startActivity(intent)
                onDone(ActionResult.FINISH_CURRENT)
            }
            1 -> {
                // A negative id means no source matched, so OnlineManager is only queried for ids
                // of 0 or more.
                val sourceId = TileSourceCatalog.findSourceId(detail.itemId)
                val mapLayer = if (sourceId >= 0) OnlineManager.INSTANCE.getMap(sourceId) else null
                if (mapLayer != null) {
                    // onDone is not called here. It goes to GridResultHandler along with the
                    // activity.
                    MapUtils.runWithMapCallback(activity, mapLayer.mapId, false, GridResultHandler(activity, onDone))
                } else {
                    // With no online map, the current screen is finished before the map manager
                    // opens.
                    onDone(ActionResult.FINISH_CURRENT)
                    MapManagerActivity.startWithTracking(activity, 1L)
                }
            }
            else -> {
                val mapFolderPath = StoreFolders.getStoreFolder(detail.activeVersion.storeItemFile)?.getPath2() ?: ""
                val mapFile = File(mapFolderPath, detail.activeVersion.storeItemFile.fileName)
                // detectMapType returns -1 for an unrecognised file. Any other value is treated as
                // a loadable map.
                if (MapManager.detectMapType(mapFile, true) != -1) {
                    val mc = LocusUtils.getMapState()
                    val mapFilePath = mapFile.absolutePath
                    MapUtils.loadMapFile(mc, mapFilePath, MapLoadMode.SILENT_CENTER, PointSelectListener(onDone))
                } else {
                    // the item's own file is not a map, try the files downloaded for it
                    val mapFiles = StoreItemsDownloads.getDownloadsInstance().checkItemDownloaded(detail).listFiles()
                    // The first file in listing order that is recognised as a map wins, and the
                    // rest are not checked.
                    var usMap: File? = null
                    for (file in mapFiles) {
                        if (MapManager.detectMapType(file, true) != -1) {
                            usMap = file
                            break
                        }
                    }
                    if (usMap != null) {
                        val downloadedMapPath = usMap.absolutePath
                        val mc = LocusUtils.getMapState()
                        // from its callers: the same listener as the item's own map file above (it returns to the map)
                        MapUtils.loadMapFile(mc, downloadedMapPath, MapLoadMode.SILENT_CENTER, PointSelectListener(onDone))
                    } else {
                        // No map was found in either place. The profile action is posted to run
                        // 500 ms later on the main thread, while RETURN_TO_MAP is reported at
                        // once, so the action runs after the return has been signalled.
                        val shiftRun = ProfileActionLambda(activity, 3)
                        ViewUtils.runOnMainThreadDelayed(500L, shiftRun)
                        onDone(ActionResult.RETURN_TO_MAP)
                    }
                }
            }
        }
    }
}
