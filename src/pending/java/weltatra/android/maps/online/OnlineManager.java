/*
 * Keeps a table of online tile-map providers keyed by integer id, filled at construction from a
 * fixed list and, in release state, from a custom text file under the map root. One provider is
 * active at a time; switching releases the previous provider's database, and an unknown id falls
 * back to DEFAULT_ACTIVE_PROVIDER. checkOnlineMaps looks for a provider whose cache file exceeds a
 * warning size and offers to delete that file or trim it. Trimming runs in PrepareOnlineMaps,
 * which copies only newer tiles into a temporary database and moves it onto the original path. The
 * passed Runnable runs at once when no oversized file is found, or after the trimming task
 * finishes.
 */
package weltatra.android.maps.online;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;

import weltatra.android.R;
import weltatra.android.gui.extension.CustomDialog;
import weltatra.android.gui.extension.UtilsGUI;
import weltatra.android.maps.utils.SqLiteCache;
import weltatra.android.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Const;
import weltatra.android.utils.FileSystem;
import weltatra.android.utils.FlurryLog;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsFormat;

public class OnlineManager {
	// ===================================
	// LIVE MAPS
	// ===================================	
	public static final int PROVIDER_BLANK = 0;	
	/**
	 * Group codes for providers. getProvider looks providers up by the ids given in
	 * createDefaultProviders, and those ids follow a separate numbering (10 to 14, 20 to 24 and so
	 * on). So of these codes only PROVIDER_BLANK (0) also names a registered provider.
	 */
	public static final int PROVIDER_OSM = 1;
	public static final int PROVIDER_OSM_REGIONAL = 2;
	public static final int PROVIDER_GOOGLE = 3;
	public static final int PROVIDER_YAHOO = 4;
	public static final int PROVIDER_OVI = 5;
	public static final int PROVIDER_BING = 6;
	public static final int PROVIDER_FREEMAP_SK = 7;
	public static final int PROVIDER_MY_TOPO = 8;
	public static final int PROVIDER_OUTDOOR_ACTIVE = 9;
	public static final int PROVIDER_ENIRO = 10;
	public static final int PROVIDER_STATKART = 11;
	public static final int PROVIDER_YANDEX = 12;
	public static final int PROVIDER_MAPS_PLUS = 13;
		
	// provider types
	public static final int PROVIDER_TYPE_SIMPLE = 0;
	/**
	 * Type codes read from the second field of a custom provider line. addProvider(String, int)
	 * builds a provider only for PROVIDER_TYPE_SIMPLE.
	 */
	public static final int PROVIDER_TYPE_YAHOO = 1;
	public static final int PROVIDER_TYPE_MICROSOFT = 2;
		
	// default active provider
	public static final int DEFAULT_ACTIVE_PROVIDER = PROVIDER_ENIRO;
	/**
	 * The value 10 is used as a provider id in setActiveProvider, so the fallback selects the
	 * provider registered with id 10 in createDefaultProviders.
	 */
	private static final String TAG = "OnlineManager";
	
	/**
	 * Url base of the provider registered with id 0; unlike the others it has no scheme.
	 */
	public static final String BLANK_MAP_URL = "blankMap"; 
		
	// provider hashtable, key = id
	private Hashtable<Integer, OnlineProvider> providers;
	/**
	 * fullProvider is set by checkOnlineMaps to the oversized provider it found and is read later
	 * by that method's dialog listeners, so the check and the clicks share it.
	 */
	private OnlineProvider activeProvider, fullProvider;
	
	/**
	 * Built-in providers are added before custom ones, and custom ids are offset by 1000, so the
	 * two sets do not collide. Any exception is logged, which leaves the table with whatever was
	 * added before the failure.
	 */
	public OnlineManager() {
		providers = new Hashtable<Integer, OnlineProvider>();
		try {
			createDefaultProviders();
			
			// The custom provider file is read only in release state.
			if (Const.STATE_RELEASE)
				loadCustomProviders();
			
			// The last active id is read from the saved preferences, with the default id when none
			// is stored.
			setActiveProvider(Settings.getPrefInt("KEY_I_MAP_ONLINE_LAST_ACTIVE_PROVIDER", 
					DEFAULT_ACTIVE_PROVIDER));
			if (activeProvider == null)
				setActiveProvider(DEFAULT_ACTIVE_PROVIDER);				
		} catch (Exception e) {
			Logger.e(TAG, "loadMapnikProviders()", e);
		}		
	}
	
	/**
	 * Each provider gets an id, a provider name, a region (null when none), a mode, a min zoom, a
	 * max zoom, a tile size, a url base holding a {c} placeholder, a tile pattern with {x}, {y}
	 * and {z}, and a zoom expression. This is the same order that addProvider(String, int) parses
	 * from a custom line. For example, id 10 has zoom 8 to 26, tiles of 256, the pattern
	 * "{z}/{x}/{y}" and the expression "{z}-8".
	 */
	private void createDefaultProviders() {
		// blank
		addProvider(new OnlineProviderMapnik(0, "Blank", null, "Blank", 8, 28, 256, 
				BLANK_MAP_URL + "/{c}.png", "{z}/{x}/{y}", "{z}"));
		// OSM		
		addProvider(new OnlineProviderMapnik(10, "OSM", null, "Classic", 8, 26, 256, 
				"http://tile.openstreetmap.org/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(11, "OSM", null, "Cyclo", 8, 26, 256, 
				"http://b.andy.sandbox.cloudmade.com/tiles/cycle/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(12, "OSM", null, "Transport", 8, 26, 256, 
				"http://tile.xn--pnvkarte-m4a.de/tilegen/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(13, "OSM", null, "Osmarender", 8, 25, 256,
				"http://tah.openstreetmap.org/Tiles/tile/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(14, "OSM", null, "OpenPiste", 8, 25, 256, 
				"http://tiles.openpistemap.org/nocontours/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		// Google
		addProvider(new OnlineProviderMapnik(20, "Google", null, "Classic", 8, 27, 256, 
				"http://mt0.google.com/vt/lyrs=m@140&hl=en&{c}", 
				"x={x}&y={y}&z={z}", "{z}-8"));		
		addProvider(new OnlineProviderMapnik(21, "Google", null, "Satellite", 8, 28, 256, 
				"http://khm0.google.com/kh/v=75&hl=en&{c}", 
				"x={x}&y={y}&z={z}", "{z}-8"));		
		addProvider(new OnlineProviderMapnik(22, "Google", null, "Hybrid", 8, 28, 256, 
				"http://mt1.google.com/vt/lyrs=y&{c}", 
				"x={x}&y={y}&z={z}", "{z}-8"));		
		addProvider(new OnlineProviderMapnik(23, "Google", null, "Terrain", 8, 23, 256, 
				"http://mt1.google.com/vt/lyrs=t@140,r@128&hl=en&src=api&{c}", 
				"x={x}&y={y}&z={z}", "{z}-8"));		
		addProvider(new OnlineProviderMapnik(24, "Google", null, "Korea", 8, 26, 256, 
				"http://mt1.gmaptiles.co.kr/mt/v=kr1.12&hl=en&{c}", 
				"x={x}&y={y}&z={z}", "{z}-8"));
		// OVI
		addProvider(new OnlineProviderMapnik(30, "OVI-Nokia maps", null, "Classic", 8, 26, 256, 
				"http://maptile.mapplayer1.maps.svc.ovi.com/maptiler/maptile/newest/normal.day/{c}/256/png8", 
				"{z}/{x}/{y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(31, "OVI-Nokia maps", null, "Satellite", 8, 26, 256, 
				"http://maptile.mapplayer1.maps.svc.ovi.com/maptiler/maptile/newest/satellite.day/{c}/256/png8", 
				"{z}/{x}/{y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(32, "OVI-Nokia maps", null, "Terrain", 8, 26, 256, 
				"http://maptile.mapplayer1.maps.svc.ovi.com/maptiler/maptile/newest/terrain.day/{c}/256/png8", 
				"{z}/{x}/{y}", "{z}-8"));
		// Yahoo
		addProvider(new OnlineYahooProvider(40, "Yahoo", null, "Classic", 8, 25, 
				"http://us.maps1.yimg.com/us.tile.yimg.com/tl?v=4.1{c}"));
		// The other two provider classes used here and for ids 50 to 53 take no tile size, tile
		// pattern or zoom expression, only the url base.
		addProvider(new OnlineYahooProvider(41, "Yahoo", null, "Satellite", 8, 25, 
				"http://us.maps3.yimg.com/aerial.maps.yimg.com/ximg?v=1.7&t=a{c}"));
		// Microsoft
		addProvider(new OnlineMicrosoftProvider(50, "Bing", "World, England", "Road", 9, 28, 
				"http://ecn.t0.tiles.virtualearth.net/tiles/r{c}?g=604&mkt=en-us&lbl=l1&stl=h&shading=hill&n=z"));
		addProvider(new OnlineMicrosoftProvider(51, "Bing", "World, England", "Hybrid", 9, 25, 
				"http://ecn.t0.tiles.virtualearth.net/tiles/h{c}.jpeg?g=604&mkt=en-us&n=z"));
		addProvider(new OnlineMicrosoftProvider(52, "Bing", "World, England", "London A-Z", 9, 25, 
				"http://ecn.t3.tiles.virtualearth.net/tiles/r{c}.png?g=604&productSet=mmCB"));
		addProvider(new OnlineMicrosoftProvider(53, "Bing", "World, England", "OS Maps", 9, 23, 
				"http://ecn.t3.tiles.virtualearth.net/tiles/r{c}.png?g=604&productSet=mmOS"));
		// specific special client OSM
		addProvider(new OnlineProviderMapnik(60, "OSM - regional", null, "UMP-pcPL", 8, 26, 256, 
				"http://0.tiles.ump.waw.pl/ump_tiles/{c}.png", "{z}/{x}/{y}", "{z}-8"));		
		addProvider(new OnlineProviderMapnik(61, "OSM - regional", null, "Hike&Bike", 8, 26, 256, 
				"http://toolserver.org/tiles/hikebike/{c}.png", "{z}/{x}/{y}", "{z}-8"));		
		// Freemap
		addProvider(new OnlineProviderMapnik(70, "Freemap", "Slovakia", "Car", 13, 26, 256, 
				"http://t1.freemap.sk/data/layers/presets/A/{c}.jpeg", "{z}/{x}/{y}", "{z}-8"));		
		addProvider(new OnlineProviderMapnik(71, "Freemap", "Slovakia", "Turistic", 8, 26, 256, 
				"http://t1.freemap.sk/data/layers/presets/T/{c}.jpeg", "{z}/{x}/{y}", "{z}-8"));		
		addProvider(new OnlineProviderMapnik(72, "Freemap", "Slovakia", "Cyclo", 8, 26, 256, 
				"http://t1.freemap.sk/data/layers/presets/C/{c}.jpeg", "{z}/{x}/{y}", "{z}-8"));		
		addProvider(new OnlineProviderMapnik(73, "Freemap", "Slovakia", "Aerial", 8, 23, 256, 
				"http://t1.freemap.sk/data/layers/presets/O/{c}.jpeg", "{z}/{x}/{y}", "{z}-8"));
		// Yandex Maps
		addProvider(new OnlineProviderMapnik(80, true, "Yandex", "East Europe", "Classic", 8, 25, 256, 
				"http://vec03.maps.yandex.ru/tiles?l=map&v=2.16.0&{c}", 
				"x={x}&y={y}&z={z}", "{z}-8", 1));
		// Ids 80 and 81 use a longer constructor overload, with a boolean after the id and a
		// trailing int argument.
		addProvider(new OnlineProviderMapnik(81, true, "Yandex", "East Europe", "Satellite", 8, 26, 256, 
				"http://sat03.maps.yandex.ru/tiles?l=sat&v=1.19.0&{c}", 
				"x={x}&y={y}&z={z}", "{z}-8", 1));
		// Eniro
		addProvider(new OnlineProviderMapnik(90, "Eniro", "North Europe", "Classic", 12, 25, 256, 
				"http://map01.eniro.no/geowebcache/service/tms1.0.0/map/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		((OnlineProviderMapnik) providers.get(90)).hackEniro();		
		// Each of ids 90 to 93 is fetched back from the table right after it is added so hackEniro
		// can be called on it. The cast holds because the entry was just put as an
		// OnlineProviderMapnik.
		addProvider(new OnlineProviderMapnik(91, "Eniro", "North Europe", "Aerial", 12, 28, 256, 
				"http://map01.eniro.no/geowebcache/service/tms1.0.0/aerial/{c}.jpeg", "{z}/{x}/{y}", "{z}-8"));
		((OnlineProviderMapnik) providers.get(91)).hackEniro();
		// Id 93 is given provider 91 as its background through setBackground.
		addProvider(new OnlineProviderMapnik(93, "Eniro", "North Europe", "Hybrid", 12, 28, 256, 
				"http://map01.eniro.no/geowebcache/service/tms1.0.0/hybrid/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		((OnlineProviderMapnik) providers.get(93)).hackEniro();
		((OnlineProviderMapnik) providers.get(93)).setBackground(91);		
		// Id 92 is added after 93; insertion order does not matter because the table is keyed by
		// id.
		addProvider(new OnlineProviderMapnik(92, "Eniro", "North Europe", "Nautical", 12, 24, 256, 
				"http://map01.eniro.no/geowebcache/service/tms1.0.0/nautical/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		((OnlineProviderMapnik) providers.get(92)).hackEniro();
		// MyTopo US
		addProvider(new OnlineProviderMapnik(100, "My Topo", "United states", "USA", 15, 24, 256, 
				"http://maps.mytopo.com/groundspeak/tilecache.py/1.0.0/topoG/{c}.png", 
				"{z}/{x}/{y}", "{z}-8"));
		// OutdoorActive Maps (Europe, Austria, South Tirol)
		addProvider(new OnlineProviderMapnik(110, "Outdoor Active", "Europe", "Germany", 16, 25, 256, 
				"http://t0.outdooractive.com/portal/map/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(111, "Outdoor Active", "Europe", "Austria", 17, 25, 256, 
				"http://t0.outdooractive.com/austria/map/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(112, "Outdoor Active", "Europe", "South Tyrol", 17, 25, 256, 
				"http://t0.outdooractive.com/suedtirol/map/{c}.png", "{z}/{x}/{y}", "{z}-8"));
		// Detailed Norway Map
		addProvider(new OnlineProviderMapnik(120, "Statkart", "Norway", "Topo", 12, 27, 256, 
				"http://opencache.statkart.no/gatekeeper/gk/gk.open_gmaps?layers=topo2&{c}", 
				"zoom={z}&x={x}&y={y}", "{z}-8"));
		addProvider(new OnlineProviderMapnik(121, "Statkart", "Norway", "Raster", 12, 27, 256, 
				"http://opencache.statkart.no/gatekeeper/gk/gk.open_gmaps?layers=toporaster2&{c}", 
				"zoom={z}&x={x}&y={y}", "{z}-8"));
		
		// Maps+
		final char[] hex = new char[] {
				'0', '1', '2', '3', '4', '5',
				'6', '7', '8', '9', 'a', 'b',
				'c', 'd', 'e', 'f'
			};

		// 32 random hex characters form the session id in the referer url that ids 130 and 131
		// share. A new id is drawn each time a manager is constructed.
		final char[] sessID = new char[32];
		Random rnd = new Random();
        for (int i = 0; i < sessID.length; i++)
        	sessID[i] = hex[rnd.nextInt(hex.length)];
        String ref = "http://www.mapplus.ch/NeapoljsMapPage.php?uid=public&group=public&sessID=" +
				new String(sessID);
		OnlineProviderMapnik provSw1 = new OnlineProviderMapnik(130, "Maps+", "Switzerland", "Topography", 15, 24, 256, 
				"http://mp1.mapplus.ch/tydcache/tydswisstopo/{c}.jpg", 
				"{z}/{x}/{y}", "{z}-8");
		// Referer strings have the form "name#value", the same kind a version 2 custom line
		// supplies.
		provSw1.addRefererString("referer#" + ref);		 
		addProvider(provSw1);
		
		OnlineProviderMapnik provSw2 = new OnlineProviderMapnik(131, "Maps+", "Switzerland", "Terrain", 15, 24, 256, 
				"http://mp1.mapplus.ch/tydcache/relief_dhm25/{c}.png", 
				"{z}/{x}/{y}", "{z}-8");
		provSw2.addRefererString("referer#" + ref);
		addProvider(provSw2);
		
		// Shocart maps
		if (!Const.STATE_RELEASE) {
			// Ids 140 and 141 exist only outside release state, and each one names the other as
			// its background.
			OnlineProviderMapnik provSh1 = new OnlineProviderMapnik(140, "Shocart", "Czech", "Cyklo", 15, 23, 256, 
					"http://services.tmapserver.cz/tiles/gm/shc/{c}.png", 
					"{z}/{x}/{y}", "{z}-8");
			provSh1.addRefererString("Referer#http://www.cykloserver.cz/cykloatlas/");
			provSh1.setBackground(141);
			addProvider(provSh1);
			OnlineProviderMapnik provSh2 = new OnlineProviderMapnik(141, "Shocart", "Czech", "Cyklo Relief", 15, 23, 256, 
					"http://services.tmapserver.cz/tiles/gm/sum/{c}.png", 
					"{z}/{x}/{y}", "{z}-8");
			provSh2.addRefererString("Referer#http://www.cykloserver.cz/cykloatlas/");
			provSh2.setBackground(140);
			addProvider(provSh2);			
		}
		
		// Nearmap
		OnlineProviderMapnik provNM1 = new OnlineProviderMapnik(151, "NearMap", "Australia", "backgroundPhoto", 8, 26, 256, 
				"http://web0.nearmap.com/maps/hl=en&{c}&nml=Vert", 
				"x={x}&y={y}&z={z}", "{z}-8");
		// Ids 151 and 152 are hidden, and serve as backgrounds for 153 and 155.
		provNM1.setVisible(false);
		addProvider(provNM1);
		
		OnlineProviderMapnik provNM2 = new OnlineProviderMapnik(152, "NearMap", "Australia", "backgroundTerrain", 8, 26, 256, 
				"http://web0.nearmap.com/maps/hl=en&{c}&nml=Dem", 
				"x={x}&y={y}&z={z}", "{z}-8");		
		provNM2.setVisible(false);
		addProvider(provNM2);
		
		// Ids 153 and 155 share the same url base but differ in background (151 against 152) and
		// max zoom (26 against 25).
		OnlineProviderMapnik provNM3 = new OnlineProviderMapnik(153, "NearMap", "Australia", "PhotoMap", 8, 26, 256, 
				"http://web0.nearmap.com/maps/hl=en&{c}&nml=MapT", 
				"x={x}&y={y}&z={z}", "{z}-8");		
		provNM3.setBackground(151);
		addProvider(provNM3);
		
		addProvider(new OnlineProviderMapnik(154, "NearMap", "Australia", "StreetMap", 8, 26, 256, 
				"http://web1.nearmap.com/kh/v=nm&hl=en&{c}&nml=Map_", 
				"x={x}&y={y}&z={z}", "{z}-8"));
		
		OnlineProviderMapnik provNM4 = new OnlineProviderMapnik(155, "NearMap", "Australia", "Terrain", 8, 25, 256, 
				"http://web0.nearmap.com/maps/hl=en&{c}&nml=MapT", 
				"x={x}&y={y}&z={z}", "{z}-8");
		provNM4.setBackground(152);
		addProvider(provNM4);		
		
		Logger.d(TAG, "createDefaultProviders(), size:" + providers.size());		
	}
	
	/**
	 * put replaces any earlier entry with the same id, so the later registration wins.
	 */
	private void addProvider(OnlineProvider prov) {
		providers.put(prov.getId(), prov);
	}
	
	/**
	 * The first line is a header. It must contain "providers v.1" or "providers v.2", otherwise
	 * the whole file is ignored. Each following non-empty line describes one provider and is
	 * parsed in the version the header names.
	 */
	private void loadCustomProviders() {
		File file = new File(FileSystem.ROOT_MAP + "mapsOnline/custom/providers.txt");
		if (file.exists()) {
			String providers = new String(FileSystem.loadBytes(file)).trim();
			if (providers.length() != 0) {
				// Lines are split on "\n" only, and trim then removes any trailing "\r".
				StringTokenizer token = new StringTokenizer(providers, "\n");
				String header = token.nextToken().trim();
				if (header != null) {
					if (header.contains("providers v.1")) {
						while (token.hasMoreTokens()) {
							String provider = token.nextToken().trim();
							if (provider.length() != 0)
								addProvider(provider, 1);
						}
					} else if (header.contains("providers v.2")) {
						while (token.hasMoreTokens()) {
							String provider = token.nextToken().trim();
							if (provider.length() != 0)
								addProvider(provider, 2);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Parses one semicolon-separated line:
	 * id;type;name;region;mode;minZoom;maxZoom;tileSize;urlBase;urlTile;urlZoom. Version 2 may
	 * append a count and that many referer strings. For example
	 * "5;0;My;Region;Topo;8;26;256;base/{c}.png;{z}/{x}/{y};{z}-8" registers id 1005. Returns
	 * false when reading the eleven required fields throws, for example when a field is missing.
	 */
	private boolean addProvider(String syntax, int version) {
		try {
			StringTokenizer token = new StringTokenizer(syntax, ";");
			// The 1000 offset keeps custom ids above every built-in id (the highest is 155).
			int providerId = 1000 + Utils.parseInt(token.nextToken().trim());
			int type = Utils.parseInt(token.nextToken().trim());
			String providerName = token.nextToken().trim();
			String providerDesc = token.nextToken().trim();
			String providerMode = token.nextToken().trim();
			int minZoom = Utils.parseInt(token.nextToken().trim());
			int maxZoom = Utils.parseInt(token.nextToken().trim());
			int tileSize = Utils.parseInt(token.nextToken().trim());
			String urlBase = token.nextToken().trim();
			String urlTile = token.nextToken().trim();
			String urlZoom = token.nextToken().trim();
						
			OnlineProvider prov = null;
			// Other type values are parsed but add nothing to the table.
			if (type == PROVIDER_TYPE_SIMPLE)
				providers.put(providerId, prov = new OnlineProviderMapnik(providerId, providerName, providerDesc, 
						providerMode, minZoom, maxZoom, tileSize, urlBase, urlTile, urlZoom));
			
			// try to find referer string for version 2 of providers file			
			try {
				// A missing count, or fewer referer fields than the count, ends the loop through
				// the inner catch. Referers already added are kept and the provider stays
				// registered.
				if (version == 2 && prov != null) {
					int count = Utils.parseInt(token.nextToken().trim());
					for (int i = 0; i < count; i++)
						((OnlineProviderMapnik) prov).addRefererString(token.nextToken().trim());
				}
			} catch (Exception e) {
				// do nothing there was no referer
			}
		} catch (Exception e) {
			Logger.e(TAG, "addProvider(" + syntax + ")");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns null for an id that is not in the table.
	 */
	public OnlineProvider getProvider(int id) {
		return providers.get(id);
	}
	
	/**
	 * When no provider is active, it falls back lazily to the provider with id 0.
	 */
	public OnlineProvider getActiveProvider() {
		if (activeProvider == null)
			activeProvider = providers.get(PROVIDER_BLANK);
		return activeProvider;					
	}
	
	/**
	 * The previous provider's database is destroyed before the lookup, even when the same id is
	 * selected again. An unknown id makes it call itself with DEFAULT_ACTIVE_PROVIDER. On success
	 * it logs the provider and mode joined by "-".
	 */
	public void setActiveProvider(int id) {
		if (activeProvider != null)
			activeProvider.destroyDatabase();
		activeProvider = getProvider(id);
		if (activeProvider == null)
			setActiveProvider(DEFAULT_ACTIVE_PROVIDER);
		else
			FlurryLog.activityCall(TAG, activeProvider.getProvider() + "-" + activeProvider.getMode());		
	}
	
	/**
	 * Hashtable enumeration does not follow id order.
	 */
	public Enumeration<OnlineProvider> getProviders() {
		return providers.elements();
	}
	
	/**
	 * Only the first provider found with an oversized cache file is handled in a call. Which one
	 * comes first depends on the table's enumeration order.
	 */
	public void checkOnlineMaps(final Runnable runAfterCheck) {
		Enumeration<OnlineProvider> prov = providers.elements();
		fullProvider = null;
		while (prov.hasMoreElements()) {
			OnlineProvider provider = prov.nextElement();
			File file = new File(provider.getDbFilePath());
			// A file counts as oversized only if it exists, is a regular file and is larger than
			// SqLiteCache.MAP_FILE_WARNING_SIZE.
			if (file.exists() && file.isFile() && file.length() > SqLiteCache.MAP_FILE_WARNING_SIZE) {
				fullProvider = provider;
				break;
			}
		}
		
		if (fullProvider != null) 
		{
			// The dialog text shows provider-mode in bold and the file length divided by 1024 and
			// formatted to one decimal. The days field starts at 14.
			final Activity activity = Settings.getCurrentActivity();
			final View view = View.inflate(activity, R.layout.layout_clear_online_map_dialog, null); 
				
			((TextView) view.findViewById(R.id.textView01)).setText(Html.fromHtml("" + 
					"<b>" + fullProvider.getProvider() + "-" + fullProvider.getMode() + "</b>" +
							" (" + UtilsFormat.formatDataSize(new File(fullProvider.getDbFilePath()).length() / 1024, 1) + ")<br />"));
			((EditText) view.findViewById(R.id.editTextDays)).setText("14");		
			
			// The choices are No, which cancels; Yes, which trims the cache; and Delete, which
			// asks for confirmation and then removes the file.
			new CustomDialog.Builder(activity, false).setTitle(R.string.question).setContentView(view, false).
				setNegativeButton(R.string.no, CustomDialog.CLICK_CANCEL).setPositiveButton(R.string.yes, new CustomDialog.OnClickListener() {					
					@Override
					public boolean onClick(CustomDialog dialog, View v, int which) {
						// An oversized provider that is also active is switched to the id-0 map
						// before trimming starts.
						if (getActiveProvider() == fullProvider)
							A.getMapContent().setOnlineMap(PROVIDER_BLANK);
						
						long size = FileSystem.getSize(FileSystem.ROOT, 4);
						// When the size returned for the root is below MAP_FILE_MAX_SIZE, an info
						// dialog shows both sizes and no trimming task starts.
						if (size  < SqLiteCache.MAP_FILE_MAX_SIZE) {
							UtilsGUI.showDialogInfo(Settings.getCurrentActivity(), Settings.getCurrentActivity().getString(R.string.not_enough_disk_space_x, 
									UtilsFormat.formatDataSize(size, 0), UtilsFormat.formatDataSize(SqLiteCache.MAP_FILE_MAX_SIZE, 0)));
						} else {
							int days = Utils.parseInt(((EditText) view.findViewById(R.id.editTextDays)).getText().toString());
							// The argument order must match the casts in doInBackground: provider,
							// then the day value boxed as an Integer, then the Runnable.
							new PrepareOnlineMaps().execute(fullProvider, days, runAfterCheck);
						}						
						return true;
					}
				}).setNeutralButton(R.string.delete, new CustomDialog.OnClickListener() {						
						@Override
						public boolean onClick(CustomDialog dialog, View v, int which) {							
							UtilsGUI.showDialogDeleteItem(Settings.getCurrentActivity(), fullProvider.getProvider() + "-" + fullProvider.getMode(), new CustomDialog.OnClickListener() {								
								@Override
								public boolean onClick(CustomDialog dialog, View v, int which) {
									// Removes the oversized cache file only after the delete
									// confirmation dialog is accepted.
									new File(fullProvider.getDbFilePath()).delete();
									return true;
								}
							});
							return true;
						}
					}).show();					
		} else {
			runAfterCheck.run();
		}
	}
	
	
	/**
	 * Runs the cache trimming off the UI thread between a progress dialog and the callback. The
	 * params are the provider, the limit value and the Runnable, in that order.
	 */
	static class PrepareOnlineMaps extends AsyncTask<Object, Void, Void> {
		
		private Activity activity;
		private ProgressDialog dialog;
		private Runnable runAfter;
		
		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
			// while rows are copied.
			activity = Settings.getCurrentActivity();
			dialog = ProgressDialog.show(activity, activity.getString(R.string.working), 
					activity.getString(R.string.deleting_data));
		}

		@Override
		protected Void doInBackground(Object... params) {
			OnlineProvider fullProvider = (OnlineProvider) params[0];
			int dateLimit = (Integer) params[1];			
			// Each tile's s column is compared directly with this value. A 0 is replaced by
			// SqLiteCache.getActualTime().
			if (dateLimit == 0)
				dateLimit = SqLiteCache.getActualTime();
			// runAfter is stored here and read in onPostExecute, which AsyncTask runs after
			// doInBackground returns.
			runAfter = (Runnable) params[2];
			
			SQLiteDatabase db = null;
			SQLiteDatabase dbNew = null;
			try {
				db = SQLiteDatabase.openDatabase(fullProvider.getDbFilePath(), null, SQLiteDatabase.OPEN_READONLY);									
				// The row count is read first so the paging loop below knows when to stop.
				Cursor cursor = db.rawQuery("SELECT count(*) FROM tiles", null);
				cursor.moveToFirst();
				int rowCount = cursor.getInt(0);				
				cursor.close();
				
				dbNew = new SqLiteCache(fullProvider.getDbFilePathTemp()).getDb();
				String[] columns = { "x", "y", "z", "s", "image" };							
				
				// copy only tiles newer than the limit into the temporary database
				dbNew.beginTransaction();
				// Rows are read in pages with the limit clause "offset,count". For example, 25
				// rows are read at offsets 0, 10 and 20, returning 10, 10 and 5 rows.
				int readCount = 10;
				for (int j = 0; j < rowCount; ) {
					Cursor data = db.query("tiles", columns, null, null, null, null, null, j + "," + readCount);
					// The offset advances by the number of rows the page actually returned.
					j = j + data.getCount();
					data.moveToFirst();
					do {
						Integer s = data.getInt(3);					
						// Only tiles whose s is strictly greater than the limit are copied; equal
						// values are dropped.
						if (s != null && s  > dateLimit) {
							int x = data.getInt(0);
							int y = data.getInt(1);
							int z = data.getInt(2);
							byte[] image = data.getBlob(4);
							SqLiteCache.saveTile(dbNew, x, y, z, s, image);
						}
					} while (data.moveToNext());
					data.close();
				}
				// All kept tiles are committed in one transaction.
				dbNew.setTransactionSuccessful();
				dbNew.endTransaction();
				dbNew.close();

				// The source is closed before its file is deleted. The temporary file is then
				// renamed onto the original path, replacing the old cache.
				db.close();
				new File(fullProvider.getDbFilePath()).delete();
				new File(fullProvider.getDbFilePathTemp()).renameTo(new File(fullProvider.getDbFilePath()));			
			} catch (Exception e) {
				Logger.e(TAG, "PrepareOnlineMaps.doInBackground()", e);
				// On failure, any open transaction is ended without marking it successful, both
				// databases are closed, and the original file stays in place.
				if (dbNew != null && dbNew.isOpen()) {
					if (dbNew.inTransaction())
						dbNew.endTransaction();
					dbNew.close();
				}
				if (db != null && db.isOpen())
					db.close();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			try {
				// Any exception from cancelling the dialog is logged as a warning, so runAfter
				// still runs.
				if (dialog != null) {
					dialog.cancel();
					dialog = null;
				}
			} catch (Exception e) {
				Logger.w(TAG, "onPostExecute(), e:" + e.toString());
			}
			runAfter.run();
		}
	}
}
