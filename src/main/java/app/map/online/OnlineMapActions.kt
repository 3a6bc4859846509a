package app.map.online

import android.os.Bundle
import android.view.View
import app.actions.OnlineMapDetailFragment
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dispatch20.MultiActionListener
import app.events3.IndexedItem
import app.geocaching2.GeocachingUtils
import app.locus.background.PaidStorage
import app.map.layers.OnlineMapLayer
import app.map.util.LocusUtils
import app.popup.PopupMenuHelper
import com.dradenia.locus.features.mapManager.MapManagerActivity
import layermenu.LayerMenuCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import weltatra.android.locus.R

/**
 * The online-maps component of MapManagerActivity (registered and unregistered with the other
 * components); its cancel-subscription confirm is MultiActionListener kind 6, which closes
 * [activity].
 */
class OnlineMapActions(activity: MapManagerActivity) : MapManagerComponent(activity) {

    /**
     * Download of an online map, as the online maps list of the add-maps screen does it: a map
     * whose terms the user has not confirmed yet opens its detail with action 2 (download after
     * confirmation, see [onEvent]); a confirmed map goes straight to the map download.
     */
    fun downloadMap(layer: OnlineMapLayer) {
        val mapId = layer.mapId
        if (!layer.isConfirmed()) {
            val fragment = OnlineMapDetailFragment()
            val args = Bundle()
            args.putInt("mapId", mapId)
            args.putInt("action", 2)
            fragment.arguments = args
            GeocachingUtils.showFragment(activity, fragment, "DIALOG_TAG_ONLINE_MAP_DETAIL")
            return
        }
        LocusUtils.openMapDownload(activity, mapId)
    }

    /**
     * The detail posts the map with its action once the user has confirmed it (MultiActionListener
     * kind 1). Action 2 continues the download; other actions are not this component's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: IndexedItem) {
        if (event.index == 2) {
            downloadMap(event.item)
        }
    }

    /**
     * Menu of an online map row (its "more" button), with the items of the online map menu of the
     * add-maps screen that this screen handles. [callback] binds the row again once an item has
     * changed the map.
     */
    fun handleLayer(anchor: View, layer: OnlineMapLayer, callback: LayerMenuCallback) {
        val menu = PopupMenuHelper(activity, anchor)
        PopupMenuHelper.addItemWithDefaults(menu, 0L, R.string.details, R.drawable.ic_info_outline, null, 8)
        PopupMenuHelper.addItemWithDefaults(menu, 2L, R.string.download, R.drawable.ic_map_download, null, 8)
        PopupMenuHelper.addItemWithDefaults(menu, 6L, R.string.hide, R.drawable.ic_hide, null, 8)
        // Only map 64 has a subscription; it can be cancelled while one is stored.
        if (layer.mapId == 64 &&
            PaidStorage.prim.getPref("", "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION").isNotEmpty()) {
            PopupMenuHelper.addItemWithDefaults(menu, 8L, R.string.cancel_subscription, R.drawable.ic_warning, null, 8)
        }
        menu.host = { item: app.listing.ListItemParams ->
            when (item.itemId) {
                0L -> {
                    val fragment = OnlineMapDetailFragment()
                    val args = Bundle()
                    args.putInt("mapId", layer.mapId)
                    fragment.arguments = args
                    GeocachingUtils.showFragment(activity, fragment, "DIALOG_TAG_ONLINE_MAP_DETAIL")
                }
                2L -> downloadMap(layer)
                6L -> {
                    layer.setVisibleSetting(false)
                    callback.invoke()
                }
                8L -> {
                    val dialog = DialogBuilder(activity, true)
                    dialog.setMessage(R.string.do_you_want_to_cancel_subscription)
                    dialog.setPositiveButton(R.string.yes, MultiActionListener(this, 6))
                    dialog.setNegativeButton(R.string.no, AppDialog.CLOSE)
                    dialog.create().show()
                }
            }
            true
        }
        menu.show(false)
    }
}
