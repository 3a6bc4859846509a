/*
 * Builds and drives a list panel of WMS map services, plus WMTS services when a resource flag
 * allows them, grouped into folders by each service's group name. loadGroups reads both service
 * registries, puts each entry into a folder matched by name ignoring case, then sorts the folders
 * (the "various" folder first) and the items by lowercase name. Selecting an item toggles the map
 * through the provider registry for its type, and each item's popup menu offers details, layers,
 * sharing, centering, reinitializing, disabling and removal. Adding and reinitializing a service
 * both go through addServiceTask, which loads the service in a background task, reloads the list
 * and then finds the entry by id to show or select it. Event bus registration lasts from onStart
 * to onStop, so change events refresh the list only while the panel is started.
 */
package com.dradenia.locus.features.mapManager.old;

import android.view.View;
import android.widget.LinearLayout;

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.android.library.core.utils.workerTask.WorkerTaskDialog;
import com.dradenia.locus.core.R;
import com.dradenia.locus.features.mapManager.details.WsMapDetailsDialog;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenFragment;
import com.dradenia.locus.gui.custom.dualScreen.DualScreenLeft;
import com.dradenia.locus.maps.services.Type;
import com.dradenia.locus.maps.services.library.ShareServiceDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import common.AppContext;
import common.AppEvents;
import common.AdapterHelper;
import app.activity2.BaseActivity;
import o.BaseTask;
import o.ConfirmDialog;
import common.DualScreenArgs;
import org.greenrobot.eventbus.EventBus;
import common.ExpandableItemAdapter;
import o.FetchResult;
import common.FolderGroup;
import common.GeoFilter;
import common.GeoPoint;
import common.HelpDialog;
import o.HtmlFormatter;
import o.IconFactory;
import common.IconTag;
import o.ListItem;
import o.LoadTask;
import app.storeitems.LoadingSwitcher;
import app.ui6.AnnotatedText;
import o.Logger;
import common.MapProviderInfo;
import common.MapProviderRegistry;
import o.MaterialDialog;
import o.Scheduler;
import o.StringResolver;
import org.greenrobot.eventbus.Subscribe;
import o.Toaster;
import kotlin.Unit;
import common.ViewUtils3;
import common.WmsMapSource;
import common.WmsServices;
import common.WmtsMapSource;
import common.WmtsServices;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementation for choosing WMS and WMTS maps.
 */
public class MapWsChooser extends DualScreenLeft {

    /**
     * Folder name given to services with an empty group; compareFolders also checks it to keep
     * that folder ahead of the others.
     */
    private final String variousName = StringResolver.getString(R.string.various);
    /**
     * Bound to this instance because compareFolders reads the variousName field.
     */
    private final Comparator<FolderGroup> folderComparator = this::compareFolders;
    private final Comparator<DualScreenArgs> itemComparator = MapWsChooser::compareItemNames;

    /**
     * The "various" folder sorts first, and the rest sort by lowercase name. For example,
     * "various" vs "Alps" gives -1, and "alps" vs "Base" compares "alps" with "base" for a
     * negative result. Two "various" folders also give -1.
     */
    private int compareFolders(FolderGroup lhs, FolderGroup rhs) {
        if (lhs.getName().equals(variousName)) {
            return -1;
        } else if (rhs.getName().equals(variousName)) {
            return 1;
        } else {
            return lhs.getName().toString().toLowerCase().compareTo(rhs.getName().toString().toLowerCase());
        }
    }

    /**
     * Compare two items by its names.
     */
    private static int compareItemNames(DualScreenArgs lhs, DualScreenArgs rhs) {
        // Lowercasing makes "Topo" and "topo" compare as 0, so the stable Collections.sort keeps
        // their existing order.
        return lhs.getTitle().toString().toLowerCase().compareTo(rhs.getTitle().toString().toLowerCase());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so onEvent receives ChangedEvent only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Listener for bottom button of current panel.
     * @param v reference to view (not used)
     */
    private void onBackClick(View v) {
        ((BaseActivity)activityHost).updateFragments();
    }

    @Override
    public void onBottomContentReady(LinearLayout bottomContent) {
        // The bottom button sends the host activity back through updateFragments.
        setBottomClickListener(this::onBackClick);
        AdapterHelper.INSTANCE.applyTo(getListView());
    }

    @Override
    public List<FolderGroup> loadGroups() {
        // Folders are looked up by name while filling, so WMS and WMTS entries share one folder
        // when their group names match ignoring case.
        List<FolderGroup> result = new ArrayList<>();

        // get reference to WMS manager
        List<MapProviderInfo> wmsList = WmsServices.INSTANCE.get().getList();
        int wmsCount = wmsList.size();
        for (int i = 0; i < wmsCount; i++) {
            // set main values
            MapProviderInfo wms = wmsList.get(i);
            String id = wms.getKey();
            String groupName = wms.getGroup();
            // Entries with an empty group name go into the shared "various" folder.
            if (groupName.isEmpty()) {
                groupName = variousName;
            }

            // get group
            int len = result.size();
            FolderGroup folder = null;
            // Linear, case-insensitive search, so "Europe" and "europe" share one folder named
            // after whichever entry came first.
            for (int ii = 0; ii < len; ii++) {
                FolderGroup folderT = result.get(ii);
                if (folderT.getName().toString().equalsIgnoreCase(groupName)) {
                    folder = folderT;
                    break;
                }
            }

            // if group is not found, create new one
            if (folder == null) {
                // The loop index i goes to the folder constructor. In the WMTS loop the index
                // starts again at zero.
                folder = new FolderGroup(groupName, i, groupName, IconFactory.INSTANCE.create(R.drawable.ic_folder).build());
                result.add(folder);
            }

            // create new item
            DualScreenArgs item = new DualScreenArgs(wms.getId(), 0, wms.getName(), null);
            item.setIcon(R.drawable.ic_wms);
            item.setKey(id);
            // The service info stored in data is cast back to MapProviderInfo by every other
            // method, so each item built here must hold one.
            item.data = wms;
            // set item kind and state
            onItemClicked(item);
            folder.getItems().add(item);
        }

        // check if WMTS is enabled in application
        if (StringResolver.getBoolean(R.bool.param_map_ws_support_wmts)) {

            // load list of all WMTS maps
            List<MapProviderInfo> wmtsList = WmtsServices.INSTANCE.get().getList();
            int wmtsCount = wmtsList.size();
            for (int i = 0; i < wmtsCount; i++) {
                // set main values
                MapProviderInfo wmts = wmtsList.get(i);
                String id = wmts.getKey();
                String groupName = wmts.getGroup();
                if (groupName.isEmpty()) {
                    groupName = variousName;
                }

                // get group
                int len = result.size();
                FolderGroup folder = null;
                for (int ii = 0; ii < len; ii++) {
                    FolderGroup folderT = result.get(ii);
                    if (folderT.getName().toString().equalsIgnoreCase(groupName)) {
                        folder = folderT;
                        break;
                    }
                }

                // if group is not found, create new one
                if (folder == null) {
                    folder = new FolderGroup(groupName, i, groupName, IconFactory.INSTANCE.create(R.drawable.ic_folder).build());
                    result.add(folder);
                }

                // create new item
                DualScreenArgs item = new DualScreenArgs(wmts.getId(), 0, wmts.getName(), null);
                item.setIcon(R.drawable.ic_wmts);
                item.setKey(id);
                item.data = wmts;
                // set item kind and state
                onItemClicked(item);
                folder.getItems().add(item);
            }
        }

        // sort groups
        Collections.sort(result, folderComparator);
        int len = result.size();
        for (int i = 0; i < len; i++) {
            // Items inside each folder are sorted by lowercase title.
            Collections.sort(result.get(i).getItems(), itemComparator);
        }

        return result;
    }

    @Override
    public void onItemClicked(DualScreenArgs item) {
        // Relies on data having been set to a MapProviderInfo in loadGroups.
        MapProviderInfo map = (MapProviderInfo) item.data;
        // set details kind
        item.setKind(DualScreenArgs.FolderItemKind.MENU);

        // mark item as active if its map is used
        item.setActive(MapProviderRegistry.INSTANCE.getProvider(map.getType())
                .hasUrl(map.getId()));
    }

    @Override
    public boolean shouldSelectItem(DualScreenArgs item) {
        // check if map is enabled
        MapProviderInfo map = (MapProviderInfo) item.data;
        // An enabled map returns true at once. For any other map, handleSubItemClick runs through
        // runWithCheck with the host activity, and true is still returned.
        if (AppContext.get().getMapSettings().isMapEnabled(map)) {
            return true;
        } else {
            ViewUtils3.INSTANCE.runWithCheck(activityHost,
                    () -> handleSubItemClick(map, item));
           return true;
        }
    }

    /**
     * Implementation of select item for given adapter of children item and according it's type
     * perform correct action with item.
     * @param map map that is being clicked
     */
    private Unit handleSubItemClick(MapProviderInfo map, DualScreenArgs item) {
        // Any exception while toggling is logged and answered with a question dialog whose
        // positive button reinitializes the map.
        try {
            // handle item click
            MapProviderRegistry<?> provider = MapProviderRegistry.INSTANCE.getProvider(map.getType());
            // Only the WMS and WMTS cases exist; any other type falls through and does nothing.
            switch (map.getType()) {
                case WMS: {
                    // Built from the stored definition. If the provider already has this source's
                    // URL, the map is switched off. If the source is valid, it is switched on by
                    // id. In both cases the host activity finishes; an invalid source opens the
                    // single-item detail view instead.
                    WmsMapSource source = new WmsMapSource(map.getDefinition());
                    if (provider.hasUrl(source.getUrl())) {
                        provider.setUrl(null);
                        Toaster.INSTANCE.showInfo(R.string.wms_map_disabled);
                        activityHost.finish();
                    } else if (source.isValid()) {
                        // show that map was loaded
                        provider.setUrl(map.getId());
                        Toaster.INSTANCE.showInfo(R.string.process_successful);
                        activityHost.finish();
                    } else {
                        // show item detail
                        Scheduler.INSTANCE.post(() -> openItemSingle(item));
                    }
                }
                break;

                case WMTS: {
                    // Built from the map id. A matching provider URL is cleared, and any other URL
                    // is set to the source URL. The host stays open, and HelpDialog.refresh runs
                    // in both branches.
                    WmtsMapSource source = new WmtsMapSource(map.getId());
                    if (provider.hasUrl(source.getUrl())) {
                        provider.setUrl(null);
                        Toaster.INSTANCE.showInfo(R.string.wms_map_disabled);
                    } else {
                        provider.setUrl(source.getUrl());
                    }
                    HelpDialog.INSTANCE.refresh();
                }
                break;
            }
        } catch (Exception e) {
            Logger.error(e, "onItemSubClicked(" + item + ")");
            new ConfirmDialog(activityHost, ConfirmDialog.ButtonKind.QUESTION)
                    .setMessage(R.string.problem_with_loading_wms_map)
                    .setPositiveButton(R.string.reinitialize_map,
                            (dialog, view, index) -> onReinitializeSelected(map, dialog, view, index))
                    .show();
        }
        // Returns Unit so the method can serve as the Kotlin lambda passed to runWithCheck.
        return Unit.INSTANCE;
    }

    private Unit openItemSingle(DualScreenArgs item) {
        // Opens the item on its own in the dual-screen fragment.
        getDualFragment().showItemSingle(item, 52);
        return Unit.INSTANCE;
    }

    /**
     * Try to reinitialize current map source.
     */
    private boolean onReinitializeSelected(
            MapProviderInfo map,
            MaterialDialog dialog,
            View view,
            int index) {
        // perform reinitialization
        reinitializeMap(map);
        return true;
    }

    @Override
    public void setupViewHolder(LoadingSwitcher viewSwitcher) {
        // The empty-state description embeds a tag for the add icon in the string, which is then
        // formatted as HTML.
        String info = StringResolver.getString(R.string.tab_ws_add_maps_desc_X,
                IconTag.INSTANCE.tag(R.drawable.ic_add));
        viewSwitcher.showInfoState(R.drawable.var_panel_info_map_01,
                new AnnotatedText(StringResolver.getString(R.string.nothing_here_yet)),
                new AnnotatedText(String.valueOf(HtmlFormatter.INSTANCE.format(info))));

        // The floating button shows the add icon and calls onCloseClick, which runs
        // updateFragments on the host just as onBackClick does.
        viewSwitcher.setFabAction(R.drawable.ic_add, this::onCloseClick);
    }

    private void onCloseClick(View v) {
        ((BaseActivity)activityHost).updateFragments();
    }

    /**
     * Each item's button opens showItemMenu for that item.
     */
    @Override
    public ExpandableItemAdapter.AdapterMode getDisplayMode() {
        // show menu for the item
        return (view, item) -> showItemMenu(view, item);
    }

    /**
     * Display menu for item.
     * @param view reference to button that was pressed
     * @param item item for which to show menu
     */
    private void showItemMenu(View view, DualScreenArgs item) {
        final MapProviderInfo map = ((MapProviderInfo)item.data);
        // Decides which entries appear: layers, center and disable are offered only for maps that
        // isMapActive reports as active.
        final boolean isMapVisible = AppContext.get().getMapSettings().isMapActive(map);

        // create and fill popup menu
        PopupMenuEx popup = new PopupMenuEx(activityHost, view);
        // Menu ids 0 to 6 are matched in handlePopupAction, so any change here must be made there
        // too.
        popup.addItem(0, R.string.details, R.drawable.ic_info);

        if (map.getType() == Type.WMS && isMapVisible) {
            popup.addItem(1, R.string.wms_layers, R.drawable.ic_wms_layers);
        }

        // WSL support
        if (StringResolver.getBoolean(R.bool.param_map_ws_support_wsl)
                && ((map.getType() == Type.WMS && StringResolver.getBoolean(R.bool.wsl_support_wms))
                || (map.getType() == Type.WMTS && StringResolver.getBoolean(R.bool.wsl_support_wmts))
                || (map.getType() == Type.WFS && StringResolver.getBoolean(R.bool.wsl_support_wfs)))) {
            popup.addItem(6, R.string.wsl_service_add_to_library, R.drawable.ic_share);
        }

        if (isMapVisible) {
            // Center and disable are still listed for a disabled item but greyed out.
            popup.addItem(2, R.string.center_map, R.drawable.ic_center_to).setEnabled(item.isEnabled());
        }
        popup.addItem(3, R.string.reinitialize_map, R.drawable.ic_invert);

        if (isMapVisible) {
            popup.addItem(4, R.string.disable, R.drawable.ic_hide).setEnabled(item.isEnabled());
        }

        // app defined maps may be removed only if allowed
        boolean isRemovable = StringResolver.getBoolean(R.bool.params_ws_wms_defaults_deletable)
                || !StringResolver.getString(R.string.params_ws_wms_defaults).
                contains(map.getId());
        popup.addItem(5, R.string.remove, R.drawable.ic_delete).setEnabled(isRemovable);

        // set listener and show menu
        popup.setOnItemClick(actionItem -> handlePopupAction(map, item, actionItem));
        popup.show();
    }

    private Boolean handlePopupAction(MapProviderInfo map, DualScreenArgs item, ListItem actionItem) {
        // The menu item id is narrowed back to an int to match the ids used in showItemMenu.
        int id = (int) actionItem.getId();

        MapProviderRegistry provider = MapProviderRegistry.INSTANCE.getProvider(map.getType());
        if (id == 0) { // details
            // WMS details open in the dual-screen detail pane; other types open
            // WsMapDetailsDialog.
            if (map.getType() == Type.WMS) {
                getDualFragment().showItem(item);
            } else {
                WsMapDetailsDialog.Companion.show(activityHost, map);
            }
        } else if (id == 6) { // WSL share
            ShareServiceDialog.Companion.start(map);
        } else if (id == 1) { // WMS layers
            // Layers open through the dual fragment with an action code instead of the plain
            // detail view.
            getDualFragment().showItemWithAction(item, 51);
        } else if (id == 2) { // center map

            // get center of map
            GeoPoint center = provider.getSource().getCenter();
            // The center comes from the provider's current source, not directly from the clicked
            // map. A null center, or coordinates rejected by GeoFilter, give an error toast;
            // otherwise the map window centers on it and the help dialog opens.
            if (center == null || !GeoFilter.INSTANCE.isValid(center.getLatitude(), center.getLongitude())) {
                Toaster.INSTANCE.showError(R.string.map_coverage_is_not_defined);
            } else {
                // if center is valid, move map to it
                AppContext.getMapWindow().getController().centerOn(center);

                HelpDialog.INSTANCE.show(activityHost);
            }
        } else if (id == 3) { // reinitialize
            reinitializeMap(map);
        } else if (id == 4) { // disable
            // Clears the item's flag and the provider URL before refreshing the list with false.
            item.setActive(false);
            provider.setUrl(null);
            refreshLeft(false);
            Toaster.INSTANCE.showInfo(R.string.wms_map_disabled);

        } else if (id == 5) { // remove
            // Opens a delete-style confirmation titled with the map name; confirming it calls
            // onActivateSelected.
            new ConfirmDialog(activityHost, ConfirmDialog.ButtonKind.DELETE)
                    .setTitle(map.getName())
                    .setOnConfirm((dialog, view, index) -> onActivateSelected(provider, map, dialog, view, index))
                    .show();
        }
        return true;
    }

    /**
     * Handle confirmation of the remove dialog.
     */
    private boolean onActivateSelected(
            MapProviderRegistry provider,
            MapProviderInfo map,
            MaterialDialog dialog,
            View view,
            int index) {
        // Calls setActive on the provider with true, then refreshes the list with true.
        provider.setActive(map, true);
        refreshLeft(true);
        return true;
    }

    // PUBLIC METHODS

    /**
     * Handle adding a service.
     */
    public void addService(Type type, String url, String dataUrl, String extra) {
        // handle add service
        addServiceTask(type, url, dataUrl, extra, false, true);
    }

    /**
     * Perform reinitialization of map source.
     * @param map map to be reinitialized
     */
    private void reinitializeMap(MapProviderInfo map) {
        // run task
        addServiceTask(map.getType(), map.getId(), map.getUrl(), map.getExtra(), true, false);
    }

    /**
     * Add map (or try to reinitialize map). If all goes fine,
     * map item will be shown.
     * @param url current map URL
     */
    private void addServiceTask(Type type, String url, String dataUrl, String extra, boolean reinit, boolean select) {
        // Dialog-backed worker: loading runs in doInBackground, and the result is handled in
        // onFinished.
        WorkerTaskDialog task = new WorkerTaskDialog();
        task.setTask(new BaseTask() {
            // Written by doInBackground and read by onFinished and onSuccess after loading ends.
            private FetchResult<MapProviderInfo> result = null;

            @Override
            public void doInBackground(LoadTask task) {
                // Uses the provider registered for the requested type, so WMS and WMTS services
                // each load through their own provider.
                result = MapProviderRegistry
                        .INSTANCE
                        .getProvider(type)
                        .loadService(url, dataUrl, extra, reinit);
            }

            @Override
            public void onFinished() {
                Logger.debug("onPostExecute(), result:" + result);
                // Any result other than Success is cast to Error, and its message is shown as an
                // error toast.
                if (result instanceof FetchResult.Success) {
                    // reload items
                    reloadAll(() -> onSuccess());
                    Toaster.INSTANCE.showSuccess();
                } else {
                    Toaster.INSTANCE.showErrorMessage(((FetchResult.Error) result).getMessage());
                }
            }

            @SuppressWarnings("unchecked")
            private void onSuccess() {
                applyResult((MapProviderInfo) ((FetchResult.Success) result).getResult());
            }

            private void applyResult(MapProviderInfo info) {
                // The detail view opens only where the dual-screen layout is allowed.
                if (DualScreenFragment.isDualScreenAllowed(activityHost)) {
                    showMapItem(info);
                }

                // mark as active (show on the map)
                if (select) {
                    // When select is set, the new item goes through shouldSelectItem, which
                    // enables the map through handleSubItemClick if it is not enabled yet.
                    final DualScreenArgs item = findItemById(info.getId());
                    if (item != null) {
                        shouldSelectItem(item);
                    }
                }
            }
        });

        // Shows the task dialog on the host under a fixed tag.
        activityHost.show(task, "DIALOG_TAG_HANDLE_ADD_WMS");
    }

    /**
     * Show current map definition in detail
     * @param map currently added map object
     */
    private void showMapItem(MapProviderInfo map) {
        // find item with proper map
        final DualScreenArgs item = findItemById(map.getId());
        // An id missing from the current groups is ignored without showing anything.
        if (item == null) {
            return;
        }

        // show item on detail
        getDualFragment().showItem(item);
    }

    /**
     * Get item which id is "id".
     * @param id identification of map
     * @return instance of item array or null
     */
    private DualScreenArgs findItemById(String id) {
        // Returns null when there are no groups or no match. Otherwise it returns the first item,
        // in folder order, whose map id equals id.
        List<FolderGroup> groups = getGroups();
        if (groups == null || groups.size() == 0) {
            return null;
        }

        int folderCount = groups.size();
        for (int i = 0; i < folderCount; i++) {
            FolderGroup folderObj = groups.get(i);

            // check all items in data
            int itemCount = folderObj.getItems().size();
            for (int k = 0; k < itemCount; k++) {
                DualScreenArgs maybeItem = (DualScreenArgs) folderObj.getItems().get(k);
                if (((MapProviderInfo)maybeItem.data).getId().equals(id)) {
                    return maybeItem;
                }
            }
        }

        return null;
    }

    // EVENT LISTENERS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvents.ChangedEvent event) {
        // Any ChangedEvent, delivered on the main thread, reloads the list.
        refreshLeft(true);
    }

    // STATIC METHODS

    /**
     * Compare two items by their names.
     * @param left left item
     * @param right right item
     * @return negative if left < right
     */
    public static int compareItems(DualScreenArgs left, DualScreenArgs right) {
        // Public wrapper for the same lowercase title ordering used when sorting items.
        return compareItemNames(left, right);
    }

    @Override
    public boolean isExpandAllowed() {
        // Returns false, so folders in this panel cannot be expanded.
        return false;
    }
}
