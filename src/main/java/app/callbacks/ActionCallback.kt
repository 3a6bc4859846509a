package app.callbacks

import addmaps.OfflineMapsFragment
import android.app.Activity
import android.content.Intent
import app.map.layers.OnlineManager
import app.map.util.LocusUtils
import app.toast.Toaster
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import com.dradenia.locus.features.mapDownload.MapDownloadService
import com.dradenia.locus.features.store.gui.StoreActivity

/**
 * Button action (a `() -> Unit`) of a hint or dialog, chosen by [kind]:
 * - 18: the "continue" button of the offline-maps list's "unfinished offline map" hint
 *   (app.action.ActionDispatcher case 25): [target] is the [OfflineMapsFragment]; the unfinished
 *   download is continued, see [continueUnfinishedDownload].
 */
class ActionCallback(private val target: Any?, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            18 -> continueUnfinishedDownload((target as OfflineMapsFragment).requireActivity())
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    companion object {

        /**
         * Continues the download saved in the map-download config file, as the "continue" button of
         * the unfinished-download question does: a map that the store sells (a purchase tile item,
         * else its first subscription item) opens the store on that item instead, so the store
         * decides whether it may be downloaded; any other map restarts the download service on the
         * saved config (continue later allowed). A map that no longer exists shows the unexpected
         * error toast. Without unfinished configs nothing happens.
         */
        @JvmStatic
        fun continueUnfinishedDownload(activity: Activity) {
            val configs = LocusUtils.getUnfinishedDownloadConfigs() ?: return
            val map = OnlineManager.INSTANCE.getMap(configs[0].mapId)
            if (map == null) {
                Toaster.showUnexpectedError()
                return
            }
            val provider = map.webProvider
            val productId: Long = when {
                provider.hasPurchaseTileItem() -> provider.purchaseTileItemId
                provider.hasSubsStoreItemIds() -> provider.subsStoreItemIds[0]
                else -> 0L
            }
            if (productId > 0L) {
                activity.startActivity(Intent(activity, StoreActivity::class.java).putExtra("item_id", productId))
            } else {
                MapDownloadService.startDownload(activity, MapDownloadConfig.getConfigFile(), null, null, -1, true, false)
            }
        }
    }
}
