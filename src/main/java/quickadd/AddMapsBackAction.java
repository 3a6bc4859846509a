package quickadd;

import android.os.Bundle;
import android.text.InputType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import addmaps.MapItemMenuHandler;
import addmaps.MapManagerScreen;
import addmaps.OfflineMapsFragment;
import app.actions.LocalMapDetailFragment;
import app.actions.OnlineMapDetailFragment;
import app.activity.ActivityUtils;
import app.backup4.BackupHelper;
import app.dialog.AppDialog;
import app.dialog.DialogBuilder;
import app.dialog.DialogType;
import app.dispatch2.ClickAction;
import app.dispatch2.FileMap;
import app.dispatch2.MapLoadMode;
import app.dispatch2.MapUtils;
import app.file.StorageFile;
import app.geocaching2.GeocachingUtils;
import app.getlocation.GetLocationFragment;
import app.getlocation.GetLocationParams;
import app.getstring.GetStringFragment;
import app.jobs.MapManager;
import app.launcher.HomeLauncher;
import app.listing.ListItemParams;
import app.locus.util2.LocusUtils;
import app.map.layers.OnlineMapLayer;
import app.net2.HtmlUtils;
import app.nortarex.DualAdapterSubItem;
import app.nortarex.NortaRexActivity;
import app.storeupdate.CheckForUpdatesFragment;
import app.toast.Toaster;
import app.ui4.ViewUtils;

import com.dradenia.locus.gui.screens.getString.GetStringRequestParams;
import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import android.database.sqlite.SQLiteDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

/**
 * Item menus of the map manager's rows (a PopupMenuHelper host: it gets the chosen menu item and
 * answers true, so the menu closes), built with a kind, the screen, the row and the row's data:
 *
 * - 3: one local map (MapSourceMenuHandler, data its MapSourceInfo): 0 details, 1 center map,
 *   2 set center, 3 map layers (format 100207), 4 reinitialize, 5 backup, 6 delete.
 * - 13: a folder entry of split vector sources (MapSourceMenuHandler, data the List of
 *   MapSourceInfo): 0 details, 1 center map, 5 backup, 6 delete.
 * - 14: one vector map (MapSourceMenuHandler, data its MapSourceInfo): the same items and 7 check
 *   for updates.
 * - 15: an online map (MapItemMenuHandler, data its OnlineMapLayer): 0 details, 9 legend,
 *   2 download, 3 shop, 4 cache timeout, 5 clear cache, 6 hide, 7 prepaid, 8 cancel subscription.
 *
 * The local items do what MenuClickAction kind 1 does for a local map, the online ones what
 * OnlineMapActions.handleLayer and OfflineMapsFragment (results of requests 64 and 1254) do.
 */
public final class AddMapsBackAction implements Function1<ListItemParams, Boolean> {
    private final int kind;
    private final Object screen;
    private final DualAdapterSubItem item;
    private final Object data;

    public AddMapsBackAction(int kind, Object screen, DualAdapterSubItem item, Object data) {
        this.kind = kind;
        this.screen = screen;
        this.item = item;
        this.data = data;
    }

    @Override
    public Boolean invoke(ListItemParams params) {
        long itemId = params.itemId;
        switch (kind) {
            case 3:
                onLocalMap((MapManagerScreen) screen, (MapSourceInfo) data, itemId);
                break;
            case 13:
                onLocalMaps((MapManagerScreen) screen, (List<MapSourceInfo>) data, itemId);
                break;
            case 14:
                onLocalMaps((MapManagerScreen) screen, Collections.singletonList((MapSourceInfo) data), itemId);
                break;
            case 15:
                onOnlineMap((OfflineMapsFragment) screen, (OnlineMapLayer) data, itemId);
                break;
            default:
                throw new IllegalStateException("kind " + kind + " is not built");
        }
        return true;
    }

    /** The items of a single local map; the ones it shares with the vector maps go there. */
    private void onLocalMap(MapManagerScreen screen, MapSourceInfo info, long itemId) {
        NortaRexActivity activity = screen.host;
        if (itemId == 2L) {
            // the picked location comes back under the screen's instanceId, and
            // LocationResultLambda case 0 sets it as the center of selectedSource and opens the map
            screen.selectedSource = MapManager.parseMapPath(info.filePath);
            GetLocationFragment fragment = new GetLocationFragment();
            Bundle args = new GetLocationParams().toBundle();
            args.putString("request_key", screen.getInstanceId());
            fragment.setArguments(args);
            GeocachingUtils.showFragment(activity, fragment, "GetLocationFragment_" + UUID.randomUUID());
        } else if (itemId == 3L) {
            // open the map, then the map screen with its layers panel (action 10060)
            MapUtils.loadMapFile(LocusUtils.getMapState(), info.filePath, MapLoadMode.NORMAL, (ClickAction result) -> {
                if (result == ClickAction.VALID) {
                    HomeLauncher.callToHome(activity, 10060L);
                }
            });
        } else if (itemId == 4L) {
            // read the map's zoom levels from the file again instead of from its cache
            ViewUtils.runAsyncWithDialog(activity, () -> {
                FileMap map = MapManager.parseMapPath(info.filePath);
                if (map != null) {
                    map.deleteCache();
                    map.initialize2();
                }
                return Unit.INSTANCE;
            });
        } else {
            onLocalMaps(screen, Collections.singletonList(info), itemId);
        }
    }

    /** The sources of one row; the first is the row's default map (its name, flag and details). */
    private void onLocalMaps(MapManagerScreen screen, List<MapSourceInfo> sources, long itemId) {
        NortaRexActivity activity = screen.host;
        MapSourceInfo first = sources.get(0);
        if (itemId == 0L) {
            LocalMapDetailFragment fragment = new LocalMapDetailFragment();
            Bundle args = new Bundle();
            args.putString("path", first.filePath);
            fragment.setArguments(args);
            GeocachingUtils.showFragment(activity, fragment, "DIALOG_TAG_LOCAL_MAP_DETAIL");
        } else if (itemId == 1L) {
            MapManagerScreen.openMapDetail(first, MapLoadMode.SILENT_CENTER);
        } else if (itemId == 5L) {
            // each map file with its POI database beside it ("name.db"), into a backup folder
            // named after the maps' directory
            ArrayList<StorageFile> files = new ArrayList<>();
            for (MapSourceInfo source : sources) {
                File mapFile = new File(source.filePath);
                files.add(new StorageFile(mapFile));
                String name = mapFile.getName();
                int dot = name.lastIndexOf('.');
                File sideFile = new File(mapFile.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".db");
                if (sideFile.exists() && !sideFile.equals(mapFile)) {
                    files.add(new StorageFile(sideFile));
                }
            }
            File parent = new File(first.filePath).getAbsoluteFile().getParentFile();
            BackupHelper.showContentDialog(activity, files, parent != null ? parent.getName() : "maps");
        } else if (itemId == 6L) {
            DialogBuilder builder = new DialogBuilder(activity, DialogType.QUESTION);
            builder.setTitle(R.string.delete, null);
            builder.setMessage(item.name);
            builder.setPositiveButton(R.string.delete, (AppDialog dialog, int which) -> {
                boolean missing = false;
                for (MapSourceInfo source : sources) {
                    FileMap map = MapManager.parseMapPath(source.filePath);
                    if (map == null) {
                        missing = true;
                    } else {
                        map.deleteMapFile();
                    }
                }
                // the list of maps and the map shown are read again
                MapUtils.resetMapState();
                screen.refresh(true, null);
                Toaster.showShort(missing ? R.string.missing_file : R.string.process_successful);
                return true;
            });
            DialogBuilder.show(builder);
        } else if (itemId == 7L) {
            // from its callers: offered only for maps whose loMapValid is true (store maps); the
            // store's update check covers them
            ActivityUtils.showDialog(activity, new CheckForUpdatesFragment(), "DIALOG_UPDATES");
        }
    }

    private void onOnlineMap(OfflineMapsFragment screen, OnlineMapLayer layer, long itemId) {
        NortaRexActivity activity = screen.host;
        if (itemId == 0L) {
            OnlineMapDetailFragment fragment = new OnlineMapDetailFragment();
            Bundle args = new Bundle();
            args.putInt("mapId", layer.mapId);
            fragment.setArguments(args);
            GeocachingUtils.showFragment(activity, fragment, "DIALOG_TAG_ONLINE_MAP_DETAIL");
        } else if (itemId == 9L) {
            // the map's attribution (offered only when it has text)
            CharSequence legend = HtmlUtils.toSpannedDefault(layer.getAttribution());
            DialogBuilder builder = new DialogBuilder(activity, true);
            builder.setTitle(R.string.legend, null);
            builder.setMessage(legend != null ? legend : layer.getAttribution());
            builder.setCloseButton();
            DialogBuilder.show(builder);
        } else if (itemId == 2L) {
            screen.openMapDetail(layer);
        } else if (itemId == 3L) {
            // the map's store items, as the online map detail's shop button opens them
            map.MapActivity.openMapsWithAction(activity, layer.areaInfo);
        } else if (itemId == 4L) {
            // OfflineMapsFragment.onEvent gets the hours back under request 1254; empty input
            // resets the timeout to the provider's maximum
            screen.selectedMapId = layer.mapId;
            GetStringRequestParams request = new GetStringRequestParams();
            request.setTitle(activity.getString(R.string.cache_timeout));
            request.defaultValue = String.valueOf(layer.getSqlProvider().getValidHours());
            request.inputType = InputType.TYPE_CLASS_NUMBER;
            request.setAllowEmpty(true);
            request.setRequestCode(1254);
            showGetString(activity, request);
        } else if (itemId == 5L) {
            ViewUtils.runAsyncWithDialog(activity, () -> {
                // the tiles the map has stored; the cache database itself stays
                SQLiteDatabase db = layer.getRequestFactory().getStore().getWritableDb();
                if (db != null) {
                    db.delete("tiles", null, null);
                }
                return Unit.INSTANCE;
            });
        } else if (itemId == 6L) {
            layer.setVisibleSetting(false);
            screen.refresh(true, null);
        } else if (itemId == 7L) {
            // OfflineMapsFragment.onEvent stores the entered subscription under request 64
            GetStringRequestParams request = new GetStringRequestParams();
            request.setTitle(activity.getString(R.string.prepaid));
            request.setRequestCode(64);
            showGetString(activity, request);
        } else if (itemId == 8L) {
            // MapItemMenuHandler.onClick drops the stored subscription
            DialogBuilder builder = new DialogBuilder(activity, true);
            builder.setMessage(R.string.do_you_want_to_cancel_subscription);
            builder.setPositiveButton(R.string.yes, new MapItemMenuHandler(screen));
            builder.setNegativeButton(R.string.no, AppDialog.CLOSE);
            builder.create().show();
        }
    }

    private static void showGetString(NortaRexActivity activity, GetStringRequestParams request) {
        GetStringFragment fragment = new GetStringFragment();
        Bundle bundle = new Bundle();
        bundle.putString("request_key", "getStringDialogResult");
        LocusUtils.putToBundle(bundle, "params", request);
        fragment.setArguments(bundle);
        GeocachingUtils.showDialogForClass(fragment, activity);
    }
}
