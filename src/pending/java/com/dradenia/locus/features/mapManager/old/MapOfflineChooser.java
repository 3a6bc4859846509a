package com.dradenia.locus.features.mapManager.old;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx;
import com.dradenia.locus.core.R;
import com.dradenia.locus.features.backup.BackupContentDialog;
import com.dradenia.locus.maps.gui.ExternalMapsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import common.Activities;
import common.AppColors;
import common.AppContext;
import app.activity2.BaseActivity;
import common.BaseListItem;
import common.BitmapUtils;
import common.DataEvents;
import common.EmptyStatePanel;
import common.EventDispatcher;
import common.EventHandler;
import common.ExternalMaps;
import common.Features;
import common.FileChecks;
import common.FileRef;
import common.FileRequest;
import common.FloatingMenu;
import common.FloatingMenus;
import common.FunctionItem;
import common.HintPanel;
import common.IconLoader;
import common.IconSizes;
import common.ItemsAdapter;
import common.LetterBadge;
import common.ListGroup;
import o.ListItem;
import common.LogHelper;
import common.MapActions;
import common.MapConfig;
import common.MapConfigs;
import common.MapFile;
import common.MapGrouping;
import common.MapListItems;
import common.MapManager;
import common.MapMetadata;
import common.MapScreen;
import common.MapSearch;
import common.MenuAction;
import common.Notifications;
import common.PackageQueries;
import common.Platform;
import common.RecentItems;
import common.SafHelper;
import common.SafResult;
import common.Storage;
import common.StoreLauncher;
import common.StoreQuery;
import o.StringResolver;
import common.TextHelper;
import common.VoidResult;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Chooser of offline maps, with items grouped by the selected mode.
 */
public class MapOfflineChooser extends MapChooserWithModes {

    // map defined by user which is just pending
    private MapFile pendingMap;

    @Override
    protected int getModeId() {
        return 2002;
    }

    @Override
    public List<ListGroup> buildItems() {
        List<ListGroup> list = new ArrayList<>();

        // add groups by current mode
        int m = getCurrentMode();
        // Any other mode adds no map sections, and only the plugin section can appear.
        if (m == 2005) {
            addDirectorySections(list);
        } else if (m == 2006) {
            addRecentAndNearest(list);
        } else if (m == 2002) {
            addDefaultSections(list);
        }

        // add plugin support section
        addMapProviderApis(list);

        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so the dispatcher stops delivering
        // events to a destroyed chooser.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);
    }

    // =====================================
    // EVENT BUS
    // =====================================

    @EventHandler(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvents.ItemChanged event) {
        // Only changes to map files trigger a rebuild. Other item changes are ignored.
        if (event.getItem() instanceof MapFile) {
            refreshItems(true);
        }
    }

    // =====================================
    // DIRECTORY MODE
    // =====================================

    private void addDirectorySections(List<ListGroup> list) {
        // Directory mode sorts folder sections and file sections separately, so all folder
        // sections come before all file sections. Default mode sorts them together.
        List<ListGroup> yItems = new ArrayList<>();
        addFolderSections(yItems);
        sortItems(yItems);
        list.addAll(yItems);

        List<ListGroup> nItems = new ArrayList<>();
        addFileSections(nItems, true);
        sortItems(nItems);
        list.addAll(nItems);
    }

    // =====================================
    // RECENT AND NEAREST MODE
    // =====================================

    private void addRecentAndNearest(List<ListGroup> list) {
        // init recently list
        List<RecentItems.Entry> recentList = new ArrayList<>(RecentItems.INSTANCE.getItems());
        RecentItems.INSTANCE.sort(recentList);
        int itemSize = recentList.size();
        // check recently
        if (itemSize > 0) {
            ListGroup recentSection = new ListGroup("0", 0,
                    StringResolver.getString(R.string.last_used), null);
            recentSection.setType(ListGroup.Type.HEADER);
            recentSection.setExpandable(false);

            int recentIndex = 0;
            // At most 5 recent maps are shown. Non-map entries and maps that no longer exist are
            // skipped without counting toward the limit, so scanning continues through the list.
            while (recentIndex < itemSize && recentSection.getItems().size() < 5) {
                RecentItems.Entry item = recentList.get(recentIndex++);
                if (item instanceof RecentItems.MapEntry) {
                    MapMetadata mapMetaData = MapManager.INSTANCE.getMap(
                            ((RecentItems.MapEntry) item).getMapId());
                    if (mapMetaData == null) {
                        continue;
                    }
                    ListItem mapItem = MapListItems.createMapItem(mapMetaData,
                            AppContext.getApp().getLanguage(),false);
                    recentSection.getItems().add(mapItem);
                }
            }
            if (recentSection.getItems().size() > 0) {
                list.add(recentSection);
            }
        }

        // init nearest list
        ListGroup nearestSection = new ListGroup("1", 1,
                StringResolver.getString(R.string.nearest_maps), null);
        nearestSection.setType(ListGroup.Type.HEADER);
        nearestSection.setExpandable(false);

        String mainLang = AppContext.getApp().getLanguage();
        List<MapMetadata> collection = new MapSearch(MapOfflineChooser::setupNearbySearch).execute();
        // At most 25 nearest maps are shown, in the order the search returns them.
        for (int i= 0;i<collection.size() && i<25;i++) {
            ListItem mapItem = MapListItems.createMapItem(collection.get(i),mainLang,false);
            nearestSection.getItems().add(mapItem);
        }

        // check size
        if (nearestSection.getItems().size() > 0) {
            list.add(nearestSection);
        }
    }

    private static VoidResult setupNearbySearch(MapSearch op) {
        op.setStrict(false);

        // prepare config for search
        op.setArea(AppContext.getApp().getLocationSource().getLocation(), MapSearch.Mode.AROUND);

        return VoidResult.INSTANCE;
    }

    // =====================================
    // SECTIONS MODE (DEFAULT)
    // =====================================

    private void addDefaultSections(List<ListGroup> list) {
        // add folder sections
        addFolderSections(list);

        // add file sections
        addFileSections(list, false);

        // sort all
        sortItems(list);
    }

    @Override
    public void addExternalMapsHint(LinearLayout ll) {
        // add API30 hint for access to external maps storage
        if (Platform.INSTANCE.isApi30()) {
            if (ExternalMaps.INSTANCE.hasExternalMaps()) {
                HintPanel.Companion.addTo(ll, "CHV_API30_EXT_MAPS", this::setupMoveInfoPanel);
            }
        }
    }

    private VoidResult setupMoveInfoPanel(HintPanel panel) {
        // set base text
        panel.setTextPrim(StringResolver.getString(R.string.file_manager_move_external_maps_info));
        panel.setTextSec(StringResolver.getString(R.string.file_manager_move_external_maps_info_desc));

        // get access to menu
        FunctionItem selectItem = AppContext.getCore().getFunctions().getItem(105);
        // If function 105 is unavailable, the panel shows text only, with no button.
        if (selectItem != null) {
            // set icon with selection option
            panel.setButtonRight(R.drawable.ic_manual,
                    v -> startMapMove(selectItem, v));
        }

        return VoidResult.INSTANCE;
    }

    private VoidResult startMapMove(FunctionItem selectItem, View v) {
        // select current item
        AppContext.getCore().getFunctions().execute(activity, selectItem);
        return VoidResult.INSTANCE;
    }

    private void addFolderSections(List<ListGroup> list) {
        // check if we have some maps to show
        List<MapMetadata> mapList = MapManager.INSTANCE.getPersonalMaps();
        if (mapList.size() == 0)
            return;

        // get current locale
        String mainLang = AppContext.getApp().getLanguage();

        // build initial folder list
        int mapListSize = mapList.size();
        for (int i = 0; i < mapListSize; i++) {
            MapMetadata mapItem = mapList.get(i);
            File mapFile = new File(mapItem.getPath());
            File mapParent = mapFile.getParentFile();
            // For maps of type 100901 the section is the grandparent folder instead of the direct
            // parent, but only when that grandparent exists.
            if (mapItem.getType() == 100901) {
                if (mapParent.getParentFile() != null) {
                    mapParent = mapParent.getParentFile();
                }
            }

            // try to find if folder exists
            ListGroup aGroup = null;
            String mapParentPath = mapParent.getAbsolutePath();
            int listSize = list.size();
            for (int j = 0; j < listSize; j++) {
                // Group ids are absolute folder paths, so all maps from one folder land in one
                // group.
                if (list.get(j).getId().equals(mapParentPath)) {
                    aGroup = list.get(j);
                    break;
                }
            }

            // if folder does not exists, create and add it
            if (aGroup == null) {
                // Section names are upper-cased folder names. Known third-party app folders get a
                // fixed label, and a folder ending in "_split" loses its 6-character suffix, e.g.
                // "alps_split" shows as "ALPS".
                String name = mapParent.getName().toUpperCase();
                String lowerPath = mapParent.getAbsolutePath().toLowerCase();
                if (lowerPath.contains("/bcnav/tiles")) {
                    name = "BackCountry Navigator".toUpperCase();
                } else if (lowerPath.contains("/gaiagps/")) {
                    name = "Gaia GPS".toUpperCase();
                } else if (lowerPath.contains("/maverick/")) {
                    name = "Maverick".toUpperCase();
                } else if (lowerPath.contains("/osmand/")) {
                    name = "OsmAnd".toUpperCase();
                } else if (lowerPath.endsWith("_split")) {
                    name = name.substring(0, name.length() - 6);
                }
                Bitmap icon = IconLoader.INSTANCE.load(R.drawable.ic_folder).toBitmap();
                aGroup = new ListGroup(mapParentPath, 0, name, icon);
                ((BaseListItem) aGroup).setDescription(mapParent.getAbsolutePath());

                list.add(aGroup);
            }

            // add item to group
            ListItem mapItem2 = new ListItem("", i, "", null);
            mapItem2.data = mapItem;
            aGroup.getItems().add(mapItem2);
        }

        // sort all items
        int keysSize = list.size();
        // The second pass rebuilds each group's items from the placeholders and drops entries with
        // the same path. The first occurrence wins, and the result is sorted.
        for (int i = 0; i < keysSize; i++) {
            List<ListItem> sListItems = list.get(i).getItems();
            List<ListItem> sListItems2 = new ArrayList<>();
            for (int y = 0; y < sListItems.size(); y++) {
                // file to analyze
                MapMetadata mapItem = (MapMetadata) sListItems.get(y).data;
                // check for duplicate in current list
                ListItem dupMapItem = null;
                for (ListItem sMapItem : sListItems2) {
                    if (((MapMetadata) sMapItem.data)
                            .getPath().equals(mapItem.getPath())) {
                        dupMapItem = sMapItem;
                        break;
                    }
                }
                // if not found, add file
                if (dupMapItem == null) {
                    sListItems2.add(MapListItems.createMapItem(mapItem, mainLang, false));
                }
            }
            list.get(i).setItems(sListItems2);
            Collections.sort(sListItems2);
        }
    }

    private void addFileSections(List<ListGroup> list, boolean withGroups) {
        // check if we have some maps to show
        List<MapMetadata> mapList = MapManager.INSTANCE.getVectorMaps();
        if (mapList.size() == 0)
            return;

        // list for grouped items
        List<ListGroup> groupList = null;

        // group items
        if (withGroups) {
            // This must run before the loop below. buildGroupedItems removes every groupable map
            // from mapList, so those maps appear only in the grouped sections and never again as
            // plain items.
            groupList = buildGroupedItems(mapList);
        }

        // add other items to default list
        for (MapMetadata mapItem : mapList) {
            File mapFile = new File(mapItem.getPath());

            // try to find if we already have file section
            ListGroup aGroup = null;
            String mapParentPath = mapFile.getParent();

            for (ListGroup ml : list) {
                if (ml.getId().equals(mapParentPath)) {
                    aGroup = ml;
                    break;
                }
            }

            // if folder does not exists, create and add it
            if (aGroup == null) {
                // The section name joins the area and region parts with " - ", and underscores
                // become spaces, e.g. "Europe" and "Czech_Republic" give "EUROPE - CZECH
                // REPUBLIC". When both parts are missing, the section has an empty name.
                StringBuilder sb = new StringBuilder();

                // get primary area name
                String primArea = mapItem.getAttribute("areaPrim");
                if (TextHelper.hasText(primArea)) {
                    sb.append(primArea);
                }

                // get region name
                if (TextHelper.hasText(mapItem.getAttribute("areaReg"))) {
                    if (sb.length() > 0) {
                        sb.append(" - ");
                    }
                    sb.append(mapItem.getAttribute("areaSec")
                            .replaceAll("_", " "));
                }

                String name = sb.toString().toUpperCase();
                Bitmap icon = IconLoader.INSTANCE.load(R.drawable.ic_folder).toBitmap();
                aGroup = new ListGroup(mapParentPath, 0, name, icon);
                ((BaseListItem) aGroup).setDescription(new File(mapItem.getPath()).getParent());
                list.add(aGroup);
            }

            // add item to group
            aGroup.getItems().add(MapListItems.createMapItem(mapItem, AppContext.getApp().getLanguage(), false));
        }

        // add grouped items
        if (groupList != null
                && groupList.size() > 0) {
            list.addAll(groupList);
        }
    }

    private List<ListGroup> buildGroupedItems(List<MapMetadata> mapList) {
        List<ListGroup> gItems = new ArrayList<>();

        // get set of folders
        for (FolderGroup fg : groupByFolder(mapList)) {
            // create main item
            File fFile = new File(fg.path);
            // The letter badge marks grouped folder sections apart from plain folder sections.
            Bitmap mainIcon = IconLoader.INSTANCE.load(R.drawable.ic_folder)
                    .withSize(IconSizes.LIST)
                    .toBitmap();
            LetterBadge badge = new LetterBadge("L");
            badge.setColor(AppColors.INSTANCE.getAccent());
            mainIcon = badge.apply(mainIcon);
            ListGroup mainItem = new ListGroup(fg.path, 0,
                    fFile.getName().toUpperCase(), mainIcon);
            ((BaseListItem) mainItem).setDescription(fFile.getParent());
            gItems.add(mainItem);

            // add maps
            for (MapMetadata mapItem : fg.maps) {
                mainItem.getItems().add(MapListItems.createMapItem(mapItem, AppContext.getApp().getLanguage(), true));
            }

            // add groups
            for (List<MapMetadata> automapList : fg.groups) {
                mainItem.getItems().add(MapListItems.createPackItem(automapList));
            }
        }
        sortItems(gItems);

        return gItems;
    }

    private List<FolderGroup> groupByFolder(List<MapMetadata> mapList) {
        // temporary list with grouped items
        Hashtable<String, List<MapMetadata>> tGroup =
                new Hashtable<>();
        // add group items to hashtable
        for (int i = mapList.size()-1; i >=0; i--) {
            // check if this item is supported type
            MapMetadata mi = mapList.get(i);
            if (!MapGrouping.isGroupable(mi)) {
                continue;
            }

            // remove map item
            mapList.remove(i);

            // get folder
            String fld = new File(mi.getPath()).getParent();

            // update list
            List<MapMetadata> ml = tGroup.get(fld);
            if (ml == null) {
                ml = new ArrayList<>();
                tGroup.put(fld, ml);
            }
            ml.add(mi);
        }

        // initial group list
        List<FolderGroup> fGroups = new ArrayList<>();

        // processing temp hashmap
        List<MapMetadata> ml;
        // Hashtable iteration order is undefined. The final order of these groups is fixed later
        // by sortItems in buildGroupedItems.
        for (String key : tGroup.keySet()) {
            ml = tGroup.get(key);
            // Every list in tGroup holds at least one map, so get(0) is safe. The first map alone
            // decides for its whole folder. Folders with a region attribute are lifted to their
            // parent and kept as one pack, e.g. maps in .../europe/alps become a pack inside group
            // .../europe.
            if (ml != null
                    && TextHelper.hasText(ml.get(0).getAttribute("areaReg"))) {
                // add super groups
                key = new File(key).getParent();
                addToGroup(fGroups, key, true, ml);
            } else {
                // normal groups
                addToGroup(fGroups, key, false, ml);
            }
        }

        // sort all subgroups
        for (FolderGroup fg : fGroups) {
            for (List<MapMetadata> ml2 : fg.groups) {
                Collections.sort(ml2, MapOfflineChooser::compareByName);
            }
        }

        return fGroups;
    }

    /**
     * Pack members are ordered by name, ignoring case.
     */
    private static int compareByName(MapMetadata vmi, MapMetadata vmi2) {
        return vmi.getName()
                .compareToIgnoreCase(vmi2.getName());
    }

    /**
     * Several folders can map to the same key, so an existing FolderGroup is reused. Plain folders
     * merge their maps into one flat list, while super-grouped folders add their whole list as one
     * separate pack.
     */
    private void addToGroup(List<FolderGroup> fGroups, String key, boolean superGrouped, List<MapMetadata> ml) {
        // try to find correct item
        FolderGroup fg = null;
        for (FolderGroup item : fGroups) {
            if (item.path.equals(key)) {
                fg = item;
                break;
            }
        }

        // if group not found, create it
        if (fg == null) {
            fg = new FolderGroup(key);
            fGroups.add(fg);
        }

        // add items
        if (!superGrouped) {
            fg.maps.addAll(ml);
        } else {
            fg.groups.add(ml);
        }

    }

    /**
     * Holds one grouped section. path is also the section id, maps become single items and each
     * list in groups becomes one pack item.
     */
    class FolderGroup {

        // folder path
        String path;

        List<MapMetadata> maps;

        List<List<MapMetadata>> groups;

        // constructor
        FolderGroup(String path) {
            this.path = path;

            this.maps = new ArrayList<>();
            this.groups = new ArrayList<>();
        }
    }

    private void sortItems(List<ListGroup> groups) {
        // sort all lists
        Collections.sort(groups, MapOfflineChooser::compareItems);
        // Each group's own items are sorted by their natural order.
        for (int i = groups.size() - 1; i >= 0; i--) {
            Collections.sort(groups.get(i).getItems());
        }
    }

    /**
     * Groups are ordered by the text of their type first, then by name ignoring case, so groups of
     * one type stay together.
     */
    private static int compareItems(ListGroup aGroup, ListGroup aGroup2) {
        int result = aGroup.getType().toString()
                .compareTo(aGroup2.getType().toString());
        if (result == 0) {
            result = aGroup.getName().toString()
                    .compareToIgnoreCase(aGroup2.getName().toString());
        }

        return result;
    }

    @Override
    public void onItemChanged(ListItem item) {}

    // =====================================
    // INTERFACE
    // =====================================

    @Override
    public void addFloatingMenu(LinearLayout ll) {
        // prepare container of the menu
        FloatingMenus.INSTANCE.prepare(getContentContainer());
        // add menu to layout
        View.inflate(getHostActivity(), R.layout.view_floating_menu_br, ll);
        // setup listener
        setupFloatingMenu((FloatingMenu) ll.findViewById(R.id.fam));
    }

    @Override
    public void showEmptyState(EmptyStatePanel panel) {
        // The empty-state text depends on whether the store is available. Both variants embed the
        // add icon.
        String text = Features.hasStore()
                ? StringResolver.getStringWithImage(R.string.no_offline_maps_desc, R.drawable.ic_add)
                : StringResolver.getStringWithImage(R.string.no_offline_maps_no_store_desc, R.drawable.ic_add);
        panel.setContent(R.drawable.var_panel_info_map_01,
                StringResolver.getString(R.string.nothing_here_yet), text);
        setupFloatingMenu(panel.getFloatingMenu());
    }

    @Override
    public boolean isSelectionEnabled() {
        // Items here cannot be selected, only clicked or opened from their menu.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check for safe map path selection
        if (requestCode == 20240) {
            if (resultCode == Activity.RESULT_OK
                    && data != null) {
                // store selected path
                SafResult uri = SafHelper.parseResult(resultCode, data);
                // pendingMap is cleared only after a successful selection. A cancelled picker
                // leaves it set until the next selection replaces it.
                if (uri != null
                        && pendingMap != null) {
                    pendingMap.setUri(uri.getUri());
                    // show info
                    Notifications.INSTANCE.showSuccess();
                    // now try to open map again
                    openMapFile(pendingMap, MapActions.Mode.SILENT_CENTER);
                    pendingMap = null;
                }
            }
            return;
        }

        // call super
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Setup floating action menu and all listeners.
     * @param fam FloatingActionMenu to be configured.
     */
    private void setupFloatingMenu(FloatingMenu fam) {
        // initialize
        fam.reset();

        // setup main icon
        fam.setMainImage(R.drawable.ic_add);

        // check for Locus store
        if (Features.hasStore()) {
            fam.addItem(0,
                    StringResolver.getString(R.string.download_map_store_various),
                    R.drawable.ic_store);
        }

        // check for other item
        fam.addItem(1,
                StringResolver.getString(R.string.external_maps),
                R.drawable.ic_other_files_add);

        // add listener
        fam.setOnClickListener(this::onFloatingMenuClick);

        // show menu
        fam.setVisibility(View.VISIBLE);
    }

    /**
     * Called when user click on some item on floating action menu.
     * @param fam button owner.
     * @param result ID of selected result - unique ID of menu items.
     */
    private VoidResult onFloatingMenuClick(FloatingMenu fam, Integer result) {
        // check for Locus store
        if (result == 0) {
            StoreLauncher.INSTANCE.open(Activities.getCurrent(),
                    StoreQuery.Companion.create(1, 11));
            fam.close(true);
        } else if (result == 1
                && getHostActivity() != null) {
            ExternalMapsDialog.show((BaseActivity) getHostActivity());
            fam.close(true);
        }

        // consume event
        return VoidResult.INSTANCE;
    }

    // =====================================
    // EVENT HANDLING
    // =====================================

    private void onItemDefault(ListItem item) {
        // no action by default
    }

    /**
     * Callback on item click.
     */
    @Override
    public boolean onItemClick(ListItem item) {
        // check item type
        MapOfflineFragment.MapType mapType
                = MapOfflineFragment.Companion.getMapType(item);
        // A click on a map that is already active is consumed without reopening it. PERSONAL_API
        // items do nothing.
        switch (mapType) {
            case PERSONAL:
                // open offline map
                MapMetadata mapItem = (MapMetadata) item.data;
                // check if map is already shown
                if (AppContext.getCore().getMapContent()
                        .isActive(mapItem)) {
                    return true;
                }
                openMap(mapItem, MapActions.Mode.NORMAL);
                break;

            case VECTOR:
                // open offline vector map
                mapItem = (MapMetadata) item.data;
                // check if map is already shown
                if (AppContext.getCore().getMapContent()
                        .isActive(mapItem)) {
                    return true;
                }
                openMap(mapItem, MapActions.Mode.NORMAL);
                break;

            // A pack is resolved to its files under the current map settings, and only the first
            // file is opened. An empty pack, or one whose first map is already active, is consumed
            // silently.
            case VECTOR_V3_PACK:
                // process V3-pack
                List<MapMetadata> list = (List<MapMetadata>) item.data;

                // get all files in pack
                List<MapMetadata> listFiles = MapManager.INSTANCE.getPackMaps(
                        list, AppContext.getApp().getMapSettings());

                // check if we have some file to open
                if (listFiles.size() == 0
                        || AppContext.getCore().getMapContent()
                        .isActive(listFiles.get(0))) {
                    return true;
                }

                // open first map
                openMap(listFiles.get(0), MapActions.Mode.NORMAL);
                break;

            case PERSONAL_API:
                onItemDefault(item);
                break;
        }

        // consume event
        return true;
    }

    @Override
    public ItemsAdapter.AdapterMode createMenuListener() {
        return this::showItemMenu;
    }

    // =====================================
    // ITEM MENU - BUILDER
    // =====================================

    private void showItemMenu(View anchor, ListItem item) {
        // check item type
        MapOfflineFragment.MapType mapType
                = MapOfflineFragment.Companion.getMapType(item);
        switch (mapType) {
            case PERSONAL:
                showFileMenu(anchor, item);
                break;

            case VECTOR:
                showVectorMenu(anchor, item);
                break;

            case VECTOR_V3_PACK:
                showPackMenu(anchor, item);
                break;
        }
    }

    private void showFileMenu(View anchor, ListItem item) {
        // init needed elements
        MapMetadata mapItem = (MapMetadata) item.data;
        File mapFile = new File(mapItem.getPath());
        // No menu is shown when the map file is no longer known to MapManager.
        if (MapManager.INSTANCE.findMap(mapFile, true) == null) {
            return;
        }

        // check if map is currently shown
        boolean isShown = AppContext.getCore().getMapContent().isVisible(mapItem);

        PopupMenuEx menu = new PopupMenuEx(activity, anchor);
        menu.addItem(0L, R.string.details, R.drawable.ic_info);
        // "Center map" is offered only while the map is visible.
        if (isShown) {
            menu.addItem(1L, R.string.center_map, R.drawable.ic_center_to);
        }
        menu.addItem(2L, R.string.set_center, R.drawable.ic_set_center);
        // Only maps of type 100206 get layer and reinitialize entries. Reinitialize stays enabled
        // when no config is known for the map.
        if (mapItem.getType() == 100206) {
            // check if we can reinitialize map
            boolean canReinitMap = true;

            MapConfig mapInfo = MapConfigs.INSTANCE.get(mapItem.getMapId());
            if (mapInfo != null) {
                canReinitMap = mapInfo.canReinitialize();
            }
            // check if we can show layer config
            if (mapInfo != null
                    && mapInfo.hasLayers()) {
                menu.addItem(3L, R.string.map_layers, R.drawable.ic_layers);
            }

            // reinitialize item
            menu.addItem(4L, R.string.reinitialize_map, R.drawable.ic_reinitialize_map)
                    .setEnabled(canReinitMap);
        }
        menu.addItem(5L, StringResolver.getString(R.string.backup),
                R.drawable.ic_backup_store);
        menu.addItem(6L, R.string.delete, R.drawable.ic_delete);
        menu.setOnItemClickListener(action -> handleFileMenuAction(item, mapItem, mapFile, action));
        menu.show();
    }

    /**
     * Action ids must match those added in showFileMenu. Ids 1 and 3 appear only conditionally.
     */
    private Boolean handleFileMenuAction(ListItem item, MapMetadata mapItem, File mapFile, MenuAction actionItem) {
        int a = (int) actionItem.getId();

        if (a == 0) {               // details
            getItemDetails().show(item);
        } else if (a == 1) {        // center map
            openMap(mapItem, MapActions.Mode.SILENT_CENTER);
        } else if (a == 2) {        // select map for center
            selectMapForCenter(mapItem.getPath());
        } else if (a == 3) {        // map layers
            MapActions.Callback layerCallback = this::onLayersResult;
            // Layers are opened by file path. On VALID, onLayersResult opens the follow-up panel.
            MapActions.actions.openMap(AppContext.getApp(), mapFile.getAbsolutePath(),
                    MapActions.Mode.NORMAL, layerCallback);
        } else if (a == 4) {        // reinitialize map
            MapActions.actions.reinitialize(activity, mapItem.getPath());
        } else if (a == 5) {        // backup manager
            MapActions.actions.backup(activity, mapItem);
        } else if (a == 6) {        // delete
            MapActions.actions.delete(activity, mapItem.getName(), mapFile);
        }
        // consume event at this moment
        return true;
    }

    private void onLayersResult(MapActions.Result ret) {
        // open follow-up panel on success
        if (ret == MapActions.Result.VALID) {
            MapScreen.INSTANCE.openPanel(activity, 10060L);
        }
    }

    private void showVectorMenu(View anchor, ListItem item) {
        // init needed elements
        MapMetadata mapItem = (MapMetadata) item.data;
        if (mapItem == null) {
            return;
        }

        PopupMenuEx menu = new PopupMenuEx(activity, anchor);
        menu.addItem(0L, R.string.details, R.drawable.ic_info);
        menu.addItem(1L, R.string.center_map,
                R.drawable.ic_center_to);
        menu.addItem(5L, StringResolver.getString(R.string.backup),
                R.drawable.ic_backup_store);
        menu.addItem(6L, R.string.delete,
                R.drawable.ic_delete);
        menu.setOnItemClickListener(action -> handleVectorMenuAction(item, mapItem, action));
        menu.show();
    }

    /**
     * Action ids must match those added in showVectorMenu. Unknown ids are consumed without
     * action.
     */
    private Boolean handleVectorMenuAction(ListItem item, MapMetadata mapItem, MenuAction actionItem) {
        int a = (int) actionItem.getId();

        if (a == 0) {               // details
            getItemDetails().show(item);
        } else if (a == 1) {        // center map
            openMap(mapItem, MapActions.Mode.SILENT_CENTER);
        } else if (a == 5) {        // backup manager
            MapActions.actions.backup(activity, mapItem);
        } else if (a == 6) {        // delete
            MapActions.actions.delete(activity, item.getName(),
                    new File(mapItem.getPath()));
        }
        // consume event at this moment
        return true;
    }

    private void showPackMenu(View anchor, ListItem item) {
        // init needed elements
        List<MapMetadata> packItems = (List<MapMetadata>) item.data;
        // A null or empty pack shows no menu, which also guarantees that the backup branch has at
        // least one file.
        if (packItems == null
                || packItems.size() == 0) {
            return;
        }

        PopupMenuEx menu = new PopupMenuEx(activity, anchor);
        menu.addItem(0L, R.string.details, R.drawable.ic_info);
        menu.addItem(1L, R.string.center_map,
                R.drawable.ic_center_to);
        menu.addItem(5L, StringResolver.getString(R.string.backup),
                R.drawable.ic_backup_store);
        menu.setOnItemClickListener(action -> handlePackMenuAction(item, packItems, action));
        menu.show();
    }

    private Boolean handlePackMenuAction(ListItem item, List<MapMetadata> packItems, MenuAction actionItem) {
        int a = (int) actionItem.getId();

        if (a == 0) {               // details
            getItemDetails().show(item);
        } else if (a == 1) {        // center map
            MapActions.Callback removeCallback = this::onMapRemoveResult;
        } else if (a == 5) {        // backup
            // create list of all files inside pack
            List<FileRef> backupFiles = new ArrayList<>();
            for (MapMetadata mapItem : packItems) {
                FileRef mapFile = new FileRef(mapItem.getPath());
                backupFiles.add(mapFile);

                // add additional files
                addExistingSideFile(backupFiles, mapFile, "db");
            }

            // get default folder
            String rootFolder = "mapsVector";
            FileRef rootFile = Storage
                    .INSTANCE.getDirs().getMapsVector();
            // Only the first file decides the backup folder. showPackMenu guarantees the list is
            // not empty. With the vector root "/sdcard/mapsVector" and a first file in
            // "/sdcard/mapsVector/europe", rootFolder becomes "mapsVector/europe". A file directly
            // in the root gives "mapsVector/".
            if (backupFiles.get(0).getPath().startsWith(rootFile.getPath())) {
                String secFolderPath = backupFiles.get(0).getParentFile().getPath().substring(rootFile.getPath().length());
                if (secFolderPath.startsWith("/")) {
                    rootFolder += secFolderPath;
                } else {
                    rootFolder += ("/" + secFolderPath);
                }
            }

            // show dialog for backup
            BackupContentDialog.Companion.show(activity, backupFiles, rootFolder);
        }

        // consume event
        return true;
    }

    // =====================================
    // MAP OPERATIONS
    // =====================================

    private void onMapRemoveResult(MapActions.Result ret) {
        // VALID closes the hosting activity and INVALID_NOTIFY reports a missing file. Other
        // results are ignored.
        if (ret == MapActions.Result.VALID) {
            activity.finish();
        } else if (ret == MapActions.Result.INVALID_NOTIFY) {
            // show dialog that map file was not found
            Notifications.INSTANCE.showMapNotFound();
        }
    }

    /**
     * VALID refreshes the map screen and INVALID_NOTIFY reports a missing file. Other results are
     * ignored.
     */
    private static void onMapOpened(MapActions.Result ret) {
        if (ret == MapActions.Result.VALID) {
            // force view update, to reflect currently active map file
            MapScreen.INSTANCE.refresh();
        } else if (ret == MapActions.Result.INVALID_NOTIFY) {
            // show dialog that map file was not found
            Notifications.INSTANCE.showMapNotFound();
        }
    }

    private void openMap(MapMetadata mapItem, MapActions.Mode importMode) {
        MapActions.Callback callback = MapOfflineChooser::onMapOpened;
        MapActions.actions.openMap(AppContext.getApp(), mapItem.getPath(),
                        importMode, callback);
    }

    private static void onMapFileOpened(MapActions.Result ret) {
        // check result
        if (ret == MapActions.Result.VALID) {
            // force view update, to reflect currently active map file
            MapScreen.INSTANCE.refresh();
        } else if (ret == MapActions.Result.INVALID_NOTIFY) {
            // show dialog that map file was not found
            Notifications.INSTANCE.showMapNotFound();
        }
    }

    private void openMapFile(MapFile mapItem, MapActions.Mode mode) {
        MapActions.Callback callback = MapOfflineChooser::onMapFileOpened;
        MapActions.actions.openMapFile(AppContext.getApp(), mapItem,
                        mode, callback);
    }

    private void selectMapForCenter(String filePath) {
        // get required map item
        MapFile mapItem = MapManager.INSTANCE.getMapFile(new File(filePath));
        if (mapItem == null) {
            return;
        }

        // remember pending file
        pendingMap = mapItem;

        // create builder for file selector
        FileRequest.Builder builder = new FileRequest.Builder(20240);
        builder.setTitle(StringResolver.getString(R.string.set_center));

        // try to start file selector
        builder.setFileTypes(new int[] { 10107 });
        SafHelper.startSelection(this, builder);
    }

    // =====================================
    // MAP PROVIDER API
    // =====================================

    private void addMapProviderApis(List<ListGroup> list) {
        // skip if map provider API is not available
        if (Features.isMapProviderDisabled()) {
            return;
        }

        // check if we have any API for result
        List<ResolveInfo> plugins = PackageQueries.INSTANCE.findServices("locus.api.android.ACTION_MAP_PROVIDER");
        // Without a matching service there is no plugin section at all.
        if (plugins.size() == 0) {
            return;
        }

        // create group for MapProvider API
        Bitmap icon = IconLoader.INSTANCE.load(R.drawable.ic_folder).toBitmap();
        // The plugin group uses a fixed id. Each plugin item's id is its index, so ids are unique
        // only within this group.
        ListGroup group = new ListGroup("MAP_API_UNIQUE_ID", 0, "MapProvider API", icon);
        list.add(group);

        // add all items
        int size = plugins.size();
        for (int i = 0; i < size; i++) {
            // prepare icon
            ResolveInfo plugin = plugins.get(i);
            Drawable d = plugin.serviceInfo.loadIcon(AppContext.getContext().getPackageManager());

            // resolve icon size
            float iconSize;
            try {
                // The icon size comes from a reflective call with the argument 48. Any failure in
                // lookup or invocation is rethrown unchecked, so a missing target ends the whole
                // list build.
                iconSize = (Float) Class.forName("o.\u0408\u04cf").getMethod("\u0399", float.class)
                        .invoke(null, 48.0F);
            } catch (Throwable e) {
                // Method.invoke wraps errors thrown by the target in an InvocationTargetException,
                // and unwrapping its cause rethrows the original error. Lookup failures usually
                // carry no cause and are rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw MapOfflineChooser.<RuntimeException>sneakyThrow(cause);
                }
                throw MapOfflineChooser.<RuntimeException>sneakyThrow(e);
            }
            // The float size is truncated to whole pixels.
            Bitmap ic = BitmapUtils.fromDrawable(d,
                    (int) iconSize);

            // create item for metadata
            ListItem mapItem = new ListItem(
                    i + "",
                    i,
                    plugin.serviceInfo.name,
                    ic
            );
            mapItem.data = plugin;
            group.getItems().add(mapItem);
        }
    }

    // =====================================
    // HELPER METHODS
    // =====================================

    /**
     * Allows to add files that already exists with additional
     * extension (for example "db").
     */
    private void addExistingSideFile(List<FileRef> storeComplete, FileRef directFile, String additionalExtension) {
        // check parameters
        if (storeComplete == null
                || directFile == null
                || !TextHelper.hasText(additionalExtension)) {
            // Invalid arguments are only logged, and nothing is added.
            String msg = "addExistingSideFile(" + storeComplete + ", " + directFile + ", "
                    + additionalExtension + "), invalid parameters";
            LogHelper.logW(msg, new Object[0]);
            return;
        }

        // continue with valid parameters
        if (FileChecks.INSTANCE.exists(directFile)) {
            FileRef sideFile = directFile.getParentFile()
                    .getChild(directFile.getName() + additionalExtension);
            if (FileChecks.INSTANCE.exists(sideFile)) {
                storeComplete.add(sideFile);
            }
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, leaves here
        // without a throws clause. The RuntimeException return type only lets callers write
        // "throw" so the compiler sees the branch end.
        throw (T) thrown;
    }
}
