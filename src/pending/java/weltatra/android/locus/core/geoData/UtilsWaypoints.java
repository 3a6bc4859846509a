/*
 * Builds the action entries of a waypoint's detail dialog. Each public addDataInfo method appends
 * at most one DataInfo to the caller's list, and every entry comes from getDataInfo. getDataInfo
 * pairs the entry's action listener with a second listener that only shows a hint. Several actions
 * open a PopupAction anchored on the pressed view. Its items act on the captured waypoint through
 * the app-wide accessors in A (map content, guiding, databases), then repaint the map and dismiss
 * the dialog. Waypoint parameter 7 holds the source, which can hide the tools entry, and parameter
 * 6 can add a custom external intent.
 */
package weltatra.android.locus.core.geoData;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import weltatra.android.geoData.Waypoint;
import weltatra.android.gui.PopupAction;
import weltatra.android.gui.extension.AAfterClickCall;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.DataInfo;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.database.DbGeoData;
import weltatra.android.locus.core.database.DbWaypoint;
import weltatra.android.locus.core.gui.EditPointActivity;
import weltatra.android.locus.core.gui.GeocachingActivity;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.locus.core.utils.Utils;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;
import weltatra.android.utils.UtilsGeo;

public class UtilsWaypoints {

	/**
	 * Tag for the Logger debug line written by addDataInfoTools.
	 */
	private final static String TAG = "UtilsWaypoints";
	/**
	 * Values stored in waypoint parameter 7. Here only SOURCE_PARKING_SERVICE is checked, and it
	 * suppresses the whole tools entry in addDataInfoTools.
	 */
	public final static String SOURCE_PARKING_SERVICE = "SOURCE_PARKING_SERVICE";
	public final static String SOURCE_GEOCACHING_WAYPOINT = "SOURCE_GEOCACHING_WAYPOINT";
	public final static String SOURCE_MAP_TEMP = "SOURCE_MAP_TEMP";

	/**
	 * Creates an entry with a localized title and icon. addData01 runs the given action, and
	 * addData02 shows the hint resource next to the pressed view. The flurryHint argument is not
	 * read here.
	 */
	private static DataInfo getDataInfo(final Activity activity, int title, final int hint, int icon, final String flurryHint, 
			final CustomDialog.OnClickListener onClick) {
		DataInfo di = new DataInfo(Loc.get(title), null, icon);
		// Wraps the caller's listener and returns its result unchanged, so each action decides its
		// own return value for CustomDialog.
		di.addData01 = new CustomDialog.OnClickListener() {			
			@Override
			public boolean onClick(CustomDialog dialog, View v, int position) {
				return onClick.onClick(dialog, v, position);
			}
		};
		di.addData02 = new CustomDialog.OnClickListener() {			
			@Override
			public boolean onClick(CustomDialog dialog, View v, int position) {
				Utils.showButtonHint(activity, v, hint);
				return false;
			}
		};
		return di;
	}

	/**
	 * Adds the "add" entry. Pressing it lists the geodata database categories, and picking one
	 * stores the waypoint in that category.
	 */
	public static void addDataInfoAddNew(final Activity activity, ArrayList<DataInfo> data, final Waypoint wpt) {
		data.add(getDataInfo(activity, R.string.add, R.string.hint_btn_add, R.drawable.ic_add, "add", new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(final CustomDialog dialog, View v, int position) {
				final ArrayList<DataInfo> data = A.getDbGeoData().getDbList();
				DbGeoData.showDialogChooseCategory(A.getMain(), data, new CustomDialog.OnItemClickListener() {						
					@Override
					public boolean onClick(CustomDialog dialogLocal, View v, int position, boolean isLongClick) {
						// parameter 7 holds the waypoint source
						wpt.removeParametr(7);
						// position indexes the same list that was given to the chooser, so
						// data.get(position) is the category that was picked. The source marker
						// was removed just before, so the stored waypoint is saved without
						// parameter 7.
						UtilsGeoData.addWaypoint(data.get(position).getId(), wpt);
						A.getMapContent().repaint();
						// Dismisses the outer dialog whose button started the action, not the
						// category chooser dialogLocal.
						dialog.dismiss();
						return true;
					}
				});				
				return false;
			}
		}));
	}
	
	/**
	 * Adds an entry that appends the waypoint's location to the current map selection as a path
	 * point.
	 */
	public static void addDataInfoAddToPath(final Activity activity, ArrayList<DataInfo> data, final Waypoint wpt) {
		data.add(getDataInfo(activity, R.string.add_to_path, R.string.hint_btn_point_add_point_to_path, R.drawable.ic_path_add, "add_to_path", new CustomDialog.OnClickListener() {			
			@Override
			public boolean onClick(CustomDialog dialog, View v, int position) {
				A.getMapContent().getMapSelection().addPoint(wpt.getLocation());
				return true;
			}
		}));
	}
	
	/**
	 * Adds a compass entry. Its popup holds a compass item and a guide toggle, and beforeClick, if
	 * given, runs before each of them.
	 */
	public static void addDataInfoCompassGuide(final Activity activity, ArrayList<DataInfo> data, final Waypoint wpt, final View.OnClickListener beforeClick) {
		data.add(getDataInfo(activity, R.string.compass, R.string.hint_btn_point_guide, R.drawable.ic_guide, "guide", new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(final CustomDialog dialog, View v, int position) {
				PopupAction pa = new PopupAction(v);
				Utils.addActionItem(pa, activity.getString(R.string.compass), R.drawable.ic_compass_default, new View.OnClickListener() {							
					@Override
					public void onClick(View v) {
						if (beforeClick != null)
							beforeClick.onClick(v);
						Utils.callGuidingScreen(activity, wpt);							
						dialog.dismiss();
					}
				});
				// The toggle depends on the current guiding target. If the target has the same id
				// as this waypoint (for example both 5), "guide off" is offered. If the target is
				// null or has another id, "guide on" starts guiding to this waypoint.
				Waypoint wptTarget = A.getGuidingContent().getTargetWaypoint();
				if ((wptTarget != null) && (wptTarget.id == wpt.id)) {
					Utils.addActionItem(pa, activity.getString(R.string.guide_off), R.drawable.ic_guide_off_default, new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							if (beforeClick != null)
								beforeClick.onClick(v);
							UtilsGeoData.disableGuide(wpt.id);
							A.getMapContent().repaint();
							dialog.dismiss();
						}
					});
				} else {
					Utils.addActionItem(pa, activity.getString(R.string.guide_on), R.drawable.ic_guide_on_default, new View.OnClickListener() {							
						@Override
						public void onClick(View v) {
							if (beforeClick != null)
								beforeClick.onClick(v);
							A.getGuidingContent().guideStart(wpt);
							A.getMapContent().repaint();
							dialog.dismiss();
						}
					});
				}
				pa.show();
				return false;
			}
		}));
	}
	
	/**
	 * Adds an "extension" entry. Its popup offers turn-by-turn navigation, Street View when
	 * available, sharing, and an optional custom intent read from parameter 6.
	 */
	public static void addDataInfoExternal(final Activity activity, ArrayList<DataInfo> data, final Waypoint wpt) {
		data.add(getDataInfo(activity, R.string.extension, R.string.hint_btn_point_external, R.drawable.ic_external, "external", new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(final CustomDialog dialog, View v, int position) {					
				PopupAction pa = new PopupAction(v);
				Utils.addActionItem(pa, activity.getString(R.string.navigation), 
						R.drawable.ic_directions_default, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.callTurnByTurn(activity, wpt.getLocation().getLatitude(), wpt.getLocation().getLongitude());
						dialog.dismiss();								
					}							
				});
				// Street View is offered only when an activity of that package is installed.
				if (Utils.isActivityAvailable("com.google.android.street")) { 
					Utils.addActionItem(pa, activity.getString(R.string.street_view),
							R.drawable.ic_streetview_default, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The intent is launched from the after-click callback of a one-time
							// warning stored under that key. The dialog is dismissed right away,
							// without waiting for the warning.
							ManagerNotify.showOneTimeWarning(Settings.getCurrentActivity(), activity.getString(R.string.street_view_availability), 
									"KEY_B_ONE_TIME_WARNING_STREET_VIEW", new AAfterClickCall() {									
								@Override
								public void onClick() {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW); 
									// Coordinates go straight into the URI. For example, latitude
									// 50.1 and longitude 14.4 give
									// "google.streetview:cbll=50.1,14.4" followed by the fixed
									// view parameters.
									intent.setData(Uri.parse("google.streetview:cbll=" + wpt.getLocation().getLatitude() + "," + wpt.getLocation().getLongitude() + "&cbp=1,0,,0,5&mz=17")); 
									activity.startActivity(intent);
								}
							});
							dialog.dismiss();	
						}							
					});
				}
				Utils.addActionItem(pa, activity.getString(R.string.share), R.drawable.ic_share_default, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						// The shared text is the name, a localized "location" label and a geohash
						// URL of the coordinates.
						sendIntent.putExtra(Intent.EXTRA_TEXT, wpt.getName() + ", " + Loc.get(R.string.location) + ": " + UtilsGeo.geohashEncodeToUrl(wpt.getLocation().getLatitude(), wpt.getLocation().getLongitude()));
						A.getMain().startActivity(Intent.createChooser(sendIntent, A.getMain().getString(R.string.share)));
						dialog.dismiss();
					}
				});
				// parameter 6 may hold "intent;label;package;class;extraKey;extraValue"
				String param = wpt.getParameter(6);
				// The first token must be "intent" and the second becomes the item label, both
				// read while the popup is built. For example,
				// "intent;Open;pkg.app;pkg.app.Main;key;value" shows "Open". Pressing it reads the
				// remaining four tokens in order as package, class, extra key and extra value.
				if ((param != null) && (param.length() > 0)) {
					final StringTokenizer token = new StringTokenizer(param, ";");
					if (token.nextToken().equalsIgnoreCase("intent")) {
						Utils.addActionItem(pa, token.nextToken(), 
								R.drawable.ic_external_default, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String pkg = token.nextToken();
								String cls = token.nextToken();
								Intent intent = new Intent();
								intent.setComponent(new ComponentName(pkg, cls));
								intent.putExtra(token.nextToken(), token.nextToken());
								activity.startActivity(intent);
							}
						});
					}
				}
				
				// Shows the popup and returns false. The outer dialog is dismissed only from
				// inside an item's action.
				pa.show();
				return false;
			}							
		}));
	}
	
	/**
	 * Adds an entry only for waypoints with geocaching data. The waypoint reaches
	 * GeocachingActivity through its static wpt field, set before the start, because the intent
	 * carries no extras.
	 */
	public static void addDataInfoGeocaching(final Activity activity, ArrayList<DataInfo> data, final Waypoint wpt) {
		if (wpt.hasGeocachingData()) {
			data.add(getDataInfo(activity, R.string.geocaching, R.string.hint_btn_point_geocache, R.drawable.ic_geocaching, "geocaching", new CustomDialog.OnClickListener() {
				@Override
				public boolean onClick(CustomDialog dialog, View v, int position) {
					GeocachingActivity.wpt = wpt;
					Intent intent = new Intent(activity, GeocachingActivity.class);
					activity.startActivity(intent);
					return true;
				}
			}));
		}
	}
	
	/**
	 * Adds the tools entry unless parameter 7 equals SOURCE_PARKING_SERVICE; a null source still
	 * gets it. The popup holds a photo viewer when a photo path is set, plus the edit, hide and
	 * delete items enabled by the flags.
	 */
	public static void addDataInfoTools(final Activity activity, ArrayList<DataInfo> data, final Waypoint wpt, final boolean edit, 
			final boolean editExtraAddress, final boolean editExtraPhoto, final String[] editIcons,
			final boolean hide, final boolean delete, final View.OnClickListener afterDeleteClick) {		
		String source = wpt.getParameter(7);
		Logger.d(TAG, "addDataInfoTools(), source:" + source + ", " + edit + ", " + hide + ", " + delete);
		if ((source == null) || !source.equals(SOURCE_PARKING_SERVICE)) {
			data.add(getDataInfo(activity, R.string.edit, R.string.hint_btn_point_edit, R.drawable.ic_tools, "tools", new CustomDialog.OnClickListener() {
				@Override
				public boolean onClick(final CustomDialog dialog, View v, int position) {
					PopupAction pa = new PopupAction(v);
					if (wpt.getPhotoPath() != null) {
						Utils.addActionItem(pa, activity.getString(R.string.photo),
								R.drawable.ic_photo_default, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// The photo file is opened through a file URI with the fixed type
								// image/png.
								intent.setDataAndType(Uri.fromFile(new File(wpt.getPhotoPath())), "image/png");
								A.getMain().startActivity(intent);
								dialog.dismiss();	
							}
						});
					}
					
					if (edit) {
						Utils.addActionItem(pa, activity.getString(R.string.edit),
								R.drawable.ic_edit_default, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The editor gets the waypoint through a static setter. The extras
								// switch its address and photo parts and optionally limit the icon
								// choice. Request code 20011 lets the starting activity recognise
								// the result in onActivityResult.
								EditPointActivity.setWaypointToEdit(wpt);
								Intent intent = new Intent(activity, EditPointActivity.class);
								intent.putExtra("EXTRA_ADDRESS", editExtraAddress);
								intent.putExtra("EXTRA_PHOTO", editExtraPhoto);
								if (editIcons != null)
									intent.putExtra("EXTRA_AVAILABLE_ICONS", editIcons);
								activity.startActivityForResult(intent, 20011);
								dialog.dismiss();	
							}
						});
					}
					
					if (hide) {
						boolean visible;
						// Database waypoints read their visibility flag from DbWaypoint, and other
						// waypoints count as visible while they are on the temporary map list.
						// "Hide" is offered only when the waypoint is visible.
						if (DbWaypoint.isWaypointFromDatabase(wpt)) {
							visible = DbWaypoint.isWaypointVisible(wpt.id);
						} else 
							visible = UtilsGeoData.isTempWaypointOnMap(wpt.id);						
						if (visible) {
							Utils.addActionItem(pa, activity.getString(R.string.hide),
									R.drawable.ic_hide_default, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Guiding to this waypoint is turned off before it leaves the
									// map. A database waypoint is removed from the map item named
									// after its database and marked invisible, and that database
									// is then closed. A temporary waypoint is simply taken off the
									// map.
									UtilsGeoData.disableGuide(wpt.id);
									if (DbWaypoint.isWaypointFromDatabase(wpt)) {
										DbWaypoint db = A.getDbGeoData().getDbWaypoint(DbWaypoint.getWaypointDbId(wpt.id));
										PointMapItem pmi = (PointMapItem)A.getMapItemManager().getItem(db.getName());
										pmi.removeWaypoint(wpt.id);
										DbWaypoint.setWaypointVisible(wpt.id, false);
										db.closeDb();										
									} else
										UtilsGeoData.removeTempWaypointFromMap(wpt.id);
									A.getMapContent().repaint();
									dialog.dismiss();	
								}							
							});
						}
					}
								
					if (delete) {
						Utils.addActionItem(pa, activity.getString(R.string.delete), 
								R.drawable.ic_delete_default, new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								// Deleting asks for confirmation first. It then follows the hide
								// steps, except that a database waypoint's row is deleted instead
								// of being marked invisible.
								UtilsGUI.showDialogDeleteItem(activity, wpt.getName(), new CustomDialog.OnClickListener() {							
									@Override
									public boolean onClick(CustomDialog dialogDelete, View vv, int position) {
										UtilsGeoData.disableGuide(wpt.id);
										if (DbWaypoint.isWaypointFromDatabase(wpt)) {
											DbWaypoint db = A.getDbGeoData().getDbWaypoint(DbWaypoint.getWaypointDbId(wpt.id));
											PointMapItem pmi = (PointMapItem)A.getMapItemManager().getItem(db.getName());
											pmi.removeWaypoint(wpt.id);
											db.deleteWaypoint(wpt.id);
											db.closeDb();										
										} else
											UtilsGeoData.removeTempWaypointFromMap(wpt.id);
										A.getMapContent().repaint();
										dialog.dismiss();
										// afterDeleteClick receives the confirmation dialog's
										// view, not the popup item's view.
										if (afterDeleteClick != null)
											afterDeleteClick.onClick(vv);
										return true;									
									}
								});
							}							
						});					
					}
					
					pa.show();
					return false;
				}
							
			}));
		}
	}
	
	/**
	 * Adds a map entry. It runs beforeClick, if given, then centers the map on the waypoint and
	 * repaints it.
	 */
	public static void addDataInfoMap(Activity activity, ArrayList<DataInfo> data, final Waypoint wpt, final View.OnClickListener beforeClick) {
		data.add(getDataInfo(activity, R.string.map, R.string.hint_btn_point_map, R.drawable.ic_map, "map", new CustomDialog.OnClickListener() {
			@Override
			public boolean onClick(CustomDialog dialog, View v, int position) {
				if (beforeClick != null)
					beforeClick.onClick(v);
				A.getMapContent().centerMap(wpt.getLocation(), false);
				A.getMapContent().repaint();
				return true;
			}
		}));
	}
}
