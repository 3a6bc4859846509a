/*
 * Handles the map manager's per-map actions. onMapSelected either hands the chosen map's file path
 * back as the activity result and finishes, when the inherited enabled flag is set, or loads that
 * file into the map state through MapUtils with a MapOpenedListener. showMenu builds a popup of up
 * to seven items for one map source. All items except Details are disabled while enabled is set.
 * Layer and reinitialize items appear only for online maps, and every click is routed to a
 * MenuClickAction that holds the item and page holder.
 */
package app.map.online;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.context.ResourceUtils;
import app.dispatch2.MapLoadMode;
import app.dispatch2.MapUtils;
import app.locus.util2.LocusUtils;
import app.map.layers.OnlineManager;
import app.map.layers.OnlineMapLayer;
import app.popup.PopupMenuHelper;
import app.quickadd.MenuClickAction;
import app.ui.pages.PageHolder;

import com.dradenia.locus.features.mapManager.MapManagerActivity;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import weltatra.android.locus.R;

public final class MapSourceMenu extends MapManagerComponent {
    public MapSourceInfo currentInfo;


    public MapSourceMenu(MapManagerActivity activity) {
        super(activity);
    }


    /**
     * Action when user choose on map to use.
     */
    public final void onMapSelected(
            final MapSourceInfo mapSource,
            final MapLoadMode mapCallback,
            final boolean finishActivityOnCallbackSuccess
    ) {
        // In this branch the map is not loaded; the caller receives the path under the "mapLocal"
        // extra with RESULT_OK.
        if (enabled) {
            // return result back
            Intent intent = new Intent();
            intent.putExtra("mapLocal", mapSource.filePath);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            LocusUtils.getDataStore().getSettings();

            // load map
            MapUtils mapUtils = MapUtils.INSTANCE;
            // MapOpenedListener receives finishActivityOnCallbackSuccess together with this
            // component.
            mapUtils.loadMapFile(LocusUtils.getMapState(), mapSource.filePath, mapCallback,
                    new MapOpenedListener(finishActivityOnCallbackSuccess, this));
        }
    }

    public final void showMenu(
            final View anchorView,
            final MapSourceInfo item,
            final PageHolder pageHolder
    ) {
        PopupMenuHelper pu = new PopupMenuHelper(activity, anchorView, 0, 0);
        // Details is the only item that stays enabled whatever the enabled flag says.
        PopupMenuHelper.addItemWithDefaults(pu, 0, R.string.details, R.drawable.ic_info, null, 8);

        LocusUtils.getDataStore().getSettings();
        PopupMenuHelper.addItemWithDefaults(pu, 1, R.string.center_map, R.drawable.ic_center_to, null, 8).enabled = !enabled;
        PopupMenuHelper.addItemWithDefaults(pu, 2, R.string.set_center, R.drawable.ic_set_center, null, 8).enabled = !enabled;

        // add online layers if available
        if (item.mapFormat == 100207) {
            // The online map is looked up by flagsA; when none is found, neither the layers item
            // nor the reinitialize item is added.
            OnlineMapLayer mapOnline = OnlineManager.INSTANCE.getMap(item.flagsA);
            if (mapOnline != null) {
                if (mapOnline.hasLayers()) {
                    PopupMenuHelper.addItemWithDefaults(pu, 3, R.string.map_layers, R.drawable.ic_layers, null, 8)
                            .enabled = !enabled;
                }
                boolean simple = mapOnline.isSimple();
                // Reinitialize is added for every found online map but is enabled only for simple
                // maps while enabled is false.
                PopupMenuHelper.addItemWithDefaults(pu, 4, R.string.reinitialize_map, R.drawable.ic_reinitialize_map, null, 8)
                        .enabled = simple && !enabled;
            }
        }

        PopupMenuHelper.addItemWithDefaults(pu, 5, ResourceUtils.getStringRes(R.string.backup), R.drawable.ic_backup_store, null, 8).enabled = !enabled;
        PopupMenuHelper.addItemWithDefaults(pu, 6, R.string.delete, R.drawable.ic_delete, null, 8).enabled = !enabled;
        // The host is set before show, so clicks on items 0 to 6 reach MenuClickAction along with
        // this item and page holder.
        pu.host = new MenuClickAction(1, this, item, pageHolder);
        pu.show(false);
    }

}
