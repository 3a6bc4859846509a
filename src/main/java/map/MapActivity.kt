package map

import android.app.Activity
import android.content.Intent
import app.map.layers.MapIdList
import com.dradenia.locus.features.store.gui.StoreActivity

/**
 * Opens the store on the maps that an online map can be bought or downloaded as (the "Locus
 * store" button of an online map's detail, shown when the map carries store areas).
 */
object MapActivity {

    /**
     * Starts the store filtered by [areas], the store label ids that the map's provider attached
     * (OnlineMapLayer.areaInfo), as the other store openers do ("label_ids"). Without ids the
     * store opens unfiltered.
     */
    @JvmStatic
    fun openMapsWithAction(activity: Activity, areas: MapIdList?) {
        val intent = Intent(activity, StoreActivity::class.java)
        val labelIds = areas?.d ?: IntArray(0)
        if (labelIds.isNotEmpty()) {
            intent.putExtra("label_ids", labelIds)
        }
        activity.startActivity(intent)
    }
}
