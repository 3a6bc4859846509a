package weltatra.android.locus.core.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import weltatra.android.geoData.Waypoint;
import weltatra.android.locus.core.geoData.UtilsGeocaching;
import weltatra.android.locus.core.settings.Settings;
import weltatra.android.utils.Logger;

public class Images extends weltatra.android.utils.Images {
	
	private static final String TAG = "Images";
	
	/**
	 * Default web URL for Google icons
	 */
	public static final String DEFAULT_GOOGLE_ICON_URL = "http://maps.google.com/mapfiles/ms/micons/";
	/**
	 * Default set of google icon colors
	 */
	public static final String[] DEFAULT_GOOGLE_ICONS = { "blue", "red", "green", "lightblue", "yellow", "purple", "pink" };
        public static final String DEFAULT_GOOGLE_ICON = "question.png";
	
	/**
	 * Prefix for geocaching icons
	 */
	public static final String ICON_GC = "gc:";
	
	/**
	 * Prefix for google icons
	 */
	private static final String ICON_GOOGLE = "google:";
	
	/**
	 * Prefix for zipped icons, used from GPX
	 */
	private static final String ICON_FILE = "file:";
	
	/**
	 * Directory where are default map icons saved
	 */
	private static final String ICONS_DIR = "google_maps_icons";
	
	/**
	 * Sub directory where are default map icons saved in a highest quality
	 */
	private static final String ICONS_DIR_GOOGLE = "google_icon_original";
	
	// cached icons for requested size
	private static Hashtable<Integer, Hashtable<String, Bitmap>> cachedIcons = 
			new Hashtable<Integer, Hashtable<String,Bitmap>>();
	
	private static int mIconSize;
	
	static {
		// Read once when the class loads, so a later change to this preference has no effect until
		// restart. "0" to "3" map to SIZE_SMALL to SIZE_HUGE. Any other stored value leaves
		// mIconSize at 0.
		String iconSize = Settings.getPrefString(
				"KEY_S_MAP_ICONS_SIZE", "1");
		if (iconSize.equals("0"))
			mIconSize = SIZE_SMALL;
		else if (iconSize.equals("1"))
			mIconSize = SIZE_MEDIUM;
		else if (iconSize.equals("2"))
			mIconSize = SIZE_BIG;
		else if (iconSize.equals("3"))
			mIconSize = SIZE_HUGE;
	}
	
	/**
	 * Get list of all Locus default icons
	 * @return array of icons name
	 */
	public static String[] getLocusIconsName() {
		String[] list = null;
		try {
			// get array list of all icons
			AssetManager am = A.getApp().getAssets();
			list = am.list(ICONS_DIR);
		} catch (IOException ioe) {
			// A listing failure is logged and turned into an empty array, so callers can iterate
			// without a null check.
			Logger.e(TAG, "", ioe);
			list = new String[0]; 
		}
		return list;
	}
	
	/**
	 * Get list of all Locus default icons
	 * @return list of icons bitmap
	 */
	public static Bitmap[] getLocusIconsBitmap() {
		Bitmap[] list = null;
		try {
			// get array list of all icons
			AssetManager am = A.getApp().getAssets();
			// Bitmaps come back in the same order as the names from getLocusIconsName, so index i
			// of both refers to the same icon.
			String[] iconsName = getLocusIconsName();
			list = new Bitmap[iconsName.length];
			for (int i = 0; i < iconsName.length; i++) {
				InputStream is = am.open(ICONS_DIR + "/" + iconsName[i]);
				list[i] = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (IOException ioe) {
			// One unreadable icon drops the whole result. The method then returns an empty array,
			// not a partial one.
			Logger.e(TAG, "", ioe);
			list = new Bitmap[0]; 
		}
		return list;
	}
	
	/**
	 * Get icon which should be saved to db for a current waypoint
	 * @param wpt waypoint to be saved
	 * @return icon file name
	 */
	public static String getIconNameForDatabase(Waypoint wpt) {
		// Geocaching data wins over a style icon. A waypoint with neither gets "" rather than
		// null.
		if (wpt.hasGeocachingData()) 
			return ICON_GC + UtilsGeocaching.getIconNameForDatabase(wpt);

		// ok, icon should be in style normal
		else if (wpt.styleNormal != null && wpt.styleNormal.getIconUrl() != null)
			return wpt.styleNormal.getIconUrl();

		return "";
	}
		
	/**
	 * Get icon for map render - normal state
	 * @param iconInfo icon info string (GC:, file:, etc.)
	 * @return requested bitmap
	 */
	public static Bitmap getIconMapNormal(String iconInfo) {
		return getIcon(iconInfo, mIconSize);
	}
	
	/**
	 * Get icon for map render - highlight state
	 * @param iconInfo icon info string (GC:, file:, etc.)
	 * @return requested bitmap
	 */
	public static Bitmap getIconMapHighlight(String iconInfo) {
		// Highlight is 1.25 times the normal size, truncated. For example, 30 gives 37. Each
		// distinct size gets its own cache bucket.
		return getIcon(iconInfo, (int)(mIconSize * 1.25));
	}
	
	/**
	 * Get icon for menu
	 * @param iconInfo icon info string (GC:, file:, etc.)
	 * @return requested bitmap
	 */
	public static Bitmap getIconMenu(String iconInfo) {
		return getIcon(iconInfo, SIZE_BIG);
	}
	
	/**
	 * Get icon for map render - normal state
	 * @param iconName icon name  (GC:, file:, etc.)
	 * @return requested bitmap
	 */
	public static Bitmap getIconGoogleMapNormal(String iconName) {
		return getIcon(ICON_GOOGLE + iconName, mIconSize);
	}
	
	/**
	 * Get icon for map render - highlight state
	 * @param iconName icon name  (GC:, file:, etc.)
	 * @return requested bitmap
	 */
	public static Bitmap getIconGoogleMapHightlight(String iconName) {
		return getIcon(ICON_GOOGLE + iconName, (int)((float)mIconSize * 1.25f));
	}
	
	/**
	 * Get icon for menu
	 * @param iconName icon name  (GC:, file:, etc.)
	 * @return requested bitmap
	 */
	public static Bitmap getIconGoogleMenu(String iconName) {
		return getIcon(ICON_GOOGLE + iconName, SIZE_BIG);
	}
	
	/**
	 * Load icon in requested size, cached per size
	 * @param url icon info string (GC:, file:, etc.)
	 * @param size requested size
	 * @return requested bitmap or null
	 */
	private static Bitmap getIcon(String url, int size) {
		// The cache is keyed first by pixel size and then by the full icon string, so the same
		// icon at two sizes is held twice.
		Hashtable<String, Bitmap> list = cachedIcons.get(size);
		if (list == null) {
			list = new Hashtable<String, Bitmap>();
			cachedIcons.put(size, list);
		}
		Bitmap icon = list.get(url);
		
		if (icon == null) {
			// This lookup runs before any prefix check, so it takes precedence for every kind of
			// icon string.
			icon = UtilsGeocaching.getGcWaypointImage(url);
			
			// first try if we have image in zip
			if (icon == null) {
				// icon from GPX file, are specified in a ZIP file
				if (url.startsWith(ICON_FILE)) 
					icon = ZippedIcons.getZippedIcon(url);
				
				// geocaching icon?			
				else if (url.startsWith(ICON_GC))
					icon = UtilsGeocaching.getGeocachingSymbol(weltatra.android.utils.Utils.parseInt(
							url.substring(ICON_GC.length())));
				
				// and finally try web
				else if (url.startsWith("http://")) 
					icon = A.getImages().getB(url);	
				
				else {
					// now start local logic
					InputStream is = null;
					try {
						AssetManager am = A.getApp().getAssets();
						// "google:" names get ".png" appended and come from ICONS_DIR_GOOGLE. Any
						// other plain string is used as a file name under ICONS_DIR.
						if (url.startsWith(ICON_GOOGLE)) {
							is = am.open(ICONS_DIR_GOOGLE + "/" + 
									url.substring(ICON_GOOGLE.length()) + ".png");
						} else { 
							is = am.open(ICONS_DIR + "/" + url);
						}
						icon = BitmapFactory.decodeStream(is);
					} catch (IOException e) {
						Logger.e(TAG, "getIcon(" + url + ", " + size + ")", e);
					} finally {
						weltatra.android.utils.Utils.closeStream(is);
					}
				}
			}
			
			// resize and cache loaded icon
			if (icon != null) {
				Logger.d(TAG, "getIcon(" + url + ", " + size + "), icon:" + icon.getWidth());
				icon = resizeBitmap(icon, size);
				list.put(url, icon);
			}
		}
		
		return icon;
	}
	
	/**
	 * Get database icon url. NULL means default google icon
	 * 
	 * @param icon temporary icon from database
	 * @return visitable Google maps icon url
	 */
	public static String getDatabaseIconWebUrl(String icon) {
		Logger.d(TAG, "getDatabaseIconWebUrl(" + icon + ")");
		// Null, empty and "file:" icons all fall back to the first default colour, "blue.png".
		if (icon == null || icon.length() == 0 || icon.startsWith(ICON_FILE))
			return DEFAULT_GOOGLE_ICON_URL + DEFAULT_GOOGLE_ICONS[0] + ".png";
		if (icon.startsWith(Images.ICON_GC)) {
			// geocaching icon, thus url point to GC host
			int icoNum = weltatra.android.utils.Utils.parseInt(icon.substring(ICON_GC.length())); 
			return "http://icons.example/map_icons/gc/" + icoNum + ".png";
		} else {
			// this icons, most likely, belongs to a google default icon
			// icon should point to file icon, so check it for directory
			InputStream is = null;
			try {
				AssetManager am = A.getApp().getAssets();
				is = am.open(ICONS_DIR + "/" + icon);
				// The asset is opened only to prove it exists, and the decoded bitmap is
				// discarded. An IOException means the name is not a bundled icon.
				BitmapFactory.decodeStream(is);
				return "http://google-maps-icons.googlecode.com/files/" + icon;
			} catch (IOException e) {
				// icon doesn't exists, set default
				Logger.w(TAG, "getDatabaseIconWebUrl(" + icon + "), e:" + e);
				return DEFAULT_GOOGLE_ICON_URL + DEFAULT_GOOGLE_ICONS[0] + ".png";
			} finally {
				weltatra.android.utils.Utils.closeStream(is);
			}
		}
	}
}
