package weltatra.android.locus.core.maps.filemaps;

import com.dradenia.locus.settings.groups.ShadingSettings;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.geometry.ZoomInfo;
import com.dradenia.locus.utils.notify.UtilsNotify;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import locus.api.objects.extra.j;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.MapConstants;
import weltatra.android.locus.core.maps.MapSettings;
import weltatra.android.locus.core.maps.mapdata.MapCalibration;
import weltatra.android.locus.core.maps.mapdata.MapTileProvider;
import weltatra.android.locus.core.maps.projection.MapCoordinates;
import weltatra.android.locus.core.maps.tiles.MapTile;
import weltatra.android.locus.core.maps.tiles.MapTileUrl;
import weltatra.android.locus.core.maps.tiles.TileCache;
import weltatra.android.locus.core.utils.FileUtils;
import weltatra.android.locus.core.utils.StreamUtils;

/**
 * Basic class for handling map types from external resources.
 */
public abstract class FileMapTypeAbstract {

	/** Logger TAG */
	private static String TAG = "FileMapTypeAbstract";
	/** Internal version of map type */
	private int version;
	/** Name of map */
	protected String name;
	/** Source to map data (file path, URL) */
	public String source;
	/** Cache file path for initialization data */
	protected String cacheFilePath;
	/** List with available zoom levels for this map */
	ArrayList zoomLevels;
	/** Information about current file map */
	public MapCalibration currentMap;
	/** Download system currently selected */
	protected DownloadSystem downloadSystem;

	/**
	 * Internal structure for holding available zoom levels
	 * 
	 */
	public static final class ZoomLevel {
		
		/** Zoom value specific to each map system. */
		public int mapValue;
		/** Zoom value designed for data saved in SQLite. */
		public int sqlValue;
		/** String representation of zoom */
		public String name;
		/** Acquired zoom values */
		public ZoomInfo info;

		/**
		 * mapValue is compared against the calibration's current zoom, while sqlValue is used for
		 * stored tiles and nearest-zoom matching.
		 */
		public ZoomLevel(int mapValue, int sqlValue, String name, ZoomInfo info) {
			super();
			this.mapValue = mapValue;
			this.sqlValue = sqlValue;
			this.name = name;
			this.info = info;
		}

		@Override
		public final String toString() {
			return "ZoomLevel [mapValue:" + mapValue + ", sqlValue:"
					+ sqlValue + ", name:" + name + "]";
		}
	}

	/**
	 * Selected approach for downloading tiles
	 * 
	 */
	public static enum DownloadSystem {
		// Tiles are always downloaded to SQL database - so go directly there
		ALWAYS_LAZY,
		// Tiles are always downloaded directly to be used
		ALWAYS_DIRECT,
		// This means that when shading is enabled, all downloads are lazy,
		// otherwise they are direct
		LAZY_WHEN_SHADING
	}

	/**
	 * Basic constructor
	 * @param version version of map system
	 * @param fullPath path to map data (file path, URL)
	 * @param downloadSystem download system type
	 */
	public FileMapTypeAbstract(int version, String fullPath, DownloadSystem downloadSystem) {
		// initialize() runs inside this constructor, so subclass overrides are called before the
		// subclass's own fields are initialized.
		this.version = version;
		this.name = fullPath;
		this.source = fullPath;
		this.downloadSystem = downloadSystem;
		initialize();
	}
	
	/**
	 * Prepare map to be drawn. Initialization data are read from cache file
	 * when available, otherwise they are created and stored to cache.
	 */
	private void initialize() {
		try {
			File mapFile = new File(source);
			// check if file exist in mount directory
			 if (version == 101200 || mapFile.exists() && mapFile.isFile()) 
			 {
				// check content
				if (!useCache()) {
					// Without a cache, the subclass gets a null stream and must build its data
					// without writing; the result is ignored here.
					writeCacheData(null);
				} else {
					byte[] data;
					// cache file
					cacheFilePath = buildCachePath(mapFile);
					// read data if cache file exists
					data = FileUtils.readFile(new File(cacheFilePath));
					// check fileCache status
					if (data != null && data.length <= 4) {
						// Four bytes or fewer can hold at most the version int with no map data,
						// so such a file is treated as broken.
						FileUtils.deleteFile(cacheFilePath);
						data = null;
					}

					// check whether data from cache should be read
					if (data == null) {
						// Cache layout: an int version followed by whatever writeCacheData emits.
						ByteArrayOutputStream boas = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(boas);
						// write internal version at first
						dos.writeInt(version);
						// write rest of data to cache file
						if (!writeCacheData(dos)) {
							// show error
							UtilsNotify.showEmphasized(ResourceUtils.getString(
									R.string.problem_with_file_X, source));
							// On failure nothing is written and finishLoading2 is skipped, so zoom
							// levels are never set.
							return;
						}
						// store data to cache
						dos.flush();
						FileUtils.writeFile(buildCachePath(mapFile),
								boas.toByteArray(), false);
						StreamUtils.close(dos);
					} else {
						DataInputStream dis = new DataInputStream(
								new ByteArrayInputStream(data));
						// check correct internal version. When version in cache
						// is not correct, return to start
						boolean m = dis.readInt() != version;
						// read data from cache
						if (!m) {
							try {
								m = !readCacheData(dis);
							} catch (EOFException e) {
								Logger.exception(TAG, "initializeMap()", e);
								m = true;
							}
						}
						// close stream
						StreamUtils.close(dis);
						// check for broken cache
						if (m) {
							FileUtils.deleteFile(cacheFilePath);
							// call initialisation again
							initialize();
							return;
						}
					}
				}
				// finish loading of map
				finishLoading2();
			} else {
				// map file NOT exists
				Logger.debug(TAG, "initializeMap(), file:" + source
						+ ", not exist or directory!!!");
			}
		} catch (InitializingProblemException e) {
			Logger.exception(TAG, "initializeMap()", e);
			// Only InitializingProblemException is reported to MapErrorHandler. Both failure paths
			// clear currentMap, so isReady2 returns false.
			MapErrorHandler.getInstance().report(new File(source),
					e.getMessage());
			currentMap = null;
		} catch (Exception e) {
			Logger.exception(TAG, "initializeMap()", e);
			currentMap = null;
		}
	}

	/**
	 * Forward method from <b>initializeMap()</b> after data loading relevant
	 * for current map type.
	 * 
	 * @return <b>TRUE</b> when finished correctly
	 */
	protected final boolean finishLoading2() {
		// prepare and sort available zooms
		ArrayList zooms = getZoomLevels();
		// A null or empty list leaves zoomLevels untouched and the map not ready.
		if (zooms == null || zooms.size() <= 0) {
			// no zooms
			Logger.debug(TAG, "finishLoading(), no available zooms");
			return false;
		}
		this.zoomLevels = zooms;
		// The list is sorted in place and is the same object as zooms. index 0 is first in
		// ZoomComparator order, and getMinZoomLevel and getMaxZoomLevel rely on that.
		Collections.sort(this.zoomLevels, new ZoomComparator(this));

		// select best working zoom and finalize
		if (!selectZoom(((ZoomLevel) zooms.get(0)).mapValue)) {
			// not possible to set zoom
			Logger.debug(TAG, "finishLoading(), cannot set zoom: "
					+ ((ZoomLevel) zooms.get(0)).mapValue);
			return false;
		}
		return isReady2();
	}

	/**
	 * @return minimal zoom, 0 by default
	 */
	public int getMinZoom() {
		return 0;
	}

	/**
	 * This method is used to indicate that cache files should be used to store
	 * initialization data. You should override this optimally when it does not
	 * make any sense to cache initialization data into file when they can be
	 * easily computed.
	 * 
	 */
	protected boolean useCache() {
		return true;
	}

	/**
	 * @return resolved internal name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Check whether map downloads tiles directly or not.
	 * @return <code>true</code> when tiles are downloaded directly
	 */
	public final boolean isDownloadDirect() {
		// ALWAYS_LAZY is never direct; LAZY_WHEN_SHADING is direct only while shading is off.
		if (downloadSystem == DownloadSystem.ALWAYS_DIRECT)
			return true;
		if (downloadSystem == DownloadSystem.LAZY_WHEN_SHADING) {
			return !ShadingSettings.isEnabled();
		}
		return false;
	}

	/**
	 * Get boolean result about status of map
	 * @return <code>true</code> when map is loaded successfully
	 */
	public final boolean isReady2() {
		// check all important instances
		boolean ready = false;
		if (isFileMapReady() && currentMap != null && currentMap.isValid()
				&& zoomLevels != null && zoomLevels.size() > 0) {
			ready = true;
		}

		// show debug
		if (!ready) {
			Logger.debug(TAG, "isReady(), isFileMapReady: "
					+ isFileMapReady()
					+ ", mc: "
					+ (currentMap != null ? currentMap : null)
					+ ", zooms: "
					+ (zoomLevels != null ? Integer.valueOf(zoomLevels.size())
							: null));
		}

		return ready;
	}

	/**
	 * Create a simple instance of map tile emulating base class attributes from
	 * real map type.
	 * @param column column
	 * @param row row
	 * @param z zoom level
	 * @param w tile width
	 * @param h tile height
	 * @return instance of tile
	 */
	public final synchronized MapTile createTile(int column, int row, int z,
			double w, double h) {
		// create tile for given attributes
		final String tileKey = buildTileKey(column, row);
		// check if map is not intended to store data
		MapTile tile;
		// Direct tiles are filled immediately. Online tiles get priority and map offsets, and
		// offline tiles are stored in TileCache under the SQL zoom.
		if (isDownloadDirect()) {
			// create basic tile instance
			tile = MapTile.create(this, tileKey, (int) w, (int) h, column, row, z);
			// we have to fill tile with proper data
			fillTile(tile, column, row);
			// check online mode
			if (MapSettings.isOnlineMode()) {
				// set priority and offsets
				tile.setPriority(MapConstants.DEFAULT_TILE_PRIORITY);
				// Map offsets are truncated to whole pixels.
				tile.offsetX = (int) currentMap.x;
				tile.offsetY = (int) currentMap.y;
			} else {
				// in offline mode store tile data
				tile.sqlZoom = getCurrentZoomSqlValue();
				TileCache.store(tile);
			}
		} else {
			// The URL is source concatenated with the tile key, with no separator added.
			if (source.startsWith("http") && getMapSource() != null) {
				// create basic tile instance
				ArrayList<MapTileUrl> tileUrls = new ArrayList<MapTileUrl>();
				tileUrls.add(new MapTileUrl(source + tileKey));
				MapTileProvider provider = getMapSource();
				tile = new MapTile(provider, tileUrls, (int) w, (int) h, column,
						row, z);
				tile.owner = this;
			} else {
				tile = MapTile.create(this, source + tileKey, (int) w, (int) h,
						column, row, z);
			}
			// fill tile with proper data
			fillTile(tile, column, row);
			// sqlZoom becomes 0 when the current zoom is not in the list.
			tile.sqlZoom = getCurrentZoomSqlValue();
		}
		
		return tile;
	}

	protected abstract String buildTileKey(int x, int y);

	public abstract void prepareTile(MapTile tile);

	public abstract void fillTile(MapTile tile, int x, int y);

	/**
	 * Write data to cache file as internal data for later usage. You should not
	 * take care of writing internal version of map type as it is done before.
	 * 
	 * @return <b>TRUE</b> when writing has been successful
	 */
	protected abstract boolean writeCacheData(DataOutputStream dos)
			throws IOException;

	/**
	 * Read data from cache depending of file content.
	 * 
	 * @return <b>TRUE</b> when successful otherwise all data will be recreated
	 */
	protected abstract boolean readCacheData(DataInputStream dis)
			throws IOException;

	public abstract boolean isInsideBounds(j point);

	protected MapTileProvider getMapSource() {
		return null;
	}

	public static j getMapBounds(FileMapTypeAbstract map) {
		// currentMap must be set; the result is the geo point at the reference point's pixel.
		return MapCoordinates.toGeoPoint(map.currentMap, map.currentMap.getReferencePoint().getPixel().x,
				map.currentMap.getReferencePoint().getPixel().y);
	}

	/**
	 * Create a buffer file path to internal cache file
	 * @param mapFile
	 */
	private static String buildCachePath(File mapFile) {
		// create unique file name to store into
		// scheme: FileUtils.baseDir/cache/map/init/hash(MapPath + MapSize)
		return FileUtils.rootDir + "cache/map/init/"
				+ StreamUtils.hashString(mapFile.getAbsolutePath()
						+ mapFile.length());
	}

	/**
	 * Clear all stored internal cache files for current map source
	 */
	protected final void clearCache() {
		// Only the entry for the file's current length is deleted.
		FileUtils.deleteFile(buildCachePath(new File(source)));
	}
	
	/**
	 * Check if map type has correct internal version
	 */
	public final boolean hasValidVersion() {
		return isSupportedVersion(version);
	}

	/**
	 * @return valid result for this map type?
	 */
	public abstract boolean isMapValid();

	public static boolean isSupportedVersion(int version) {
		return (version == 100500
				|| version == 100402
				|| version == 100201
				|| version == 101200);
	}

	/**
	 * Free all resources initialized by map
	 */
	public abstract void releaseResources();

	/**
	 * Get current map information type
	 */
	public final MapCalibration getCurrentMap() {
		return currentMap;
	}

	/**
	 * @return initialized zoom levels
	 */
	protected abstract ArrayList getZoomLevels();

	/**
	 * Get map bounds information as geo position
	 */
	public abstract j getBounds();

	/**
	 * Check if map is set as ready
	 */
	protected abstract boolean isFileMapReady();

	// *************************************************************************
	// ************************ ZOOM RELATED METHODS ***************************
	// *************************************************************************

	public final int getMinZoomLevel() {
		// Requires a non-empty, sorted zoomLevels list, so it is valid only after finishLoading2
		// succeeds.
		return ((ZoomLevel) zoomLevels.get(0)).mapValue;
	}

	public final int getMaxZoomLevel() {
		return ((ZoomLevel) zoomLevels.get(zoomLevels.size() - 1)).mapValue;
	}

	/**
	 * @return next zoom value to current or e.g. -1 when there
	 *         is not any
	 */
	public final int getNextZoom() {
		// Returns the neighbour in sorted order; for example, with zooms 10, 12, 14 and current
		// 12, next gives 14 and previous gives 10. Returns -1 at the ends or when the current zoom
		// is not listed.
		int size = zoomLevels.size();
		for (int a = 0; a < size; a++) {
			int z = getZoomValue(a);
			if (z == currentMap.getZoom() && a < size - 1) {
				return getZoomValue(a + 1);
			}
		}
		return -1;
	}

	/**
	 * @return previous zoom to current or e.g. -1 when there is not any
	 */
	public final int getPreviousZoom() {
		int size = zoomLevels.size();
		for (int a = 0; a < size; a++) {
			int z = getZoomValue(a);
			if (z == currentMap.getZoom() && a > 0) {
				return getZoomValue(a - 1);
			}
		}
		return -1;
	}

	/**
	 * Get number of available zooms
	 */
	public final int getZoomCount() {
		return zoomLevels.size();
	}

	/**
	 * Get current zoom level value
	 * 
	 * @param pos index of zoom level
	 * @return current zoom value
	 */
	public final int getZoomValue(int pos) {
		return ((ZoomLevel) zoomLevels.get(pos)).mapValue;
	}

	/**
	 * This method is used to indicate where is located information about
	 * x-tile and y-tile for each tile.
	 * 
	 * @param pos index of zoom level
	 * @return current sql zoom position
	 */
	public final int getZoomSqlValue(int pos) {
		return ((ZoomLevel) zoomLevels.get(pos)).sqlValue;
	}

	/**
	 * Get name of current zoom
	 * 
	 * @param pos index of zoom level
	 * @return zoom name
	 */
	public final String getZoomName(int pos) {
		return ((ZoomLevel) zoomLevels.get(pos)).name;
	}

	/**
	 * Get zoom info for current zoom level
	 * 
	 * @return Information about current zoom level
	 */
	public final ZoomInfo getCurrentZoomInfo() {
		int pos = findCurrentZoomIndex();
		// Returns null when the current zoom is not among the levels.
		return (pos >= 0 ? ((ZoomLevel) zoomLevels.get(pos)).info : null);
	}

	/**
	 * Get zoom info for specific zoom level
	 * 
	 * @param pos
	 * @return Information about specific zoom level
	 */
	public final ZoomInfo getZoomInfo(int pos) {
		return ((ZoomLevel) zoomLevels.get(pos)).info;
	}

	/**
	 * @return current zoom value
	 */
	public final int getCurrentZoom() {
		return currentMap.getZoom();
	}

	/**
	 * @return current zoom value for SQLite
	 */
	public final int getCurrentZoomSqlValue() {
		int pos = findCurrentZoomIndex();
		// Returns 0 when the current zoom is not among the levels.
		return (pos >= 0 ? ((ZoomLevel) zoomLevels.get(pos)).sqlValue : 0);
	}

	/**
	 * @return String format of current zoom value
	 */
	public final String getCurrentZoomName() {
		int pos = findCurrentZoomIndex();
		// Returns an empty name when the current zoom is not among the levels.
		return (pos >= 0 ? ((ZoomLevel) zoomLevels.get(pos)).name : "");
	}

	/**
	 * Find index of current zoom level
	 * 
	 * @return index of current zoom level or -1 if not found
	 */
	private int findCurrentZoomIndex() {
		int count = zoomLevels.size();
		int currentZoom = currentMap.getZoom();
		for (int i = 0; i < count; i++) {
			if (((ZoomLevel) zoomLevels.get(i)).mapValue == currentZoom) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Select nearest zoom value to given value
	 * 
	 * @param toValue value to use for acquiring nearest zoom value
	 */
	public final void selectNearestZoom(int toValue) {
		int nearestMapValue = ((ZoomLevel) zoomLevels.get(0)).mapValue;
		int currentMin = Integer.MAX_VALUE;
		for (int j = 0; j < zoomLevels.size(); j++) {
			// The distance is measured on sqlValue, but the choice is applied by mapValue. Because
			// the comparison is strict, ties keep the earlier entry; for example, sqlValues 10 and
			// 12 with toValue 11 pick the first.
			int diff = ((ZoomLevel) zoomLevels.get(j)).sqlValue;
			if (Math.abs(diff - toValue) < currentMin) {
				currentMin = Math.abs(diff - toValue);
				nearestMapValue = ((ZoomLevel) zoomLevels.get(j)).mapValue;
			}
		}
		selectZoom(nearestMapValue);
	}

	/**
	 * Set zoom level for current map
	 * 
	 * @param zoom zoom level - this can vary from map type to map type
	 */
	public final boolean selectZoom(int zoom) {
		// On failure currentMap keeps its previous calibration.
		MapCalibration map = getMapForZoom(zoom);
		if (map != null) {
			currentMap = map;
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * @return map calibration for given zoom level
	 */
	public abstract MapCalibration getMapForZoom(int zoom);
}
