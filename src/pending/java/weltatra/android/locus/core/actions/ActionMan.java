/*
 * Builds and holds a static table of numbered actions, filled lazily on first use. The table holds
 * built-in functions, test items, companion apps, and main functions that other installed apps
 * offer through two intent actions, and each entry must pass a feature filter before it is stored.
 * Lookups such as getAction, getActionItem and getActionList fill the table under a shared lock,
 * and destroy empties it so the next lookup rebuilds it. getActionList arranges ids under headers
 * for a ListType, getListItems turns those entries into ListItems, and the panel dialogs and popup
 * menus build on those lists. A separate group of static fields tracks the GPS button, so
 * updateGpsState redraws it only when its state or icon changes or at least every five seconds.
 */
package weltatra.android.locus.core.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradenia.locus.core.LocusCore;
import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.settings.AppSettings2;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.actions.Action.ActionAfter;
import weltatra.android.locus.core.actions.Action.Limitation;
import weltatra.android.locus.core.actions.Action.PanelType;
import weltatra.android.locus.core.geoData.PointHandler;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import weltatra.android.locus.core.gui.popup.ActionPopup;
import weltatra.android.locus.core.gui.popup.PopupItem;
import weltatra.android.locus.core.maps.MapCore;
import weltatra.android.locus.core.utils.AppContext;
import weltatra.android.locus.core.utils.BroadcastUtils;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.StreamUtils;
import weltatra.android.locus.core.utils.VersionUtils;

/**
 * Class for managing custom actions
 */
public final class ActionMan {

	/**
	 * List type of returned items
	 */
	public enum ListType {
		/**
		 * Main-menu list: includes the set-right-panel action 10001 and leaves out several tool,
		 * screen and companion-app ids that getActionList adds only for other types.
		 */
		MAIN_MENU,
		/**
		 * List used by the panel dialogs: omits 10001 but adds map quick switch, temp-item
		 * removal, screens and companion apps.
		 */
		MODIFY_RIGHT_PANEL 
	}
	
	/**
	 * Empty button click listener
	 */
	public static final CustomDialog.OnDialogButtonListener emptyListener = new EmptyButtonListener();
	
	/**
	 * Global action manager lock
	 */
	private static final Object lock = new Object();
	
	/**
	 * List of all functions
	 */
	private static Hashtable<Long, Action> actions = new Hashtable<Long, Action>();
	
	/**
	 * List of external functions
	 */
	private static ArrayList<Long> externalActionIds = new ArrayList<Long>();
	
	/**
	 * GPS state action variables
	 */
	private static int lastGpsState = -1;
	/**
	 * Time in milliseconds of the last GPS level redraw; -1 forces the five-second check in
	 * updateGpsState to pass on first use.
	 */
	private static long lastGpsUpdateTime = -1l;
	/**
	 * Icon resource last pushed to the GPS action; updateGpsAction(true) sets it to -1 so the next
	 * updateGpsState always reapplies the icon.
	 */
	private static int gpsIcon = R.drawable.ic_gps;
	
	
	
	// ACTION POP UP MENU FOR OPERATIONS WITH ICON
	static int selectedIndex;
	/**
	 * Set by fillActionMenu and read by updateMoveButtons; updateMoveButtons must only run after
	 * fillActionMenu has created both items, since both are dereferenced without a null check.
	 */
	private static PopupItem moveUpButton, moveDownButton;
	
	/**
	 * Does the work only when the table is null (after destroy) or empty. If the feature filter
	 * drops every action, the table stays empty and the whole build runs again on the next call.
	 * Callers hold lock while calling it.
	 */
	private static void initActions2() {
		if (actions == null || actions.size() <= 0) {
			Logger.info("ActionsMan", "initActions(), start");
			
			// A null table means destroy ran, and destroy also nulled the external id list, so
			// both are recreated together.
			if (actions == null) {
				actions = new Hashtable<Long, Action>();
				externalActionIds = new ArrayList<Long>();
			}

			// Each built-in entry passes a fixed numeric id, a string key, title and description
			// resources, two icons, one or two listeners and a Limitation. The ids are fixed
			// because getActionList, the GPS code and other callers look actions up by these exact
			// numbers.
			addAction(10001, new Action("set_right_panel", R.string.set_right_panel, R.string.set_right_panel_desc, R.drawable.ic_right_panel, R.drawable.ic_right_panel_alt, new SetRightPanelListener(), Limitation.ALL_VERSIONS));
			// Actions given setAfter before addAction keep that ActionAfter value; the others keep
			// whatever the Action constructor sets.
			Action shareAction = new Action("share_and_export", R.string.share_export_data, R.string.share_export_data_desc, R.drawable.ic_share, R.drawable.ic_share_alt, new ShareAndExportListener(), Limitation.ALL_VERSIONS);
			shareAction.setAfter(ActionAfter.NONE);
			addAction(10002, shareAction);
			addAction(10003, new Action("add_new_route", R.string.add_new_route, R.string.add_new_route_desc, R.drawable.ic_path_add_new, R.drawable.ic_path_add_new_alt, new AddNewRouteListener(), Limitation.ALL_VERSIONS));
			Action parkingAction = new Action("parking", R.string.parking, R.string.parking_desc, R.drawable.ic_parking, R.drawable.ic_parking_alt, new ParkingListener(), Limitation.ALL_VERSIONS);
			parkingAction.setAfter(ActionAfter.NONE);
			addAction(10004, parkingAction);
			Action searchAction = new Action("search", R.string.search, R.string.search_desc, R.drawable.ic_search, R.drawable.ic_search_alt, new SearchListener(), Limitation.LIMITED_ACCESS);
			searchAction.setAfter(ActionAfter.NONE);
			addAction(10006, searchAction);
			addAction(10007, new Action("my_maps", R.string.my_maps, R.string.hint_btn_my_maps, R.drawable.ic_my_maps, R.drawable.ic_my_maps_alt, new MyMapsListener(), Limitation.LIMITED_ACCESS));
			Action trackRecordAction = new Action("track_record", R.string.track_record, R.string.hint_btn_track_record, R.drawable.ic_track_record, R.drawable.ic_track_record_alt, new TrackRecordListener(), Limitation.ALL_VERSIONS);
			trackRecordAction.setAfter(ActionAfter.HIDE_SIDE_MENU);
			addAction(10008, trackRecordAction);
			addAction(10012, new Action("augmented_reality", R.string.augmented_reality, R.string.augmented_reality_desc, R.drawable.ic_augmented, R.drawable.ic_augmented_alt, new AugmentedRealityListener(), Limitation.ALL_VERSIONS));
			addAction(10013, new Action("add_map_center", R.string.add_new_point, R.string.hint_btn_add_map_center, R.drawable.ic_point_add, R.drawable.ic_point_add_alt, new AddMapCenterListener(), Limitation.ALL_VERSIONS));
			addAction(10019, new Action("add_map_center_photo", R.string.add_new_point_camera, R.string.hint_btn_add_map_center_camera, R.drawable.ic_point_add_photo, R.drawable.ic_point_add_photo_alt, new AddMapCenterPhotoListener(), Limitation.ALL_VERSIONS));
			Action zenvaRioAction = new Action("poi_alert", R.string.poi_alert, R.string.poi_alert_desc, R.drawable.ic_poi_alert, R.drawable.ic_poi_alert_alt, new ItemClickListener(), Limitation.PRO_ONLY);
			zenvaRioAction.setAfter(ActionAfter.NONE);
			addAction(10014, zenvaRioAction);
			addAction(10015, new Action("quick_switch", R.string.quick_switch, R.string.quick_switch_desc, R.drawable.ic_quick_switch, R.drawable.ic_quick_switch_alt, new SubClickListener(), Limitation.ALL_VERSIONS));
			addAction(10017, new Action("remove_temp_map_items", R.string.remove_temp_map_items, R.string.remove_temp_map_items_desc, R.drawable.ic_hide, R.drawable.ic_hide_alt, new DelayedScrollRunnable(), Limitation.ALL_VERSIONS));
			addAction(10018, new Action("custom_screen", R.string.custom_screen, R.string.custom_screen_desc, R.drawable.ic_custom_screen, R.drawable.ic_custom_screen_alt, new ItemLongClickListener(), Limitation.ALL_VERSIONS));
			Action gcToolsAction = new Action("geocaching_tools", R.string.geocaching_tools, R.string.geocaching_tools_desc, R.drawable.ic_gc_tools, R.drawable.ic_gc_tools_alt, new ToolsClickListener(), Limitation.ALL_VERSIONS);
			gcToolsAction.setAfter(ActionAfter.NONE);
			addAction(10020, gcToolsAction);
			addAction(10021, new Action("map_quick_switch", R.string.quick_map_switch, R.string.quick_map_switch_desc, R.drawable.ic_quick_map_switch, R.drawable.ic_quick_map_switch_alt, new RightClickListener(), Limitation.ALL_VERSIONS));
			addAction(10022, new Action("gruppo_sync", R.string.gruppo_am, R.string.synchronize, R.drawable.ic_add, R.drawable.ic_add_alt, new CheckedChangeListener(), Limitation.ALL_VERSIONS));
			addAction(10027, new Action("lock_screen", R.string.screen_lock, R.string.screen_lock_desc, R.drawable.ic_hint, R.drawable.ic_hint_alt, new LoadItemsRunnable(), Limitation.ALL_VERSIONS));
			Action weatherAction = new Action("weather_service", R.string.weather, R.string.weather_desc, R.drawable.ic_weather, R.drawable.ic_weather_alt, new ItemCounter(), Limitation.PRO_ONLY);
			weatherAction.setAfter(ActionAfter.NONE);
			addAction(10028, weatherAction);
			Action navigateAction = new Action("navigate_to", R.string.navigate_to, R.string.navigate_to_desc, R.drawable.ic_directions, R.drawable.ic_directions_alt, new RootClickListener(), Limitation.ALL_VERSIONS);
			navigateAction.setAfter(ActionAfter.NONE);
			addAction(10029, navigateAction);
			addAction(10030, new Action("geocaching_live", R.string.geocaching_live, R.string.geocaching_live_desc, R.drawable.ic_geocaching_live, R.drawable.ic_geocaching_live_alt, new DetailClickListener(), Limitation.PRO_ONLY));
			addAction(10031, new Action("backup_manager", R.string.backup_manager, R.string.backup_manager_desc, R.drawable.ic_backup, R.drawable.ic_backup_alt, new DetailFragment(), Limitation.ALL_VERSIONS));
			addAction(10032, new Action("trail_pl", R.string.trail_pl, R.string.trail_pl_desc, R.drawable.ic_service_trail_pl, R.drawable.ic_service_trail_pl_alt, new TrailPlListener(), Limitation.ALL_VERSIONS));
			addAction(10034, new Action("on_board_calibration", R.string.on_board_map_calibrator, R.string.on_board_map_calibrator_desc, R.drawable.ic_on_board_calibration, R.drawable.ic_on_board_calibration_alt, new OnBoardCalibrationListener(), Limitation.PRO_ONLY));
			addAction(10035, new Action("utils_map_offset", R.string.map_offset, R.string.map_offset_desc, R.drawable.ic_map_offset, R.drawable.ic_map_offset_alt, new MapOffsetListener(), Limitation.ALL_VERSIONS));
			addAction(10036, new Action("live_tracking", R.string.live_tracking, R.string.live_tracking_desc, R.drawable.ic_live_tracking, R.drawable.ic_live_tracking_alt, new LiveTrackingListener(), Limitation.PRO_ONLY));
			addAction(10037, new Action("map_overlays", R.string.map_overlays, R.string.map_overlays_desc, R.drawable.ic_map_overlay, R.drawable.ic_map_overlay_alt, new MapOverlaysListener(), Limitation.PRO_ONLY));
			addAction(10038, new Action("screen_map_download", R.string.download_map, R.string.download_map_desc, R.drawable.ic_map_download, R.drawable.ic_map_download_alt, new MapDownloadListener(), Limitation.ALL_VERSIONS));
			addAction(10039, new Action("quick_new_point", R.string.quick_new_point, R.string.quick_new_point_desc, R.drawable.ic_point_add_quick, R.drawable.ic_point_add_quick_alt, new IkiMapSession(), Limitation.PRO_ONLY));
			addAction(10042, new Action("guide_to", R.string.guide_to, R.string.guide_to_desc, R.drawable.ic_guide, R.drawable.ic_guide_alt, new GuideToListener(), Limitation.ALL_VERSIONS));
			addAction(10043, new Action("import", R.string.import_data, R.string.import_data_desc, R.drawable.ic_import, R.drawable.ic_import_alt, new PurchaseEntry(), Limitation.ALL_VERSIONS));
			addAction(10044, new Action("osm_notes", R.string.osm_notes, R.string.osm_notes_desc, R.drawable.ic_osm_notes, R.drawable.ic_osm_notes_alt, new OsmNotesListener(), Limitation.ALL_VERSIONS));
			addAction(10045, new Action("iki_map", R.string.ikimap, R.string.ikimap_desc, R.drawable.ic_ikimap, R.drawable.ic_ikimap_alt, new PriceFormatter(), Limitation.ALL_VERSIONS));
			addAction(10046, new Action("nfc_manager", R.string.nfc_manager, R.string.nfc_manager_desc, R.drawable.ic_nfc_manager, R.drawable.ic_nfc_manager_alt, new NfcManagerListener(), Limitation.PRO_ONLY));
			addAction(10047, new Action("dashboard_view", R.string.dashboard, R.string.dashboard_desc, R.drawable.ic_dashboard_view, R.drawable.ic_dashboard_view_alt, new DashboardViewListener(), new DashboardViewAltListener(), Limitation.PRO_ONLY));
			addAction(10048, new Action("dashboard_edit", R.string.dashboard_editor, R.string.dashboard_editor_desc, R.drawable.ic_dashboard_edit, R.drawable.ic_dashboard_edit_alt, new DashboardEditListener(), Limitation.PRO_ONLY));
			addAction(10049, new Action("addon_geocaching4locus", R.string.geocaching4Locus, R.string.addon_gc4locus, R.drawable.ic_launcher_addon_gc4locus, R.drawable.ic_launcher_addon_gc4locus, new Gc4LocusListener(), Limitation.ALL_VERSIONS));
			addAction(10050, new Action("ant_manager", R.string.ant_manager, R.string.ant_manager_desc, R.drawable.ic_ant_manager, R.drawable.ic_ant_manager_alt, new AntManagerListener(), Limitation.LIMITED_ACCESS));
			addAction(10051, new Action("bt_manager", R.string.bt_manager, R.string.bt_manager_desc, R.drawable.ic_bluetooth_manager, R.drawable.ic_bluetooth_manager_alt, new BtManagerListener(), Limitation.LIMITED_ACCESS));
			Action altitudeAction = new Action("altitude_manager", R.string.altitude_manager, R.string.altitude_manager_desc, R.drawable.ic_altitude_manager, R.drawable.ic_altitude_manager_alt, new AltitudeManagerListener(), Limitation.LIMITED_ACCESS);
			altitudeAction.setAfter(ActionAfter.NONE);
			addAction(10054, altitudeAction);
			addAction(10023, new Action("screen_gps", R.string.gps, R.string.gps_desc, R.drawable.ic_gps, R.drawable.ic_gps_on_alt, new GpsScreenListener(), new ProgressWorker(), Limitation.ALL_VERSIONS));
			addAction(10026, new Action("screen_store", R.string.locus_shop, R.string.locus_shop_desc, R.drawable.ic_store, R.drawable.ic_store_alt, new DotAnimator(), Limitation.ALL_VERSIONS));
			addAction(10055, new Action("db_poi", R.string.db_poi, R.string.db_poi_desc, R.drawable.ic_points, R.drawable.ic_points_alt, new DbPoiListener(), Limitation.ALL_VERSIONS));
			addAction(10301, new Action("gis_projects", R.string.provider, R.string._no_text, R.drawable.ic_gis_projects, R.drawable.ic_gis_projects_alt, new GisProjectsListener(), Limitation.ALL_VERSIONS));
			// test items in actions
			addAction(20001, new Action("screen_store_test", "Locus Store TEST", R.string.locus_shop_desc, R.drawable.ic_store, R.drawable.ic_store_alt, null, new StoreTestListener(), null, Limitation.ALL_VERSIONS, null));
			// The two test actions use a constructor taking a literal title string rather than a
			// resource id; getActionList lists them only when DisplayUtils.isFree is false.
			addAction(20002, new Action("server_test", "Server TEST", R.string.locus_shop_desc, R.drawable.ic_store, R.drawable.ic_store_alt, null, new ServerTestListener(), null, Limitation.ALL_VERSIONS, null));
			addAction(10024, new Action("screen_maps", R.string.maps, R.string.hint_btn_maps, R.drawable.ic_map, R.drawable.ic_map_alt, new MapsListener(), Limitation.ALL_VERSIONS));
			addAction(10025, new Action("screen_data", R.string.data, R.string.hint_btn_data, R.drawable.ic_data, R.drawable.ic_data_alt, new DataListener(), new DataAltListener(), Limitation.ALL_VERSIONS));
			addAction(10009, new Action("screen_screen", R.string.compass, R.string.guide_by_compass, R.drawable.ic_compass, R.drawable.ic_compass_alt, new CompassListener(), Limitation.ALL_VERSIONS));
			addAction(10052, new Action("screen_settings", R.string.settings, R.string.settings_desc, R.drawable.ic_settings, R.drawable.ic_settings_alt, new SettingsListener(), Limitation.ALL_VERSIONS));
			// other co apps
			addAction(10501, new Action("co_apps_whereyougo", R.string.whereyougo, R.string.whereyougo_desc, R.drawable.ic_launcher_whereyougo, R.drawable.ic_launcher_whereyougo, new WhereYouGoListener(), Limitation.ALL_VERSIONS));
			// The null check is needed because addAction may have dropped the entry through the
			// feature filter. When the companion package is installed, the action gets a custom
			// icon, which getActionItem shows when asked for the current state.
			if (actions.get(10501l) != null && BroadcastUtils.isAppInstalled("weltatra.android.whereyougo")) {
				actions.get(10501l).setIcon(DrawableUtils.loadBitmap(R.drawable.ic_ok_alt));
			}
			addAction(10502, new Action("co_apps_gps_status", R.string.gps_status, R.string.gps_status_desc, R.drawable.ic_launcher_gpsstatus, R.drawable.ic_launcher_gpsstatus, new GpsStatusListener(), Limitation.ALL_VERSIONS));
			if (actions.get(10502l) != null && BroadcastUtils.isAppInstalled("com.eclipsim.gpsstatus2")) {
				actions.get(10502l).setIcon(DrawableUtils.loadBitmap(R.drawable.ic_ok_alt));
			}
			addAction(10503, new Action("co_apps_cgeo", R.string.c_geo, R.string.c_geo_desc, R.drawable.ic_launcher_cgeo, R.drawable.ic_launcher_cgeo, new CgeoListener(), Limitation.ALL_VERSIONS));
			if (actions.get(10503l) != null && BroadcastUtils.isAppInstalled("cgeo.geocaching")) {
				actions.get(10503l).setIcon(DrawableUtils.loadBitmap(R.drawable.ic_ok_alt));
			}
			addAction(10504, new Action("co_apps_gps_averaging", R.string.gps_averaging, R.string.gps_averaging_desc, R.drawable.ic_launcher_gps_averaging, R.drawable.ic_launcher_gps_averaging, new GpsAveragingListener(), Limitation.ALL_VERSIONS));
			if (actions.get(10504l) != null && BroadcastUtils.isAppInstalled("org.destil.gpsaveraging")) {
				actions.get(10504l).setIcon(DrawableUtils.loadBitmap(R.drawable.ic_ok_alt));
			}
			addAction(10505, new Action("co_apps_gcc", R.string.geocache_calculator, R.string.geocache_calculator_desc, R.drawable.ic_launcher_gcc, R.drawable.ic_launcher_gcc, new GccListener(), Limitation.ALL_VERSIONS));
			// Either of two package names counts as installed for this companion app.
			if (actions.get(10505l) != null && (BroadcastUtils.isAppInstalled("eisbehr.gcc")
					|| BroadcastUtils.isAppInstalled("eisbehr.gcc.pro"))) {
				actions.get(10505l).setIcon(DrawableUtils.loadBitmap(R.drawable.ic_ok_alt));
			}
			
			// load main functions offered by other applications
			ArrayList<ListItem> items = BroadcastUtils.getIntentItems("weltatra.android.locus.MAIN_FUNCTION", new ArrayList<ListItem>());
			// Each component answering this intent action becomes an action whose key is derived
			// from its class name, so the same component keeps the same id across rebuilds.
			for (ListItem lii : items) {
				// The id is 10100 plus the absolute hash of the normalized class name modulo 400,
				// giving 10100 to 10499. For example, an absolute hash of 1234 gives 1234 % 400 =
				// 34, so the id is 10134.
				long actionId = 10100 + Math.abs(StreamUtils.normalizeName(((Intent)lii.intent).getComponent().getClassName()).hashCode()) % 400;
				// The icon bitmap from the ListItem is wrapped with the application resources so
				// it scales for the device density.
				BitmapDrawable icon = new BitmapDrawable(AppContext.context.getResources(), lii.getIcon());
				// The string key combines a prefix with the component's package name, and the
				// title comes from the ListItem, not from a resource.
				addAction(actionId, new Action("external_" + ((Intent)lii.intent).getComponent().getPackageName(), 
						lii.getTitle(), R.string.function_from_external_app, icon, new ExternalAppListener(lii), Limitation.ALL_VERSIONS));
				
				// add item to external actions list
				externalActionIds.add(actionId);
			}
			
			// load main functions offered through the Locus API
			items = BroadcastUtils.getIntentItems("locus.api.android.INTENT_ITEM_MAIN_FUNCTION", new ArrayList<ListItem>());
			// Same scheme for components offering the API intent action, with base 10200, so the
			// ids fall between 10200 and 10599; a key already in the table makes addAction throw
			// InvalidParameterException and ends this build.
			for (ListItem lii : items) {
				long actionId = 10200 + Math.abs(StreamUtils.normalizeName(((Intent)lii.intent).getComponent().getClassName()).hashCode()) % 400;
				BitmapDrawable icon = new BitmapDrawable(AppContext.context.getResources(), lii.getIcon());
				addAction(actionId, new Action("external_" + ((Intent)lii.intent).getComponent().getPackageName(), 
						lii.getTitle(), R.string.function_from_external_app, icon, new ExternalIntentListener(lii), Limitation.ALL_VERSIONS));
				
				// add item to external actions list
				externalActionIds.add(actionId);
			}
					
			Logger.info("ActionsMan", "initActions(), completed");

		}
	}
	
	/**
	 * Stores an action under a unique numeric code. A code already present throws
	 * InvalidParameterException, and the check runs before the feature filter, so a duplicate
	 * throws even if it would have been filtered out.
	 */
	private static void addAction(long code, Action action) {
		if (actions.containsKey(code)) {
			throw new InvalidParameterException("Action '" + code + "' already added");
		}
		
		// check if this function is allowed
		LocusCore core = LocusCore.getInstance();
		// An empty feature set allows everything; otherwise only codes for which isAllowed returns
		// true are stored, and rejected actions are dropped without notice.
		boolean ok = core.features.getCount() == 0 ? true : 
			core.features.isAllowed(code);
		if (ok) {
			// The key is written only on stored actions, so Action.key matches its table entry for
			// every action that can be looked up.
			action.key = code;
			actions.put(code, action);
		}
	}
	
	/**
	 * Start activity of external application or open its page in market if it is not installed
	 */
	static void startExternalApp(String packageName, String activityName) {
		// Any exception on these three paths is logged with both names and answered by a generic
		// problem notice instead of propagating.
		try {
			Activity activity = AppSettings2.getCurrentActivity();
			// Three outcomes: launch the named activity when the package is installed, show a
			// not-installed message when no market app is available, otherwise open the package's
			// market details page.
			if (BroadcastUtils.isAppInstalled(packageName)) {
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.setClassName(packageName, activityName);
				// With FLAG_ACTIVITY_CLEAR_TOP, if the target activity already runs in the task,
				// the activities above it are closed instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if (!DisplayUtils.isMarketAvailable()) {
				UtilsNotify.showMessage(R.string.application_not_installed);
			} else {
				Intent intent = new Intent("android.intent.action.VIEW");
				// The market scheme URI carries only the package id, so the activity name does not
				// matter on this path.
				intent.setData(Uri.parse("market://details?id=" + packageName));
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			Logger.error("ActionsMan", "startExternalApp(" + packageName + ", " + activityName + ")", e);
			UtilsNotify.showProblem();
		}
	}

	/**
	 * Fills the long-press popup for a panel button. Info and change items come first; for the
	 * right panel it adds remove, move-up and move-down items when the action's position is known,
	 * and modify-panel last.
	 */
	protected static void fillActionMenu(CustomActivity activity, ActionPopup popup, Action action, View parentView, PanelType panelType) {
		// A text resource id of -1 means the action has no description, so no info item is
		// offered.
		if (action.getTextResId() != -1) {
			popup.add(activity.getString(R.string.info), R.drawable.ic_info_default,  
					new ShowActionInfoListener(action));
		}
		popup.add(activity.getString(R.string.change), R.drawable.ic_edit_default,  
				new ChangeButtonListener(activity, parentView, panelType));
		
		if (panelType == PanelType.RIGHT) {
			// add remove button
			popup.add(activity.getString(R.string.remove), R.drawable.ic_delete_default,
					new RemoveButtonListener(activity, action, parentView));
			
			// add up\down buttons if correct
			LinearLayout root = (LinearLayout)activity.findViewById(R.id.linear_layout_right_container);
			// The right panel layout is looked up in the given activity; without it the move items
			// are skipped, but remove and modify-panel are still added.
			if (root != null) {
				RightPanel panel = RightPanel.getInstance();
				ArrayList<Action> actions = panel.panelActions;
				
				// find selected index
				selectedIndex = -1;
				int total = actions.size();
				// Matches by reference, not by key, so only the exact Action instance held in
				// panelActions is found.
				for (int i = 0; i < total; i++) {
					if (actions.get(i) == action) {
						selectedIndex = i;
						break;
					}
				}
				
				// add only if operation index is alright
				if (selectedIndex < 0) {
					Logger.warning("ActionsMan", "addChangeOrderRightPanel(), incorrect index");
				} else {
					// addItem returns the created PopupItem, kept in static fields so
					// updateMoveButtons can toggle them later.
					moveUpButton = popup.addItem(
							activity.getString(R.string.move_up), R.drawable.ic_arrow_up_default,
							new MoveUpListener(panel, total, popup));
					moveDownButton = popup.addItem(
							activity.getString(R.string.move_down), R.drawable.ic_arrow_down_default,
							new MoveDownListener(panel, total, popup));
					// Passing null skips menu.update(), because the popup is still being built and
					// has not been shown yet.
					updateMoveButtons(total, null);
				}
			}
			
			popup.add(activity.getString(R.string.modify_panel), R.drawable.ic_right_panel_default,
					new ModifyPanelListener(activity));
		}
	}
	
	/**
	 * Enables move-up unless the selection is first and move-down unless it is last. For total 5,
	 * index 0 disables only up, and index 4 disables only down.
	 */
	static void updateMoveButtons(int total, ActionPopup menu) {
		moveUpButton.setEnabled(selectedIndex > 0);
		moveDownButton.setEnabled(selectedIndex < total - 1);
		if (menu != null) {
			menu.update();
		}
		// Runs on every call, so the main activity's refresh also happens when the popup is first
		// filled.
		AppContext.getMainActivity().refresh(false, 3);
	}
	
	/**
	 * Get action according to unique key
	 */
	public static Action getAction(long code) {
		// The lock makes the lazy build and the read happen together, so concurrent callers never
		// see a half-filled table.
		synchronized (lock) {
			initActions2();
			return actions.get(code);
		}
	}
	
	/**
	 * Get action as ListItem object
	 */
	public static ListItem getActionItem(long code, boolean isCurrentState) {
		// Builds a new ListItem for each call, so callers may change its icon or state without
		// affecting the stored Action.
		synchronized (lock) {
			initActions2();
			Action action = actions.get(code);
			if (action == null) {
				return null;
			} else {
				String text = ResourceUtils.getString(action.getTextResId());
				// A struck-through action's description is prefixed with the styled deprecated
				// string and " - ".
				if (action.isStruckThrough()) {
					text = DialogUtils.styled(ResourceUtils.getString(R.string.deprecated), 
							false) + " - " + text;
				}
				
				ListItem li = new ListItem(code, action.getTitle(), text, action.getIconDrawable());
				// Actions created from an intent take their icon from the matching installed
				// component rather than from the action's own drawable.
				if (action.getIntent() != null) {
					li.setIcon(BroadcastUtils.findListItem(action.getIntent()).getIcon());
				}
				
				// For the current-state view a custom icon, set for installed companion apps,
				// wins; otherwise an action with an image button is marked with the ok icon.
				if (isCurrentState) {
					if (action.getIcon() != null) {
						li.setIconDrawable(action.getIcon());
					} else if (action.hasImageButton()) {
						li.setIconDrawable(DrawableUtils.getDrawable(R.drawable.ic_ok_alt));
					}
				}
				return li;
			}
		}
	}
	
	/**
	 * Method for adding action for interactions between applications
	 * @param packageName name of package to be started
	 * @param activityName name of activity to be created
	 * @return key id of created action, or -1 if no item was found
	 */
	protected static long addPackageAction(String packageName, String activityName) {
		// we will find code of first free application that we can used
		long code = findFreeId();
		
		// get exernal item
		ListItem listItem = BroadcastUtils.findListItem(packageName, activityName);
		// A free id is taken before the lookup, but when no component matches the package and
		// activity, -1 is returned and nothing is stored.
		if (listItem == null) {
			// define this operation as -1 flag
			code = -1;
		} else {
			// add item to list
			synchronized (lock) {
				// The action key is the intent's package, and the Intent is kept so getActionItem
				// can later find the component's icon.
				addAction(code, new Action(
						((Intent)listItem.intent).getPackage(),
						listItem.getTitle(), (Intent)listItem.intent));
			}
		}
		return code;
	}
	
	/**
	 * Get free key id that can be used for adding action
	 */
	private static long findFreeId() {
		// Scans 10201 through 10298, returning the first code with no action, or -1 when all are
		// used.
		synchronized (lock) {
			for (long i = 10201; i < 10299; i++) {
				if (actions.get(i) == null) {
					return i;
				}
			}
			// operation was no successful
			return -1;
		}
	}
	
	/**
	 * Find button in panel that belongs to action with given key
	 */
	static ImageButton getButtonForAction(LinearLayout panel, int code) {
		// Only direct ImageButton children of the panel are considered; nested views are not
		// searched.
		ArrayList<ImageButton> buttons = new ArrayList<ImageButton>();
		for (int i = 0; i < panel.getChildCount(); i++) {
			View child = panel.getChildAt(i);
			if (child instanceof ImageButton) {
				buttons.add((ImageButton) child);
			}
		}
		// Each button is mapped to its owning action by scanning the whole table, so the cost
		// grows with buttons times actions. The first button whose action has the given key is
		// returned, or null.
		for (ImageButton button : buttons) {
			Action action = findActionForButton(button);
			if (action != null && action.key == code) {
				return button;
			}
		}
		return null;
	}
	
	/**
	 * Method for finding function that is based on provided ImageButton
	 * @param btn hard button that is base of required function
	 * @return selected function
	 */
	private static Action findActionForButton(ImageButton btn) {
		// Hashtable enumeration order is not defined, so if several actions hold the same view,
		// any one of them may be returned.
		for (Enumeration<Long> e = actions.keys(); e.hasMoreElements();) {
            long code = e.nextElement();
            Action f = actions.get(code);
            if (f != null) {
            	// Ownership is decided by the action's own view list, not by the button's tag or
            	// id.
            	if (f.containsView(btn)) {
            		return f;
            	}
            }
        }
		return null;
	}
	
	/**
	 * Frees every action's button references, then nulls the table and external id list, so the
	 * next getAction, getActionItem or getActionList rebuilds everything through initActions2.
	 */
	public static void destroy() {
		synchronized (lock) {
			if (actions != null) {
	            for (Enumeration<Long> e = actions.keys(); e.hasMoreElements();) {
	                long code = e.nextElement();
	                Action f = actions.get(code);
	                if (f != null) {
	                	// Buttons are cleared before the table is emptied, so no removed Action
	                	// keeps references to views of a destroyed activity.
	                	f.clearButtons();
	                }
	            }
				actions.clear();
				actions = null;
				if (externalActionIds != null) {
					externalActionIds.clear();
					externalActionIds = null;
				}
			}
		}
	}
	
	/**
	 * Function that unselect buttons from all others menu items
	 * @param view view to be removed
	 * @param code code of action that will not be effected
	 */
	protected static void unselectOthers(View view, long code) {
		// Removes the view from other actions so it stays attached to the action with the given
		// code only.
		for (Enumeration<Long> e = actions.keys(); e.hasMoreElements();) {
            long aCode = e.nextElement();
            Action action = actions.get(aCode);
            if (action != null && action.key != code) {
            	if (action.removeView(view)) {
            		// Stops at the first action that actually held the view, on the rule that a
            		// view belongs to at most one other action.
            		break;
            	}
            }
        }
	}

	/**
	 * List of all actions that are usable in Locus
	 */
	public static ArrayList<ListEntry> getActionList(ListType type) {
		// Returns entries, not ListItems: headers carry text and actions carry ids, and
		// getListItems turns them into displayable rows.
		ArrayList<ListEntry> acs = new ArrayList<ListEntry>();
		// Without a main activity the caller gets an empty list and the table is not built.
		if (AppSettings2.getMainActivity() == null) {
			Logger.error("ActionsMan", "initActions(), context is not ready");
			return acs;
		}
		// Only the build is locked; later addActionId calls read the table outside the lock.
		synchronized (lock) {
			initActions2();
		}
		
		if (type == ListType.MAIN_MENU) {
			addActionId(acs, 10001); // set right panel
		}

		// Development builds and non-free builds get a testing section with db_poi; the two test
		// actions need a non-free build.
		if (DisplayUtils.isDevelopment() || !DisplayUtils.isFree) {
			addHeader(acs, "Testing features...");
			addActionId(acs, 10055); // db_poi
			if (!DisplayUtils.isFree) {
				addActionId(acs, 20001); // locus store test
				addActionId(acs, 20002); // server test
			}
		}

		if (DisplayUtils.isGisAvailable()) {
			addHeader(acs, "GIS features");
			addActionId(acs, 10301); // gis projects
		}

		// Headers are always added, even when every id under them was dropped by the feature
		// filter, so a header may have no entries.
		addHeader(acs, ResourceUtils.getString(R.string.functions));
		addActionId(acs, 10006); // search
		addActionId(acs, 10002); // share and export
		// Import is listed only when VersionUtils.isPro is false, and gruppo_sync further down
		// only when it is true.
		if (!VersionUtils.isPro) {
			addActionId(acs, 10043); // import
		}
		addActionId(acs, 10008); // track record
		addActionId(acs, 10003); // add new route
		addActionId(acs, 10004); // parking
		addActionId(acs, 10014); // poi alert
		addActionId(acs, 10029); // navigate
		addActionId(acs, 10007); // my maps
		addActionId(acs, 10028); // weather service
		addActionId(acs, 10036); // live tracking
		addActionId(acs, 10044); // osm notes
		addActionId(acs, 10031); // backup manager
		addHeader(acs, ResourceUtils.getString(R.string.geocaching));
		addActionId(acs, 10030); // geocaching live
		addActionId(acs, 10049); // gc4Locus
		addActionId(acs, 10020); // geocaching tools
		addHeader(acs, ResourceUtils.getString(R.string.custom_screens));
		addActionId(acs, 10047); // dashboard view
		addActionId(acs, 10048); // dashboard editor
		addActionId(acs, 10018); // custom screens
		addHeader(acs, ResourceUtils.getString(R.string.map_tools));
		addActionId(acs, 10034); // on board calibration
		addActionId(acs, 10037); // map overlays
		addActionId(acs, 10035); // map offset
		// These map tools appear only in the panel list, not in the main menu.
		if (type != ListType.MAIN_MENU) {
			addActionId(acs, 10021); // map quick switch
			addActionId(acs, 10017); // remove temp map items
		}
		addHeader(acs, ResourceUtils.getString(R.string.hardware_devices));
		addActionId(acs, 10051); // bluetooth manager
		addActionId(acs, 10050); // ant manager
		addActionId(acs, 10046); // nfc manager
		addHeader(acs, ResourceUtils.getString(R.string.special_clients));
		addActionId(acs, 10045); // iki map
		addActionId(acs, 10032); // trail.pl
		addHeader(acs, ResourceUtils.getString(R.string.addons));
		// External main functions appear in discovery order, first from the first intent action,
		// then from the second.
		int total = externalActionIds.size();
		for (int i = 0; i < total; i++) {
			addActionId(acs, externalActionIds.get(i));
		}
		addActionId(acs, 10012); // augmented reality
		
		addHeader(acs, ResourceUtils.getString(R.string.tools));
		if (VersionUtils.isPro) {
			addActionId(acs, 10022); // gruppo_sync
		}
		addActionId(acs, 10013); // add map center
		if (type != ListType.MAIN_MENU) {
			addActionId(acs, 10019); // add map center photo
		}
		addActionId(acs, 10039); // quick new point
		if (type != ListType.MAIN_MENU) {
			addActionId(acs, 10042); // guide to
		}
		addActionId(acs, 10015); // quick switch
		if (type != ListType.MAIN_MENU) {
			addActionId(acs, 10054); // altitude manager
		}
		addActionId(acs, 10027); // screen lock
		// In the panel list, db_poi 10055 can appear here a second time when the testing section
		// above also added it.
		if (type != ListType.MAIN_MENU) {
			addHeader(acs, ResourceUtils.getString(R.string.screens));
			addActionId(acs, 10024); // maps
			addActionId(acs, 10025); // data
			addActionId(acs, 10055); // db_poi
			addActionId(acs, 10026); // Locus Store
			addActionId(acs, 10023); // gps screen
			addActionId(acs, 10009); // compass
			addActionId(acs, 10038); // map download
			addActionId(acs, 10052); // settings
		}
		if (type != ListType.MAIN_MENU) {
			addHeader(acs, ResourceUtils.getString(R.string.co_apps));
			addActionId(acs, 10502); // GPS Status
			addActionId(acs, 10503); // c:geo
			addActionId(acs, 10504); // GPS averaging
			addActionId(acs, 10505); // GCC
			addActionId(acs, 10501); // WhereYouGo
		}
		
		// The list is rebuilt on each call and reflects the current table and version flags.
		return acs;
	}
	
	/**
	 * Headers become ListItems with id Long.MAX_VALUE, which other code uses to tell them apart
	 * from actions; each action becomes the item from getActionItem.
	 */
	static ArrayList<ListItem> getListItems(ListType type) {
		ArrayList<ListEntry> srcList = getActionList(type);
		ArrayList<ListItem> acs = new ArrayList<ListItem>();
		int total = srcList.size();
		for (int i = 0; i < total; i++) {
			ListEntry entry = srcList.get(i);
			if (entry.type == ListItemType.HEADER) {
				acs.add(new ListItem(Long.MAX_VALUE, entry.text));
			} else if (entry.type == ListItemType.ACTION) {
				// An index of -1 appends, and an id with no action yields no row, so the result
				// can be shorter than the entry list.
				insertAction(acs, entry.id, -1);
			}
		}
		return acs;
	}
	
	/**
	 * Tells ListEntry values apart: HEADER uses only text, ACTION uses only id.
	 */
	public enum ListItemType {HEADER, ACTION}
	/**
	 * Immutable entry; the private constructor means only addHeader and addActionId create
	 * entries.
	 */
	public static final class ListEntry {
		public final ListItemType type;
		public final long id;
		public final String text;
		private ListEntry(ListItemType type, long id, String text) {
			this.type = type;
			this.id = id;
			this.text = text;
		}
	}
	
	/**
	 * Headers get id 0 because getListItems reads only their text.
	 */
	private static void addHeader(ArrayList<ListEntry> list, String text) {
        list.add(new ListEntry(ListItemType.HEADER, 0, text));
    }
	
	/**
	 * The table is read without initActions2; getActionList fills it first, so an id is listed
	 * only if the key survived the feature filter.
	 */
	private static void addActionId(ArrayList<ListEntry> list, long code) {
		// Entries get empty text because getListItems rebuilds the title and description from the
		// action itself.
		if (actions.containsKey(code)) {
			list.add(new ListEntry(ListItemType.ACTION, code, ""));
		}
    }
	
	/**
	 * An idx of 0 or more inserts at that position and shifts later rows down; a negative idx
	 * appends.
	 */
	static void insertAction(ArrayList<ListItem> acs, long code, int idx) {
		ListItem li = getActionItem(code, false);
		if (li != null) {
			if (idx >= 0) {
				acs.add(idx, li);
			} else {
				acs.add(li);
			}
		}
	}
	
	/**
	 * Show dialog for modifying content of right panel
	 */
	static void setRightPanel(CustomActivity activity) {
		// Without the main activity's right panel layout, no dialog is shown.
		LinearLayout rightPanel = getRightPanel2();
		if (rightPanel == null) {
			return;
		}
		RightPanel panel = RightPanel.getInstance();
		ArrayList<Action> panelActions = panel.panelActions;
		// Rows are placed at fixed indices before the lists from getListItems: a tools header at
		// 0, the add-link row at 1, and external panel actions from 2.
		ArrayList<ListItem> items = getListItems(ListType.MODIFY_RIGHT_PANEL);
		items.add(0, new ListItem(Long.MAX_VALUE, activity.getString(R.string.tools)));
		// The add-link row uses id -100 and is not checkable, so it acts as a command, not as a
		// panel toggle.
		ListItem addLinkItem = new ListItem(-100L,
				activity.getString(R.string.add_link_program), activity.getString(R.string.add_link_program_desc),
				R.drawable.ic_right_panel_alt);
		addLinkItem.checkable = false;
		items.add(1, addLinkItem);
		
		// add actions of external applications that are placed in panel
		boolean addHeader = true;
		// External panel actions are those keyed 10201 to 10299. Walking backwards and inserting
		// each at index 3 keeps panel order: for externals A then B, B goes to 3 first, then A
		// goes to 3 and pushes B to 4.
		for (int i = panelActions.size() - 1; i >= 0; i--) {
			Action action = panelActions.get(i);
			if (action.key >= 10201 && action.key <= 10299) {
				if (addHeader) {
					// The header goes to index 2 only before the first external action found, so
					// it sits directly above them.
					items.add(2, new ListItem(Long.MAX_VALUE, activity.getString(R.string.external_apps)));
					addHeader = false;
				}
				insertAction(items, action.key, 3);
			}
		}
		
		// The total is taken after all insertions, so every row, including headers and the
		// add-link row, gets a check state.
		int total = items.size();
		ListView listView = DialogUtils.createListView(activity, true, items);
		for (int i = 0; i < total; i++) {
			// Each row's check state is set from whether the panel holds its id, so the dialog
			// opens showing the current panel contents.
			listView.setItemChecked(i, panel.isInPanel(items.get(i).getId()));
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(activity, true);
		builder.setTitle(R.string.modify_panel, R.drawable.ic_right_panel_alt);
		builder.setCancelButton(R.drawable.ic_cancel_alt, new ModifyPanelCancelListener());
		builder.dismissListener = new ModifyPanelDismissListener();
		// The listener gets the same items list, so row positions in the ListView map directly to
		// items entries.
		builder.setListView(listView, new ModifyPanelItemsListener(items, activity, listView, panel, rightPanel), true);
		// Shown as a tagged dialog fragment, unlike changeButton, which calls builder.show().
		activity.showDialogFragment(builder.create(), "DIALOG_TAG_SET_RIGHT_PANEL");
	}
	
	/**
	 * Show dialog for adding link to external application
	 */
	static void addExternalApp(CustomActivity activity) {
		// The dialog runs AddExternalAppTask through WorkerTaskDialog, so the app lookup does not
		// block the caller.
		WorkerTaskDialog dialog = new WorkerTaskDialog();
		dialog.setTask(new AddExternalAppTask(activity));
		activity.showDialogFragment(dialog, "DIALOG_TAG_ADD_EXTERNAL_APP");
	}
	
	/**
	 * Show dialog for changing action of button in panel
	 */
	static void changeButton(CustomActivity activity, View parentView, PanelType panelType) {
		// The panel layout itself is not used afterwards; a null result only stops the dialog from
		// opening.
		if (getRightPanel2() == null) {
			Logger.error("ActionsMan", "changeButton(), cannot get right panel");
			return;
		}
		RightPanel panel = RightPanel.getInstance();
		ArrayList<ListItem> items = getListItems(ListType.MODIFY_RIGHT_PANEL);
		ListView listView = DialogUtils.createListView(activity, false, items);
		int total = items.size();
		for (int i = 0; i < total; i++) {
			// Nothing is pre-checked in this single-choice list; actions already in the target
			// panel get the ok icon instead.
			listView.setItemChecked(i, false);
			ListItem li = items.get(i);
			
			// check if action is already placed in panel
			boolean inPanel = false;
			// The main panel is checked by comparing keys against mainPanelActions, while the
			// right panel asks panel.hasAction.
			if (panelType == PanelType.MAIN) {
				long id = li.getId();
				for (Action action : panel.mainPanelActions) {
					if (action.key == id) {
						inPanel = true;
						break;
					}
				}
			} else {
				inPanel = panel.hasAction(li.getId());
			}
			if (inPanel) {
				li.setIconDrawable(DrawableUtils.getDrawable(R.drawable.ic_ok_alt));
			}
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(activity, true);
		builder.setTitle(R.string.change, R.drawable.ic_right_panel_alt);
		builder.setCancelButton(R.drawable.ic_cancel_alt, new ChangeButtonCancelListener());
		builder.dismissListener = new ChangeButtonDismissListener();
		builder.setListView(listView, new ChangeButtonItemsListener(items, activity, parentView, panelType), true);
		// Shown directly, not as a tagged fragment.
		builder.show();
	}
	
	/**
	 * Refresh state of GPS action on UI thread
	 */
	public static void updateGpsAction(boolean iconChanged) {
		// When no activity is current or it is finishing, nothing is posted and the GPS button
		// keeps its old look.
		Activity currentActivity = AppSettings2.getCurrentActivity();
		if (currentActivity == null || currentActivity.isFinishing()) {
			Logger.warning("ActionsMan", "updateActionGps(), context not ready");
			return;
		}
		// Clearing gpsIcon makes the next updateGpsState see a different icon, reapply it, and
		// reset lastGpsState so the level is redrawn too.
		if (iconChanged) {
			gpsIcon = -1;
		}
		// The update is posted to the UI thread because it touches views.
		currentActivity.runOnUiThread(new UpdateGpsRunnable());
	}
	
	/**
	 * static synchronized locks on the class object, a different monitor from lock, which
	 * getAction takes inside.
	 */
	static synchronized void updateGpsState() {
		// variable
		int gpsStateTemp;
		
		// test if GPS is enabled at all
		boolean enabled = LocationProvider.isEnabled();
		
		// Level 2 means enabled with a fix, 1 means enabled without a fix, and 0 means disabled;
		// these are the image levels set on the button.
		if (enabled && LocationProvider.hasFix()) gpsStateTemp = 2;
		else if (enabled) gpsStateTemp = 1;
		else gpsStateTemp = 0;
		
		// check GPS icon
		Action gpsAction = getAction(10023);
		// If the feature filter dropped the GPS action, there is nothing to update.
		if (gpsAction == null) {
			return;
		}
		// The icon follows AppSettings.gpsAp and is reapplied only when it differs from the last
		// one used.
		int icon = AppSettings.gpsAp ? R.drawable.ic_gps_ap : R.drawable.ic_gps;
		if (gpsIcon != icon) {
			gpsAction.setButtonIcons(icon, icon);
			gpsIcon = icon;
			// Resetting the state to -1 makes the check below redraw the level for the new icon.
			lastGpsState = -1;
		}
		
		// check last state and last redraw
		long timeAct = System.currentTimeMillis();
		// Redraws when the level changes or more than 5000 ms have passed. For example, an
		// unchanged level last drawn 6000 ms ago is redrawn, while one drawn 3000 ms ago is
		// skipped.
		if (gpsStateTemp != lastGpsState || timeAct - lastGpsUpdateTime > 5000l) {
			gpsAction.setButtonImageLevel(gpsStateTemp);
			lastGpsState = gpsStateTemp;
			lastGpsUpdateTime = timeAct;
		}
	}
	
	/**
	 * Create new point on map center, or on GPS location if it is the same place
	 */
	static void addNewPointAtCenter(CustomActivity activity, boolean takePhoto) {
		// The point is built with an empty name and null second argument before its location is
		// chosen below.
		locus.api.objects.extra.o point = new locus.api.objects.extra.o("", null);
		locus.api.objects.extra.j mapCenter = MapCore.getMapCenter();
		mapCenter.b(0L);
		// Compares the map center with the provider's location; below 1.0F the provider's location
		// is used for the point, otherwise the map center.
		if (mapCenter.b(LocationProvider.getLocation()) < 1.0F) {
			locus.api.objects.extra.h.a(point, LocationProvider.getLocation(), true, true);
		} else {
			locus.api.objects.extra.h.a(point, mapCenter, true, true);
		}
		point.a(0, "3");
		PointHandler.addNewPoint(activity, point, takePhoto);
	}
	
	/**
	 * Returns null, after a warning, when there is no main activity or its layout has no right
	 * panel container; callers must handle null.
	 */
	static LinearLayout getRightPanel2() {
		if (AppContext.getMainActivity() == null) {
			Logger.warning("ActionsMan", "getRightPanel(), MainActivity not exists");
			return null;
		}
		LinearLayout rightPanel = (LinearLayout)AppContext.getMainActivity().
				findViewById(R.id.linear_layout_right_container);
		if (rightPanel == null) {
			Logger.warning("ActionsMan", "getRightPanel(), missing right panel ...");
			return null;
		}
		return rightPanel;
	}
	
	/**
	 * Goes through getAction, so it may build the table first; an unknown or filtered-out code is
	 * ignored.
	 */
	public static void setActionState(long code, boolean state) {
		Action action = getAction(code);
		if (action != null) {
			action.setEnabled(state);
		}
	}
}
