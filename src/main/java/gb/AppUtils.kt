@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package gb

import android.content.Intent
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.features.store.gui.StoreMapPreview

abstract class AppUtils {

    // The other members of this grab-bag stand in AppUtilsUnresolved.kt: nothing in the program calls them
    // (ColorLegend only from ComposeSwitchLambda's case 18, which no site builds, and its colour ranges stand
    // nowhere). The program calls openStorePreview, the store item's coverage preview.
    companion object {

        // The item list is handed over through the static StoreMapPreview.L0, not through the
        // intent, so it must be set before startActivity.
        @JvmStatic
        fun openStorePreview(ctx: StoreActivity, title: String?, item: StoreDataItem, maxZoomScale: Double) {
            val itemList = ArrayList<StoreDataItem>()
            itemList.add(item)

            val intent = Intent(ctx, StoreMapPreview::class.java)
            if (xc.e_2.i0(title)) {
                intent.putExtra("name", title)
            }
            StoreMapPreview.items = itemList
            intent.putExtra("maxZoomScale", maxZoomScale)
            ctx.startActivity(intent)
        }
    }
}
