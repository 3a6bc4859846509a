package weltatra.android.locus.core.utils;

import android.app.Application;

import app.context.AppContextHolder;
import weltatra.android.guiding.GuidingContent;
import weltatra.android.hardware.location.LocationState;
import weltatra.android.locus.addon.ArHandler;
import weltatra.android.locus.core.MainActivity;
import weltatra.android.locus.core.database.DbGeoData;
import weltatra.android.locus.core.google.myMaps.MyMaps;
import weltatra.android.locus.core.google.myTracks.MyTracks;
import weltatra.android.maps.MapContent;
import weltatra.android.maps.download.TileCache;
import weltatra.android.maps.mapItems.MapItemManager;
import weltatra.android.maps.online.OnlineManager;
import weltatra.android.utils.Logger;
import weltatra.android.utils.UrlImageCache;

/**
 * Holder of the application-wide parts of the map screen: the map content (registered by the main
 * activity on its first start), the map items, the location, the guidance, the tile cache, the
 * databases and the add-ons. Everything but the map content and the My Maps connection is created
 * on first use; {@link #destroyLocus()} releases it all when the application ends.
 */
public final class A {

	private static final String TAG = "A";

	private static MapContent mapContent;
	private static MapItemManager mapItemManager;
	private static LocationState locationState;
	private static GuidingContent guidingContent;
	private static DbGeoData dbGeoData;
	private static MyMaps myMaps;
	private static MyTracks myTracks;
	private static OnlineManager onlineManager;
	private static TileCache tileCache;
	private static UrlImageCache images;
	private static ArHandler arHandler;

	private A() {
	}

	/**
	 * The application, null before it is created.
	 */
	public static Application getApp() {
		try {
			return AppContextHolder.getApp();
		} catch (RuntimeException e) {
			// the application reference is not set yet
			return null;
		}
	}

	/**
	 * The main (map) activity: the handler the map content is registered with while the map
	 * screen is shown, null otherwise.
	 */
	public static MainActivity getMain() {
		MapContent mc = mapContent;
		Object handler = mc == null ? null : mc.getMapHandler();
		return handler instanceof MainActivity ? (MainActivity) handler : null;
	}

	public static void registerMapContent(MapContent content) {
		mapContent = content;
	}

	/**
	 * The map content, null before the main activity registers it and after destroyLocus().
	 */
	public static MapContent getMapContent() {
		return mapContent;
	}

	public static synchronized MapItemManager getMapItemManager() {
		if (mapItemManager == null) {
			mapItemManager = new MapItemManager();
		}
		return mapItemManager;
	}

	public static synchronized LocationState getLocationState() {
		if (locationState == null) {
			locationState = new LocationState(getApp());
		}
		return locationState;
	}

	public static synchronized GuidingContent getGuidingContent() {
		if (guidingContent == null) {
			guidingContent = new GuidingContent(getLocationState());
		}
		return guidingContent;
	}

	public static synchronized DbGeoData getDbGeoData() {
		if (dbGeoData == null) {
			dbGeoData = new DbGeoData();
		}
		return dbGeoData;
	}

	/**
	 * The My Maps connection, set by the main activity after a successful login, null otherwise.
	 */
	public static MyMaps getMyMaps() {
		return myMaps;
	}

	public static void setMyMaps(MyMaps maps) {
		myMaps = maps;
	}

	public static synchronized MyTracks getMyTracks() {
		if (myTracks == null) {
			myTracks = new MyTracks();
		}
		return myTracks;
	}

	public static synchronized OnlineManager getOnlineManager() {
		if (onlineManager == null) {
			onlineManager = new OnlineManager();
		}
		return onlineManager;
	}

	public static synchronized TileCache getTileCache() {
		if (tileCache == null) {
			tileCache = new TileCache();
		}
		return tileCache;
	}

	public static synchronized UrlImageCache getImages() {
		if (images == null) {
			images = new UrlImageCache();
		}
		return images;
	}

	public static synchronized ArHandler getArHandler() {
		if (arHandler == null) {
			arHandler = new ArHandler();
		}
		return arHandler;
	}

	/**
	 * Releases everything when the application ends: stops the guidance, the GPS and the add-on
	 * and forgets all parts, so the next start creates them again.
	 */
	public static synchronized void destroyLocus() {
		Logger.d(TAG, "destroyLocus()");
		if (guidingContent != null) {
			guidingContent.guideStop();
		}
		if (locationState != null) {
			locationState.setGpsOff();
		}
		if (arHandler != null) {
			arHandler.stop();
		}
		if (myTracks != null) {
			myTracks.close(false);
		}
		if (mapContent != null) {
			mapContent.destroyMapContent();
		}
		mapContent = null;
		mapItemManager = null;
		guidingContent = null;
		locationState = null;
		dbGeoData = null;
		myMaps = null;
		myTracks = null;
		onlineManager = null;
		tileCache = null;
		images = null;
		arHandler = null;
	}
}
