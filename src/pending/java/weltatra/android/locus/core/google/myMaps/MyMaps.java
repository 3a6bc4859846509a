/*
 * Keeps the signed-in user's list of map entries, read from a GData maps feed, and runs each
 * network action on a background thread. The constructor starts authentication for the "local"
 * account; on success it loads the maps list, and on failure it reports false to the init
 * callback. loadMap turns one map's feature entries into map items stored under the map id. The
 * edit actions read the map chosen with enableEditMode, so that call must come first. Each action
 * runs its query through a new MyMapsWrapper, cleans it up in finally and passes success and the
 * wrapper's error message to an OnEventCompleted.
 */
package weltatra.android.locus.core.google.myMaps;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;

import com.google.wireless.gdata.client.GDataServiceClient;
import com.google.wireless.gdata.data.Entry;
import com.google.wireless.gdata.parser.GDataParser;
import com.google.wireless.gdata.parser.ParseException;
import com.google.wireless.gdata2.ConflictDetectedException;
import com.google.wireless.gdata2.client.AuthenticationException;

import java.io.IOException;
import java.util.ArrayList;

import weltatra.android.geoData.DataImport;
import weltatra.android.geoData.FileImportHandler;
import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Route;
import weltatra.android.geoData.Waypoint;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.R;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.locus.core.google.AuthManager;
import weltatra.android.locus.core.google.AuthManagerFactory;
import weltatra.android.locus.core.gui.extension.UtilsGUI;
import weltatra.android.locus.core.maps.mapItems.TrackMapItem;
import weltatra.android.locus.core.utils.A;
import weltatra.android.maps.mapItems.MapItemsPack;
import weltatra.android.maps.mapItems.PointMapItem;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Const;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.Logger;
import weltatra.android.utils.ManagerNotify;

public class MyMaps {

	// TAG
	private final static String TAG = "MyMaps";

	// debug option for logging of communication
	public static final boolean LOG_COMMUNICATION = false;

	// account name
	public static String actualAccountName = null;

	/**
	 * Callback from the constructor that receives either the authentication failure or the result
	 * of the first maps load.
	 */
	private OnEventCompleted onInitComplete;
	/**
	 * Entry of the map under edit, or null when edit mode is off; deleteWaypoint, insertWaypoint
	 * and insertPath take their map id from its id, so they need it set.
	 */
	private MapFeatureEntry mapFeatureEdited;
	/**
	 * Filled by loadMaps on its own thread, added to by createNewMap and shrunk by deleteMap;
	 * getMaps returns this same list, so callers see later changes.
	 */
	private ArrayList<MapFeatureEntry> mapsList;

	
	
	/**
	 * Authentication runs asynchronously, so the constructor returns before any maps are loaded;
	 * the callback either starts loadMaps or sends false with a null message through the UI
	 * thread.
	 */
	public MyMaps(OnEventCompleted onInit) {
		onInitComplete = onInit;
		mapsList = new ArrayList<MapFeatureEntry>();
		
		AuthManagerFactory.authenticate(A.getMain(), "local", new AuthManager.OnAuthCompleted() {
			@Override
			public void authCompleted(boolean success) {
				Logger.d(TAG, "onAuthCompleted - success:" + success);
				if (success) {
					A.getMain().showDialog(100);
					loadMaps();
				} else {
					sendCompletedEvent(onInitComplete, false, null);
				}
			}
		});
	}

	/**
	 * True only when the "local" auth manager exists and an account name has been set.
	 */
	public boolean isReady() {
		return getAuth() != null && actualAccountName != null;
	}

	public ArrayList<MapFeatureEntry> getMaps() {
		return mapsList;
	}

	public AuthManager getAuth() {
		return AuthManagerFactory.getAuthManager("local");
	}

	/**
	 * Linear search that compares the map id parsed from each entry id with mapId; the first match
	 * wins, and if nothing matches, the previous edited entry stays in place.
	 */
	public void enableEditMode(String mapId) {
		for (int i = 0; i < mapsList.size(); i++) {
			MapFeatureEntry entry = mapsList.get(i);
			if (UtilsMyMaps.getMapIdFromMapEntryId(entry.getId()).equals(mapId)) {
				mapFeatureEdited = entry;
				break;
			}
		}
	}

	public void disableEditMode() {
		mapFeatureEdited = null;
	}

	public boolean isEditMode() {
		return mapFeatureEdited != null;
	}

	/**
	 * False with no edit mode; otherwise compares the edited entry's parsed map id with the given
	 * id.
	 */
	public boolean isActualEditing(String myMapsId) {
		return mapFeatureEdited == null ? false : UtilsMyMaps.getMapIdFromMapEntryId(mapFeatureEdited.getId()).equals(myMapsId);
	}

	/** get actual account name */
	public String getActualAccountName() {
		return actualAccountName != null ? actualAccountName : ""; //$NON-NLS-1$
	}
	
	/** Get all available maps of user */
	private void loadMaps() {
		A.getMain().showDialog(100);

		// The wrapper is built in the instance initializer, so it is created on the calling
		// thread, before the new thread starts.
		new Thread(new Runnable() {
			private boolean success = false;
			private GDataParser listParser = null;
			private MyMapsWrapper wrapper = null;
			{
				wrapper = new MyMapsWrapper(getAuth());
			}

			@Override
			public void run() {
				try {
					success = wrapper.runQuery(new MyMapsWrapper.QueryFunction() {
						@Override
						public void query(GDataServiceClient client) throws AuthenticationException, IOException, ParseException, ConflictDetectedException, Exception {
							String mapsFeed = UtilsMyMaps.getMapsFeed();
							GDataParser parserForFeed = client.getParserForFeed(MapFeatureEntry.class, mapsFeed, getAuth().getAuthToken());
							// The parser is kept in a field so finally can close it if the query
							// throws part way; it is set to null after a normal close so finally
							// does not close it a second time.
							listParser = parserForFeed;

							listParser.init();
							while (listParser.hasMoreData()) {
								MapFeatureEntry entry = (MapFeatureEntry) listParser.readNextEntry(null);

								// remove duplicates if occured
								String mapid = UtilsMyMaps.getMapIdFromMapEntryId(entry.getId());
								Logger.d(TAG, "entry:" + entry + ", privacy:" + entry.getPrivacy());

								// Before each entry is added, any listed entry with the same map
								// id is removed, so a reload replaces entries instead of
								// duplicating them. For example, with the list A, B and the feed
								// yielding B, the old B is dropped and the new B is appended,
								// giving A, B. Walking backwards keeps the removals from skipping
								// indexes.
								for (int i = mapsList.size() - 1; i >= 0; i--) {
									if (mapid.equals(UtilsMyMaps.getMapIdFromMapEntryId(mapsList.get(i).getId())))
										mapsList.remove(i);
								}

								mapsList.add(entry);
							}
							listParser.close();
							listParser = null;
							success = true;
						}
					});
				} catch (Exception e) {
					Logger.e(TAG, "loadMaps()", e);
				} finally {
					// success ends up as the return value of runQuery; if runQuery throws, success
					// keeps whatever the query set before failing. The result reaches the callback
					// on the UI thread.
					sendCompletedEvent(onInitComplete, success, wrapper.getErrorMessage());
					if (listParser != null)
						listParser.close();

					wrapper.cleanUp();
				}
			}
		}).start();
	}

	/** Load all waypoints for map */
	public void loadMap(Activity activity, final String mapId, final OnEventCompleted onEventCompleted) {
		UtilsGUI.makeAsyncAction(activity, new Runnable() {
			private MyMapsWrapper wrapper = null;
			private boolean success = false;
			private String rawMapData = "";
			private int pointCount = 0;

			@Override
			public void run() {
				try {
					wrapper = new MyMapsWrapper(getAuth());
					success = wrapper.runQuery(new MyMapsWrapper.QueryFunction() {
						@Override
						public void query(GDataServiceClient client) throws AuthenticationException, IOException, ParseException, ConflictDetectedException, Exception {
							String featuresFeed = UtilsMyMaps.getFeaturesFeed(mapId);
							GDataParser listParser = client.getParserForFeed(MapFeatureEntry.class, featuresFeed, getAuth().getAuthToken());
							try {
								listParser.init();
								MapItemsPack mip = new MapItemsPack();
								while (listParser.hasMoreData()) {
									MapFeatureEntry entry = (MapFeatureEntry) listParser.readNextEntry(null);

									// Raw content is gathered only in non-release builds, both for
									// the debug file and for the callback text; in release builds
									// rawMapData stays empty.
									if (!Const.STATE_RELEASE)
										rawMapData += entry.getContent();

									DataImport.parseGeoData(fixMyMapsKml(entry.getContent()), new FileImportHandler() {
										private PointMapItem pmi;

										@Override
										public void onStart(String filePath) {
											// A new PointMapItem is created for each parsed entry,
											// so points of different entries never share one item.
											pmi = new PointMapItem(null);
										}

										// The fallback key is "pmi" plus the current millis plus a
										// counter that runs over the whole load, so two entries
										// handled in the same millisecond still get distinct keys
										// such as pmi<millis>_0 and pmi<millis>_1.
										@Override
										public void onStop(String msg) {
											// Points are keyed by edit URI, the same key
											// deleteWaypoint removes by. An entry without points keeps
											// its own key, so a route under the edit URI stays.
											if (entry.getEditUri() == null || pmi.getWaypointsSize() == 0)
												mip.addItem("pmi" + System.currentTimeMillis() + "_" + (pointCount++), pmi);
											else mip.addItem(entry.getEditUri(), pmi);
										}

										@Override
										public void addWaypoint(Waypoint wpt) {
											// Each waypoint carries the map id in parameter slot 0
											// and the entry's edit URI in slot 1.
											wpt.addParameter(mapId, 0);
											wpt.addParameter(entry.getEditUri(), 1);
											pmi.addWaypoint(wpt);
										}

										@Override
										public void addRoute(Route route) {
											// The route keeps the entry's edit URI in
											// additionalData. Without an edit URI it is keyed by
											// mapId plus the track name, so two such routes with
											// the same name get the same key.
											Track track = new Track(route, 0);
											track.additionalData = entry.getEditUri();
											TrackMapItem ti = new TrackMapItem(track);
											if (entry.getEditUri() == null)
												mip.addItem(mapId + track.getName(), ti);
											else mip.addItem(entry.getEditUri(), ti);
										}
									});
								}
								// Debug copy of the whole map as one wrapped KML file under the
								// file system root, named after the map id.
								if (!Const.STATE_RELEASE)
									FileSystem.saveBytes(FileSystem.ROOT + "myMap_" + mapId + ".kml", fixMyMapsKml(rawMapData).getBytes());

								// The pack is registered only after every entry has parsed, so a
								// failure part way through registers nothing for this map.
								A.getMapItemManager().addItem(mapId, mip, 2);
							} finally {
								listParser.close();
							}
						}
					});
				} catch (Exception e) {
					Logger.e(TAG, "loadMap(" + mapId + ")", e);
				} finally {
					wrapper.cleanUp();
					onEventCompleted.eventCompleted(success, success ? fixMyMapsKml(rawMapData) : wrapper.getErrorMessage());
				}
			}
		});
	}

	/**
	 * The server entry is deleted through its edit URI, and the map items stored under its map id
	 * are removed. On success the entry leaves mapsList by object identity, not by id.
	 */
	public void deleteMap(Activity activity, final MapFeatureEntry entry, OnEventCompleted onEventCompleted) {
		UtilsGUI.makeAsyncAction(activity, new Runnable() {
			MyMapsWrapper wrapper = null;
			private boolean success = false;

			@Override
			public void run() {
				try {
					wrapper = new MyMapsWrapper(getAuth());
					success = wrapper.runQuery(new MyMapsWrapper.QueryFunction() {
						@Override
						public void query(GDataServiceClient client) throws AuthenticationException, IOException, ParseException, ConflictDetectedException, Exception {
							// perform a delete
							client.deleteEntry(entry.getEditUri(), getAuth().getAuthToken());
							A.getMapItemManager().removeItem(UtilsMyMaps.getMapIdFromMapEntryId(entry.getId()));
						}
					});
				} catch (Exception e) {
					Logger.e(TAG, "deleteMap(" + entry.getTitle() + ")", e);
				} finally {
					wrapper.cleanUp();
					if (success) {
						for (int i = 0; i < mapsList.size(); i++)
							if (mapsList.get(i) == entry)
								mapsList.remove(i);
					}
					onEventCompleted.eventCompleted(success, wrapper.getErrorMessage());
				}
			}
		});
	}

	/**
	 * A map entry is built with the placeholder description as content and the current account
	 * name as email, then posted to the maps feed. The entry that the server returns is what goes
	 * into mapsList.
	 */
	public void createNewMap(Activity activity, final String mapName, final String mapDesc, final boolean isPublic, OnEventCompleted onEventCompleted) {
		Logger.d(TAG, "createNewMap(" + activity + ", " + mapName + ", " + mapDesc + ", " + isPublic + ", " + onEventCompleted + ")");
		UtilsGUI.makeAsyncAction(activity, new Runnable() {
			MyMapsWrapper wrapper = null;
			private boolean success = false;
			private Entry map = null;

			@Override
			public void run() {
				try {
					wrapper = new MyMapsWrapper(getAuth());
					success = wrapper.runQuery(new MyMapsWrapper.QueryFunction() {
						@Override
						public void query(GDataServiceClient client) throws AuthenticationException, IOException, ParseException, ConflictDetectedException, Exception {
							// Creating a new Map
							Logger.d(TAG, "Creating a new map:" + mapName);
							MapFeatureEntry entry = new MapFeatureEntry();
							entry.setTitle(mapName);
							entry.setSummary(mapDesc);
							entry.setContent(Loc.get(R.string.no_description));
							// A public map is sent as "public"; any other map is sent as
							// "unlisted".
							entry.setPrivacy(isPublic == true ? "public" : "unlisted");
							entry.setAuthor("Android Locus");
							entry.setEmail(getActualAccountName());
							entry.setEditUri("");
							Entry created = client.createEntry(UtilsMyMaps.getMapsFeed(), getAuth().getAuthToken(), entry);
							map = created;
						}
					});
				} catch (Exception e) {
					Logger.e(TAG, "createNewMap(" + mapName + ")", e);
				} finally {
					wrapper.cleanUp();
					// Only the entry returned by the server is added, and only when the query
					// succeeded.
					if (success && map != null) {
						mapsList.add((MapFeatureEntry) map);
					}
					onEventCompleted.eventCompleted(success, wrapper.getErrorMessage());
				}
			}
		});
	}

	/**
	 * Needs edit mode. The feature is deleted on the server by editUrl, then the item under that
	 * same key is removed from the edited map's pack, which is the key that loadMap and
	 * insertWaypoint use.
	 */
	public void deleteWaypoint(Activity activity, final String editUrl, OnEventCompleted onEventCompleted) {
		UtilsGUI.makeAsyncAction(activity, new Runnable() {
			MyMapsWrapper wrapper = null;
			private boolean success = false;

			@Override
			public void run() {
				try {
					wrapper = new MyMapsWrapper(getAuth());
					success = wrapper.runQuery(new MyMapsWrapper.QueryFunction() {
						@Override
						public void query(GDataServiceClient client) throws AuthenticationException, IOException, ParseException, ConflictDetectedException, Exception {
							String mapId = UtilsMyMaps.getMapIdFromMapEntryId(mapFeatureEdited.getId());
							// Deleting from Google Maps
							client.deleteEntry(editUrl, getAuth().getAuthToken());
							// Deleting from map items
							MapItemsPack mip = (MapItemsPack) A.getMapItemManager().getItem(mapId);
							mip.removeItem(editUrl);
						}
					});
				} catch (Exception e) {
					Logger.e(TAG, "deleteWaypoint(" + editUrl + ")", e);
				} finally {
					wrapper.cleanUp();
					// The toast tells success from failure, and any failure, network or not, shows
					// the internet-problem message.
					if (success)
						ManagerNotify.toastShortMessage(R.string.deleted);
					else
						ManagerNotify.toastInternetProblem();
					onEventCompleted.eventCompleted(success, wrapper.getErrorMessage());
				}
			}
		});
	}

	/**
	 * The server entry is created first, and its returned edit URI becomes the key of the local
	 * PointMapItem. So a failed post adds nothing locally, and a later deleteWaypoint with that
	 * URI removes the point.
	 */
	public void insertWaypoint(Activity activity, final OnEventCompleted onEventCompleted, final String name, final String desc, final String imgUrl, final Location loc) {
		UtilsGUI.makeAsyncAction(activity, new Runnable() {
			MyMapsWrapper wrapper = null;
			private boolean success = false;

			@Override
			public void run() {
				try {
					wrapper = new MyMapsWrapper(getAuth());
					success = wrapper.runQuery(new MyMapsWrapper.QueryFunction() {
						@Override
						public void query(GDataServiceClient client) throws AuthenticationException, IOException, ParseException, ConflictDetectedException, Exception {
							// what is edited
							String mapId = UtilsMyMaps.getMapIdFromMapEntryId(mapFeatureEdited.getId());
							// Adding to Google Maps
							Entry entry = UtilsMyMaps.getEntryForFeature(buildMyMapsWaypoint(name, desc, imgUrl, loc));
							entry = client.createEntry(UtilsMyMaps.getFeaturesFeed(mapId), getAuth().getAuthToken(), entry);
							// Adding to map items
							Waypoint newWpt = new Waypoint(name);
							newWpt.setLocation(loc, true);
							// The description is stored in waypoint parameter slot 10.
							newWpt.addParameter(desc, 10);
							GeoFileStyle styleNormal = new GeoFileStyle("style");
							// The icon is tinted black at scale 1, and the highlight style is a
							// copy of it scaled by 1.25.
							styleNormal.setIconStyle(Color.BLACK, imgUrl, 1f, -1);
							newWpt.styleNormal = styleNormal;
							newWpt.styleHighlight = styleNormal.getScaledCopy(1.25f);
							PointMapItem pmi = new PointMapItem(null);
							pmi.addWaypoint(newWpt);
							((MapItemsPack) A.getMapItemManager().getItem(mapId)).addItem(entry.getEditUri(), pmi);
							A.getMapContent().repaint();
						}
					});
				} catch (Exception e) {
					Logger.e(TAG, "insertWaypoint(" + name + ")", e);
				} finally {
					wrapper.cleanUp();
					if (success) {
						ManagerNotify.toastShortMessage(R.string.waypoint_added);
					} else {
						ManagerNotify.toastInternetProblem();
					}
					onEventCompleted.eventCompleted(success, wrapper.getErrorMessage());
				}
			}
		});
	}

	/**
	 * Works like insertWaypoint, but builds a line or, when fill is set, a polygon feature. The
	 * local copy is a Track keyed and tagged by the returned edit URI.
	 */
	public void insertPath(MainActivity activity, final OnEventCompleted onEventCompleted, final String name, final String desc, final int lineColor, 
			final boolean fill, final int fillColor, final int width, final ArrayList<Location> locations) {
		UtilsGUI.makeAsyncAction(activity, new Runnable() {
			MyMapsWrapper wrapper = null;
			private boolean success = false;

			@Override
			public void run() {
				try {
					wrapper = new MyMapsWrapper(getAuth());
					success = wrapper.runQuery(new MyMapsWrapper.QueryFunction() {
						@Override
						public void query(GDataServiceClient client) throws AuthenticationException, IOException, ParseException, ConflictDetectedException, Exception {
							// what is edited
							String mapId = UtilsMyMaps.getMapIdFromMapEntryId(mapFeatureEdited.getId());
							// Adding to Google Maps
							Entry entry = UtilsMyMaps.getEntryForFeature(buildMyMapsPath(name, desc, lineColor, fill, fillColor, width, locations));
							entry = client.createEntry(UtilsMyMaps.getFeaturesFeed(mapId), getAuth().getAuthToken(), entry);
							// Adding to map items
							Track track = new Track(0);
							track.setName(name);
							track.additionalData = entry.getEditUri();
							for (int i = 0; i < locations.size(); i++) {
								// Each location is copied through the Location copy constructor
								// before its provider is set to "gps", so the caller's objects
								// stay unchanged.
								Location loc = new Location(locations.get(i));
								loc.setProvider("gps");
								track.addPoint(loc, true);
							}
							GeoFileStyle style = new GeoFileStyle("style");
							style.setLineStyle(lineColor, width);
							style.setPolyStyle(fillColor, fill, true);
							track.styleNormal = style;
							// Filled paths switch the track to draw mode 1; unfilled ones keep the
							// default.
							if (fill)
								track.trackDraw = 1;
							TrackMapItem ti = new TrackMapItem(track);
							Logger.d(TAG, "addTrackItem:" + track.getPoints().size() + ", " + name + ", " + entry.getEditUri());
							((MapItemsPack) A.getMapItemManager().getItem(mapId)).addItem(entry.getEditUri(), ti);
							A.getMapContent().repaint();
						}
					});
				} catch (Exception e) {
					Logger.e(TAG, "insertPath(" + name + ")", e);
				} finally {
					wrapper.cleanUp();
					if (success) {
						ManagerNotify.toastShortMessage(R.string.waypoint_added);
					} else {
						ManagerNotify.toastInternetProblem();
					}
					onEventCompleted.eventCompleted(success, wrapper.getErrorMessage());
				}
			}
		});
	}

	/**
	 * Feature type 0 with a newly generated id and exactly one point.
	 */
	private static MyMapsFeature buildMyMapsWaypoint(String name, String desc, String imgUrl, Location loc) {
		MyMapsFeature myMapsFeature = new MyMapsFeature();
		myMapsFeature.generateAndroidId();
		myMapsFeature.setType(0);
		myMapsFeature.setTitle(name);
		myMapsFeature.setDescription(desc);
		myMapsFeature.setIconUrl(imgUrl);
		myMapsFeature.addPoint(loc);
		return myMapsFeature;
	}

	/**
	 * The type is 2 when fill is set and 1 otherwise; for example, fill=false gives type 1. Points
	 * are added in list order.
	 */
	private static MyMapsFeature buildMyMapsPath(String name, String desc, int lineColor, boolean fill, int fillColor, int width, ArrayList<Location> locations) {
		MyMapsFeature myMapsFeature = new MyMapsFeature();
		myMapsFeature.generateAndroidId();
		myMapsFeature.setType(fill == true ? 2 : 1);
		myMapsFeature.setTitle(name);
		myMapsFeature.setDescription(desc);
		myMapsFeature.setColor(lineColor);
		myMapsFeature.setLineWidth(width);
		myMapsFeature.setFillColor(fillColor);
		for (int i = 0; i < locations.size(); i++) {
			myMapsFeature.addPoint(locations.get(i));
		}
		return myMapsFeature;
	}
	
	/**
	 * Wraps a bare KML fragment in an XML declaration, a kml root with its namespaces and a
	 * folder, so the fragment parses as a document. An empty input yields just the empty wrapper.
	 */
	private static String fixMyMapsKml(String kml) {
		StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\" xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\"><folder>");
        sb.append(kml);
        sb.append("</folder></kml>");
		return sb.toString();
	}

	/**
	 * Runs the callback on the main activity's UI thread; an exception thrown by the callback is
	 * logged and not passed on.
	 */
	private void sendCompletedEvent(final OnEventCompleted initCompleted, final boolean success, final String msg) {
		A.getMain().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					initCompleted.eventCompleted(success, msg);
				} catch (Exception e) {
					Logger.e(TAG, "sendCompletedEvent()", e);
				}
			}
		});
	}

	/**
	 * msg holds the wrapper's error text, null on authentication failure, or for a successful
	 * loadMap the wrapped KML.
	 */
	public interface OnEventCompleted {
		public abstract void eventCompleted(boolean success, String msg);
	}
}
