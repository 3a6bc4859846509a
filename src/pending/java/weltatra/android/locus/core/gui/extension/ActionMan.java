/*
 * Keeps a static registry of map-screen actions keyed by integer ids, each built once in the
 * static initializer from a name, a hint, two icons and a click handler that opens a dialog, an
 * activity or a service. Lookup methods turn an id or a localized name into an Action, a DataInfo
 * row or a name. The right panel's contents are stored as a semicolon-separated list of ids in the
 * preference "KEY_S_RIGHT_PANEL_ACTIONS". addButtonsToPanel rebuilds the panel from that list,
 * manageActions adds or removes one id, and existInRightPanel tests membership; all three fall
 * back to the same default list. Several handlers share the static flag PARAM_CALL_DIRECT: when it
 * is false, closing their dialog calls showDialog(5) and sets the flag back to true.
 */
package weltatra.android.locus.core.gui.extension;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import weltatra.android.geoData.Waypoint;
import weltatra.android.locus.core.gui.GetStringDialog;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.IconedListAdapter;
import weltatra.android.locus.addon.UtilsAddon;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.GetLocation;
import weltatra.android.locus.core.gui.ParkingSetDialog;
import weltatra.android.locus.core.services.ParkingService;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.background.AbstractMapScreenBackground;
import weltatra.android.settings.Loc;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.Const;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.FlurryLog;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.UtilsGeo;

/**
 * The class stores all available actions
 * 
 */
public class ActionMan {

    /**
     * These ids are written into the right-panel preference string, so renumbering one leaves
     * stored layouts pointing at an id that getAction no longer finds, and addButtonsToPanel then
     * silently skips it.
     */
    public final static int ACTION_MOVE_MAP = 10001;
    public final static int ACTION_SHARE_MAP = 10002;
    public final static int ACTION_ADD_NEW_ROUTE = 10003;
    public final static int ACTION_PARKING = 10004;
    public final static int ACTION_SEARCH_POI = 10006;
    public final static int ACTION_MY_MAPS = 10007;
    public final static int ACTION_TRACK_RECORD = 10008;
    public final static int ACTION_COMPASS_SCREEN = 10009;
    public final static int ACTION_QUICK_POINTS = 10010;
    public final static int ACTION_SET_RIGHT_PANEL = 10011;
    public final static int ACTION_AUGMENTED_REALITY = 10012;
    /**
     * Shared mutable state: the share, parking and search handlers read it and reset it to true
     * after acting on false, and the set-right-panel handler forces it to true before opening its
     * dialog.
     */
    public static boolean PARAM_CALL_DIRECT = true;

    private static final String TAG = "ActionsMan";
    /**
     * Filled only by the static block below with the ACTION_* keys; getAction(String) walks it in
     * Hashtable enumeration order, not insertion order.
     */
    private static Hashtable<Integer, Action> actions = new Hashtable<Integer, Action>();

    static {
	// ACTION MOVE MAP
	actions.put(ACTION_MOVE_MAP, new Action(R.string.move_map, R.string.move_map_desc,
		R.drawable.ic_export, R.drawable.ic_export_alt, new Action.OnClickListener() {

		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_move_map");
			// Opens GetLocation for a result under request code 10107, with the three boolean
			// extras keyed by stringified numbers all set to false.
			Intent intent = new Intent(A.getMain(), GetLocation.class);
			intent.putExtra("EXTRA_TITLE", A.getMain().getString(R.string.move_map));
			intent.putExtra("EXTRA_TITLE_ICON", R.drawable.ic_export_default);
			intent.putExtra(String.valueOf(10104), false);
			intent.putExtra(String.valueOf(10105), false);
			intent.putExtra(String.valueOf(10106), false);
			A.getMain().startActivityForResult(intent, 10107);
		    }
		}));

	// ACTION SHARE
	actions.put(ACTION_SHARE_MAP, new Action(R.string.share, R.string.share_desc,
		R.drawable.ic_share, R.drawable.ic_share_alt, new Action.OnClickListener() {

		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_share");

			// prepare data
			ArrayList<DataInfo> data = new ArrayList<DataInfo>();
			// Row order matters: the item handler below switches on position, so 0 must stay the
			// map-centre share and 1 the screenshot share.
			data.add(new DataInfo(Loc.get(R.string.share_map_center), Loc
				.get(R.string.share_map_center_desc), R.drawable.ic_share_center_alt));
			data.add(new DataInfo(Loc.get(R.string.share_screen), Loc.get(R.string.share_screen_desc),
				R.drawable.ic_share_screenshot_alt));

			// prepare dialog
			new CustomDialog.Builder(A.getMain(), true)
				.setTitle(R.string.share, R.drawable.ic_share_default)
				.setTitleExtra(R.drawable.ic_cancel, new CustomDialog.OnClickListener() {
				    @Override
				    public boolean onClick(CustomDialog dialog, View v, int which) {
					// The title's cancel icon reopens dialog 5 only when the action was not called
					// directly, then restores the flag so later calls behave as direct again.
					if (!PARAM_CALL_DIRECT) {
					    A.getMain().showDialog(5);
					    PARAM_CALL_DIRECT = true;
					}
					return true;
				    }
				})
				.setAdapter(data, new CustomDialog.OnItemClickListener() {
				    @Override
				    public boolean onClick(CustomDialog dialog, View view, int position, boolean left) {
					switch (position) {
					case 0:
					    // Shares the current map centre as plain text, encoded by UtilsGeo into a
					    // geohash URL, through a system chooser.
					    Location center = A.getMapContent().getActualMapLayer().getLocationCentre();
					    Intent sendIntent1 = new Intent(Intent.ACTION_SEND);
					    sendIntent1.setType("text/plain");
					    sendIntent1.putExtra(
						    Intent.EXTRA_TEXT,
						    UtilsGeo.geohashEncodeToUrl(center.getLatitude(),
							    center.getLongitude()));
					    A.getMain().startActivity(
						    Intent.createChooser(sendIntent1,
							    A.getMain().getString(R.string.share_map_center)));
					    break;

					case 1:
					    // The screenshot is shared only when a map background exists and
					    // takeScreenShot returns a bitmap; otherwise nothing happens and the
					    // dialog still returns true.
					    AbstractMapScreenBackground mapB = A.getMapContent().getParent()
						    .getMapScreenBackground();
					    if (mapB != null) {
						Bitmap ss = mapB.takeScreenShot();
						if (ss != null) {
						    // The file name comes from the current time in milliseconds, so each
						    // share writes a new PNG file under FileSystem.ROOT +
						    // "data/photo_screenshot/".
						    String filepath = FileSystem.ROOT + "data/photo_screenshot/"
							    + System.currentTimeMillis() + ".png";
						    FileSystem.saveBytesInstant(filepath, Images.getBitmapAsByte(ss),
							    false);

						    Intent sendIntent2 = new Intent(Intent.ACTION_SEND);
						    sendIntent2.setType("image/png");
						    sendIntent2.putExtra(Intent.EXTRA_STREAM,
							    Uri.fromFile(new File(filepath)));
						    A.getMain().startActivity(
							    Intent.createChooser(sendIntent2,
								    A.getMain().getString(R.string.share_screen)));
						    break;
						}
					    }
					}
					return true;
				    }
				}).show();
		    }
		}));

	// ACTION ADD NEW ROUTE
	actions.put(ACTION_ADD_NEW_ROUTE, new Action(R.string.add_new_route, R.string.add_new_route_desc,
		R.drawable.ic_path_add_new, R.drawable.ic_path_add_new_alt, new Action.OnClickListener() {

		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_add_new_route");
			// Enters map selection mode with mode argument 1 and the default track width from
			// SettingValues.
			A.getMapContent().getMapSelection()
				.enableSelectionMode(1, SettingValues.TRACK_DEF_WIDTH);
		    }
		}));

	// ACTION PARKING
	actions.put(ACTION_PARKING, new Action(R.string.parking, R.string.parking_desc,
		R.drawable.ic_parking, R.drawable.ic_parking_alt, new Action.OnClickListener() {

		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_parking");
			// checking for running background parking service
			if (ParkingService.running == false) {
			    // With no parking session running, opens ParkingSetDialog; when not called
			    // directly it also asks that dialog to show tools on close and resets the flag.
			    Intent intent = new Intent(A.getMain(), ParkingSetDialog.class);
			    if (!PARAM_CALL_DIRECT) {
				intent.putExtra("EXTRA_SHOW_TOOLS_ON_CLOSE", true);
				PARAM_CALL_DIRECT = true;
			    }
			    A.getMain().startActivity(intent);
			} else {

			    // With a session running, shows a menu instead; the photo row is added only when
			    // ParkingService.havePhoto is set, so row positions shift with it.
			    final ArrayList<DataInfo> data = new ArrayList<DataInfo>();
			    data.add(new DataInfo(Loc.get(R.string.map), Loc.get(R.string.show_parking_place),
				    R.drawable.ic_map_alt));
			    data.add(new DataInfo(Loc.get(R.string.compass), Loc.get(R.string.guide_by_compass),
				    R.drawable.ic_compass_alt));
			    if (ParkingService.havePhoto)
				data.add(new DataInfo(Loc.get(R.string.parking_photo), Loc
					.get(R.string.parking_photo_desc), R.drawable.ic_photo_alt));
			    data.add(new DataInfo(Loc.get(R.string.cancel), Loc.get(R.string.cancel_parking_session),
				    R.drawable.ic_cancel_alt));

			    new CustomDialog.Builder(A.getMain(), true)
				    .setTitle(R.string.parking, R.drawable.ic_parking_default)
				    .setTitleExtra(R.drawable.ic_cancel, new CustomDialog.OnClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {
					    if (!PARAM_CALL_DIRECT) {
						A.getMain().showDialog(5);
						PARAM_CALL_DIRECT = true;
					    }
					    return true;
					}
				    }).setAdapter(data, new CustomDialog.OnItemClickListener() {
					@Override
					public boolean onClick(CustomDialog dialog, View view, int position, boolean left) {
					    // Rows are matched by their localized name rather than by position,
					    // because the optional photo row changes the positions of the cancel row.
					    String name = data.get(position).getName();
					    if (name.equals(Loc.get(R.string.map))) {
						// Centres the map on the stored parking location and repaints.
						A.getMapContent().centerMap(ParkingService.loc, false);
						A.getMapContent().repaint();
					    } else if (name.equals(Loc.get(R.string.compass))) {
						// Wraps the parking location in a Waypoint named with the localized
						// "parking" string and opens the guiding screen toward it.
						Waypoint wpt = new Waypoint(ParkingService.loc);
						wpt.setName(Loc.get(R.string.parking));
						Utils.callGuidingScreen(A.getMain(), wpt);
						A.getMapContent().repaint();
					    } else if (name.equals(Loc.get(R.string.parking_photo))) {
						// Views the saved parking image at ParkingSetDialog.PARKING_IMG_PATH as
						// image/png.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
							Uri.fromFile(new File(ParkingSetDialog.PARKING_IMG_PATH)),
							"image/png");
						A.getMain().startActivity(intent);
					    } else if (name.equals(Loc.get(R.string.cancel))) {
						// Ends the session by sending EXTRA_FINISH to ParkingService through
						// startService rather than by stopping the service.
						Intent intent = new Intent(A.getMain(), ParkingService.class);
						intent.putExtra(
							"EXTRA_FINISH", true);
						A.getMain().startService(intent);
					    }
					    return true;
					}
				    }).setNeutralButtonCancel(R.string.close).show();
			}
		    }
		}));

	// ACTION SEARCH POI
	actions.put(ACTION_SEARCH_POI,
		new Action(R.string.search_poi, R.string.search_poi_desc, R.drawable.ic_search,
			R.drawable.ic_search_alt, new Action.OnClickListener() {
			    @Override
			    public void onClick() {
				FlurryLog.activityCall(TAG, "action_search_poi");

				// prepare data
				ArrayList<DataInfo> data = new ArrayList<DataInfo>();
				data.add(new DataInfo(Loc.get(R.string.by_name), Loc.get(R.string.by_name_desc),
					R.drawable.ic_search_name_alt));
				data.add(new DataInfo(Loc.get(R.string.by_coordinates), Loc
					.get(R.string.by_coordinates_desc), R.drawable.ic_search_coo_alt));

				// prepare dialog
				new CustomDialog.Builder(A.getMain(), true)
					.setTitle(R.string.search_poi, R.drawable.ic_search_default)
					.setTitleExtra(R.drawable.ic_cancel, new CustomDialog.OnClickListener() {
					    @Override
					    public boolean onClick(CustomDialog dialog, View v, int which) {
						if (!PARAM_CALL_DIRECT) {
						    A.getMain().showDialog(5);
						    PARAM_CALL_DIRECT = true;
						}
						return true;
					    }
					}).setAdapter(data, new CustomDialog.OnItemClickListener() {
					    @Override
					    public boolean onClick(CustomDialog dialog, View view, int position,
						    boolean left) {
						// decide
						switch (position) {
						case 0:
						    // Search by name asks for a string through GetStringDialog with a name
						    // hint, returning under request code 10201.
						    Intent intent01 = new Intent(A.getMain(), GetStringDialog.class);
						    intent01.putExtra("EXTRA_TITLE",
							    Loc.get(R.string.search_poi));
						    intent01.putExtra("EXTRA_TITLE_ICON",
							    R.drawable.ic_search_name_default);
						    intent01.putExtra("hint", Loc.get(R.string.name));
						    A.getMain().startActivityForResult(intent01,
							    10201);
						    break;

						case 1:
						    // Search by coordinates asks for a location through GetLocation,
						    // returning under request code 10200, with one boolean extra set to
						    // false.
						    Intent intent02 = new Intent(A.getMain(), GetLocation.class);
						    intent02.putExtra("EXTRA_TITLE",
							    A.getMain().getString(R.string.search_poi));
						    intent02.putExtra("EXTRA_TITLE_ICON",
							    R.drawable.ic_search_coo_default);
						    intent02.putExtra(String.valueOf(10106), false);
						    A.getMain().startActivityForResult(intent02,
							    10200);
						    break;
						}
						return true;
					    }
					}).show();
			    }
			}));

	// ACTION MY MAPS
	actions.put(ACTION_MY_MAPS, new Action(R.string.my_maps, R.string.hint_btn_my_maps,
		R.drawable.ic_my_maps, R.drawable.ic_my_maps_alt, new Action.OnClickListener() {
		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_my_maps");
			((MainActivity) A.getMain()).callMyMaps();
		    }
		}));

	// ACTION TRACK RECORD
	actions.put(ACTION_TRACK_RECORD, new Action(R.string.track_record, R.string.hint_btn_track_record,
		R.drawable.ic_track_record, R.drawable.ic_track_record_alt, new Action.OnClickListener() {
		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_track_record");

			// activate handler
			MainActivity main = (MainActivity) A.getMain();
			// Picks how recording is started from MainActivity.USE_MY_TRACKS_FOR_RECORD; in both
			// cases the side panel is then switched to panel mode 3.
			if (MainActivity.USE_MY_TRACKS_FOR_RECORD) {
			    A.getMyTracks().registerHandler(main);
			} else {
			    main.trackStateChanged();
			}
			// side panel on tracks record
			main.setPanelMode(3);
		    }
		}));

	// ACTION COMPASS SCREEN
	actions.put(ACTION_COMPASS_SCREEN, new Action(R.string.compass, R.string.guide_by_compass,
		R.drawable.ic_compass, R.drawable.ic_compass_alt, new Action.OnClickListener() {
		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_compass_screen");
			// Calls Utils.callGudingScreen with only the current activity, unlike the parking
			// menu's compass row, which passes a parking waypoint.
			Utils.callGudingScreen(Settings.getCurrentActivity());
		    }
		}));

	// ACTION QUICK POINTS
	actions.put(ACTION_QUICK_POINTS, new Action(R.string.points, R.string.quick_points_desc,
		R.drawable.ic_points, R.drawable.ic_points_alt, new Action.OnClickListener() {
		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_quick_points");
			// Opens the point database from the current activity, with the flag argument set to
			// true.
			Utils.callShowPointDatabase(Settings.getCurrentActivity(), true);
		    }
		}));

	// ACTION SET RIGHT PANEL
	actions.put(ACTION_SET_RIGHT_PANEL, new Action(R.string.set_right_panel, R.string.set_right_panel_desc,
		R.drawable.ic_right_panel, R.drawable.ic_right_panel_alt, new Action.OnClickListener() {
		    @Override
		    public void onClick() {
			PARAM_CALL_DIRECT = true;
			FlurryLog.activityCall(TAG, "action_set_right_panel");

			// create list of all possible options
			final ArrayList<DataInfo> actions = new ArrayList<DataInfo>();
			actions.add(getActionAsDataInfo(ACTION_SEARCH_POI));
			actions.add(getActionAsDataInfo(ACTION_MOVE_MAP));
			actions.add(getActionAsDataInfo(ACTION_QUICK_POINTS));
			actions.add(getActionAsDataInfo(ACTION_TRACK_RECORD));
			actions.add(getActionAsDataInfo(ACTION_PARKING));
			actions.add(getActionAsDataInfo(ACTION_SHARE_MAP));
			actions.add(getActionAsDataInfo(ACTION_ADD_NEW_ROUTE));
			actions.add(getActionAsDataInfo(ACTION_COMPASS_SCREEN));
			// My Maps is offered only on Android 21 or newer in testing builds, and augmented
			// reality only in testing builds.
			if (Utils.isAndroid21OrMore() && Const.STATE_TESTING)
			    actions.add(getActionAsDataInfo(ACTION_MY_MAPS));
			if (Const.STATE_TESTING)
			    actions.add(getActionAsDataInfo(ACTION_AUGMENTED_REALITY));

			// prepare list view
			final ListView lv = new ListView(Settings.getCurrentActivity());
			IconedListAdapter adapter = new IconedListAdapter(Settings.getCurrentActivity(), actions, lv);
			lv.setAdapter(adapter);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Pre-checks each row from the stored preference, so the dialog opens showing the
			// panel's current contents.
			for (int i = 0; i < actions.size(); i++) {
			    lv.setItemChecked(i, existInRightPanel(actions.get(i).getId()));
			}
			final CustomDialog.OnClickListener onClick = new CustomDialog.OnClickListener() {
			    @Override
			    public boolean onClick(CustomDialog dialog, View v, int btn) {
				// Unlike the other dialogs, closing this one always reopens dialog 5, whatever
				// PARAM_CALL_DIRECT holds.
				A.getMain().showDialog(5);
				return true;
			    }
			};

			new CustomDialog.Builder(Settings.getCurrentActivity(), true)
				.setTitle(R.string.set_right_panel, R.drawable.ic_right_panel_default)
				.setTitleExtra(R.drawable.ic_cancel, onClick)
				.setAdapter(lv, new CustomDialog.OnItemClickListener() {
				    @Override
				    public boolean onClick(CustomDialog dialog, View view, int position, boolean left) {
					// Each tap writes the row's current checked state to the preference and
					// rebuilds the panel at once, so the panel updates after every tap; unlike the
					// other handlers, this one returns false.
					manageActions(actions.get(position).getId(), lv.isItemChecked(position));
					addButtonsToPanel((MainActivity) A.getMain());
					return false;
				    }
				}).show();
		    }
		}));

	// ACTION AUGMENTED REALITY
	actions.put(ACTION_AUGMENTED_REALITY, new Action(R.string.augmented_reality,
		R.string.augmented_reality_desc, R.drawable.ic_augmented, R.drawable.ic_augmented_alt,
		new Action.OnClickListener() {
		    @Override
		    public void onClick() {
			FlurryLog.activityCall(TAG, "action_augmented_reality");

			// Starts the add-on identified by the package name and passes a Runnable that calls
			// start() on A.getArHandler().
			UtilsAddon.callAddon(Settings.getCurrentActivity(), "weltatra.android.locus.addon.ar", new Runnable() {

			    @Override
			    public void run() {
				A.getArHandler().start();
			    }
			});
		    }
		}));
    }

    /**
     * Get specific action object
     */
    public static Action getAction(int action) {
	// Returns null for an id that has no registered action.
	return actions.get(action);
    }

    /**
     * Get specific action object by name of action
     */
    public static Action getAction(String name) {
	// Linear scan that compares the localized name of each action with the argument, returning
	// null when none match; if two actions share a name, the Hashtable's enumeration order decides
	// which is returned.
	Enumeration<Action> acts = actions.elements();
	while (acts.hasMoreElements()) {
	    Action a = acts.nextElement();
	    if (Loc.get(a.getName()).equals(name)) {
		return a;
	    }
	}
	return null;
    }

    /**
     * Get action as data info object
     */
    public static DataInfo getActionAsDataInfo(int action) {
	// The id must be registered, since a.getName() is called without a null check; the row carries
	// the id so list handlers can map a tapped row back to its action.
	Action a = actions.get(action);
	return new DataInfo(action, Loc.get(a.getName()), Loc.get(a.getHint()), a.getImgBitmap());
    }

    /**
     * Get action name
     */
    public static String getActionName(int action) {
	// Same precondition as getActionAsDataInfo: the id must be registered.
	return Loc.get(actions.get(action).getName());
    }

    /**
     * Rebuilds the right panel in stored order: ids that do not parse to a positive number or do
     * not match a registered action are skipped. With the default list the panel shows, in order,
     * quick points, track record, parking, add route, search POI, move map and share.
     */
    public static void addButtonsToPanel(MainActivity main) {
	LinearLayout panel = (LinearLayout) main.findViewById(R.id.linear_layout_right_container);
	// The panel is cleared first so that repeated calls after each change do not stack duplicate
	// buttons.
	panel.removeAllViews();
	String actions = Settings.getPrefString("KEY_S_RIGHT_PANEL_ACTIONS",
		"10010;10008;10004;10003;10006;10001;10002");
	StringTokenizer token = new StringTokenizer(actions, ";");
	while (token.hasMoreTokens()) {
	    int action = Utils.parseInt(token.nextToken());
	    if (action > 0) {
		Action act = getAction(action);
		if (act != null) {
		    act.addActionToLayout(main, panel);
		}
	    }
	}
    }

    /**
     * Method for adding or removing actions from right panel
     */
    static void manageActions(int actionId, boolean add) {
	// Rebuilds the stored list in its existing order. Removing 10004 from the default gives
	// "10010;10008;10003;10006;10001;10002;" before the trailing separator is cut. Adding 10009
	// gives "10010;10008;10004;10003;10006;10001;10002;10009".
	String actions = Settings.getPrefString("KEY_S_RIGHT_PANEL_ACTIONS",
		"10010;10008;10004;10003;10006;10001;10002");
	Logger.d(TAG, "manageActions(" + actionId + ", " + add + "), start:" + actions);
	StringTokenizer token = new StringTokenizer(actions, ";");
	String result = "";
	while (token.hasMoreTokens()) {
	    int action = Utils.parseInt(token.nextToken());
	    if (action > 0) {
		// When removing, every occurrence of the id is dropped, not only the first.
		if (!add && actionId == action) {
		    // skipping, removing action
		} else {
		    result = result + action + ";";
		}
	    }
	}
	// A new id goes at the end without a trailing separator, so the trim below leaves that result
	// unchanged.
	if (add)
	    result = result + actionId;

	Logger.d(TAG, "manageActions(" + actionId + ", " + add + "), res1:" + result);
	// Cuts the separator left by the loop when the last step was a kept token, for example after a
	// removal; an empty result is stored as the empty string.
	if (result.length() > 0 && result.endsWith(";")) {
	    result = result.substring(0, result.length() - 1);
	}
	Logger.d(TAG, "manageActions(" + actionId + ", " + add + "), final:" + result);
	Settings.setPrefString("KEY_S_RIGHT_PANEL_ACTIONS", result);
    }

    /**
     * Method for checking if action is already in right panel or not
     */
    static boolean existInRightPanel(int actionId) {
	String actions = Settings.getPrefString("KEY_S_RIGHT_PANEL_ACTIONS",
		"10010;10008;10004;10003;10006;10001;10002");
	StringTokenizer token = new StringTokenizer(actions, ";");
	// Membership is an exact match on the parsed id; the order and any duplicates in the list do
	// not matter here.
	while (token.hasMoreTokens()) {
	    int action = Utils.parseInt(token.nextToken());
	    if (action == actionId) {
		return true;
	    }
	}
	return false;
    }
}
