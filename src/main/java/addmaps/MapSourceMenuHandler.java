/*
 * Builds the popup menu for entries in a MapManagerScreen list, choosing the menu by the ordinal
 * of the type resolved for the item. Ordinal 0 is a single map file, 2 an entry backed by a
 * MapSourceInfo and 3 a list of sources; any other ordinal shows nothing. Each menu hands its
 * clicks to an AddMapsBackAction built from a mode number, the screen, the item and the item's
 * data.
 */
package addmaps;

import android.view.View;

import java.io.File;
import java.util.List;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import weltatra.android.locus.R;

import app.convert.LooseValueParser;
import app.locus.util2.LocusUtils;
import app.nortarex.DualAdapterSubItem;
import app.nortarex.ItemButtonClickListener;
import app.util10.AppHelpers;
import app.jobs.MapManager;
import app.map.layers.OnlineManager;
import app.map.layers.OnlineMapLayer;
import app.popup.PopupMenuHelper;
import quickadd.AddMapsBackAction;
import app.context.ResourceUtils;

public final class MapSourceMenuHandler implements ItemButtonClickListener {
    public final MapManagerScreen screen;

    public MapSourceMenuHandler(MapManagerScreen screen2) {
        this.screen = screen2;
    }

    @Override
    public void onItemButtonClick(View anchor, DualAdapterSubItem item) {
        int ordinal = itemtypes.MapItemTypes.resolveMapType(item).ordinal();
        MapManagerScreen mapManagerScreen = this.screen;
        if (ordinal != 0) {
            if (ordinal == 2) {
                MapSourceInfo mapSourceInfo = (MapSourceInfo) item.extraData;
                // An entry without data gets no menu.
                if (mapSourceInfo == null) {
                    return;
                }
                PopupMenuHelper menu = new PopupMenuHelper(mapManagerScreen.host, anchor);
                PopupMenuHelper.addItemWithDefaults(menu, 0L, R.string.details, R.drawable.ic_info, null, 8);
                // The update entry is offered only when loMapValid parses to true; a blank value
                // becomes null and counts as false.
                String property = mapSourceInfo.getProperty("loMapValid");
                if (kotlin.text.StringsKt.isBlank(property)) {
                    property = null;
                }
                Boolean bool = property != null ? LooseValueParser.parseBoolean(property) : null;
                if (bool != null ? bool.booleanValue() : false) {
                    PopupMenuHelper.addItemWithDefaults(menu, 7L, R.string.check_for_updates, R.drawable.ic_store, null, 8);
                }
                PopupMenuHelper.addItemWithDefaults(menu, 1L, R.string.center_map, R.drawable.ic_center_to, null, 8);
                menu.addText(5L, ResourceUtils.getStringRes(R.string.backup), Integer.valueOf(R.drawable.ic_backup_store));
                PopupMenuHelper.addItemWithDefaults(menu, 6L, R.string.delete, R.drawable.ic_delete, null, 8);
                menu.host = new AddMapsBackAction(14, mapManagerScreen, item, mapSourceInfo);
                menu.show(false);
                return;
            }
            if (ordinal == 3) {
                List list = (List) item.extraData;
                // A null or empty list gets no menu.
                if (list == null || list.size() == 0) {
                    return;
                }
                PopupMenuHelper menu2 = new PopupMenuHelper(mapManagerScreen.host, anchor);
                PopupMenuHelper.addItemWithDefaults(menu2, 0L, R.string.details, R.drawable.ic_info, null, 8);
                PopupMenuHelper.addItemWithDefaults(menu2, 1L, R.string.center_map, R.drawable.ic_center_to, null, 8);
                menu2.addText(5L, ResourceUtils.getStringRes(R.string.backup), Integer.valueOf(R.drawable.ic_backup_store));
                // This menu adds delete through addText and offers no update, set-centre or layer
                // entries.
                menu2.addText(6L, ResourceUtils.getStringRes(R.string.delete), Integer.valueOf(R.drawable.ic_delete));
                menu2.host = new AddMapsBackAction(13, mapManagerScreen, item, list);
                menu2.show(false);
                return;
            }
            return;
        }
        // Here extraData is cast with no null check, so ordinal 0 items must carry a
        // MapSourceInfo.
        MapSourceInfo mapSourceInfo2 = (MapSourceInfo) item.extraData;
        File file = new File(mapSourceInfo2.filePath);
        // If the file at filePath does not parse as a map, no menu is shown.
        if (MapManager.parseMap2(file, false, true) == null) {
            return;
        }
        LocusUtils.getDataStore().getNetworkTime();
        PopupMenuHelper menu3 = new PopupMenuHelper(mapManagerScreen.host, anchor);
        PopupMenuHelper.addItemWithDefaults(menu3, 0L, R.string.details, R.drawable.ic_info, null, 8);
        PopupMenuHelper.addItemWithDefaults(menu3, 1L, R.string.center_map, R.drawable.ic_center_to, null, 8);
        PopupMenuHelper.addItemWithDefaults(menu3, 2L, R.string.set_center, R.drawable.ic_set_center, null, 8);
        // Format 100207 adds the layer and reinitialize entries; other formats get only the shared
        // entries.
        if (mapSourceInfo2.mapFormat == 100207) {
            OnlineManager onlineManager = OnlineManager.INSTANCE;
            // the online map's provider id is in flagsA, as app/map/online/MapSourceMenu reads it
            OnlineMapLayer layer = onlineManager.getMap(mapSourceInfo2.flagsA);
            // With no layer found, simple defaults to true, so reinitialize stays enabled while
            // the layers entry is left out.
            boolean simple = layer != null ? layer.isSimple() : true;
            if (layer != null && layer.hasLayers()) {
                PopupMenuHelper.addItemWithDefaults(menu3, 3L, R.string.map_layers, R.drawable.ic_layers, null, 8);
            }
            // Reinitialize is always listed for this format but is disabled for a layer that is
            // not simple.
            PopupMenuHelper.addItemWithDefaults(menu3, 4L, R.string.reinitialize_map, R.drawable.ic_reinitialize_map, null, 8).enabled = simple;
        }
        menu3.addText(5L, ResourceUtils.getStringRes(R.string.backup), Integer.valueOf(R.drawable.ic_backup_store));
        PopupMenuHelper.addItemWithDefaults(menu3, 6L, R.string.delete, R.drawable.ic_delete, null, 8);
        // The popup hands its host the clicked ListItemParams; UiActionHandler takes a button id.
        menu3.host = new AddMapsBackAction(3, mapManagerScreen, item, mapSourceInfo2);
        menu3.show(false);
    }
}
