/*
 * Keeps one static map from action id to ActionItem, fills it once with the built-in screens,
 * tools, sharing entries and external-app entries, and builds menus, popups and launches from it.
 * f() fills the map only while it is empty, and e() lays registered ids out under headers and
 * subheaders. g() calls both to show a picker dialog, looking each id up again under
 * ActionRegistry2.LOCK. a() adds launcher activities under spare custom ids, while d() and h()
 * detach views bound to items. c() opens a new point in the editor, and i() and j() start other
 * apps with the map centre and GPS fix attached.
 */
package app.actions7;

import static app.ads.AppHelpers.addActionIfExists;
import static app.ads.AppHelpers.addHeader;
import static app.ads.AppHelpers.addSubHeader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.maps.MapFeatures;

import app.ads2.AdFlags;

import app.actionlist.ActionListItem;
import app.actionlist.MainMenuAction;
import app.actionlist.MenuItemType;

import app.actions4.ExternalAppActions;
import app.actions4.MenuActionHandler;
import app.actions4.ActionRunner;

import app.attachment.ContentLambda;

import app.holder.Holder;

import app.compass.calibration.DeviceUtils;

import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.context.ResourceUtils;

import app.core5.GeocachingHelper;

import bradanix.CoordinateGridItem;

import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;

import app.geo.intent.PointUtils;


import app.geotagged.GeotaggedMediaModule;

import app.graphics.ArViewFeature;

import app.listeners2.Utils;

import app.listing.ListBuilder;
import app.listing.ListItemParams;

import app.livemap.LiveMapCallback;

import app.locus.intents.IntentApiHelper;

import app.locus.util2.LocusUtils;

import app.map.action.MapContent;

import location.source.PermissionCallback;

import app.places.SharedPlacesRetriever;

import app.popup.PopupMenuHelper;

import app.runtime.AppBase;

import app.settings.AppSettings;

import app.store.items.ItemRegistry;

import app.toast.Toaster;

import app.location.SensorStatusItem;

import kotlin.Pair;

import altitude.LocationTracker;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import geometry.LocationUtils;

import ntrip.DataChannels;
import ntrip.NtripLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.connectivity.StringUtils;

/**
 * Registry of the app's actions, kept in a hash map.
 */
public abstract class ActionRegistry {
    
    /**
     * Keys are action ids boxed as Long, since a() and d() cast each key back to a long, and
     * values are ActionItem instances. The map is raw, so every read casts. f() fills it only when
     * it is empty, and a(), d(), e(), g() and h() read it. d() and g() read it inside
     * ActionRegistry2.LOCK.
     */
    public static final HashMap actions = new HashMap();

    /**
     * Returns the id of an action that starts the given launcher component, reusing an existing
     * INTENT action for the same package and class before registering a new one. Returns -1 when
     * the package name is invalid, when no launcher intent exists, or when all custom ids are
     * taken. Example: if an INTENT action for the component is already stored under 10205, the
     * scan returns 10205 and nothing new is registered.
     */
    public static long a(String packageName, String customComponentName) {
        Intent launchIntent = IntentHelper.getLauncherIntent(packageName, customComponentName);
        // The launch intent is built before this check so that both a bad package name and an
        // unresolvable launcher end the call with -1 before the map is scanned.
        if (!StringUtils.isValidName(packageName) || launchIntent == null) {
            return -1;
        }
        HashMap map = actions;
        // Linear scan over every stored id. Each candidate must exist in ActionRegistry2, be of
        // kind INTENT, and have a built intent whose component matches both the package and the
        // class name. buildIntent() is called again for each part of the test.
        java.util.Iterator it = map.keySet().iterator();
        while (it.hasNext()) {
            long longValue = ((Long) it.next()).longValue();
            ActionItem actionItem = ActionRegistry2.getAction(longValue);
            if (actionItem != null && actionItem.getType() == MenuItemKind.INTENT && actionItem.buildIntent().getComponent() != null && actionItem.buildIntent().getComponent().getPackageName().equals(packageName) && actionItem.buildIntent().getComponent().getClassName().equals(customComponentName)) {
                return longValue;
            }
        }
        // The free-slot search and the registration share one block on ActionRegistry2.LOCK, so
        // another caller that takes the same lock cannot claim the same slot in between. The
        // duplicate scan above runs outside this lock.
        synchronized (ActionRegistry2.LOCK) {
            long freeCustomId = -1;
            // Custom ids run from 10201 up to 10298, because the upper bound is exclusive, which
            // gives 98 slots. The first id with no stored item wins. Example: with 10201 and 10202
            // in use, freeCustomId becomes 10203. The long loop variable is boxed to Long for the
            // lookup, matching the key type.
            for (long custom = 10201; custom < 10299; custom++) {
                if (((ActionItem) map.get(custom)) == null) {
                    freeCustomId = custom;
                    break;
                }
            }
            // freeCustomId keeps its -1 start value when every slot in the range is taken, and -1
            // is below 10201, so this one test covers the "no slot" case.
            if (freeCustomId < 10201) {
                Logger.logWarning("addActionCustomApp(" + packageName + ", " + customComponentName + "), no free custom action ID");
                return -1;
            }
            // The new item uses the package name as its key and the label resolved from the launch
            // intent as its title. It is grouped under the external_apps string and carries the
            // launch intent itself.
            ActionRegistry2.registerAction(freeCustomId, new ActionItem(packageName, Utils.getResolvedLabel(launchIntent), R.string.external_apps, null, null, launchIntent, null, 88));
            return freeCustomId;
        }
    }
    
    /**
     * Fills a long-click popup for one action. It adds an Info entry (item id 1) when the action
     * has a hint, and a "modify panel" entry (item id 2) only when the menu type is
     * FUNCTIONS_PANEL. A null action logs a warning and leaves the popup unchanged.
     */
    public static void b(final BaseDrawerActivity activity, final PopupMenuHelper popup, final ActionItem actionItem, final MenuType strategy) {
        if (actionItem == null) {
            Logger.logWarning("addActionItemsToLongClick(), invalid action");
            return;
        }
        // A hintRes of -1 means the action has no hint text, so no Info entry is shown.
        if (actionItem.hintRes != -1) {
            popup.addItem(1L, R.string.info, R.drawable.ic_info_outline, new ActionItemCallbacks(0, actionItem, activity));
        }
        if (strategy == MenuType.FUNCTIONS_PANEL) {
            popup.addItem(2L, R.string.modify_panel, R.drawable.ic_panel_functions, new PermissionCallback(activity, 5));
        }
    }

    /**
     * Creates an empty point, places it, and opens it in the point editor with request code 11000.
     * The edit flag picks the editor mode string: "edit_photo_add" when true, "edit" otherwise.
     */
    public static void c(BaseDrawerActivity activity, final boolean edit) {
        final Point pointAdd = new Point("", new Location());
        app.map.util.LocusUtils.setGeoDataByte(pointAdd, (byte) 51);
        boolean applyLocation = false;
        Location currentLocation = LocusUtils.getMapContent().cameraState.getLocation();
        // Only a non-zero value of the default-location preference lets the map centre be
        // considered at all. With 0 the point goes through the last-valid-location path below.
        if (app.convert.LooseValueParser.parseIntOr(0, (String) Prefs.pointDefaultLocation.get()) != 0) {
            // use the map center when it lies away from the last known location
            applyLocation = !(LocationUtils.distance(currentLocation, LocationTracker.getLastLocation(true)) < 1.0d);
        }
        // Worked case: with the preference non-zero and a distance of 0.5 between the map centre
        // and the last location, the test 0.5 < 1.0 is true, so applyLocation stays false. The
        // point then takes the last valid location, or the map centre when there is none. At a
        // distance of 40 the map centre is used directly.
        if (applyLocation) {
            PointUtils.applyLocation(pointAdd, LocusUtils.getMapContent().cameraState.getLocation(), true, true);
        } else {
            // getValidLocation may return null when no usable fix exists. The map centre is the
            // fallback, so the point always receives some location before the editor opens.
            Location location = LocationTracker.getValidLocation(3, false);
            if (location != null) {
                PointUtils.applyLocation(pointAdd, location, true, true);
            } else {
                PointUtils.applyLocation(pointAdd, LocusUtils.getMapContent().cameraState.getLocation(), true, true);
            }
        }
        if (edit) {
            LocusUtils.getDataStore().openPoint(activity, pointAdd, 11000, "edit_photo_add");
        } else {
            LocusUtils.getDataStore().openPoint(activity, pointAdd, 11000, "edit");
        }
    }

    /**
     * Empties the boundViews list of every registered action under ActionRegistry2.LOCK. Null
     * values are skipped. The items themselves stay in the map, so only their view bindings are
     * dropped.
     */
    public static void d() {
        synchronized (ActionRegistry2.LOCK) {
            Iterator it = actions.keySet().iterator();
            while (it.hasNext()) {
                ActionItem actionItem = (ActionItem) actions.get(((Number) it.next()).longValue());
                if (actionItem != null) {
                    actionItem.boundViews.clear();
                }
            }
        }
    }

    /**
     * Builds the ordered list of headers, subheaders and action entries for a menu of the given
     * type. Each addActionIfExists call passes a fixed id registered in f(). The same id can sit
     * under several headers: for example 10025, the data manager, appears under general, tracks
     * and points. Extra entries are added only for MODIFY_FUNCTIONS_PANEL or for the ordinals
     * checked below.
     */
    public static ArrayList e(MainMenuAction menuType) {
        ((AppBase) AppContextHolder.getApp()).getSettings2().getStorage();
        ArrayList actions = new ArrayList();
        // The debug group, made of ids 10080, 10063 and 10082, is listed only while the basic
        // store item is not active.
        if (!ItemRegistry.getBasicItem().isActive()) {
            addHeader(R.drawable.ic_info_outline, "Debug - Acme private", actions);
            addActionIfExists(10080, actions);
            addActionIfExists(10063, actions);
            addActionIfExists(10082, actions);
        }
        String stringRes = ResourceUtils.getStringRes(R.string.actions_category_general);
        addHeader(R.drawable.ic_qr_code_generator, stringRes, actions);
        addActionIfExists(10006, actions);
        addActionIfExists(10025, actions);
        addActionIfExists(10023, actions);
        addActionIfExists(10026, actions);
        addHeader(R.drawable.ic_share, ResourceUtils.getStringRes(R.string.sharing), actions);
        addSubHeader(ResourceUtils.getStringRes(R.string.share_title_my_location), actions);
        addActionIfExists(10350, actions);
        addActionIfExists(10318, actions);
        addActionIfExists(10036, actions);
        // 10314 is the live tracking chat item from f(). It is offered only while the functions
        // panel is being modified.
        if (menuType == MainMenuAction.MODIFY_FUNCTIONS_PANEL) {
            addActionIfExists(10314, actions);
        }
        addSubHeader(ResourceUtils.getStringRes(R.string.share_screen_center_location), actions);
        addActionIfExists(10351, actions);
        addActionIfExists(10352, actions);
        addActionIfExists(10353, actions);
        addActionIfExists(10354, actions);
        addSubHeader(ResourceUtils.getStringRes(R.string.share_main_screen), actions);
        addActionIfExists(10355, actions);
        addActionIfExists(10356, actions);
        // Only MainMenuAction values with ordinal 1 or 2 get the "other" subheader and 10002, the
        // share dialog registered in f().
        int ordinal = menuType.ordinal();
        if (ordinal == 1 || ordinal == 2) {
            addSubHeader(ResourceUtils.getStringRes(R.string.other), actions);
            addActionIfExists(10002, actions);
        }
        addHeader(R.drawable.ic_navigation_outline, ResourceUtils.getStringRes(R.string.navigation), actions);
        addActionIfExists(10029, actions);
        addActionIfExists(10042, actions);
        addActionIfExists(10009, actions);
        addHeader(R.drawable.ic_map, ResourceUtils.getStringRes(R.string.map_tools), actions);
        addActionIfExists(10024, actions);
        addActionIfExists(10062, actions);
        addActionIfExists(10044, actions);
        addActionIfExists(10034, actions);
        addActionIfExists(10037, actions);
        addActionIfExists(10035, actions);
        addActionIfExists(10021, actions);
        addActionIfExists(10060, actions);
        addActionIfExists(10061, actions);
        addActionIfExists(10017, actions);
        addActionIfExists(10038, actions);
        addActionIfExists(10801, actions);
        addActionIfExists(10802, actions);
        addHeader(R.drawable.ic_tracks, ResourceUtils.getStringRes(R.string.tracks_routes), actions);
        // Tracks and points each repeat 10025 (data manager) and 10043 (import), so these actions
        // appear in more than one group of the list.
        addActionIfExists(10025, actions);
        addActionIfExists(10003, actions);
        addActionIfExists(10008, actions);
        addActionIfExists(10303, actions);
        addActionIfExists(10043, actions);
        addHeader(R.drawable.ic_points, ResourceUtils.getStringRes(R.string.points), actions);
        addActionIfExists(10025, actions);
        addActionIfExists(10013, actions);
        addActionIfExists(10019, actions);
        addActionIfExists(10039, actions);
        addActionIfExists(10055, actions);
        addActionIfExists(10014, actions);
        addActionIfExists(10311, actions);
        addActionIfExists(10043, actions);
        addHeader(R.drawable.ic_type_geocaching, ResourceUtils.getStringRes(R.string.geocaching), actions);
        addActionIfExists(10330, actions);
        addActionIfExists(10331, actions);
        addActionIfExists(10334, actions);
        addActionIfExists(10332, actions);
        addActionIfExists(10333, actions);
        addActionIfExists(10020, actions);
        // Appends the external actions that f() collected from the GC main-function intent into
        // defaultIconTinted. Each id is checked against the map by hand, and the entry is added
        // with an empty name and icon -1.
        int defTintIconCount = ExternalAppActions.defaultIconTinted.size;
        for (int index = 0; index < defTintIconCount; index++) {
            long iconId = ExternalAppActions.defaultIconTinted.get(index);
            if (ActionRegistry.actions.containsKey(Long.valueOf(iconId))) {
                actions.add(new ActionListItem(MenuItemType.ACTION, iconId, "", -1));
            }
        }
        addHeader(R.drawable.ic_tools, ResourceUtils.getStringRes(R.string.tools), actions);
        addActionIfExists(10028, actions);
        addActionIfExists(10004, actions);
        addActionIfExists(10012, actions);
        addActionIfExists(10301, actions);
        addActionIfExists(10307, actions);
        addActionIfExists(10047, actions);
        // 10804 (dashboard toggle) is listed only in the functions-panel editor, as are 10031,
        // 10803, 10805, 10807 and 10315 below.
        if (menuType == MainMenuAction.MODIFY_FUNCTIONS_PANEL) {
            addActionIfExists(10804, actions);
        }
        addActionIfExists(10018, actions);
        addHeader(R.drawable.ic_settings, ResourceUtils.getStringRes(R.string.set_up), actions);
        addActionIfExists(10052, actions);
        addActionIfExists(10706, actions);
        addActionIfExists(10313, actions);
        addActionIfExists(10015, actions);
        addActionIfExists(10054, actions);
        addActionIfExists(12000, actions);
        if (menuType == MainMenuAction.MODIFY_FUNCTIONS_PANEL) {
            addActionIfExists(10031, actions);
        }
        addActionIfExists(10057, actions);
        addHeader(R.drawable.ic_type_workout, ResourceUtils.getStringRes(R.string.various), actions);
        if (menuType == MainMenuAction.MODIFY_FUNCTIONS_PANEL) {
            addActionIfExists(10803, actions);
        }
        addActionIfExists(10316, actions);
        addActionIfExists(10027, actions);
        addActionIfExists(10312, actions);
        if (menuType == MainMenuAction.MODIFY_FUNCTIONS_PANEL) {
            addActionIfExists(10805, actions);
            addActionIfExists(10807, actions);
            addActionIfExists(10315, actions);
        }
        addHeader(R.drawable.ic_addons, ResourceUtils.getStringRes(R.string.addons), actions);
        // Each add-on action is listed only when its package is installed on the device, in
        // addition to having been registered.
        if (IntentHelper.isPackageInstalled("com.example.geocaching4locus")) {
            addActionIfExists(10049, actions);
        }
        if (IntentHelper.isPackageInstalled("cz.yard.android.locus.addon.fieldnotes")) {
            addActionIfExists(10056, actions);
        }
        // Same pattern as the tinted loop above, for the external actions that f() stored in
        // defaultIconNormal from the plain main-function intent.
        int defTintIconCount2 = ExternalAppActions.defaultIconNormal.size;
        for (int index = 0; index < defTintIconCount2; index++) {
            long iconId = ExternalAppActions.defaultIconNormal.get(index);
            if (ActionRegistry.actions.containsKey(Long.valueOf(iconId))) {
                actions.add(new ActionListItem(MenuItemType.ACTION, iconId, "", -1));
            }
        }
        return actions;
    }

    /**
     * Registers every built-in action once. It returns at once when the map already holds
     * anything, so g() can call it for each list entry at little cost. Each block creates an item
     * from a key, title and description resources and a click handler, sets its icon, and
     * registers it under a fixed id. SensorStatusItem variants take an extra trailing int. At the
     * end, the external apps answering the two main-function intents are added, and every stored
     * item is set to HIDE_MENU.
     */
    public static void f() {
        if (!actions.isEmpty()) {
            return;
        }
        //----------------------------
        // DEFAULT ACTION ITEMS
        //----------------------------

        // search
        ActionItem action = new ActionItem("search", R.string.search, R.string.search_desc,
                new SharedPlacesRetriever(4));
        // setIconRes is the usual way to set the icon. Brand logos further down assign iconRes
        // directly and set tinted to false so their own colours are kept.
        ActionItem.setIconRes(action, R.drawable.ic_search);
        ActionRegistry2.registerAction(10006, action);

        // track record
        action = new SensorStatusItem("track_record", R.string.track_record, R.string.hint_btn_track_record,
                new SharedPlacesRetriever(6), 11);
        ActionItem.setIconRes(action, R.drawable.ic_track_record);
        // Some items get MenuHideMode.NONE at creation, but the loop at the end of this method
        // sets every item in the map to HIDE_MENU.
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10008, action);

        // add point to map center
        action = new ActionItem("add_map_center", R.string.new_point, R.string.new_point_desc,
                new SharedPlacesRetriever(14));
        ActionItem.setIconRes(action, R.drawable.ic_point_add);
        ActionRegistry2.registerAction(10013, action);

        // add point with photo to map center
        action = new ActionItem("add_map_center_photo", R.string.new_point_photo, R.string.new_point_photo_desc,
                new SharedPlacesRetriever(16));
        ActionItem.setIconRes(action, R.drawable.ic_point_add_photo);
        ActionRegistry2.registerAction(10019, action);

        // remove temporary map items
        action = new ActionItem("remove_temp_map_items", R.string.remove_temp_map_items, R.string.remove_temp_map_items_desc,
                new SharedPlacesRetriever(17));
        ActionItem.setIconRes(action, R.drawable.ic_hide);
        ActionRegistry2.registerAction(10017, action);

        // quick switch of map
        action = new ActionItem("map_quick_switch", R.string.quick_map_switch, R.string.quick_map_switch_desc,
                new SharedPlacesRetriever(18));
        ActionItem.setIconRes(action, R.drawable.ic_quick_map_switch);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10021, action);

        // map magnifier
        action = new ActionItem(Prefs.mapShowMagnifier);
        ActionItem.setIconRes(action, R.drawable.ic_magnifier);
        ActionRegistry2.registerAction(10801, action);

        // lock screen
        action = new ActionItem("lock_screen", R.string.screen_lock, R.string.screen_lock_desc,
                new SharedPlacesRetriever(19));
        ActionItem.setIconRes(action, R.drawable.ic_lock_screen);
        ActionRegistry2.registerAction(10027, action);

        // backup manager screen
        action = new ActionItem("backup_manager", R.string.backup_manager, R.string.backup_manager_desc,
                new SharedPlacesRetriever(20));
        ActionItem.setIconRes(action, R.drawable.ic_backup_manager);
        ActionRegistry2.registerAction(10031, action);

        // download map
        action = new ActionItem("screen_map_download", R.string.download_map, R.string.download_map_desc,
                new SharedPlacesRetriever(21));
        ActionItem.setIconRes(action, R.drawable.ic_map_download);
        ActionRegistry2.registerAction(10038, action);

        // guide to point
        action = new ActionItem("guide_to", R.string.guide_to, R.string.guide_to_desc,
                new SharedPlacesRetriever(22));
        ActionItem.setIconRes(action, R.drawable.ic_guide);
        ActionRegistry2.registerAction(10042, action);

        // import
        action = new ActionItem("import", R.string.import_data, R.string.import_data_desc,
                new SharedPlacesRetriever(15));
        ActionItem.setIconRes(action, R.drawable.ic_import);
        ActionRegistry2.registerAction(10043, action);

        // altitude manager
        action = new ActionItem("altitude_manager", R.string.altitude_manager, R.string.altitude_manager_desc,
                new SharedPlacesRetriever(23));
        ActionItem.setIconRes(action, R.drawable.ic_altitude_manager);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10054, action);

        // edit functions panel
        action = new ActionItem("edit_functions_list", R.string.set_functions_panel, R.string.set_functions_panel_desc,
                new SharedPlacesRetriever(24));
        ActionItem.setIconRes(action, R.drawable.ic_panel_functions_edit);
        ActionRegistry2.registerAction(10057, action);

        // vector map theme switcher
        action = new ActionItem("vector_map_theme_switcher", R.string.map_vector_theme,
                R.string.map_vector_theme_desc, new SharedPlacesRetriever(25));
        ActionItem.setIconRes(action, R.drawable.ic_map_theme);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10060, action);

        // QR code reader
        action = new ActionItem("read_qr_code", R.string.qr_code_reader, R.string.qr_code_reader_desc,
                new SharedPlacesRetriever(26));
        ActionItem.setIconRes(action, R.drawable.ic_qr_code_reader);
        ActionRegistry2.registerAction(10063, action);

        // notifications
        action = new ActionItem("notify_centre", R.string.notifications, R.string._no_text,
                new SharedPlacesRetriever(27));
        ActionItem.setIconRes(action, R.drawable.ic_info_outline);
        ActionRegistry2.registerAction(10064, action);

        // empty action
        action = new ActionItem("dummy", R.string.empty_item, R.string._no_text,
                new SharedPlacesRetriever(28));
        ActionItem.setIconRes(action, R.drawable.ic_question_circle);
        ActionRegistry2.registerAction(10065, action);

        // file manager
        action = new ActionItem("file_manager", R.string.file_manager, R.string.file_manager_desc,
                new SharedPlacesRetriever(29));
        ActionItem.setIconRes(action, R.drawable.ic_save);
        ActionRegistry2.registerAction(10066, action);
        
        // OpenGL test screen
        action =  new ActionItem("screen_open_gl_test", R.string._app_name, R.string._app_name, new CompositeCallback(0));
        ActionItem.setIconRes(action, R.drawable.ic_map);
        ActionRegistry2.registerAction(10080, action);

        // map manager V2
        action =  new ActionItem("screen_map_manager_v2", "Map manager V2, LM4", R.string.map_manager,
                new SharedPlacesRetriever(5), null, null, null, 64);
        ActionItem.setIconRes(action, R.drawable.ic_map);
        ActionRegistry2.registerAction(10082, action);

        //--------------------------------
        // DEFAULT SCREENS
        //--------------------------------

        // GPS & compass screen
        action = new SensorStatusItem("screen_gps", R.string.gps_compass_screen, R.string.gps_compass_screen_desc,
                new SharedPlacesRetriever(7), new SharedPlacesRetriever(8), null, null, 64, 12);
        ActionItem.setIconRes(action, R.drawable.ic_gps_on);
        ActionRegistry2.registerAction(10023, action);

        // store
        action = new ActionItem("screen_store", R.string.locus_shop, R.string.locus_shop_desc,
                new SharedPlacesRetriever(9));
        ActionItem.setIconRes(action, R.drawable.ic_store);
        ActionRegistry2.registerAction(10026, action);

        // maps
        action = new ActionItem("screen_maps", R.string.map_manager, R.string.hint_btn_maps,
                new SharedPlacesRetriever(10));
        ActionItem.setIconRes(action, R.drawable.ic_map);
        ActionRegistry2.registerAction(10024, action);

        // compass
        action = new ActionItem("screen_compass", R.string.compass, R.string.compass_screen_desc,
                new SharedPlacesRetriever(11));
        ActionItem.setIconRes(action, R.drawable.ic_compass);
        ActionRegistry2.registerAction(10009, action);

        // settings
        action = new ActionItem("screen_settings", R.string.settings, R.string.settings_desc,
                new SharedPlacesRetriever(12));
        ActionItem.setIconRes(action, R.drawable.ic_settings);
        ActionRegistry2.registerAction(10052, action);

        // about
        action = new ActionItem("about", R.string.about_app, R.string._no_text,
                new SharedPlacesRetriever(13));
        ActionItem.setIconRes(action, R.drawable.ic_launcher_simple);
        ActionRegistry2.registerAction(10068, action);

        // reset sets of external apps actions
        LocusUtils.getDataStore().getStorage();
        // Both external-action holders are replaced with fresh ones before the chooser results are
        // added, so entries from an earlier run do not carry over into this one.
        ExternalAppActions.defaultIconNormal = new Holder(null);
        ExternalAppActions.defaultIconTinted = new Holder(null);

        // add new action items
        action = new ActionItem("all_features", R.string.all_features, R.string._no_text,
                new MenuActionHandler(7));
        ActionItem.setIconRes(action, R.drawable.ic_apps);
        ActionRegistry2.registerAction(10701, action);

        // The five-argument handler form passes a second handler, here ActionRunner(11), alongside
        // the click handler, followed by two nulls and the value 64. The same form is used for the
        // dashboard toggle and presets.
        action = new ActionItem("dashboard_view", R.string.dashboard, R.string.dashboard_desc,
                new ActionRunner(5), new ActionRunner(11), null, null, 64);
        ActionItem.setIconRes(action, R.drawable.ic_dashboard);
        ActionRegistry2.registerAction(10047, action);

        action = new SensorStatusItem("data_manager", R.string.data_manager, R.string.data_manager_desc,
                new ActionRunner(27), new MenuActionHandler(2), null, null, 64, 1);
        ActionItem.setIconRes(action, R.drawable.ic_data_manager);
        ActionRegistry2.registerAction(10025, action);

        action = new ActionItem("settings_map_screen_panels", R.string.pref_panels_buttons, R.string._no_text,
                new MenuActionHandler(6));
        ActionItem.setIconRes(action, R.drawable.ic_settings_global);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10702, action);

        action = new ActionItem("settings_map_aux_graphics", R.string.pref_auxiliary_graphics, R.string._no_text,
                new ActionRunner(0));
        ActionItem.setIconRes(action, R.drawable.ic_settings_map);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10703, action);

        action = new ActionItem("settings_map_screen_controlling", R.string.pref_controlling, R.string._no_text,
                new ActionRunner(1));
        ActionItem.setIconRes(action, R.drawable.ic_settings_sensors);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10704, action);

        // The lock-map preference's value is cast to PrefBoolean for the preference-based
        // constructor, like the magnifier item above.
        action = new ActionItem((PrefBoolean) Prefs.mapLockPref.getValue());
        ActionItem.setIconRes(action, R.drawable.ic_map_lock);
        ActionRegistry2.registerAction(10802, action);

        action = new ActionItem("map_server", R.string.pref_http_map_server, R.string.pref_http_map_server_desc,
                new ActionRunner(2));
        ActionItem.setIconRes(action, R.drawable.ic_map_server);
        ActionRegistry2.registerAction(10808, action);

        action = new ActionItem("map_overlays", R.string.map_overlays, R.string.map_overlays_desc,
                new ActionRunner(3));
        ActionItem.setIconRes(action, R.drawable.ic_map_overlay);
        ActionRegistry2.registerAction(10037, action);

        action = new ActionItem("subscribe_screen", R.string.my_subscriptions, R.string._no_text,
                new ActionRunner(4));
        ActionItem.setIconRes(action, R.drawable.ic_premium);
        ActionRegistry2.registerAction(10707, action);

        action = new ActionItem("subscribe_promo", R.string.subs_promo_go, R.string._no_text,
                new ActionRunner(6));
        ActionItem.setIconRes(action, R.drawable.ic_premium);
        ActionRegistry2.registerAction(10708, action);

        action = new ActionItem("public_profile_dialog", R.string.user_profile, R.string._no_text,
                new ActionRunner(7));
        ActionItem.setIconRes(action, R.drawable.ic_choose_profile);
        ActionRegistry2.registerAction(10709, action);

        action = new ActionItem("dashboard_toggle", R.string.dashboard_toggle, R.string.dashboard_toggle_desc,
                new ActionRunner(8), new ActionRunner(9), null, null, 64);
        ActionItem.setIconRes(action, R.drawable.ic_dashboard_toggle);
        ActionRegistry2.registerAction(10804, action);

        action = new ActionItem("pip_mode", R.string.picture_in_picture_mode, R.string.picture_in_picture_mode_desc,
                new ActionRunner(10));
        ActionItem.setIconRes(action, R.drawable.ic_picture_in_picture);
        // The picture-in-picture item gets the android8Requirement formatter, and the geocaching
        // items below get the geocaching formatter in the same way.
        action.setFormatter(ItemRegistry.android8Requirement);
        ActionRegistry2.registerAction(10805, action);

        action = new ActionItem("menu_main", R.string._empty, R.string._empty,
                new ActionRunner(12));
        ActionItem.setIconRes(action, R.drawable.ic_menu);
        ActionRegistry2.registerAction(10806, action);

        action = new ActionItem("minimize_app", R.string.minimize, R.string._empty,
                new ActionRunner(13));
        ActionItem.setIconRes(action, R.drawable.ic_minimize_app);
        ActionRegistry2.registerAction(10807, action);

        //----------------------------------
        // SHARING
        //----------------------------------
        action = new ActionItem("share", R.string.share_dialog, R.string.share_export_data_desc,
                new ActionRunner(14));
        ActionItem.setIconRes(action, R.drawable.ic_share);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10002, action);

        action = new ActionItem("share_my_current_location", R.string.share_my_current_location,
                R.string.share_my_current_location_desc, new ActionRunner(15));
        ActionItem.setIconRes(action, R.drawable.ic_share_center);
        ActionRegistry2.registerAction(10350, action);

        action = new ActionItem("share_web_link", R.string.share_loc_to_locus_web_portal,
                R.string.share_loc_to_locus_web_portal_desc, new ActionRunner(16));
        ActionItem.setIconRes(action, R.drawable.ic_send_out);
        ActionRegistry2.registerAction(10351, action);

        action = new ActionItem("share_text_message", R.string.share_text_message, R.string.share_text_message_desc,
                new ActionRunner(17));
        ActionItem.setIconRes(action, R.drawable.ic_share_center);
        ActionRegistry2.registerAction(10352, action);

        action = new ActionItem("share_other_map_apps", R.string.share_geo_intent, R.string.share_geo_intent_desc,
                new ActionRunner(18));
        ActionItem.setIconRes(action, R.drawable.ic_share_location);
        ActionRegistry2.registerAction(10353, action);

        action = new ActionItem("share_elnevia", R.string.elnevia, R.string.share_elnevia_desc,
                new ActionRunner(19));
        // tinted = false keeps the brand logo's own colours instead of applying the theme tint.
        action.iconRes = R.drawable.var_logo_elnevia;
        action.tinted = false;
        ActionRegistry2.registerAction(10354, action);

        action = new ActionItem("share_map_screenshot", R.string.share_screenshot, R.string.share_screenshot_desc,
                new ActionRunner(20));
        ActionItem.setIconRes(action, R.drawable.ic_share_screenshot);
        ActionRegistry2.registerAction(10355, action);

        action = new ActionItem("share_map_as_kmz", R.string.share_map_content, R.string.share_map_content_desc,
                new ActionRunner(21));
        ActionItem.setIconRes(action, R.drawable.ic_export);
        ActionRegistry2.registerAction(10356, action);

        //--------------------------------------
        // OTHER ACTIONS
        //--------------------------------------

        action = new ActionItem("route_planner", R.string.route_planner, R.string.route_planner_desc,
                new ActionRunner(22));
        ActionItem.setIconRes(action, R.drawable.ic_path_add_new);
        ActionRegistry2.registerAction(10003, action);

        action = new SensorStatusItem("navigate_to", R.string.navigate_to, R.string.navigate_to_desc,
                new ActionRunner(23), 2);
        ActionItem.setIconRes(action, R.drawable.ic_directions);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10029, action);

        action = new SensorStatusItem("parking", R.string.parking, R.string.parking_desc,
                new MenuActionHandler(18), 6);
        ActionItem.setIconRes(action, R.drawable.ic_parking);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10004, action);

        action = new SensorStatusItem("poi_alert", R.string.point_alert, R.string.point_alert_desc,
                new MenuActionHandler(19), 7);
        ActionItem.setIconRes(action, R.drawable.ic_poi_alert);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10014, action);

        action = new ActionItem("quick_settings", R.string.quick_settings, R.string.quick_settings_desc,
                new MenuActionHandler(23));
        ActionItem.setIconRes(action, R.drawable.ic_quick_switch);
        ActionRegistry2.registerAction(10015, action);

        action = new ActionItem("custom_screen", R.string.custom_screen, R.string.custom_screen_desc,
                new MenuActionHandler(8));
        ActionItem.setIconRes(action, R.drawable.ic_custom_screen);
        ActionRegistry2.registerAction(10018, action);

        action = new ActionItem("on_board_calibration", R.string.on_board_map_calibrator,
                R.string.on_board_map_calibrator_desc, new MenuActionHandler(16));
        ActionItem.setIconRes(action, R.drawable.ic_on_board_calibration);
        ActionRegistry2.registerAction(10034, action);

        action = new ActionItem("utils_map_offset", R.string.map_offset, R.string.map_offset_desc,
                new MenuActionHandler(14));
        ActionItem.setIconRes(action, R.drawable.ic_map_offset);
        ActionRegistry2.registerAction(10035, action);

        action = new SensorStatusItem("live_tracking", R.string.live_tracking, R.string.live_tracking_desc,
                new MenuActionHandler(11), 4);
        ActionItem.setIconRes(action, R.drawable.ic_live_tracking);
        ActionRegistry2.registerAction(10036, action);

        action = new ActionItem("quick_new_point", R.string.quick_new_point, R.string.quick_new_point_desc,
                new MenuActionHandler(22));
        ActionItem.setIconRes(action, R.drawable.ic_quick_new_point);
        ActionRegistry2.registerAction(10039, action);

        action = new ActionItem("osm_notes", R.string.osm_notes, R.string.osm_notes_desc,
                new MenuActionHandler(17));
        ActionItem.setIconRes(action, R.drawable.ic_osm_notes);
        ActionRegistry2.registerAction(10044, action);

        action = new ActionItem("active_items", R.string.active_items, R.string.active_items_desc,
                new ActionRunner(24));
        ActionItem.setIconRes(action, R.drawable.ic_active_items);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10061, action);

        action = new ActionItem("screen_map_items", R.string.screen_map_items, R.string.screen_map_items_desc,
                new ActionRunner(25));
        ActionItem.setIconRes(action, R.drawable.ic_map_items);
        ActionRegistry2.registerAction(10062, action);

        action = new ActionItem("addon_geocaching4locus", R.string.geocaching4Locus, R.string.addon_gc4locus_desc,
                new ActionRunner(26));
        action.iconRes = R.drawable.var_icon_addon_geocaching4locus;
        action.tinted = false;
        ActionRegistry2.registerAction(10049, action);

        action = new ActionItem("addon_field_notes", R.string.addon_field_notes, R.string.addon_field_notes_desc,
                new ActionRunner(28));
        action.iconRes = R.drawable.var_icon_addon_field_notes;
        action.tinted = false;
        ActionRegistry2.registerAction(10056, action);

        action = new ActionItem("qr_code_generator", R.string.qr_code_generator, R.string.qr_code_generator_desc,
                new MenuActionHandler(26));
        ActionItem.setIconRes(action, R.drawable.ic_qr_code_generator);
        ActionRegistry2.registerAction(10301, action);

        action = new SensorStatusItem("audio_coach", R.string.audio_coach, R.string.audio_coach_desc,
                new ActionRunner(29), 3);
        ActionItem.setIconRes(action, R.drawable.ic_audio_coach);
        ActionRegistry2.registerAction(10303, action);

        action = new ActionItem("quick_www_bookmark", R.string.quick_www_bookmark, R.string.quick_www_bookmark_desc,
                new MenuActionHandler(24));
        ActionItem.setIconRes(action, R.drawable.ic_quick_www_bookmark);
        ActionRegistry2.registerAction(10307, action);

        action = new ActionItem("map_content", R.string.map_content, R.string._no_text,
                new MenuActionHandler(13));
        ActionItem.setIconRes(action, R.drawable.ic_add);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10309, action);

        action = new ActionItem("nearest_points", R.string.nearest_points, R.string.nearest_points_desc,
                new MenuActionHandler(15));
        ActionItem.setIconRes(action, R.drawable.ic_nearest_points);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10311, action);

        action = new ActionItem("my_live_location", R.string.live_tracking_personal,
                R.string.live_tracking_personal_desc, new MenuActionHandler(0));
        ActionItem.setIconRes(action, R.drawable.ic_live_tracking);
        ActionRegistry2.registerAction(10318, action);

        action = new ActionItem("screen_off", R.string.feature_screen_off, R.string.feature_screen_off_desc,
                new MenuActionHandler(25));
        ActionItem.setIconRes(action, R.drawable.ic_screen_off);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10312, action);

        action = new ActionItem("presets", R.string.presets, R.string.presets_desc,
                new MenuActionHandler(20), new MenuActionHandler(21), null, null, 64);
        ActionItem.setIconRes(action, R.drawable.ic_presets);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10313, action);

        action = new SensorStatusItem("live_tracking_chat", R.string.live_tracking_chat_label,
                R.string.live_tracking_chat_desc, new MenuActionHandler(12), 5);
        ActionItem.setIconRes(action, R.drawable.ic_live_chat);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10314, action);

        action = new ActionItem("exit", R.string.exit, R.string._empty, new MenuActionHandler(9));
        ActionItem.setIconRes(action, R.drawable.ic_open_door);
        ActionRegistry2.registerAction(10315, action);

        action = new ActionItem("floating_menu", R.string.floating_menu, R.string.floating_menu_desc,
                new MenuActionHandler(10));
        ActionItem.setIconRes(action, R.drawable.ic_quick_add);
        // extraArgs carries a fixed string, here "quick_action_menu", which travels with the item
        // to whatever reads it.
        action.extraArgs = new String[]{"quick_action_menu"};
        ActionRegistry2.registerAction(10316, action);

        //----------------------------------
        // GEOCACHING SERVICE
        //----------------------------------
        action = new ActionItem("geocaching_tools", R.string.geocaching_tools, R.string.geocaching_tools_desc,
                new MenuActionHandler(1));
        ActionItem.setIconRes(action, R.drawable.ic_gc_tools);
        ActionRegistry2.registerAction(10020, action);

        // search by cache code
        action = new ActionItem("geocaching_search_gc_code", R.string.gca_search_for_cache,
                R.string.gca_search_for_cache_desc, new MenuActionHandler(3));
        ActionItem.setIconRes(action, R.drawable.ic_gc_search_name);
        action.setFormatter(AppSettings.geocachingFormatter);
        ActionRegistry2.registerAction(10331, action);

        // my lists
        action = new ActionItem("geocaching_my_lists", R.string.gca_my_lists, R.string.gca_my_lists_desc,
                new MenuActionHandler(4));
        ActionItem.setIconRes(action, R.drawable.ic_gc_list);
        action.setFormatter(AppSettings.geocachingFormatter);
        ActionRegistry2.registerAction(10332, action);

        // log trackable
        action = new ActionItem("geocaching_log_trackables", R.string.log_trackable, R.string.log_trackable_desc,
                new MenuActionHandler(5));
        ActionItem.setIconRes(action, R.drawable.ic_gc_item_trackable);
        ActionRegistry2.registerAction(10333, action);

        // AR view
        if (AppContextHolder.getApp().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            action = new ActionItem("ar_view", R.string.arv_feature_name, R.string.arv_feature_desc,
                    new ArViewFeature());
            ActionItem.setIconRes(action, R.drawable.ic_panorama_photosphere);
            action.menuMode = MenuHideMode.NONE;
            ActionRegistry2.registerAction(10012, action);
        }

        action = new ActionItem("action_sync_db_ui", R.string.db_sync_action, R.string.db_sync_action_desc,
                new CoordinateGridItem(28));
        ActionItem.setIconRes(action, R.drawable.ic_sync_cloud);
        ActionRegistry2.registerAction(10803, action);
        
        // action - live map
        action = new SensorStatusItem("geocaching_live_map", R.string.gca_live_map,
                R.string.gca_live_map_desc, new LiveMapCallback(1), 10);
        ActionItem.setIconRes(action, R.drawable.ic_gc_live_map);
        action.setFormatter(AppSettings.geocachingFormatter);
        ActionRegistry2.registerAction(10334, action);

        // action - search GC
        action = new ActionItem("geocaching_search_caches", R.string.gca_search_for_caches,
                R.string.gca_search_for_caches_desc, new GeocachingHelper(1));
        ActionItem.setIconRes(action, R.drawable.ic_gc_search);
        action.setFormatter(AppSettings.geocachingFormatter);
        action.extraArgs = new String[]{"geocaching_search_full"};
        ActionRegistry2.registerAction(10330, action);
        
        
        //----------------------------------
        // DB
        //----------------------------------
        action = new ActionItem("db_poi", R.string.drarino_v1_title, R.string.drarino_v1_desc,
                new ScreenStartHandler(com.dradenia.android.library.drariNoV1.view.DbPoiActivity.class));
        ActionItem.setIconRes(action, R.drawable.ic_points);
        ActionRegistry2.registerAction(10055, action);

        // NTRIP client, if supported
        ContentLambda contentToMap = new ContentLambda(2);
        if (!(Boolean) DataChannels.ntripSupported.getValue()) {
            LogCategory category = NtripLog.log;
            if (category.minLevel.priority <= 3) {
                // When no logger has been set, the message goes to LoggerDefault.INSTANCE instead.
                ILogger logger = com.dradenia.kmp.logger.Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(com.dradenia.kmp.logger.Logger.getTag(category, null),
                        "initializeActions(" + contentToMap + "), client not supported", null);
            }
        } else {
            action =  new SensorStatusItem("ntrip_client", R.string.ntr_feature_name, R.string.ntr_feature_desc,
                    new GeotaggedMediaModule(), 8);
            ActionItem.setIconRes(action, R.drawable.ic_ntrip_client);
            // The id is passed as a Long literal together with the item. 12000 is the id e() lists
            // under the set-up header.
            contentToMap.invoke(12000L, action);

            action =  new SensorStatusItem("ntrip_manager", R.string.ntr_manager, R.string.ntr_manager_desc,
                    new CoordinateGridItem(20), 9);
            ActionItem.setIconRes(action, R.drawable.ic_ntrip_client);
            contentToMap.invoke(12001L, action);
        }
        
        // action - sensors manager
        action = new SensorStatusItem("sensors_manager", R.string.sen_sensors_manager, R.string.sen_sensors_manager_desc,
                new AdFlags(3), 0);
        ActionItem.setIconRes(action, R.drawable.ic_sensors_manager);
        ActionRegistry2.registerAction(10706, action);

        // action - weather service
        action = new ActionItem("weather_service", R.string.weather, R.string.weather_desc,
                // This version's weather screen is app.weather.ui.WeatherFragment (the forecast for the
                // saved point or the screen centre); the first commit's WeatherScreen activity is another
                // version's screen on a base that stands nowhere. It opens in the side panel, as the
                // settings and the active items panels do (ActionRunner).
                (app.actions7.MenuActionHandler) (activity, source, extras) -> activity.showSidePanel(
                        app.weather.ui.WeatherFragment.class, extras, activity.isDrawerOpen()));
        ActionItem.setIconRes(action, R.drawable.ic_weather);
        action.menuMode = MenuHideMode.NONE;
        ActionRegistry2.registerAction(10028, action);

        // action - external apps
        // GPS Status
        action = new ActionItem("co_apps_gps_status", R.string.app_gps_status, R.string.gps_status_desc, null);
        // External-app entries have no click handler. They carry only the package and launcher
        // class used by i(), plus an untinted brand icon.
        action.packageName = "com.eclipsim.gpsstatus2";
        action.className = "com.eclipsim.gpsstatus2.GPSStatus";
        action.iconRes = R.drawable.var_icon_gps_status;
        action.tinted = false;
        ActionRegistry2.registerAction(10602, action);

        // c:geo
        action = new ActionItem("co_apps_cgeo", R.string.c_geo, R.string.c_geo_desc, null);
        action.packageName = "cgeo.geocaching";
        action.className = "cgeo.geocaching.MainActivity";
        action.iconRes = R.drawable.var_icon_c_geo;
        action.tinted = false;
        ActionRegistry2.registerAction(10603, action);

        // Geofun
        action = new ActionItem("co_apps_geofun", R.string.co_apps_geofun, R.string.co_apps_geofun_desc,
                null);
        action.packageName = "cz.wmp.geofun";
        action.className = "cz.wmp.geofun.Geofun";
        action.iconRes = R.drawable.var_icon_geofun;
        action.tinted = false;
        ActionRegistry2.registerAction(10607, action);

        // WRP Elevation chart maker
        action = new ActionItem("co_apps_wrp_elevation_chart", R.string.co_apps_wrp_elevation_chart,
                R.string.co_apps_wrp_elevation_chart_desc, null);
        action.packageName = "de.wrpsoft.wrpelevationchartmaker";
        // Without a class name, the app is identified by its package alone when i() builds the
        // launch intent.
        action.className = null;
        action.iconRes = R.drawable.var_icon_wrp_elevation_chart;
        action.tinted = false;
        ActionRegistry2.registerAction(10608, action);

        // add all external apps actions to default sets
        ArrayList actionsColl = new ArrayList();
        // Gathers chooser items for every app that answers the main-function intent and adds each
        // one as an external action into defaultIconNormal. The loop below does the same for the
        // GC variant into defaultIconTinted, which e() reads.
        IntentHelper.prepareChooserItems("locus.api.android.INTENT_ITEM_MAIN_FUNCTION", null, actionsColl, true);
        int actionsCount = actionsColl.size();
        for (int i = 0; i < actionsCount; i++) {
            ExternalAppActions.addActionExternal((ListItemParams)actionsColl.get(i), ExternalAppActions.defaultIconNormal);
        }
        ArrayList actionsColl2 = new ArrayList();
        IntentHelper.prepareChooserItems("locus.api.android.INTENT_ITEM_MAIN_FUNCTION_GC", null, actionsColl2, true);
        int actionsCount2 = actionsColl2.size();
        for (int i2 = 0; i2 < actionsCount2; i2++) {
            ExternalAppActions.addActionExternal((ListItemParams)actionsColl2.get(i2), ExternalAppActions.defaultIconTinted);
        }

        // hide all actions from menu
        Iterable<ActionItem> hashValues = new ArrayList<>(actions.values());
        Iterator<ActionItem> iterator = hashValues.iterator();
        while (iterator.hasNext()) {
            MenuHideMode menuMode = MenuHideMode.HIDE_MENU;
            iterator.next().menuMode = menuMode;
        }
        actions.size();
    }
    
    /**
     * Shows a dialog listing all actions for the given menu, built from e() and turned into list
     * rows. Headers become text rows with an icon when one is set. Actions are looked up in the
     * map and skipped when absent. Clicks go to OpcodeCallback together with the listener, and
     * rows the listener matches get their summary reset before the dialog opens.
     */
    public static void g(final BaseDrawerActivity activity, MainMenuAction menu, final ActionListener l) {
        // The one-element arrays let the click callback, created before the view and dialog exist,
        // reach both once they are stored at 993 and 1007.
        final Pair[] paletteHolder = {null};
        final AppDialog[] dialog = {null};
        //get list of all actions (headers and actions)
        ArrayList<ActionListItem> allItems = e(menu);
        //create ListItemParams list of items
        ArrayList<ListItemParams> resultItems = new ArrayList<ListItemParams>();
        
        for (int i = 0, icount = allItems.size(); i < icount; i++) {
            //get item from all items
            ActionListItem actionListItem = allItems.get(i);
            //check if is action header
            if (actionListItem.type == MenuItemType.HEADER) {
                //is action header, convert it to a list item
                ListItemParams header = DeviceUtils.textMessage(actionListItem.name);
                int icon = actionListItem.icon;
                // An icon below 0 means the header has none, so the text row keeps its default
                // icon.
                if (icon >= 0) {
                    header.setIcon(icon);
                }
                resultItems.add(header);
            } else if (actionListItem.type == MenuItemType.ACTION) {
                //get action ID
                long actionId = actionListItem.id;
                ListItemParams param;
                //hold sync for thread safety
                synchronized (ActionRegistry2.LOCK) {
                    // f() runs inside the lock before each lookup so the map is filled on first
                    // use. After that it returns at once because the map is no longer empty.
                    f();
                    ActionItem actionItem = (ActionItem) actions.get(actionId);
                    if (actionItem == null) {
                        param = null;
                    } else {
                        param = app.dispatch5.DeviceUtils.toListItem(actionItem);
                    }
                }
                // A null param means the id is not registered, for example the AR view on a device
                // without a camera, so the row is left out.
                if (param != null) {
                    resultItems.add(param);
                }
            }
        }
        
        ListBuilder manager = new ListBuilder(activity);
        ListBuilder.createConfiguredAdapter$default(manager, resultItems, 1, true, 0, 24);
        // The callback receives the listener and both holders, which are still empty here and are
        // filled by the lines below.
        manager.clickListener = new app.callbacks.OpcodeCallback(26, l, paletteHolder, dialog);
        manager.useListIconDivider();
        paletteHolder[0] = manager.createRecyclerViewWithShadow();
        //reset items that the listener matches
        for (int i = 0, icount = resultItems.size(); i < icount; i++) {
            ListItemParams param = resultItems.get(i);
            if (l.matchesId(param.itemId)) {
                param.resetSummary();
            }
        }
        // configure dialog
        DialogBuilder builder = new DialogBuilder(activity, true);
        builder.setTitle(R.string.change, R.drawable.ic_panel_functions);
        // The first element of the pair is the view placed into the dialog as its full content.
        builder.setFullContent((View) paletteHolder[0].getFirst());
        builder.setNegativeCancel();

        (dialog[0] = builder.create(builder.size)).show();
    }
    
    /**
     * Detaches itemView from the first action that has it bound, other than the action whose id
     * equals skipActionId. Views are compared by identity. Example: with a view bound under both
     * 10008 and 10013 and skipActionId 10006, only the one reached first in map order loses it,
     * because the labelled break ends both loops after one removal.
     */
    public static void h(View itemView, long skipActionId) {
        outer:
        for (Iterator it = actions.keySet().iterator(); it.hasNext(); ) {
            long actionId = ((Number) it.next()).longValue();
            ActionItem actionItem = (ActionItem) actions.get(actionId);
            if (actionItem != null && actionItem.actionId != skipActionId) {
                // The inner loop walks this action's bindings until a match is found or the
                // iterator runs out. When it runs out, the plain break moves on to the next
                // action.
                Iterator iter = actionItem.boundViews.iterator();
                while (true) {
                    if (iter.hasNext()) {
                        Object next = iter.next();
                        if (((ItemView) next).view == itemView) {
                            actionItem.boundViews.remove(next);
                            // stop after the first removal
                            break outer;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Starts an external app for a package. It first tries the main-function API intent limited to
     * that package, attaching the map centre and, when available, the current GPS fix as location
     * bytes. If nothing in the package handles that intent, it builds an ACTION_MAIN intent for
     * the class or the package and hands it to j().
     */
    public static void i(BaseDrawerActivity activity, String packageName, String className) {
        Intent intent = new Intent("locus.api.android.INTENT_ITEM_MAIN_FUNCTION");
        intent.setPackage(packageName);
        if (IntentHelper.canHandleIntent(activity, intent)) {
            MapContent mapState = LocusUtils.getMapContent();
            Location gpsLocation = LocationTracker.getValidLocation(3, false);
            intent.putExtra("INTENT_EXTRA_LOCATION_MAP_CENTER", mapState.cameraState.getLocation().getAsBytes());
            // The GPS extra is present only with a valid fix. Otherwise the intent carries the map
            // centre alone.
            if (gpsLocation != null) {
                intent.putExtra("INTENT_EXTRA_LOCATION_GPS", gpsLocation.getAsBytes());
            } else {
                intent.removeExtra("INTENT_EXTRA_LOCATION_GPS");
            }
            IntentApiHelper.startApiActivity(activity, intent, false);
            return;
        }
        Intent action = new Intent(Intent.ACTION_MAIN);
        // A valid class name targets that exact activity. Otherwise only the package is set and
        // the platform resolves the activity.
        if (StringUtils.isValidName(className)) {
            action.setClassName(packageName, className);
        } else {
            action.setPackage(packageName);
        }
        // setFlags replaces all flags with CLEAR_TOP.
        action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // j() checks again whether the intent can be handled and attaches the same location
        // extras, or sends the user to the store when it cannot.
        j(action);
    }

    /**
     * Starts the intent from the current activity and attaches the same location extras as i(). If
     * nothing can handle it, the store is opened for the target app's package instead.
     */
    public static void j(Intent action) {
        // Any exception thrown while starting the app or opening the store is logged and reported
        // with the unsuccessful toast. A missing current activity ends the call without any
        // message.
        try {
            BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
            if (activity == null) {
                return;
            }
            IntentHelper actions = BrowserRegistry.helper;
            if (IntentHelper.canHandleIntent(activity, action)) {
                MapContent mapState = LocusUtils.getMapContent();
                Location gpsLocation = LocationTracker.getValidLocation(3, false);
                action.putExtra("INTENT_EXTRA_LOCATION_MAP_CENTER", mapState.cameraState.getLocation().getAsBytes());
                if (gpsLocation != null) {
                    action.putExtra("INTENT_EXTRA_LOCATION_GPS", gpsLocation.getAsBytes());
                } else {
                    action.removeExtra("INTENT_EXTRA_LOCATION_GPS");
                }
                // The third argument is true here, while i() passes false for the API intent.
                IntentApiHelper.startApiActivity(activity, action, true);
            } else {
                // The store target is the component's package when a class was set. Otherwise it
                // is the intent's package, for example from i()'s setPackage branch, with an empty
                // string when neither is set.
                actions.openInStore(activity, action.getComponent() != null ? action.getComponent().getPackageName()
                        : (action.getPackage() != null ? action.getPackage() : ""));
            }
        } catch (Exception e) {
            Logger.logError(e, "startExternalApp(" + action + ")");
            Toaster.INSTANCE.showUnsuccessful();
        }
    }
}
