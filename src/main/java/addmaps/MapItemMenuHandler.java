/*
 * Builds the popup menu for each online map layer listed in an OfflineMapsFragment, and handles
 * confirmation of the dialog that cancels a subscription. onItemButtonClick adds entries by
 * numeric id according to the layer's state and hands the popup an AddMapsBackAction that carries
 * the fragment, the item and the layer. onClick clears the stored subscription, finishes the host
 * activity and schedules a follow-up task.
 */
package addmaps;

import android.view.View;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.nortarex.DualAdapterSubItem;
import app.nortarex.ItemButtonClickListener;
import app.util.MapToolkit;
import app.map.layers.OnlineMapLayer;
import app.popup.PopupMenuHelper;
import quickadd.AddMapsBackAction;
import app.locus.background.PaidStorage;
import app.map.online.AppActionTask;
import strings.StringUtils;

import weltatra.android.locus.R;

public final class MapItemMenuHandler implements OnDialogButtonClick, ItemButtonClickListener {
    public final OfflineMapsFragment screen;

    public MapItemMenuHandler(OfflineMapsFragment offlineMapsFragment) {
        this.screen = offlineMapsFragment;
    }

    @Override
    public void onItemButtonClick(View anchor, DualAdapterSubItem item) {
        // The item's extraData must be an OnlineMapLayer; any other type throws on the cast.
        OnlineMapLayer onlineMapLayer = (OnlineMapLayer) item.extraData;
        OfflineMapsFragment offlineMapsFragment = this.screen;
        PopupMenuHelper menu = new PopupMenuHelper(offlineMapsFragment.host, anchor);
        // Each entry has a fixed numeric id; details, download and hide are always present, and
        // the rest depend on the layer.
        PopupMenuHelper.addItemWithDefaults(menu, 0L, R.string.details, R.drawable.ic_info_outline, null, 8);
        // The legend entry appears only when the layer's attribution has text.
        if (StringUtils.hasText(onlineMapLayer.getAttribution())) {
            PopupMenuHelper.addItemWithDefaults(menu, 9L, R.string.legend, R.drawable.ic_map_legend, null, 8);
        }
        PopupMenuHelper.addItemWithDefaults(menu, 2L, R.string.download, R.drawable.ic_map_download, null, 8);
        // The store entry needs the layer to be enabled and to pass the store-access check.
        if (onlineMapLayer.enabled && MapToolkit.hasStoreAccess(onlineMapLayer)) {
            PopupMenuHelper.addItemWithDefaults(menu, 3L, R.string.locus_shop, R.drawable.ic_store, null, 8);
        }
        // The cache items need both a positive cache size and a cache level of at least 1.
        // From OnlineMapInfoSections: the map is used online (limitThreads) and can be cached
        // (maxHours of at least 1).
        if (onlineMapLayer.getSqlProvider().limitThreads > 0 && onlineMapLayer.getSqlProvider().getMaxHours() >= 1) {
            PopupMenuHelper.addItemWithDefaults(menu, 4L, R.string.cache_timeout, R.drawable.ic_set_valid_for, null, 8);
            PopupMenuHelper.addItemWithDefaults(menu, 5L, R.string.clear_cache, R.drawable.ic_delete, null, 8);
        }
        PopupMenuHelper.addItemWithDefaults(menu, 6L, R.string.hide, R.drawable.ic_hide, null, 8);
        // Only the layer with id 64 gets the prepaid entry, and it gets the cancel entry only
        // while a non-empty subscription value is stored.
        if (onlineMapLayer.mapId == 64) {
            PopupMenuHelper.addItemWithDefaults(menu, 7L, R.string.prepaid, R.drawable.ic_warning, null, 8);
            if (((String) PaidStorage.prim.getPref("", "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION")).length() > 0) {
                PopupMenuHelper.addItemWithDefaults(menu, 8L, R.string.cancel_subscription, R.drawable.ic_warning, null, 8);
            }
        }
        menu.host = new AddMapsBackAction(15, offlineMapsFragment, item, onlineMapLayer);
        menu.show(false);
    }

    @Override
    public boolean onClick(AppDialog dialog, int which) {
        // An empty stored value fails the length check in the menu above, so the cancel entry is
        // gone the next time the menu is built.
        PaidStorage.prim.putPref("", "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION");
        OfflineMapsFragment offlineMapsFragment = this.screen;
        offlineMapsFragment.host.finish();
        // The task runs on the fragment's handler one second after finish has been called; true is
        // returned to the dialog.
        offlineMapsFragment.handler.postDelayed(new AppActionTask(3), 1000L);
        return true;
    }
}
