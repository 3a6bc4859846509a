/*
 * Runs the main map screen and the staged work that follows application start. After the base
 * class calls eventFirstInit and eventSecondInit, coreInit walks a chain of startup stages guarded
 * by static flags, and each asynchronous stage calls coreInit again when it finishes. At run time
 * the panel buttons listed in eventCreateLayout go through two shared listeners that act on the
 * global map content reached through A. MapSelection and the track recording service call back
 * into this activity, and the resulting panel mode decides which bottom bar, slider and buttons
 * are shown. Results of the screens it opens come back to onActivityResult by request code, and
 * panels are hidden again five seconds after the last interaction.
 */
package weltatra.android.locus.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Debug;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;

import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Route;
import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.ActionItem;
import weltatra.android.gui.PopupAction;
import weltatra.android.gui.extension.AGpsEnable;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.CustomMain;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.gui.extension.SeekBarAnimatedTextDrawable;
import weltatra.android.locus.core.database.DbGeoData;
import weltatra.android.locus.core.database.DbTracks;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.directions.Directions;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.google.AuthManagerFactory;
import weltatra.android.locus.core.google.myMaps.MyMaps;
import weltatra.android.locus.core.gui.DataManager;
import weltatra.android.locus.core.gui.EditPathActivity;
import weltatra.android.locus.core.gui.GetLocation;
import weltatra.android.locus.core.gui.GpsActivity;
import weltatra.android.locus.core.gui.MapCreatorScreenConfig;
import weltatra.android.locus.core.gui.MapManager;
import weltatra.android.locus.core.gui.MyMapsScreen;
import weltatra.android.locus.core.gui.MyMapsWaypointDialog;
import weltatra.android.locus.core.gui.extension.ActionMan;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.maps.MapScreenView;
import weltatra.android.locus.core.maps.mapItems.TrackMapItem;
import weltatra.android.locus.core.services.MapDownloadService;
import weltatra.android.locus.core.services.ParkingService;
import weltatra.android.locus.core.services.TrackRecordingService;
import weltatra.android.locus.core.settings.SettingScreens;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.FileMapLayer;
import weltatra.android.maps.MapContent;
import weltatra.android.maps.MapContentZoom;
import weltatra.android.maps.MapScreenInterface;
import weltatra.android.maps.MapSelection;
import weltatra.android.maps.MapSelectionHandler;
import weltatra.android.maps.OnlineMapLayer;
import weltatra.android.maps.filemaps.FileMapManager;
import weltatra.android.maps.filemaps.FileMapTypeAbstract;
import weltatra.android.maps.mapItems.MapItem;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.maps.mapItems.ScaleMapItem;
import weltatra.android.maps.mapItems.SelectionMapItem;
import weltatra.android.maps.online.OnlineProvider;
import weltatra.android.services.TrackRecordingUtils;
import weltatra.android.settings.Loc;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.Const;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.UtilsFormat;
import weltatra.android.utils.geometry.Point2D;

/**
 * The activity is its own map screen callback (zoom buttons, rotation state, location label), its
 * own selection handler (panel mode, point count, path length) and its own track recording
 * listener, so MapContent, MapSelection and TrackRecordingService all report straight into the
 * methods below.
 */
public class MainActivity extends CustomMain implements MapScreenInterface,
		MapSelectionHandler, TrackRecordingUtils.TrackRecordingListener {

	/**
	 * Used as the log tag, as the method-trace name when tracing is toggled, and as the name given
	 * to the path styles built for the path editor.
	 */
	final private static String TAG = "Main";

	/**
	 * Static startup flags, one per coreInit stage, set true just before that stage starts. Being
	 * static they outlive a single activity instance; eventFirstInit resets all four so the chain
	 * starts again from the first stage.
	 */
	private static boolean loadDataAtStart, setMap, prepareOfflineMaps, checkOnlineMaps;

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog. DIALOG_PROGRESS_LOADING is
	 * created here but dismissed from the MyMaps completion callback and from the authorisation
	 * result.
	 */
	public final static int DIALOG_ABOUT = 0;
	public final static int DIALOG_STARTUP_TEXT = 1;
	public final static int DIALOG_CO_APPS = 2;
	public final static int DIALOG_DONATE = 3;
	public final static int DIALOG_NEWS = 4;
	public final static int DIALOG_TOOLS = 5;
	public final static int DIALOG_COMPUTE_ROUTE = 6;
	public final static int DIALOG_WRONG_LICENCE = 7;
	public final static int DIALOG_PROGRESS_LOADING = 100;

	/**
	 * Item ids added in onCreateOptionsMenu and matched in onOptionsItemSelected; the tools item
	 * is greyed out outside the default panel mode.
	 */
	final private static int MENU_TOOLS = 0;
	final private static int MENU_SETTINGS = 1;

	/**
	 * Panel groups passed to showPanels. PANEL_NONE is only a marker: callBtnClick and
	 * callBtnClickLong skip showPanels entirely for it, so those buttons neither re-show panels
	 * nor restart the hide timer.
	 */
	public final static int PANEL_ALL = 0;
	private final static int PANEL_TOP = 1;
	private final static int PANEL_BOTTOM = 2;
	private final static int PANEL_RIGHT = 3;
	private final static int PANEL_NONE = -1;

	/**
	 * Panel modes. getPanelMode derives all of them except PANEL_MODE_TRACK_RECORD from the MyMaps
	 * edit state and the selection mode; the track recording mode is set from outside through
	 * setPanelMode.
	 */
	final private static int PANEL_MODE_DEFAULT = 0;
	final private static int PANEL_MODE_SELECT_AREA = 1;
	final private static int PANEL_MODE_SELECT_PATH = 2;
	public final static int PANEL_MODE_TRACK_RECORD = 3;
	final private static int PANEL_MODE_MY_MAPS_EDIT = 4;
	final private static int PANEL_MODE_ADD_NEW_PATH = 5;
	/**
	 * Static, so the current mode is shared across activity instances. hidePanels,
	 * setScaleToPosition, onPrepareOptionsMenu, the path OK button and the edit-path result all
	 * read it to decide their behaviour.
	 */
	private static int mPanelMode = PANEL_MODE_DEFAULT;

	/**
	 * Whether <b>MyTracks</b> is used as track recorder
	 */
	public static boolean USE_MY_TRACKS_FOR_RECORD = false;

	static {
		// Runs once when the class loads, before any instance exists, so the base class sees the
		// application name and the list of relative directory names before its own initialisation
		// uses them.
		CustomMain.APP_NAME = "Locus";
		CustomMain.DIRS = new String[] { "cache/", "cache/audio/",
				"cache/images/", "cache/map/", "cache/map/init/",
				"cache/map/offlineCreator/", "cache/map/online/",
				"cache/nmea/", "cache/track_rec/", "cache/unzip/", "data/",
				"data/nmea/", "data/photo_parking/", "data/photo_poi/",
				"data/photo_screenshot/", "export/", "icons/", "logs/",
				"maps/", "mapsOnline/", "poi/" };
		CustomMain.FLURRY_CODE = "YOUR_FLURRY_API_KEY";
	}

	/**
	 * The map view from the layout, found in eventCreateLayout; onResume registers it with the map
	 * content and onDestroy releases its content.
	 */
	private MapScreenView mapScreen;
	/**
	 * Title button whose icon, style and HTML text are rebuilt by updateTopLabel; tapping it
	 * offers the five label kinds.
	 */
	private Button topLabel;
	/**
	 * Shows the selected path length from afterLengthChanged; setPanelMode makes it visible only
	 * in the two path modes.
	 */
	private TextView tvTopDistance;
	/**
	 * Created only in pro builds by eventSecondInit, so onDestroy checks for null before releasing
	 * it.
	 */
	private LicenceCheck licenceCheck;

	// extras
	private MyMaps myMaps;
	/**
	 * Location picked for a new MyMaps waypoint. It is stored when the location picker returns and
	 * read back when the waypoint dialog returns, so it must stay set between those two results.
	 */
	private Waypoint requestedWaypoint;

	@Override
	protected void eventDestroyApp() {
		// A running map download is stopped first and then given one second before the rest of the
		// teardown; an interruption of that pause is ignored.
		if (MapDownloadService.isRunning()) {
			MapDownloadService.destroy();
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}

		// Waypoint visibility and the track database exist only once map content was registered,
		// so both steps are skipped when startup never got that far. A.destroyLocus runs last,
		// after these steps have used the shared state.
		if (A.getMapContent() != null) {
			// save visibility of waypoints
			DbWaypoint.saveVisibles();
			// destroy database of tracks
			(new DbTracks()).destroy().closeDb();
		}

		A.destroyLocus();
	}

	/**
	 * Static toggle for Debug method tracing: in non-release builds each long press on the logo
	 * flips it, starting tracing when false and stopping it when true.
	 */
	private static boolean tracing = false;

	@Override
	public void onStart() {
		super.onStart();
		// The map content follows location changes and this activity follows recording state only
		// while visible; onStop removes both, so the two calls must stay paired.
		A.getLocationState().addLocationChangeListener(A.getMapContent());
		TrackRecordingService.registerListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		A.getLocationState().removeLocationChangeListener(A.getMapContent());
		TrackRecordingService.unregisterListener();
	}

	/**
	 * New intents delivered to the running activity are only handed to MainAfterStart for their
	 * extras.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		MainAfterStart.manageIntentExtra(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped when startup has not created map content. Otherwise the view and this activity
		// are re-registered as the map's parent, because onStop/onDestroy may have left another
		// instance registered.
		if (A.getMapContent() != null) {
			A.getMapContent().registerParent(mapScreen, this);
			A.getMapContent().afterZoomAction();

			// set screen orientation on map screen
			String ori = Settings.getPrefString(
					"KEY_S_MAP_SCREEN_LOCK_ORIENTATION", "0");
			// Stored values "0", "1" and "2" select free, portrait and landscape orientation; any
			// other value leaves the current request unchanged.
			if (ori.equals("0"))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			else if (ori.equals("1"))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else if (ori.equals("2"))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			// Forces the map label kind to rebuild on the next updateTopLabel, since the map may
			// have changed in another screen.
			mapChanged = true;
			A.getMapContent().getMapSelection().registerHandler(this);
			// Clearing the flag first lets the forced showPanels set it again; the forced call
			// shows every panel without animation and restarts the five-second hide timer.
			isPanelVisible = false;
			showPanels(true, PANEL_ALL);
			onLocationChanged();
			A.getMapContent().repaint();
		}
		Logger.printMemoryInfo(TAG,
				"onResume() - finished, correct:"
						+ (A.getMapContent() != null));
	}

	/**
	 * The view content and licence check are released here; the shared application state is torn
	 * down separately in eventDestroyApp.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// dismiss layer from handler
		if (mapScreen != null)
			mapScreen.destroyContent();
		if (licenceCheck != null)
			licenceCheck.onDestroy();
	}

	@Override
	protected void eventFirstInit() {
		// initialize logger
		Logger.getInstance();

		// create locus class
		A.registerMapContent(new MapContent());
		// Order matters: basics first, then the online and file map layers, each with its own zoom
		// helper, all on the content just registered in A.
		A.getMapContent().initializeBasics(true);
		A.getMapContent().initializeOnlineMaps(new OnlineMapLayer(),
				new MapContentZoom());
		A.getMapContent().initializeFileMaps(new FileMapLayer(),
				new MapContentZoom());

		// null state progress variables
		prepareOfflineMaps = false;
		// All four stage flags are cleared together so that the next coreInit starts at the
		// offline-maps stage.
		setMap = false;
		loadDataAtStart = false;
		checkOnlineMaps = false;
	}

	@Override
	protected void eventSecondInit() {
		// The licence check runs alongside startup; coreInit is started whatever the check later
		// decides.
		if (Const.STATE_PRO_VERSION) {
			licenceCheck = new LicenceCheck(this);
			licenceCheck.check();
		}
		coreInit();
	}

	/**
	 * Runs the first stage whose flag is still false, setting the flag before starting it so the
	 * stage cannot run twice. Asynchronous stages call coreInit again on completion, so one call
	 * drives the whole chain: offline maps parsed, last map restored, data loaded, online layers
	 * checked, then after-start actions. Example: right after eventFirstInit all flags are false,
	 * so PrepareOfflineMaps starts; its onPostExecute re-enters here and restores the map. Once
	 * every flag is set, each further call goes straight to MainAfterStart.afterStartAction.
	 */
	private void coreInit() {
		Logger.d(TAG, "coreInit(), " + prepareOfflineMaps + ", " + setMap
				+ ", " + loadDataAtStart + ", " + checkOnlineMaps);

		// init manager of offline maps
		if (!prepareOfflineMaps) {
			// Passing false means only the map files are parsed, with no map selection screen
			// afterwards.
			prepareOfflineMaps = true;
			prepareOfflineMaps(false);
		}
		// reload last map (runs only in very start of application)
		else if (!setMap) {
			// This stage is synchronous and ends by calling coreInit directly, so the data-loading
			// stage starts within the same call.
			setMap = true;
			FileMapTypeAbstract map = null;
			// The stored path of the last file map is tried first; if no file exists there or
			// parsing returns null, the stored online provider is used instead, with 10 as the
			// default value.
			File lastMap = new File(Settings.getPrefString(
					"KEY_S_MAP_OFFLINE_LAST_MAP_FILEPATH", ""));
			if (lastMap.exists()) {
				map = FileMapManager.parseMapFile(lastMap);
			}
			if (map != null) {
				int zoom = Settings.getPrefInt(
						"KEY_I_MAP_OFFLINE_LAST_MAP_ZOOM", 0);
				// The stored zoom is put on the map object before setFileMap so the map opens at
				// the last zoom around the last centre point.
				map.setZoom(zoom);
				A.getMapContent().setFileMap(map,
						A.getMapContent().getLastCenterPoint());
			} else {
				int type = Settings.getPrefInt(
						"KEY_I_MAP_ONLINE_LAST_ACTIVE_PROVIDER", 10);
				A.getMapContent().setOnlineMap(type);
			}

			// run this runnable again
			coreInit();
		}
		// load data to memory on app start
		else if (!loadDataAtStart) {
			// LoadDataAtStart calls coreInit from onPostExecute, which moves on to the
			// online-layer check.
			loadDataAtStart = true;
			(new LoadDataAtStart()).execute();
		}
		// check newest versions of online layers
		else if (!checkOnlineMaps) {
			checkOnlineMaps = true;
			// The completion runnable may arrive off the UI thread, so the next coreInit is posted
			// to it.
			A.getOnlineManager().checkOnlineMaps(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							coreInit();
						}
					});
				}
			});
		}
		// run to get start info and other
		else {
			// after start action call
			MainAfterStart.afterStartAction();
		}
	}

	/**
	 * Public entry for re-parsing file maps; true makes the task open the offline map list after
	 * parsing. The task always ends in coreInit, which during startup advances the chain and later
	 * runs the after-start actions again.
	 */
	public void prepareOfflineMaps(final boolean showMapSelection) {
		// Posted to the UI thread because an AsyncTask has to be started there and callers may be
		// on other threads.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				(new PrepareOfflineMaps(MainActivity.this))
						.execute(showMapSelection);
			}
		});
	}

	@Override
	protected void eventCreateLayout() {
		// finally create screen
		setContentView(R.layout.layout_main);
		// The layout must be set before any findViewById below; every lookup in this class depends
		// on it.
		UtilsGUI.insertAdvertisement(this);

		mapScreen = (MapScreenView) findViewById(R.id.layoutMainMapScreenView);
		topLabel = (Button) findViewById(R.id.btn_title_text);
		// topLabelType starts at -1, so this first call never hits the early return and always
		// builds the label from the stored kind.
		updateTopLabel(Settings
				.getPrefInt("KEY_I_TOP_PANEL_LABEL", 0));
		tvTopDistance = (TextView) findViewById(R.id.text_view_top_distance);

		// initialize actionBar
		UtilsGUI.setButtons(this, new int[] { R.id.btn_logo, R.id.btn_title_text,
				R.id.btn_gps, R.id.btn_data, R.id.btn_maps, R.id.btn_centre,
				R.id.btn_rotate, R.id.btn_lock, R.id.btn_zoom_in,
				R.id.btn_zoom_out, R.id.btn_mode_area_cancel,
				R.id.btn_mode_area_clear, R.id.btn_mode_area_ok,
				R.id.btn_mode_path_add, R.id.btn_mode_path_cancel,
				R.id.btn_mode_path_clear, R.id.btn_mode_path_directions,
				R.id.btn_mode_path_ok, R.id.btn_mode_path_remove,
				R.id.btn_my_maps_cancel, R.id.btn_my_maps_path_add,
				R.id.btn_my_maps_path_clear, R.id.btn_my_maps_path_ok,
				R.id.btn_my_maps_path_remove, R.id.btn_my_maps_wpt_add,
				R.id.btn_track_record_cancel, R.id.btn_track_record_end,
				R.id.btn_track_record_info, R.id.btn_track_record_pause,
				R.id.btn_track_record_start }, mOnClickListener,
				mOnLongClickListener);
		// add action buttons
		ActionMan.addButtonsToPanel(this);

		// set last state of panels
		if (Settings.getPrefBoolean("KEY_B_MAP_CENTERING", true))
			((ToggleButton) findViewById(R.id.btn_centre)).performClick();
		// performClick runs the lock handler itself; because pinch zoom is active there, the
		// handler takes its else branch and calls lockZoom(false) while the toggle shows checked.
		if (MapContentZoom.isPinchZoomActive())
			((ToggleButton) findViewById(R.id.btn_lock)).performClick();
		// Rotation is restored with setChecked and a direct enable rather than performClick,
		// because a click on this button with no rotation active would open the rotation popup.
		if (Settings.getPrefBoolean("KEY_B_MAP_ROTATING", false)) {
			((ToggleButton) findViewById(R.id.btn_rotate)).setChecked(true);
			mapScreen.enableScreenRotate(true);
		}
	}

	/**
	 * Posted to the UI thread because location callbacks may come from elsewhere. updateTopLabel
	 * returns early for the title kind and for an unchanged map kind, so frequent calls are cheap.
	 */
	@Override
	public void onLocationChanged() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateTopLabel(topLabelType);
			}
		});
	}

	/**
	 * Method to control all button event actions
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		// One listener serves every id registered in eventCreateLayout. Each case first calls
		// callBtnClick, which re-shows the panel group the button belongs to and restarts the hide
		// timer, then performs the action.
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.btn_logo:
				callBtnClick(v, "btn_logo", PANEL_TOP);
				// Popup with about, basic info, online manual, news and related apps; each item
				// dismisses the popup itself after acting, because PopupAction is not closed
				// automatically here.
				final PopupAction pa = new PopupAction(v);

				ActionItem itemAboutApp = new ActionItem();
				itemAboutApp.setText(getString(R.string.about_application));
				itemAboutApp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(DIALOG_ABOUT);
						pa.dismiss();
					}
				});
				pa.addActionItem(itemAboutApp);

				ActionItem itemBasicInfo = new ActionItem();
				itemBasicInfo.setText(getString(R.string.basic_info));
				itemBasicInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(DIALOG_STARTUP_TEXT);
						pa.dismiss();
					}
				});
				pa.addActionItem(itemBasicInfo);

				ActionItem itemOnlineManual = new ActionItem();
				itemOnlineManual.setText(getString(R.string.online_manual));
				itemOnlineManual.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pa.dismiss();

						Utils.sentUrl(MainActivity.this, "http://locus.example/?page_id=17");
					}
				});
				pa.addActionItem(itemOnlineManual);

				ActionItem itemNews = new ActionItem();
				itemNews.setText(getString(R.string.news));
				itemNews.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(DIALOG_NEWS);
						pa.dismiss();
					}
				});
				pa.addActionItem(itemNews);

				final ActionItem itemCoApps = new ActionItem();
				itemCoApps.setText(getString(R.string.co_apps));
				itemCoApps.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDialog(DIALOG_CO_APPS);
						pa.dismiss();
					}
				});
				pa.addActionItem(itemCoApps);

				pa.show();
				break;

			case R.id.btn_title_text:
				callBtnClick(v, "btn_title_text", PANEL_TOP);

				// label types: 0 title, 1 coordinates, 2 track record, 3 map, 4 GPS
				final PopupAction pa2 = new PopupAction(v);
				// Each item passes the kind number that updateTopLabel understands; choosing one
				// also stores it so eventCreateLayout restores it at the next start.
				Utils.addActionItem(pa2, getString(R.string.title), -1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								updateTopLabel(0);
							}
						});
				Utils.addActionItem(pa2, getString(R.string.map), -1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								updateTopLabel(3);
							}
						});
				Utils.addActionItem(pa2, getString(R.string.gps), -1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								updateTopLabel(4);
							}
						});
				Utils.addActionItem(pa2, getString(R.string.coordinates), -1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								updateTopLabel(1);
							}
						});
				Utils.addActionItem(pa2, getString(R.string.track_record), -1,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								updateTopLabel(2);
							}
						});

				pa2.show();
				break;

			case R.id.btn_gps:

				// Screens opened from the top bar use PANEL_NONE, so leaving the map does not
				// touch panel visibility or the hide timer.
				callBtnClick(v, "btn_gps", PANEL_NONE);

				Intent intentGps = new Intent(MainActivity.this,
						GpsActivity.class);
				startActivity(intentGps);

				break;
			case R.id.btn_data:

				callBtnClick(v, "btn_data", PANEL_NONE);

				Intent intent = new Intent(MainActivity.this,
						DataManager.class);
				startActivity(intent);

				break;
			case R.id.btn_maps:

				callBtnClick(v, "btn_maps", PANEL_NONE);

				Intent intentMaps = new Intent(MainActivity.this,
						MapManager.class);
				startActivity(intentMaps);

				break;
			case R.id.btn_centre:

				callBtnClick(v, "btn_centre", PANEL_BOTTOM);

				// The toggle has already flipped when this runs, so isChecked is the new state.
				// Turning it on sets centering mode and jumps to the current location; turning it
				// off stops holding the centre.
				boolean checked = ((ToggleButton) v).isChecked();
				if (!checked) {
					A.getMapContent().stopHoldCenter();
				} else {
					A.getMapContent().mapModeCentering = true;
					A.getMapContent().centerMap(
							A.getLocationState().getLocation(), true);
				}
				// Stored so eventCreateLayout can restore the centring toggle by performing a
				// click at the next start.
				Settings.setPrefBoolean("KEY_B_MAP_CENTERING", checked);
				A.getMapContent().repaint();
				break;
			case R.id.btn_lock:
				callBtnClick(v, "btn_lock", PANEL_BOTTOM);

				// The zoom lock is applied only when the toggle is checked and pinch zoom is
				// inactive; every other combination unlocks zoom.
				if (((ToggleButton) v).isChecked()
						&& !MapContentZoom.isPinchZoomActive()) {
					MapContentZoom.lockZoom(true);
				} else {
					MapContentZoom.lockZoom(false);
				}

				// refresh screen
				A.getMapContent().repaint();
				break;
			// One click turns off one rotation feature in the order hand rotation, screen
			// rotation, position orientation. Example: with hand and screen rotation both on, the
			// first click ends hand rotation and keeps the button checked, the second ends screen
			// rotation. Only with none active does a click uncheck the button and open the popup
			// offering the two modes.
			case R.id.btn_rotate:

				callBtnClick(v, "btn_rotate", PANEL_BOTTOM);

				// first call to disable all
				// rotates
				if (MapScreenView.isCanvasRotateByHandEnabled()) {
					// disable canvas rotate by hand
					mapScreen.enableRotateByHand(false);
					// keep the button checked if another rotation stays
					// enabled
					if (MapScreenView.isCanvasRotateEnabled()
							|| MapScreenView.isPositionOrientationEnabled())
						((ToggleButton) findViewById(R.id.btn_rotate))
								.setChecked(true);
				} else if (MapScreenView.isCanvasRotateEnabled()) {
					// Screen rotation is switched off without touching the button's checked state
					// here.
					mapScreen.enableScreenRotate(false);
				} else if (MapScreenView.isPositionOrientationEnabled()) {
					mapScreen.enablePositionOrientation(false);
				} else {
					// uncheck the button
					((ToggleButton) findViewById(R.id.btn_rotate))
							.setChecked(false);

					// show popup menu
					PopupAction action = new PopupAction(v);
					// Both popup items re-check the button themselves, because the branch above
					// unchecked it before showing the popup.
					Utils.addActionItem(action,
							getString(R.string.rotate_map),
							R.drawable.ic_rotate_screen_default,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((ToggleButton) findViewById(R.id.btn_rotate))
											.setChecked(true);
									mapScreen.enableScreenRotate(true);
								}
							});
					Utils.addActionItem(action,
							getString(R.string.show_view),
							R.drawable.ic_rotate_view_default,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((ToggleButton) findViewById(R.id.btn_rotate))
											.setChecked(true);
									mapScreen.enablePositionOrientation(true);
								}
							});
					action.show();
				}
				break;
			case R.id.btn_zoom_out:

				callBtnClick(v, "btn_zoom_out", PANEL_BOTTOM);

				// Zoom buttons may be disabled by disableZoomButtons when the map reports a zoom
				// limit.
				A.getMapContent().zoomOut();
				break;
			case R.id.btn_zoom_in:

				callBtnClick(v, "btn_zoom_in", PANEL_BOTTOM);

				A.getMapContent().zoomIn();
				break;

			// PATH ACTION - left side
			case R.id.btn_mode_area_ok:

				// Area confirmation hands the selection to the map creator configuration screen;
				// see callBtnDownloadMap.
				callBtnClick(v, "btn_mode_area_ok", PANEL_NONE);

				callBtnDownloadMap();
				break;
			case R.id.btn_mode_area_clear:

				callBtnClick(v, "btn_mode_area_clear", PANEL_NONE);

				A.getMapContent().getMapSelection().clearSelection();
				break;
			case R.id.btn_mode_area_cancel:

				callBtnClick(v, "btn_mode_area_cancel", PANEL_NONE);

				A.getMapContent().getMapSelection().disableSelectionMode();
				break;

			// PATH ACTION - bottom side
			case R.id.btn_mode_path_add:

				callBtnClick(v, "btn_mode_path_add", PANEL_NONE);

				// Adds the current map centre as the next selection point; the point-count
				// callback then updates which path buttons are enabled.
				A.getMapContent().getMapSelection().addMapCenter();
				break;
			case R.id.btn_mode_path_remove:

				callBtnClick(v, "btn_mode_path_remove", PANEL_NONE);

				// Removing a point fires the point-count callback as well, which disables OK and
				// directions below two points.
				A.getMapContent().getMapSelection().removeLastPoint();
				break;
			case R.id.btn_mode_path_directions:

				callBtnClick(v, "btn_mode_path_directions", PANEL_NONE);

				// Opens the routing dialog; its buttons compute a route between the last two
				// selection points.
				showDialog(DIALOG_COMPUTE_ROUTE);
				break;
			case R.id.btn_mode_path_ok:

				callBtnClick(v, "btn_mode_path_ok", PANEL_NONE);

				// The same OK button serves two modes: in path selection it opens the map creator
				// like the area OK, in new-path mode it opens the path editor. In other modes the
				// click does nothing.
				if (mPanelMode == PANEL_MODE_SELECT_PATH) {
					callBtnDownloadMap();
				} else if (mPanelMode == PANEL_MODE_ADD_NEW_PATH) {
					Intent intentOk = new Intent(MainActivity.this,
							EditPathActivity.class);
					// The editor receives a default style built from the default track colour and
					// the current selection width, serialised to bytes; its result comes back
					// under request code 20010.
					GeoFileStyle style = new GeoFileStyle(TAG);
					style.setLineStyle(SettingValues.TRACK_DEF_COLOR,
							MapSelection.actualPathWidth);
					intentOk.putExtra("EXTRA_STYLE",
							style.converDataToByte(true));
					intentOk.putExtra("EXTRA_LINE_UNITS_ENABLE", true);
					intentOk.putExtra("EXTRA_TYPE", 4);
					startActivityForResult(intentOk, 20010);
				}
				break;
			case R.id.btn_mode_path_clear:

				callBtnClick(v, "btn_mode_path_clear", PANEL_NONE);

				A.getMapContent().getMapSelection().clearSelection();
				break;
			case R.id.btn_mode_path_cancel:

				callBtnClick(v, "btn_mode_path_cancel", PANEL_NONE);

				A.getMapContent().getMapSelection().disableSelectionMode();
				break;

			// MY TRACKS
			case R.id.btn_track_record_start:

				callBtnClick(v, "btn_track_record_start", PANEL_NONE);

				// With USE_MY_TRACKS_FOR_RECORD set, recording goes through A.getMyTracks().
				// Otherwise, if recording is already flagged (a paused track) the service is told
				// to resume; if an unfinished track file exists the user is asked whether to
				// continue it; else a new recording starts.
				if (USE_MY_TRACKS_FOR_RECORD)
					A.getMyTracks().startRecord();
				else
					// resume paused recording
					if (TrackRecordingUtils.recording) {
						Intent intentRecord = new Intent(MainActivity.this,
								TrackRecordingService.class);
						intentRecord.putExtra("EXTRA_PAUSE",
								false);
						startService(intentRecord);
					} else if (TrackRecordingService.existTrackOnCard()) {
						// The first listener continues the unfinished track and the second starts
						// a new one; both return true so the dialog closes.
						UtilsGUI
								.showDialogQuestion(
										MainActivity.this,
										R.string.unfisnished_track_record_exist,
										new CustomDialog.OnClickListener() {
											@Override
											public boolean onClick(
													CustomDialog dialog,
													View v, int btn) {
												callTrackRecord(true);
												return true;
											}
										}, new CustomDialog.OnClickListener() {
											@Override
											public boolean onClick(
													CustomDialog dialog,
													View v, int btn) {
												callTrackRecord(false);
												return true;
											}
										});
					} else {
						callTrackRecord(false);
					}
				break;
			case R.id.btn_track_record_pause:

				callBtnClick(v, "btn_track_record_pause", PANEL_NONE);

				// Pausing is sent only to the built-in recording service; with
				// USE_MY_TRACKS_FOR_RECORD set the button does nothing.
				if (!USE_MY_TRACKS_FOR_RECORD) {
					Intent intentRecord = new Intent(MainActivity.this,
							TrackRecordingService.class);
					intentRecord.putExtra("EXTRA_PAUSE",
							true);
					startService(intentRecord);
				}
				break;
			case R.id.btn_track_record_end:

				callBtnClick(v, "btn_track_record_end", PANEL_NONE);

				// Ending goes to A.getMyTracks() or sends EXTRA_FINISH to the built-in service;
				// the panel mode is left as it is.
				if (USE_MY_TRACKS_FOR_RECORD)
					A.getMyTracks().stopRecord();
				else {
					Intent intentRecord = new Intent(MainActivity.this,
							TrackRecordingService.class);
					intentRecord.putExtra("EXTRA_FINISH",
							true);
					startService(intentRecord);
				}
				break;
			case R.id.btn_track_record_info:

				callBtnClick(v, "btn_track_record_info", PANEL_NONE);

				// The static track exists only while the service holds one, so the info dialog is
				// skipped when it is null.
				if (TrackRecordingService.track != null) {
					TrackRecordingService.track.showInfoDialog(
							MainActivity.this,
							Images.getImageB(R.drawable.ic_track_record_default),
							null);
				}
				break;
			case R.id.btn_track_record_cancel:

				callBtnClick(v, "btn_track_record_cancel", PANEL_NONE);

				// Cancel leaves the track panel; only the USE_MY_TRACKS_FOR_RECORD path closes a
				// recorder here.
				if (USE_MY_TRACKS_FOR_RECORD)
					A.getMyTracks().close(false);
				setPanelMode(PANEL_MODE_DEFAULT);
				break;

			// MY MAPS
			case R.id.btn_my_maps_wpt_add:

				callBtnClick(v, "btn_my_maps_wpt_add", PANEL_NONE);

				// start new activity for location selection
				Intent intentMyMapsAddWpt = new Intent(MainActivity.this,
						GetLocation.class);
				// The location picker returns its point through GetLocation.returnedWaypoint;
				// request code 10100 makes onActivityResult continue with the waypoint details
				// dialog.
				intentMyMapsAddWpt.putExtra("EXTRA_TITLE",
						getString(R.string.location));
				intentMyMapsAddWpt.putExtra("EXTRA_TITLE_ICON",
						R.drawable.ic_add_default);
				intentMyMapsAddWpt.putExtra(
						String.valueOf(10106),
						false);
				startActivityForResult(intentMyMapsAddWpt,
						10100);
				break;
			case R.id.btn_my_maps_path_add:

				callBtnClick(v, "btn_my_maps_path_add", PANEL_NONE);

				// A path is started lazily: selection mode 1 is enabled with the default track
				// width on the first add. getPanelMode still reports MyMaps edit mode, because
				// that check comes first.
				if (!A.getMapContent().getMapSelection().isSelecting()) {
					A.getMapContent().getMapSelection()
							.enableSelectionMode(1,
									SettingValues.TRACK_DEF_WIDTH);
				}
				A.getMapContent().getMapSelection().addMapCenter();
				break;
			case R.id.btn_my_maps_path_remove:

				callBtnClick(v, "btn_my_maps_path_remove", PANEL_NONE);

				A.getMapContent().getMapSelection().removeLastPoint();
				// Removing the last point also leaves selection mode, so the next add starts a
				// fresh path.
				if (A.getMapContent().getMapSelection().getPointsCount() == 0)
					A.getMapContent().getMapSelection().disableSelectionMode();
				break;
			case R.id.btn_my_maps_path_ok:

				callBtnClick(v, "btn_my_maps_path_ok", PANEL_NONE);

				// Unlike the new-path flow, the type choice is switched off in the editor; the
				// shared result code routes the answer by mPanelMode, which here is MyMaps edit,
				// to an upload.
				Intent intentOk = new Intent(MainActivity.this,
						EditPathActivity.class);
				GeoFileStyle style = new GeoFileStyle(TAG);
				style.setLineStyle(SettingValues.TRACK_DEF_COLOR,
						MapSelection.actualPathWidth);
				intentOk.putExtra("EXTRA_TYPE_ENABLE", false);
				intentOk.putExtra("EXTRA_STYLE", style.converDataToByte(true));
				startActivityForResult(intentOk,
						20010);
				break;
			case R.id.btn_my_maps_path_clear:

				callBtnClick(v, "btn_my_maps_path_clear", PANEL_NONE);

				A.getMapContent().getMapSelection().disableSelectionMode();
				break;
			case R.id.btn_my_maps_cancel:

				callBtnClick(v, "btn_my_maps_cancel", PANEL_NONE);

				// Edit mode is left before the selection is disabled and the panel reset, so the
				// panel mode set here is not replaced by the MyMaps edit mode.
				A.getMyMaps().disableEditMode();
				A.getMapContent().getMapSelection().disableSelectionMode();
				setPanelMode(PANEL_MODE_DEFAULT);
				break;
			}
		}
	};

	/**
	 * Only the panel argument has an effect: any value other than PANEL_NONE re-shows that panel
	 * group through showPanels, which also restarts the five-second hide timer.
	 */
	private void callBtnClick(View v, String btnFlurry, int showPanels) {
		if (showPanels != PANEL_NONE)
			showPanels(false, showPanels);
	}

	/**
	 * Method to control all button long event actions
	 */
	private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		// Long presses mostly show a hint for the button and re-show its panel group; the logo and
		// GPS buttons add extra behaviour.
		@Override
		public boolean onLongClick(final View v) {
			switch (v.getId()) {
			case R.id.btn_logo:
				callBtnClickLong(v, "btn_logo", R.string.hint_btn_logo,
						PANEL_TOP);
				// Tracing is toggled only outside release builds; the trace is named after TAG.
				if (!Const.STATE_RELEASE) {
					if (tracing)
						Debug.stopMethodTracing();
					else
						Debug.startMethodTracing(TAG);
					tracing = !tracing;
				}
				break;
			case R.id.btn_title_text:
				callBtnClickLong(v, "btn_title_text", R.string.hint_btn_title,
						PANEL_TOP);
				break;
			case R.id.btn_gps:
				// Passing -1 as the hint suppresses the hint bubble; instead a one-item popup
				// switches hardware GPS to the opposite of its current state.
				callBtnClickLong(v, "btn_gps", -1, PANEL_TOP);

				final PopupAction action = new PopupAction(v);

				ActionItem itemGps = new ActionItem(
						Images.getImageD(R.drawable.ic_gps_default));
				// The item text and action are chosen when the popup opens, so the popup offers
				// "off" when GPS is on and "on" when it is off.
				if (A.getLocationState().isActuallyHardwareGpsOn()) {
					itemGps.setText(getString(R.string.gps_off));
					itemGps.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							A.getLocationState().setGpsOff();
							action.dismiss();
						}
					});
				} else {
					itemGps.setText(getString(R.string.gps_on));
					itemGps.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							A.getLocationState().setGpsOn();
							action.dismiss();
						}
					});
				}
				action.addActionItem(itemGps);
				action.show();

				break;
			case R.id.btn_data:
				callBtnClickLong(v, "btn_data", R.string.hint_btn_data,
						PANEL_TOP);
				break;
			case R.id.btn_maps:
				callBtnClickLong(v, "btn_maps", R.string.hint_btn_maps,
						PANEL_TOP);
				break;

			case R.id.btn_centre:
				callBtnClickLong(v, "btn_centre",
						R.string.hint_btn_center_map, PANEL_BOTTOM);
				break;
			case R.id.btn_lock:
				callBtnClickLong(v, "btn_lock", R.string.hint_btn_lock_map,
						PANEL_BOTTOM);
				break;
			case R.id.btn_rotate:
				callBtnClickLong(v, "btn_rotate",
						R.string.hint_btn_rotate_map, PANEL_BOTTOM);
				break;
			case R.id.btn_zoom_out:
				callBtnClickLong(v, "btn_zoom_out", R.string.hint_btn_zoom_out,
						PANEL_BOTTOM);
				break;
			case R.id.btn_zoom_in:
				callBtnClickLong(v, "btn_zoom_in", R.string.hint_btn_zoom_in,
						PANEL_BOTTOM);
				break;

			// PATH ACTION - left side
			case R.id.btn_mode_area_ok:
				callBtnClickLong(v, "btn_mode_area_ok",
						R.string.hint_btn_mode_area_ok, PANEL_NONE);
				break;
			case R.id.btn_mode_area_clear:
				callBtnClickLong(v, "btn_mode_area_clear",
						R.string.hint_btn_mode_area_clear, PANEL_NONE);
				break;
			case R.id.btn_mode_area_cancel:
				callBtnClickLong(v, "btn_mode_area_cancel",
						R.string.hint_btn_mode_area_cancel, PANEL_NONE);
				break;

			// PATH ACTION - bottom side
			case R.id.btn_mode_path_add:
				callBtnClickLong(v, "btn_mode_path_add",
						R.string.hint_btn_mode_path_add, PANEL_NONE);
				break;
			case R.id.btn_mode_path_remove:
				callBtnClickLong(v, "btn_mode_path_remove",
						R.string.hint_btn_mode_path_remove, PANEL_NONE);
				break;
			case R.id.btn_mode_path_directions:
				callBtnClickLong(v, "btn_mode_path_directions",
						R.string.hint_btn_mode_path_directions, PANEL_NONE);
				break;
			case R.id.btn_mode_path_ok:
				callBtnClickLong(v, "btn_mode_path_ok",
						R.string.hint_btn_mode_path_ok, PANEL_NONE);
				break;
			case R.id.btn_mode_path_clear:
				callBtnClickLong(v, "btn_mode_path_clear",
						R.string.hint_btn_mode_path_clear, PANEL_NONE);
				break;
			case R.id.btn_mode_path_cancel:
				callBtnClickLong(v, "btn_mode_path_cancel",
						R.string.hint_btn_mode_path_cancel, PANEL_NONE);
				break;

			// MY TRACKS
			case R.id.btn_track_record_start:
				callBtnClickLong(v, "btn_track_record_start",
						R.string.hint_btn_track_record_start, PANEL_NONE);
				break;
			case R.id.btn_track_record_pause:
				callBtnClickLong(v, "btn_track_record_pause",
						R.string.hint_btn_track_record_pause, PANEL_NONE);
				break;
			case R.id.btn_track_record_end:
				callBtnClickLong(v, "btn_track_record_end",
						R.string.hint_btn_track_record_end, PANEL_NONE);
				break;
			case R.id.btn_track_record_info:
				callBtnClickLong(v, "btn_track_record_info", R.string._no_text,
						PANEL_NONE);
				break;
			case R.id.btn_track_record_cancel:
				callBtnClickLong(v, "btn_track_record_cancel",
						R.string.hint_btn_track_record_cancel, PANEL_NONE);
				break;

			// MY MAPS
			case R.id.btn_my_maps_wpt_add:
				callBtnClickLong(v, "btn_track_record_wpt_add",
						R.string.hint_btn_my_maps_wpt_add, PANEL_NONE);
				break;
			case R.id.btn_my_maps_path_add:
				callBtnClickLong(v, "btn_my_maps_path_add",
						R.string.hint_btn_my_maps_path_add, PANEL_NONE);
				break;
			case R.id.btn_my_maps_path_remove:
				callBtnClickLong(v, "btn_my_maps_path_remove",
						R.string.hint_btn_my_maps_path_remove, PANEL_NONE);
				break;
			case R.id.btn_my_maps_path_ok:
				callBtnClickLong(v, "btn_my_maps_path_ok",
						R.string.hint_btn_my_maps_path_ok, PANEL_NONE);
				break;
			case R.id.btn_my_maps_path_clear:
				callBtnClickLong(v, "btn_my_maps_path_clear",
						R.string.hint_btn_my_maps_path_clear, PANEL_NONE);
				break;
			case R.id.btn_my_maps_cancel:
				callBtnClickLong(v, "btn_my_maps_cancel",
						R.string.hint_btn_my_maps_cancel, PANEL_NONE);
				break;
			}

			// Returning true consumes the long press, so the normal click action does not also
			// run.
			return true;
		}
	};

	/**
	 * A hint value of -1 skips the hint; PANEL_NONE skips re-showing panels, exactly as in
	 * callBtnClick.
	 */
	private void callBtnClickLong(View v, String btnFlurry, int hint,
			int showPanels) {
		// show button hit
		if (hint != -1)
			Utils.showButtonHint(this, v, hint);

		if (showPanels != PANEL_NONE)
			showPanels(false, showPanels);
	}

	/**
	 * Called after user chooses to download new map squere
	 */
	private void callBtnDownloadMap() {
		// The selection fills the intent before selection mode is disabled, so the configuration
		// screen receives the points collected so far.
		Intent intentOk = new Intent(MainActivity.this,
				MapCreatorScreenConfig.class);
		A.getMapContent().getMapSelection().prepareIntent(intentOk);
		startActivity(intentOk);
		A.getMapContent().getMapSelection().disableSelectionMode();
	}

	/**
	 * Called after user chooses MyMaps item
	 */
	public void callMyMaps() {
		// The success runnable can run inside the MyMaps completion callback, so starting the
		// MyMaps screen is posted to the UI thread.
		callMyMaps(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(MainActivity.this,
								MyMapsScreen.class);
						startActivity(intent);
					}
				});
			}
		});
	}

	/**
	 * Called after user chooses MyMaps item
	 */
	public void callMyMaps(final Runnable runAfterSuccess) {
		// initialize MyMaps if not ready yet
		if (A.getMyMaps() == null || !A.getMyMaps().isReady()) {
			// If no ready MyMaps instance exists, a new one is built and its button is disabled
			// until the completion callback. The instance is kept in the field and published to A
			// only on success; on failure A's instance is cleared and a non-empty message is
			// shown. A ready instance runs the runnable at once.
			ActionMan.getAction(10007).setButtonEnabled(false);
			myMaps = new MyMaps(new MyMaps.OnEventCompleted() {
				@Override
				public void eventCompleted(boolean success, String msg) {
					Logger.d(TAG, "eventCompleted(" + success + ", " + msg
							+ ")");
					ActionMan.getAction(10007).setButtonEnabled(true);
					// dismissDialog throws when the progress dialog was never shown, so the
					// failure is logged and the callback goes on.
					try {
						dismissDialog(DIALOG_PROGRESS_LOADING);
					} catch (Exception e) {
						Logger.w(TAG, "hide dialog, e:" + e.toString());
					}

					// if login was successed, now we can show maps
					if (success) {
						A.setMyMaps(myMaps);
						runAfterSuccess.run();
					}
					// there is another problem - inform user
					else {
						if (msg != null && msg.length() > 0)
							UtilsGUI.showDialogInfo(MainActivity.this, msg);
						A.setMyMaps(null);
					}
				}
			});
		} else {
			runAfterSuccess.run();
		}
	}

	/**
	 * Called after user chooses track recording
	 * 
	 * @param cont
	 *            if this is continue of paused track
	 */
	private void callTrackRecord(boolean cont) {
		// manage GPS
		if (!A.getLocationState().isActualLocationHardwareGps())
			ManagerNotify.showEnableGpsDialog(A.getMain(), new AGpsEnable() {
				@Override
				public void afterGpsEnabled() {
				}
			});

		// The GPS prompt does not block: the recording service is started immediately whatever the
		// user answers, with -1 as the track id and the continue flag chosen by the caller.
		Intent intentRecord = new Intent(MainActivity.this,
				TrackRecordingService.class);
		intentRecord.putExtra("EXTRA_TRACK_REC_ID", (long) -1);
		intentRecord.putExtra("EXTRA_CONTINUE", cont);
		startService(intentRecord);
	}

	/**
	 * Together these tell a short press of the search key from a held one; a held key keeps
	 * sending repeated key-downs.
	 */
	private boolean searchAlreadyCalled;
	private boolean searchLongClick;

	/**
	 * The first key-down (repeat count 0) schedules a check one second later; any repeat before
	 * then sets searchLongClick. The delayed check runs the search action only if no repeat was
	 * seen, then clears searchAlreadyCalled. Example: a quick tap leaves searchLongClick false, so
	 * the action runs after a second; holding the key makes it true and nothing runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			this.searchLongClick = event.getRepeatCount() > 0;
			if (!this.searchAlreadyCalled) {
				if (event.getRepeatCount() == 0) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!searchLongClick) {
								ActionMan.getAction(10006)
										.doAction();
							}
							searchAlreadyCalled = false;
						}
					}, 1000);
				}
			}
			// Set after the check so only the first key-down of a press schedules the delayed
			// check; the search key is always consumed here.
			this.searchAlreadyCalled = true;
			return true;
		}
		// All other keys keep their default handling, including back, which the base class may use
		// for its close logic.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Check if we are in mode, where paths can be edited
	 * 
	 * @return if we are in path edit mode
	 */
	public boolean isPanelModePathEdit() {
		// Derived from the live selection state rather than mPanelMode, so it is correct even
		// before afterSelectionEvent has updated the panels.
		int mode = getPanelMode();
		return mode == PANEL_MODE_SELECT_PATH
				|| mode == PANEL_MODE_ADD_NEW_PATH;
	}

	/**
	 * MyMaps edit mode wins over any selection; otherwise selection modes 3, 2 and 1 give area,
	 * path and new-path modes, and anything else gives the default mode. The track recording mode
	 * is never returned, so afterSelectionEvent replaces it with the derived mode.
	 */
	private int getPanelMode() {
		// check type of selection
		int selecting = A.getMapContent().getMapSelection().getSelectionMode();
		int mode = 0;
		if (A.getMyMaps() != null && A.getMyMaps().isEditMode())
			mode = PANEL_MODE_MY_MAPS_EDIT;
		else if (selecting == 3)
			mode = PANEL_MODE_SELECT_AREA;
		else if (selecting == 2)
			mode = PANEL_MODE_SELECT_PATH;
		else if (selecting == 1)
			mode = PANEL_MODE_ADD_NEW_PATH;
		return mode;
	}

	/**
	 * Rebuilds the panels for a mode: all mode bars and the slider area are hidden and cleared
	 * first, then only the one for the mode is shown. Entering MyMaps edit from another mode also
	 * ends any active selection. The method recreates its views on every call, so it can be called
	 * repeatedly with the same mode.
	 */
	public void setPanelMode(final int mode) {
		Logger.d(TAG, "setPanelMode(" + mode + "), old:" + mPanelMode);
		// change panel mode
		if (mPanelMode != mode && mode == PANEL_MODE_MY_MAPS_EDIT) {
			mPanelMode = mode;
			// we must try to disable selection mode, if selection mode was
			// active before
			A.getMapContent().getMapSelection().disableSelectionMode();
		} else
			mPanelMode = mode;

		// board disable/enable according to panel mode type
		((ImageButton) findViewById(R.id.btn_maps)).setEnabled(!(mode == PANEL_MODE_SELECT_AREA || mode == PANEL_MODE_SELECT_PATH));

		// disable some buttons
		ActionMan.getAction(10007).setButtonEnabled(mode == PANEL_MODE_DEFAULT);
		// The actions behind these ids are available only in the default mode, so their buttons
		// are disabled in every selection, recording or edit mode.
		ActionMan.getAction(10003).setButtonEnabled(mode == PANEL_MODE_DEFAULT);
		ActionMan.getAction(10008).setButtonEnabled(mode == PANEL_MODE_DEFAULT);

		// get graphics
		LinearLayout llSubmain = (LinearLayout) findViewById(R.id.panel_top_submain);
		// Everything mode-specific is hidden and the slider container emptied before the switch,
		// so a slider from the previous mode never remains alongside the new one.
		llSubmain.setVisibility(View.GONE);
		final LinearLayout llSubmainSeekbar = (LinearLayout) findViewById(R.id.title_seekbar);
		llSubmainSeekbar.removeAllViews();
		tvTopDistance.setVisibility(View.GONE);
		LinearLayout llBottom01 = (LinearLayout) findViewById(R.id.linear_layout_bottom_bar_above_select_area);
		llBottom01.setVisibility(View.GONE);
		LinearLayout llBottom02 = (LinearLayout) findViewById(R.id.linear_layout_bottom_bar_above_select_path);
		llBottom02.setVisibility(View.GONE);
		LinearLayout llBottomMyTracks = (LinearLayout) findViewById(R.id.linear_layout_bottom_bar_above_track_record);
		llBottomMyTracks.setVisibility(View.GONE);
		LinearLayout llBottomMyMapsEdit = (LinearLayout) findViewById(R.id.linear_layout_bottom_bar_above_my_maps_edit);
		llBottomMyMapsEdit.setVisibility(View.GONE);

		// update graphics
		switch (mode) {
		// select area
		case PANEL_MODE_SELECT_AREA:
			llBottom01.setVisibility(View.VISIBLE);
			break;

		// select path
		case PANEL_MODE_SELECT_PATH:
			// Path selection shows the path bar and distance text but hides the directions button,
			// which only the new-path mode uses.
			llBottom02.setVisibility(View.VISIBLE);
			tvTopDistance.setVisibility(View.VISIBLE);
			// hide direction icon
			((ImageButton) findViewById(R.id.btn_mode_path_directions))
					.setVisibility(View.GONE);
			// show slider to specify width of line
			llSubmain.setVisibility(View.VISIBLE);
			// The slider value is the path width itself with a maximum of 100000, labelled through
			// formatDistance. Example: dragging to 500 calls setPathWidth(500) and shows
			// formatDistance(500) in the label.
			SeekBar sb = new SeekBar(this);
			int actualWidth = (int) MapSelection.actualPathWidth;
			final SeekBarAnimatedTextDrawable sbatd = new SeekBarAnimatedTextDrawable(
					getString(R.string.width_X,
							UtilsFormat.formatDistance(actualWidth, false)),
					true);
			sb.setProgressDrawable(sbatd);
			sb.setMax(100000);
			sb.setProgress(actualWidth);
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					A.getMapContent().getMapSelection().setPathWidth(progress);
					sbatd.setText(getString(R.string.width_X,
							UtilsFormat.formatDistance(progress, false)));
				}
			});
			llSubmainSeekbar.setPadding(5, 0, 5, 0);
			llSubmainSeekbar.addView(sb, -1, -2);
			break;

		// track recording
		case PANEL_MODE_TRACK_RECORD:
			llBottomMyTracks.setVisibility(View.VISIBLE);
			break;

		case PANEL_MODE_MY_MAPS_EDIT:
			llBottomMyMapsEdit.setVisibility(View.VISIBLE);
			// The width slider appears only while a path is being drawn; here the range is 0 to 20
			// and the label is in pixels.
			if (A.getMapContent().getMapSelection().isSelecting()) {
				// show slider to specify width of line
				llSubmain.setVisibility(View.VISIBLE);
				SeekBar sb2 = new SeekBar(this);
				int actualWidth2 = (int) MapSelection.actualPathWidth;
				final SeekBarAnimatedTextDrawable sbatd2 = new SeekBarAnimatedTextDrawable(
						getString(R.string.width_X, actualWidth2 + "px"), true);
				sb2.setProgressDrawable(sbatd2);
				sb2.setMax(20);
				sb2.setProgress(actualWidth2);
				sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						A.getMapContent().getMapSelection()
								.setPathWidth(progress);
						sbatd2.setText(getString(R.string.width_X,
								progress + "px"));
					}
				});
				llSubmainSeekbar.setPadding(5, 0, 5, 0);
				llSubmainSeekbar.addView(sb2, -1, -2);
			}
			break;

		case PANEL_MODE_ADD_NEW_PATH:
			llBottom02.setVisibility(View.VISIBLE);
			tvTopDistance.setVisibility(View.VISIBLE);
			// show direction icon
			((ImageButton) findViewById(R.id.btn_mode_path_directions))
					.setVisibility(View.VISIBLE);
			// show slider to specify width of line
			if (A.getMapContent().getMapSelection().isSelecting()) {
				llSubmain.setVisibility(View.VISIBLE);
				SeekBar sb3 = new SeekBar(this);
				int actualWidth3 = (int) MapSelection.actualPathWidth;
				final SeekBarAnimatedTextDrawable sbatd3 = new SeekBarAnimatedTextDrawable(
						getString(R.string.width_X, actualWidth3 + "px"), true);
				sb3.setProgressDrawable(sbatd3);
				// Same slider for the new-path mode, with a range of 0 to 100 pixels.
				sb3.setMax(100);
				sb3.setProgress(actualWidth3);
				sb3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						A.getMapContent().getMapSelection()
								.setPathWidth(progress);
						sbatd3.setText(getString(R.string.width_X, progress
								+ "px"));
					}
				});
				llSubmainSeekbar.setPadding(5, 0, 5, 0);
				llSubmainSeekbar.addView(sb3, -1, -2);
			}

			break;
		}

		// The passed value is recomputed inside setScaleToPosition from mPanelMode and the bottom
		// panel's visibility.
		final int top = getResources().getDimensionPixelSize(R.dimen.title_height);
		setScaleToPosition(top * (mode == PANEL_MODE_DEFAULT ? 1 : 2));
		A.getMapContent().repaint();
	}

	/**
	 * Listener for options menu creation
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items are added with fixed ids and order; their enabled state is set each time in
		// onPrepareOptionsMenu.
		menu.add(Menu.NONE, MENU_TOOLS, 0, R.string.tools);
		menu.findItem(MENU_TOOLS).setIcon(android.R.drawable.ic_menu_manage);
		menu.add(Menu.NONE, MENU_SETTINGS, 1, R.string.settings);
		menu.findItem(MENU_SETTINGS).setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	/**
	 * Listener for inner preparation of options menu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// first menu items
		menu.findItem(MENU_TOOLS).setEnabled(mPanelMode == PANEL_MODE_DEFAULT);
		// The tools item was just enabled only for the default mode, so the tools dialog cannot
		// open during selection, recording or edit; returning true lets the menu show.
		return true;
	}

	/**
	 * Listener for selecting item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Tools opens the managed tools dialog and returns false; settings opens the settings
		// screen and returns true.
		boolean result = false;
		switch (item.getItemId()) {
		case MENU_TOOLS:
			showDialog(DIALOG_TOOLS);
			break;
		case MENU_SETTINGS:
			Intent intent = new Intent(this, SettingScreens.class);
			startActivity(intent);
			result = true;
			break;
		}

		return result;
	}

	/**
	 * Manage dialogs
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Managed dialogs are built once per id and then reused by the Activity, so content built
		// here stays fixed until removeDialog is called for that id, as the related-apps dialog
		// does after each choice.
		Dialog dialog = null;

		switch (id) {
		case DIALOG_ABOUT:
			// The about text is assembled as HTML for a web view. Reading the version can throw
			// for an unknown package; the exception is logged and the dialog shows whatever was
			// appended before it.
			StringBuffer buffer = new StringBuffer();
			try {
				// description
				buffer.append("<div>");
				buffer.append(Loc.get(R.string.version) + "<br />"
						+ "&nbsp;&nbsp;<b>"
						+ getPackageManager().getPackageInfo(
								getPackageName(), 0).versionName
						+ "</b><br />");
				buffer.append(Loc.get(R.string.author) + "<br />");
				buffer.append("&nbsp;&nbsp;<b>John Example</b><br />");
				buffer.append(Loc.get(R.string.homepage) + "<br />");
				buffer.append("&nbsp;&nbsp;<b><a href=\"http://locus.example\">http://locus.example</a></b><br />");
				buffer.append(Loc.get(R.string.forum) + "<br />");
				buffer.append("&nbsp;&nbsp;<b><a href=\"http://forum.example\">http://forum.example</a></b><br />");
				buffer.append("</div><br />");

				// thanks
				buffer.append("<div>");
				buffer.append(Loc.get(R.string.thanks_to) + "<br />");
				addStringThanks(buffer, "Anna K.",
						"German tr., tolerance for my more then full-time work");
				addStringThanks(buffer, "Pixelhand", "Excellent graphics");
				buffer.append("&nbsp;&nbsp;&nbsp;<img src=\"http://graphics.example/logo.png\"><br />");
				addStringThanks(buffer, "Tobias",
						"German tr., many suggestions");
				addStringThanks(buffer, "Lee, Minho",
						"Korean tr. (extremly fast)");
				addStringThanks(buffer, "PSilva", "Portuguese tr.");
				addStringThanks(buffer, "Milan", "Slovak tr.");
				addStringThanks(buffer, "Dirk", "Dutch tr.");
				buffer.append("</div>");

			} catch (Exception e) {
				Logger.e(TAG, "DIALOG_ABOUT", e);
			}
			// The donate button opens the donate dialog, whose close button reopens this one, so
			// the two dialogs chain into each other.
			dialog = new CustomDialog.Builder(this, true)
					.setTitle(R.string.info, R.drawable.ic_title_logo)
					.setTitleExtraCancel()
					.setContentView(getFilledWebView(this, buffer.toString()), true)
					.setNeutralButtonCancel(R.string.close)
					.setNegativeButton(R.string.donate, new CustomDialog.OnClickListener() {
						@Override
						public boolean onClick(CustomDialog dialog, View v, int btn) {
							showDialog(MainActivity.DIALOG_DONATE);
							return true;
						}
					}).setPositiveButton(R.string.rate, rateClick).create();
			break;

		// basic info about application - new user
		case DIALOG_STARTUP_TEXT:
			// The basic-info page is loaded from an asset named after the current language code.
			dialog = new CustomDialog.Builder(this, true)
					.setTitle(R.string.basic_info, R.drawable.ic_title_logo)
					.setTitleExtraCancel()
					.setContentView(getFilledWebView(this, loadAssetString("manual_" + Settings.getLanguageCode() + ".html")), true)
					.setNeutralButtonCancel(R.string.close).create();
			break;

		// donate
		case DIALOG_DONATE:
			dialog = new CustomDialog.Builder(this, true)
					.setTitle(R.string.donate, R.drawable.ic_title_logo)
					.setTitleExtraCancel()
					.setContentView(
							CustomMain.getFilledWebView(this,
									CustomMain.loadAssetString("donate.html")), true)
					.setNeutralButton(R.string.close, new CustomDialog.OnClickListener() {
						@Override
						public boolean onClick(CustomDialog dialog, View v,
								int btn) {
							MainActivity.this.showDialog(DIALOG_ABOUT);
							return true;
						}
					}).create();
			break;

		// news
		case DIALOG_NEWS:
			// News covers versions from 1 up to the installed version.
			dialog = new CustomDialog.Builder(this, true)
					.setTitle(R.string.news, R.drawable.ic_title_logo)
					.setTitleExtraCancel()
					.setContentView(
							CustomMain.getFilledWebView(this,
									CustomMain.getNewsFromTo(1, Settings.getApplicationVersionActual())), true)
					.setNeutralButtonCancel(R.string.close).create();
			break;

		// Specific dialogs, where various options are allowed
		case DIALOG_CO_APPS:
			// The list order must match the positions in the click switch below: index 0, 1 and 2
			// map to the three package and class pairs.
			final ArrayList<DataInfo> appData = new ArrayList<DataInfo>();
			DataInfo appWhereYouGo = new DataInfo("WhereYouGo");
			appWhereYouGo.setDescription(getString(R.string.whereyougo_desc));
			appWhereYouGo.setImage(R.drawable.ic_launcher_whereyougo);
			appData.add(appWhereYouGo);
			DataInfo appGpsStatus = new DataInfo("GPS Status & Toolbox");
			appGpsStatus.setDescription(getString(R.string.gps_status_desc));
			appGpsStatus.setImage(R.drawable.ic_launcher_gpsstatus);
			appData.add(appGpsStatus);
			DataInfo appCGeo = new DataInfo("c:geo");
			appCGeo.setDescription(getString(R.string.c_geo_desc));
			appCGeo.setImage(R.drawable.ic_launcher_cgeo);
			appData.add(appCGeo);

			dialog = new CustomDialog.Builder(this, true)
					.setTitle(R.string.co_apps, R.drawable.ic_title_logo)
					.setTitleExtraCancel()
					.setAdapter(appData, new CustomDialog.OnItemClickListener() {
						@Override
						public boolean onClick(CustomDialog dialog, View view,
								int position, boolean left) {

							// null start variables
							String packageName = "", className = "";

							switch (position) {
							case 0:
								packageName = "weltatra.android.whereyougo";
								className = "weltatra.android.whereyougo.Main";
								break;
							case 1:
								packageName = "com.eclipsim.gpsstatus2";
								className = "com.eclipsim.gpsstatus2.GPSStatus";
								break;
							case 2:
								packageName = "carnero.cgeo";
								className = "carnero.cgeo.cgeo";
								break;
							}

							// An installed app is launched by its main class; otherwise its store
							// listing is opened. Both branches then drop the dialog so it is
							// rebuilt next time.
							if (Utils.isActivityAvailable(packageName)) {
								Intent intent = new Intent(
										"android.intent.action.MAIN");
								intent.setClassName(packageName, className);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										"android.intent.action.VIEW");
								intent.setData(Uri.parse("market://details?id="
										+ packageName));
								startActivity(intent);
							}

							removeDialog(DIALOG_CO_APPS);
							return false;
						}
					}).setNeutralButtonCancel(R.string.close).create();
			break;
		case DIALOG_TOOLS:
			// The list is built from action ids, two of them only in testing builds; clicks look
			// up the action again by the item name, so the names must match ActionMan's.
			final ArrayList<DataInfo> data01 = new ArrayList<DataInfo>();
			data01.add(ActionMan.getActionAsDataInfo(10011));
			data01.add(ActionMan.getActionAsDataInfo(10006));
			data01.add(ActionMan.getActionAsDataInfo(10001));
			data01.add(ActionMan.getActionAsDataInfo(10002));
			data01.add(ActionMan.getActionAsDataInfo(10004));
			data01.add(ActionMan.getActionAsDataInfo(10003));
			if (Utils.isAndroid21OrMore() && Const.STATE_TESTING)
				data01.add(ActionMan.getActionAsDataInfo(10007));
			if (Const.STATE_TESTING)
				data01.add(ActionMan.getActionAsDataInfo(10012));

			dialog = new CustomDialog.Builder(this, true)
					.setTitle(R.string.tools)
					.setTitleExtraCancel()
					.setAdapter(data01, new CustomDialog.OnItemClickListener() {
						@Override
						public boolean onClick(CustomDialog dialog, View view,
								int position, boolean left) {
							// Marks the action as started from this dialog; a cancelled location
							// pick under request 10107 then reopens the tools dialog and resets
							// the flag to true.
							ActionMan.PARAM_CALL_DIRECT = false;
							ActionMan.getAction(data01.get(position).getName())
									.doAction();
							return true;
						}
					}).create();
			break;
		case DIALOG_COMPUTE_ROUTE:
			// The three buttons differ only in the travel-mode string; a checked fast-route box
			// passes speed 1 instead of 0. Each click starts computeRoute and closes this dialog.
			View view = View.inflate(this, R.layout.compute_route, null);
			dialog = new CustomDialog.Builder(this, true)
					.setTitle(R.string.compute_route,
							R.drawable.ic_directions_default)
					.setTitleExtraCancel().setContentView(view, false)
					.create();

			final CheckBox chbFast = (CheckBox) view
					.findViewById(R.id.check_box_fast_route);
			Button btnCar = (Button) view.findViewById(R.id.button_car);
			btnCar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					computeRoute("motocar", chbFast.isChecked() ? 1 : 0);
					dismissDialog(DIALOG_COMPUTE_ROUTE);
				}
			});
			Button btnBike = (Button) view.findViewById(R.id.button_cycle);
			btnBike.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					computeRoute("bicycle", chbFast.isChecked() ? 1 : 0);
					dismissDialog(DIALOG_COMPUTE_ROUTE);
				}
			});
			Button btnFoot = (Button) view.findViewById(R.id.button_foot);
			btnFoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					computeRoute("foot", chbFast.isChecked() ? 1 : 0);
					dismissDialog(DIALOG_COMPUTE_ROUTE);
				}
			});
			break;
		case DIALOG_WRONG_LICENCE:
			// Both buttons end the application silently; the buy button first opens the store page
			// for this package.
			dialog = new CustomDialog.Builder(this, false)
			.setTitle(R.string.unlicensed_dialog_title, R.drawable.ic_title_logo)
			.setMessage(R.string.unlicensed_dialog_body)
			.setPositiveButton(R.string.buy_app, new CustomDialog.OnClickListener(){
				@Override
				public boolean onClick(CustomDialog dialog, View v, int btn) {
					//just post market url, then close application
		        	final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + getPackageName()));
		        	startActivity(marketIntent);
		        	A.getMain().finishForceSilent();
					return true;
				}}).setNegativeButton(R.string.close, new CustomDialog.OnClickListener(){
					@Override
					public boolean onClick(CustomDialog dialog, View v, int btn) {
						//just stop app
						A.getMain().finishForceSilent();
						return true;
					}}).create();
			break;
		case DIALOG_PROGRESS_LOADING:
			// Indeterminate and not cancellable, so it stays up until the MyMaps completion or the
			// authorisation result dismisses it.
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getString(R.string.loading));
			loadingDialog.setIndeterminate(true);
			loadingDialog.setCancelable(false);

			dialog = loadingDialog;
			break;
		}

		return dialog;
	}

	/**
	 * Appends one name in bold and its note in small type below it; both strings go into the HTML
	 * as given, without escaping.
	 */
	private static void addStringThanks(StringBuffer buffer, String name,
			String text) {
		buffer.append("&nbsp;<b>");
		buffer.append(name);
		buffer.append("</b><br />");
		buffer.append("&nbsp;&nbsp;&nbsp;<small>");
		buffer.append(text);
		buffer.append("</small><br />");
	}

	/**
	 * Perform operation on activity result from another activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// fast analysis of result
		if (requestCode == 10107) {
			// Results are routed by request code. Pickers return their point through the static
			// GetLocation.returnedWaypoint rather than the intent. For 10107 a picked point is
			// tagged and centred on the map; a cancel reopens the tools dialog when the pick was
			// started from it.
			if (resultCode == RESULT_OK) {
				Waypoint wpt = GetLocation.returnedWaypoint;
				if (wpt != null) {
					wpt.addParameter("SOURCE_MAP_TEMP", 7);

					A.getMapContent().centerMap(wpt.getLocation(), false);
					A.getMapContent().repaint();
				}
			} else if (resultCode == RESULT_CANCELED) {
				if (!ActionMan.PARAM_CALL_DIRECT)
					showDialog(DIALOG_TOOLS);
				ActionMan.PARAM_CALL_DIRECT = true;
			}
		}
		// process logging results
		else if (requestCode == 20001) {
			// Authorisation results are passed on only when OK and an auth manager exists; either
			// way the loading dialog is dismissed so the screen is not left blocked.
			if (resultCode == RESULT_OK && AuthManagerFactory.actualAuth != null) {
				if (!AuthManagerFactory.actualAuth.authResult(resultCode, data))
					Logger.d(TAG, "unsuccessful authorization");
				else
					Logger.d(TAG,
							"successful authorization, work in progress by myMaps");

				// hide other dialog, that contains information, that we are
				// working
				dismissDialog(DIALOG_PROGRESS_LOADING);

			} else {
				Logger.d(TAG, "unsuccessful authorization!!!");
				dismissDialog(DIALOG_PROGRESS_LOADING);
			}
		} else if (requestCode == 10100) {
			// Step one of adding a MyMaps waypoint: the picked point is kept in requestedWaypoint
			// and the details dialog opens under 20003.
			if (resultCode == RESULT_OK && data != null) {
				requestedWaypoint = GetLocation.returnedWaypoint;
				if (requestedWaypoint != null) {
					Intent intent = new Intent(MainActivity.this,
							MyMapsWaypointDialog.class);
					intent.putExtra("name", requestedWaypoint.getName());
					startActivityForResult(intent,
							20003);
				}
			}
		} else if (requestCode == 20003 && resultCode == RESULT_OK) {
			if (resultCode == RESULT_OK) {
				// gather data
				String name = data
						.getStringExtra("RESULT_NAME");
				String desc = data
						.getStringExtra("RESULT_DESC");
				// The name, description and icon come from the details dialog, the location from
				// the point saved at step one; the completion callback is empty.
				String iconUrl = data
						.getStringExtra("RESULT_ICON_URL");

				// insert waypoint
				A.getMyMaps().insertWaypoint(this, new MyMaps.OnEventCompleted() {
					@Override
					public void eventCompleted(boolean success, String msg) {

					}
				}, name, desc, iconUrl, requestedWaypoint.getLocation());

			} else
				Logger.d(TAG, "REQUEST_GOOGLE_MY_MAPS_WAYPOINT_DATA - canceled");
		} else if (requestCode == 20010) {
			// The path editor's answer: name, description, style bytes and type. mPanelMode
			// decides whether the path is uploaded to MyMaps or stored as a local track.
			if (resultCode == RESULT_OK) {
				String name = data
						.getStringExtra("RESULT_NAME");
				String desc = data
						.getStringExtra("RESULT_DESC");
				GeoFileStyle style = GeoFileStyle.convertByteToData(data
						.getByteArrayExtra("RESULT_STYLE"));
				int type = data.getIntExtra("RESULT_TYPE", 0);

				// add path to server
				if (mPanelMode == PANEL_MODE_MY_MAPS_EDIT) {
					// The selected locations are uploaded with the chosen colours, fill and width;
					// the selection is ended on the UI thread only after a successful upload.
					A.getMyMaps().insertPath(
							(MainActivity) A.getMain(),
							new MyMaps.OnEventCompleted() {
								@Override
								public void eventCompleted(boolean success,
										String msg) {
									if (success)
										A.getMain().runOnUiThread(
												new Runnable() {
													@Override
													public void run() {
														A.getMapContent()
																.getMapSelection()
																.disableSelectionMode();
													}
												});
								}
							}, name, desc, style.getLineColor(),
							style.drawPolyFill(), style.getPolyColor(),
							(int) style.getLineWidth(), A.getMapContent()
									.getMapSelection().getLocations());
				}
				// manage locally
				else if (mPanelMode == PANEL_MODE_ADD_NEW_PATH) {
					// create new track object and fill it with values
					Track track = new Track(type);
					// A local track gets the editor's type, name and description; a filled style
					// marks it with trackDraw 1.
					track.setName(name);
					track.setDescription(desc);
					track.styleNormal = style;

					// set as closed polygon?
					if (style.drawPolyFill())
						track.trackDraw = 1;

					// check, if we have included some track and rather
					// save it only
					ArrayList<MapItem> directions = ((SelectionMapItem) A
							.getMapItemManager().getItem("mapSelectionItem")).getExtraMI();
					// Routes computed by the directions dialog are kept as extra map items on the
					// selection. When any exist the track becomes type 3 and is built from their
					// points with a break point before each segment. Example: segments of 10 and
					// 15 points give break, 10 points, break, 15 points; the clicked selection
					// points are not added.
					if (directions.size() > 0) {
						// must be set to TRACK
						track.setType(3);
						for (int i = 0; i < directions.size(); i++) {
							// add break point
							track.insertBreakPoint();

							// insert all points from this track
							Track computedTrack = ((TrackMapItem) (directions
									.get(i))).getTrack();
							int size = computedTrack.getPoints().size();
							for (int j = 0; j < size; j++)
								track.addPoint(
										(Location) computedTrack.getPoints().get(j),
										true);
						}
					} else {
						// insert locations
						ArrayList<Location> locs = A.getMapContent()
								.getMapSelection().getLocations();
						for (Location loc : locs)
							track.addPoint(loc, true);
					}

					// insert into database
					DbTracks db = new DbTracks();
					// An id of -1 means the insert failed, and then no map item is added; the
					// database is closed and the toast shown in either case.
					long trackId = db.insert(track);
					if (trackId != -1) {
						// add new track to map
						TrackMapItem tmi = new TrackMapItem(track);
						A.getMapItemManager().addItem(
								DbTracks.getTrackMapItemName(trackId), tmi,
								2);
					}
					db.closeDb();

					// inform user
					ManagerNotify.toastShortMessage(getString(
							R.string.track_X_saved, name));

					// disable selection mode
					A.getMapContent().getMapSelection().disableSelectionMode();
				}

			} else
				Logger.d(TAG, "REQUEST_EDIT_PATH - canceled");
		} else if (requestCode == 10200) {
			// Request 10200 searches points of interest near a picked location; a cancel reopens
			// the search action.
			if (resultCode == RESULT_OK) {
				Waypoint wpt = GetLocation.returnedWaypoint;

				if (wpt != null) {
					DbGeoData.SearchPoi task = new DbGeoData.SearchPoi(
							MainActivity.this, requestCode, wpt.getLocation());
					task.execute();
				}
			} else if (resultCode == RESULT_CANCELED)
				ActionMan.getAction(10006)
						.doAction();
		} else if (requestCode == 10201) {
			// Request 10201 searches by the returned text; a cancel also reopens the search
			// action.
			if (resultCode == RESULT_OK && data != null) {
				String text = data.getStringExtra("text");
				DbGeoData.SearchPoi task = new DbGeoData.SearchPoi(
						MainActivity.this, requestCode, text);
				task.execute();
			} else if (resultCode == RESULT_CANCELED)
				ActionMan.getAction(10006)
				.doAction();

		} else if (requestCode == 30001) {
			// Returning from the augmented view stops its handler whatever the result code.
			A.getArHandler().stop();
		}
	}

	/*********************************/
	/*************** MENU ************/
	/*********************************/

	private boolean isPanelVisible;

	/**
	 * Without force, nothing is shown while isPanelVisible is true; only PANEL_ALL sets that flag,
	 * so showing a single group can repeat. Forced calls set visibility directly, non-forced ones
	 * fade in, and a non-forced bottom panel stays hidden during selection. The hide timer
	 * restarts in every case.
	 */
	public void showPanels(final boolean force, final int showType) {
		Logger.w(TAG, "showPanels(" + force + ", " + showType + "), visible:"
				+ isPanelVisible);
		// do not show if actually visible
		if (!isPanelVisible || force) {
			// this is not good, but I did not find better way
			if (showType == PANEL_ALL)
				isPanelVisible = true;

			// check if we can view right panel
			boolean showRightMenu;
			// Right-panel setting: "0" never shows the panel, "2" shows it and never hides it (see
			// hidePanels), other values show and auto-hide it.
			if (Settings.getPrefString(
					"KEY_S_MENU_RIGHT_PANEL_HIDE", "2").equals("0")) {
				showRightMenu = false;
			} else {
				showRightMenu = true;
			}

			if (force) {
				// display top panel
				if (showType == PANEL_ALL || showType == PANEL_TOP)
					((LinearLayout) findViewById(R.id.panel_top_main)).setVisibility(View.VISIBLE);

				// display panels
				if ((showType == PANEL_ALL || showType == PANEL_RIGHT)
						&& showRightMenu)
					((LinearLayout) findViewById(R.id.linear_layout_right)).setVisibility(View.VISIBLE);

				// Showing the bottom panel also moves the scale bar; setScaleToPosition recomputes
				// the exact offset.
				if (showType == PANEL_ALL || showType == PANEL_BOTTOM) {
					((LinearLayout) findViewById(R.id.panel_bottom_main)).setVisibility(View.VISIBLE);
					final int top = getResources().getDimensionPixelSize(R.dimen.title_height);
					setScaleToPosition(top);
				}
			} else {
				// display top panel
				if (showType == PANEL_ALL || showType == PANEL_TOP)
					showPanelAnimated(R.id.panel_top_main, true);

				// display panels
				if ((showType == PANEL_ALL || showType == PANEL_RIGHT)
						&& showRightMenu)
					showPanelAnimated(R.id.linear_layout_right, true);

				// bottom panel
				if (!A.getMapContent().getMapSelection().isSelecting() &&
						(showType == PANEL_ALL || showType == PANEL_BOTTOM)) {
					showPanelAnimated(R.id.panel_bottom_main, true);
					final int top = getResources().getDimensionPixelSize(R.dimen.title_height);
					setScaleToPosition(top);
				}
			}
		}

		// run hide panels after 5 seconds
		handler.removeCallbacks(hidePanels);
		// Removing first keeps a single pending hide, so the panels disappear five seconds after
		// the most recent call.
		handler.postDelayed(hidePanels, 5000);
	}

	/**
	 * One runnable instance is kept so removeCallbacks can cancel the pending hide.
	 */
	private final Runnable hidePanels = new Runnable() {
		@Override
		public void run() {
			hidePanels();
		}
	};

	private void hidePanels() {
		// Cleared first so the next showPanels call shows panels again.
		isPanelVisible = false;

		// right panel
		if (!Settings.getPrefString(
				"KEY_S_MENU_RIGHT_PANEL_HIDE", "2").equals("2")) {
			showPanelAnimated(R.id.linear_layout_right, false);
		}

		// top and bottom panel
		if (mPanelMode == PANEL_MODE_DEFAULT && A.getMapContent() != null) {
			// Top and bottom panels hide only in the default mode, only with map content present,
			// and each only when its own setting asks for it; hiding the bottom panel moves the
			// scale bar down.
			if (Settings.getPrefBoolean(
					"KEY_B_MENU_TOP_PANEL_HIDE", false)) {
				showPanelAnimated(R.id.panel_top_main, false);
			}
			if (Settings.getPrefBoolean(
					"KEY_B_MENU_BOTTOM_PANEL_HIDE", false)) {
				showPanelAnimated(R.id.panel_bottom_main, false);
				setScaleToPosition(0);
			}
		}
	}

	private void showPanelAnimated(int panelId, boolean show) {
		// Showing a panel that is not GONE returns early so a visible panel does not fade in
		// again; hiding has no such check.
		if (show && findViewById(panelId).getVisibility() != View.GONE)
			return;

		// get panel
		LinearLayout ll = (LinearLayout) findViewById(panelId);
		ll.setPressed(false);
		ll.setVisibility(show ? View.VISIBLE : View.GONE);
		// create animation
		Animation anim = new AlphaAnimation(show ? 0.0f : 1.0f,
				show ? 1.0f : 0.0f);
		// Half-second fade between fully transparent and opaque; visibility changes first and the
		// animation plays over it.
		anim.setDuration(500);
		ll.setAnimation(anim);
		anim.startNow();
	}

	private void setScaleToPosition(int position) {
		// The argument is overwritten: outside the default mode the scale sits two title heights
		// up, in default mode one title height when the bottom panel shows and 0 when it is gone.
		// Example: a title height of 48 px gives 96 in a selection mode, 48 or 0 in default mode.
		if (mPanelMode != PANEL_MODE_DEFAULT) {
			final int top = getResources().getDimensionPixelSize(R.dimen.title_height);
			position = (2 * top);
		} else {
			LinearLayout ll = (LinearLayout) findViewById(R.id.panel_bottom_main);
			if (ll.getVisibility() == View.GONE)
				position = 0;
			else
				position = getResources().getDimensionPixelSize(R.dimen.title_height);
		}
		((ScaleMapItem) (A.getMapItemManager().getItem("mapScaleItem")))
				.setLocation(position);
	}

	@Override
	protected int getCloseValue() {
		// Any active recording, parking service, external recording or map download returns 3;
		// otherwise the exit-confirmation setting picks 1 or 0 for the base class.
		if (TrackRecordingUtils.recording
				|| ParkingService.running
				|| A.getMyTracks().isRecording()
				|| MapDownloadService.isRunning()) {
			return 3;
		}
		return Settings.getPrefBoolean("KEY_B_CONFIRM_ON_EXIT",
				true) ? 1 : 0;
	}

	@Override
	protected String getCloseAdditionalText() {
		return null;
	}

	@Override
	public void disableZoomButtons(boolean disableZoomIn, boolean disableZoomOut) {
		((ImageButton) findViewById(R.id.btn_zoom_in))
				.setEnabled(!disableZoomIn);
		((ImageButton) findViewById(R.id.btn_zoom_out))
				.setEnabled(!disableZoomOut);
	}

	/**
	 * Changing the background resource can replace the button's padding, so it is saved before and
	 * restored afterwards. Enabling also checks the toggle and switches to the second selector.
	 */
	@Override
	public void rotateByHandChanged(boolean enable) {
		ToggleButton tb = (ToggleButton) findViewById(R.id.btn_rotate);
		int pL = tb.getPaddingLeft();
		int pR = tb.getPaddingRight();
		int pT = tb.getPaddingTop();
		int pB = tb.getPaddingBottom();

		if (enable) {
			if (!tb.isChecked())
				tb.setChecked(true);
			tb.setBackgroundResource(R.drawable.selector_toggle_button_v2);
		} else {
			tb.setBackgroundResource(R.drawable.selector_toggle_button_v1);
		}
		tb.setPadding(pL, pT, pR, pB);
	}

	/**
	 * Called after selection event. This methods is just called after state is
	 * changed, not in progress
	 * 
	 * @param selectedType
	 *            type of selection type got
	 */
	@Override
	public void afterSelectionEvent(int selectedType) {
		// The panel mode is recomputed from the live state, so the bars follow any change of
		// selection or MyMaps edit mode.
		setPanelMode(getPanelMode());
	}

	/**
	 * Method called after some point was inserted or removed from the selection
	 * 
	 * @param pointCount
	 *            actual count of points
	 */
	@Override
	public void afterPointCountChangeEvent(int pointCount) {
		// New-path mode shares the path bar, so it is treated as path selection. Example: with one
		// point, remove and clear are enabled while OK and directions stay disabled until a second
		// point exists. In MyMaps edit a waypoint can be added only while no path points exist.
		Logger.d(TAG, "afterPointCountChangeEvent(" + pointCount
				+ "), mPanelMode:" + mPanelMode);
		// update panel graphics
		int enablebyMode = mPanelMode;
		// correct selection mode
		if (enablebyMode == PANEL_MODE_ADD_NEW_PATH)
			enablebyMode = PANEL_MODE_SELECT_PATH;

		switch (enablebyMode) {
		case PANEL_MODE_SELECT_AREA:
			((ImageButton) findViewById(R.id.btn_mode_area_ok))
					.setEnabled(pointCount > 1);
			((ImageButton) findViewById(R.id.btn_mode_area_clear))
					.setEnabled(pointCount > 0);
			break;
		case PANEL_MODE_SELECT_PATH:
			((ImageButton) findViewById(R.id.btn_mode_path_ok))
					.setEnabled(pointCount > 1);
			((ImageButton) findViewById(R.id.btn_mode_path_remove))
					.setEnabled(pointCount > 0);
			((ImageButton) findViewById(R.id.btn_mode_path_clear))
					.setEnabled(pointCount > 0);
			((ImageButton) findViewById(R.id.btn_mode_path_directions))
					.setEnabled(pointCount > 1);
			break;

		case PANEL_MODE_MY_MAPS_EDIT:
			((ImageButton) findViewById(R.id.btn_my_maps_wpt_add))
					.setEnabled(pointCount == 0);
			((ImageButton) findViewById(R.id.btn_my_maps_path_add))
					.setEnabled(true);
			((ImageButton) findViewById(R.id.btn_my_maps_path_remove))
					.setEnabled(pointCount > 0);
			((ImageButton) findViewById(R.id.btn_my_maps_path_ok))
					.setEnabled(pointCount > 1);
			((ImageButton) findViewById(R.id.btn_my_maps_path_clear))
					.setEnabled(pointCount > 0);
			break;
		}
	}

	/**
	 * Method called after the length of the path selection changed
	 * 
	 * @param pathLength
	 *            total length of path selection
	 */
	@Override
	public void afterLengthChanged(float pathLength) {
		// Length comes from MapSelection and is shown in the top distance text, which is visible
		// only in the path modes.
		tvTopDistance.setText(UtilsFormat.formatDistance(pathLength, false));
	}

	/*********************************/
	/**************MY TRACKS**********/
	/*********************************/
	private boolean mapChanged = true;

	@Override
	public void trackStateChanged() {
		Logger.w(TAG, "myTracksStateChanged(" + TrackRecordingUtils.available + ", "
				+ TrackRecordingUtils.recording + ", " + TrackRecordingUtils.paused + ")");
		// Recording callbacks may come from the service thread, so the buttons are updated on the
		// UI thread. Unavailable: all off. Available and idle: only start. Recording: start only
		// while paused, pause only while running, end and info on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// get panel graphics
				ImageButton ibStart = (ImageButton) findViewById(R.id.btn_track_record_start);
				ImageButton ibPause = (ImageButton) findViewById(R.id.btn_track_record_pause);
				ImageButton ibEnd = (ImageButton) findViewById(R.id.btn_track_record_end);
				ImageButton ibInfo = (ImageButton) findViewById(R.id.btn_track_record_info);
				ibInfo.setEnabled(false);

				// update information according service state
				if (TrackRecordingUtils.available) {
					if (TrackRecordingUtils.recording) {
						ibStart.setEnabled(TrackRecordingUtils.paused);
						ibPause.setEnabled(!TrackRecordingUtils.paused);
						ibInfo.setEnabled(true);
					} else {
						ibStart.setEnabled(true);
						ibPause.setEnabled(false);
					}
					ibEnd.setEnabled(TrackRecordingUtils.recording);
				} else {
					ibStart.setEnabled(false);
					ibPause.setEnabled(false);
					ibEnd.setEnabled(false);
				}
				updateTopLabel(topLabelType);
			}
		});
	}

	/**
	 * Starts at -1 so the first updateTopLabel always builds the label and stores the kind.
	 */
	private int topLabelType = -1;

	/**
	 * Set by cancelling the progress dialog and read from the routing callback, which then drops
	 * the route.
	 */
	private boolean computeCanceled;

	/**
	 * Routes only between the last two selection points, on a background thread; the directions
	 * button is enabled only from two points, so both indices exist. Example: with four points,
	 * points 2 and 3 are routed, the callback id is 2 and the track is named with 2 - 3.
	 */
	private void computeRoute(final String type, final int speed) {
		computeCanceled = false;
		final ProgressDialog dialog = ProgressDialog.show(MainActivity.this,
				getString(R.string.working), getString(R.string.loading));
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				computeCanceled = true;
			}
		});

		new Thread(new Runnable() {
			public void run() {
				ArrayList<Location> locs = A.getMapContent().getMapSelection()
						.getLocations();
				final ArrayList<Location> dir = new ArrayList<Location>();
				// Only the final leg is sent, and its index in the selection is passed along so
				// the result is stored under that leg.
				dir.add(locs.get(locs.size() - 2));
				dir.add(locs.get(locs.size() - 1));

				Directions.computePath(MainActivity.this, type, speed, dir,
						locs.size() - 2, new Directions.OnRouteComputed() {
							boolean routeAdded = false;

							@Override
							public void onCompute(int id, Route route) {
								// computation was canceled by user
								if (computeCanceled) {
									// A cancelled computation counts as added so onFinish shows no
									// failure message.
									routeAdded = true;
									return;
								} else if (route != null) {
									routeAdded = true;

									// A computed route becomes a blue track of type 3 with width
									// 5, attached to the selection item under the leg id; the
									// new-path save uses these extra items.
									Track track = new Track(route,
											3);
									track.setName(getString(R.string.track)
											+ " " + id + " - " + (id + 1));
									GeoFileStyle style = new GeoFileStyle(
											"style");
									style.setLineStyle(Color.BLUE, 5.0f);
									track.styleNormal = style;
									// add new track to map
									((SelectionMapItem) A.getMapItemManager()
											.getItem("mapSelectionItem"))
											.addExtraMI(id,
													new TrackMapItem(track));
									A.getMapContent().repaint();
								}
							}

							@Override
							public void onFinish(String msg) {
								// hide progress
								try {
									// Cancelling can fail if the dialog's window is gone; that
									// failure is only logged.
									dialog.cancel();
								} catch (Exception e) {
									Logger.w(TAG, "onPostExecute(), e:"
											+ e.toString());
								}

								// inform that route was not created
								if (!routeAdded) {
									// Without any added route the user sees the returned message,
									// or a generic internet problem toast when there is none.
									if (msg != null)
										ManagerNotify.toastShortMessage(msg);
									else
										ManagerNotify.toastInternetProblem();
								}
							}
						});
			}
		}).start();
	}

	/**
	 * Updates the top label; types: 0 title, 1 coordinates, 2 track record,
	 * 3 map, 4 GPS
	 */
	private void updateTopLabel(int topPanel) {
		// Returns early when the kind is unchanged and is the title, or the map while mapChanged
		// is false; other kinds always rebuild. A new kind is stored in settings. Kinds: 0 title,
		// 1 coordinates, 2 recording, 3 map, 4 GPS, each producing HTML text.
		if (topPanel == topLabelType
				&& (topPanel == 0 || (topPanel == 3 && !mapChanged)))
			return;
		
		// save info
		if (topPanel != topLabelType) {
			topLabelType = topPanel;
			Settings.setPrefInt("KEY_I_TOP_PANEL_LABEL",
					topLabelType);
		}
		
		// create variables
		Drawable leftIcon = null;
		int textApp = R.style.TextStyle14;
		StringBuffer buff = new StringBuffer();
		
		// fill according type
		if (topLabelType == 0) {
			textApp = R.style.TextStyle18B;
			buff.append(APP_NAME);
		} else if (topLabelType == 1) {
			// Coordinates default to the last known location and switch to the map centre when the
			// layer exists and its centre latitude is not NaN.
			double lat = Settings.getLastKnownLocation().getLatitude();
			double lon = Settings.getLastKnownLocation().getLongitude();
			if (A.getMapContent().getActualMapLayer() != null
					&& !Double.isNaN(A.getMapContent().getActualMapLayer().
							getLocationCentre().getLatitude())) {
				Location loc = A.getMapContent().getActualMapLayer().getLocationCentre();
				lat = loc.getLatitude();
				lon = loc.getLongitude();
			}
			buff.append(UtilsFormat.formatCooByType(lat, lon, true));
		} else if (topLabelType == 4) {
			// The GPS label shows accuracy and satellite counts on the first line, speed and
			// altitude on the second.
			if (A.getLocationState().isActuallyHardwareGpsOn()) {
				Location loc = A.getLocationState().getLocation();
				Point2D.Int sats = A.getLocationState().getSatCount();
				// accuracy
				buff.append(UtilsFormat.formatDistance(loc.getAccuracy(), false));
				buff.append(" | ");
				// satellites
				buff.append(sats.x);
				buff.append("/");
				buff.append(sats.y);
				buff.append("<br />");
				// speed
				buff.append(UtilsFormat.formatSpeed(loc.getSpeed(), false));
				buff.append(" | ");
				// elevation
				buff.append(UtilsFormat.formatAltitude(loc.getAltitude()));
			} else
				buff.append(getString(R.string.gps_off));
		} else if (topLabelType == 3) {
			if (A.getMapContent().isOffLineMapEnable()) {
				FileMapTypeAbstract prov = A.getMapContent().getFileMapLayer().getFirstManager();
				String mapName = prov.getMapName();
				// Offline maps show the file name without directories and the file extension.
				// Example: a path ending in /alps.sqlitedb becomes alps.
				if (mapName.contains("/") && mapName.lastIndexOf("/") < mapName.length() + 1)
					mapName = mapName.substring(mapName.lastIndexOf("/") + 1);
				mapName = mapName.replace(".sqlitedb", "");
				buff.append("<b>Offline</b><br />");
				buff.append(mapName);
			} else {
				// Online maps show the active provider and its mode joined by a dash.
				OnlineProvider prov = A.getOnlineManager().getActiveProvider();
				buff.append("<b>Online</b><br />");
				buff.append(prov.getProvider());
				buff.append("-");
				buff.append(prov.getMode());
			}
			// Cleared so repeated updates skip the map kind until onResume sets mapChanged again.
			mapChanged = false;
		} else if (topLabelType == 2) {
			// The icon reflects recording state: stop when idle, record while running, pause while
			// paused; elapsed time and distance are shown only while recording.
			int stateImg = R.drawable.ic_track_record_stop_default;
			if (TrackRecordingUtils.recording) {
				if (!TrackRecordingUtils.paused)
					stateImg = R.drawable.ic_track_record_record_default;
				else
					stateImg = R.drawable.ic_track_record_pause_default;
				buff.append(TrackRecordingUtils.trackTime);
				buff.append("<br />");
				buff.append(TrackRecordingUtils.trackDist);
			} else
				buff.append(getString(R.string.not_recording));
			leftIcon = Images.getImageD(stateImg);
		}
		
		// set graphics
		topLabel.setCompoundDrawables(leftIcon, null, null, null);
		topLabel.setCompoundDrawablePadding((int) Utils.getDpPixels(2));
		topLabel.setTextAppearance(this, textApp);
		topLabel.setTextColor(0xFFFFFFFF);
		topLabel.setText(Html.fromHtml(buff.toString()));
	}

	/**
	 * Opens the application page in the market
	 */
	private CustomDialog.OnClickListener rateClick = new CustomDialog.OnClickListener() {
		// Opens this package's store page from the about dialog; the listener returns true so the
		// dialog is closed.
		@Override
		public boolean onClick(CustomDialog dialog, View v, int btn) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + getPackageName()));
			startActivity(intent);
			return true;
		}
	};

	/***********************************************
	 * Class to prepare offline maps that manage correct map selection on map
	 * start
	 ***********************************************/
	private class PrepareOfflineMaps extends AsyncTask<Boolean, Void, Void> {

		/**
		 * The progress dialog exists only when new map files were found.
		 */
		private ProgressDialog dialog;
		private Activity activity;
		private boolean existNewMaps;

		public PrepareOfflineMaps(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// Checked on the UI thread so the progress dialog is shown only when there is parsing
			// to do.
			existNewMaps = FileMapManager.existsNewMaps();
			if (existNewMaps) {
				dialog = ProgressDialog.show(activity,
						activity.getString(R.string.working),
						activity.getString(R.string.initializing));
			}
		}

		@Override
		protected Void doInBackground(Boolean... params) {
			// go to parse all maps and precahce them
			if (existNewMaps)
				FileMapManager.initializeOfflineMaps();

			// The flag comes from prepareOfflineMaps; true opens the offline map list after
			// parsing.
			if (params[0]) {
				// run map manager
				MapManager.showMapsOffline(activity);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// hide progress
			try {
				// Cancelling is guarded so a failure is logged and coreInit still runs.
				if (dialog != null) {
					dialog.cancel();
					dialog = null;
				}
			} catch (Exception e) {
				Logger.w(TAG, "onPostExecute(), e:" + e.toString());
			}

			// Always re-enters coreInit, which advances the startup chain or, once all stages are
			// done, runs the after-start actions.
			coreInit();
		}
	}

	/*****************************************************
	 * CLASS load data at the startup of application
	 *****************************************************/
	private class LoadDataAtStart extends AsyncTask<Void, Void, Void> {

		/**
		 * The data button, the action with this id and the title progress indicator mark the load;
		 * all three are reset in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			((ImageButton) findViewById(R.id.btn_data)).setEnabled(false);
			ActionMan.getAction(10010).setButtonEnabled(false);
			findViewById(R.id.title_refresh_progress).setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// LOAD ALL INFORMATION ABOUT POINTS
			DbWaypoint.loadVisibles();
			// add visible waypoint databases to map
			ArrayList<DataInfo> data = A.getDbGeoData().getDbList();
			// Only databases with at least one visible waypoint get a point map item, and each
			// opened database is closed after use.
			for (DataInfo di : data) {
				// check DbPoi visibility
				if (DbWaypoint.getWaypointsVisible(di.getId()) > 0) {
					DbWaypoint db = A.getDbGeoData()
							.getDbWaypoint(di.getId());
					PointMapItem pmi = db.getDbPointMapItem();
					// A database can return no map item, and then nothing is added to the map.
					if (pmi != null)
						A.getMapItemManager().addItem(db.getName(), pmi,
								2);
					db.closeDb();
				}
			}

			// LOAD TRACKS
			(new DbTracks()).firstInit().closeDb();
			// Tracks are loaded from their database before the repaint, so the first redraw shows
			// waypoints and tracks together.
			A.getMapContent().repaint();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(null);
			((ImageButton) findViewById(R.id.btn_data)).setEnabled(true);
			ActionMan.getAction(10010).setButtonEnabled(true);
			findViewById(R.id.title_refresh_progress).setVisibility(View.GONE);

			// Re-entering coreInit starts the online-layer check, the next stage of the startup
			// chain.
			coreInit();
		}
	}
}
