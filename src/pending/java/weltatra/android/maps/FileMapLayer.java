/*
 * Renders offline file maps as a MapLayer by stacking FileMapTypeAbstract managers over one shared
 * MapViewport. The first manager in the list sets the viewport scale, zoom range and projection. A
 * manager added later must match its per-pixel scale, unless it replaces the whole stack. drawMap
 * walks the managers from last to first: it gathers tile requests, drops maps that add no tiles,
 * feeds the tile cache and paints the tiles. Static projection helpers share scratch points
 * guarded by one lock.
 */
package weltatra.android.maps;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.location.Location;

import java.util.ArrayList;

import weltatra.android.maps.download.ImageRequest;
import weltatra.android.maps.download.TileCache;
import weltatra.android.maps.filemaps.FileMapTypeAbstract;
import weltatra.android.maps.filemaps.FileMapTypeMultiSql;
import weltatra.android.maps.filemaps.FileMapTypeSql;
import weltatra.android.maps.utils.MapViewport;
import weltatra.android.projection.proj.Projection;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Const;
import weltatra.android.utils.Logger;
import weltatra.android.utils.geometry.Point2D;

public class FileMapLayer extends MapLayer {
	
	private static String TAG = "FileMapLayer";
	
	/**
	 * The static scratch points are reused by every conversion across all instances. Each use
	 * holds lock, so concurrent callers cannot overwrite source or result mid-transform.
	 */
	private static final Object lock = new Object();
	private static Point2D.Double source = new Point2D.Double();
	private static Point2D.Double result = new Point2D.Double();

	/**
	 * Rebuilt by setProviderAndMode whenever the provider or the screen size changes; the current
	 * center carries over.
	 */
	protected MapViewport viewPort;
	
	// map units per screen pixel, used for panning
	protected double moveCoefPerPixelX = 0d;
	/**
	 * Both are a viewport dimension divided by its pixel size, set in setProviderAndMode.
	 */
	protected double moveCoefPerPixelY = 0d;
	
	// tile requests collected in drawMap()
	protected ArrayList<ImageRequest> imageExist = new ArrayList<ImageRequest>();
	protected ArrayList<ImageRequest> imageNotExist = new ArrayList<ImageRequest>();

	// loaded file maps
	public ArrayList<FileMapTypeAbstract> managers = new ArrayList<FileMapTypeAbstract>();

// =================================================
// LAYER RELATED =================================== 
// =================================================
	
	@Override
	public String getProviderName() {
		String providerList = "";
		// Names are joined with no separator, and an empty list gives "".
		for (int i = 0; i < managers.size(); i++) {
			providerList += managers.get(i).getMapName();
		}
		return providerList;		
	}
	
	@Override
	public String getMapLayerName() {
		if (isReady()) {
			// Walking from the end means the most recently added map whose viewport contains the
			// center wins; "-" is returned when none does.
			for (int i = managers.size() - 1; i >= 0; i--) {
				FileMapTypeAbstract fmta = managers.get(i);
				if (fmta.getMapConfig().getMapViewPort().containPoint(viewPort.getCenter())) {
					return fmta.getMapName();
				}
			}
		}
		return "-";
	}
	
	@Override
	public int getZoomLevel() {
		return isReady() ? getFirstManager().getActualZoomLevel() : 0;
	}

	@Override
	public int getMaxZoomLevel() {
		return isReady() ? getFirstManager().getMaxZoomLevel() : 0;
	}

	@Override
	public int getMinZoomLevel() {
		return isReady() ? getFirstManager().getMinZoomLevel() : 0;
	}
	
	@Override
	public int getNextZoomInLevel() {
		return isReady() ? getFirstManager().getNextHigherZoomLevel() : 0;
	}
	
	@Override
	public int getNextZoomOutLevel() {
		return isReady() ? getFirstManager().getNextLowerZoomLevel() : 0;
	}
	
	@Override
	public void setZoomLevelAbsolute(int zoomLevel) {
		// Iterating backwards keeps indexes valid while removeManager shifts the list. With ranges
		// 10–16 and 12–18 and level 11, the second map is closed and dropped and the first is
		// zoomed to 11.
		for (int i = managers.size() - 1; i >= 0; i--) {
			FileMapTypeAbstract manager = managers.get(i);
			if (zoomLevel >= manager.getMinZoomLevel() && zoomLevel <= manager.getMaxZoomLevel()) {
				manager.setZoom(zoomLevel);
			} else {
				removeManager(i);
			}
		}
		
		if (managers.size() > 0) {
			// The viewport is rebuilt from whichever manager is now first. When every map was
			// dropped, the viewport is left as it was.
			setProviderAndMode(getFirstManager());
		}
	}
	
	private void removeManager(int index) {
		if (index < managers.size()) {
			// SQL-backed maps have their database closed as they leave the list; an index past the
			// end is ignored.
			FileMapTypeAbstract fmt = managers.remove(index);
			if (fmt instanceof FileMapTypeSql) {
				((FileMapTypeSql)fmt).closeDatabase();
			}
			if (fmt instanceof FileMapTypeMultiSql) {
				((FileMapTypeMultiSql)fmt).closeDatabase();
			}
		}
	}

	@Override
	public void pan(double dx, double dy) {
		// dx and dy are screen pixels scaled by the per-pixel coefficients. dy is subtracted, so
		// the map's vertical axis runs opposite to the screen's.
		setCenterMapPixel(viewPort.getCenter().x + dx * moveCoefPerPixelX, viewPort.getCenter().y - dy * moveCoefPerPixelY);
	}			

	// each manager appends its tile requests for the current viewport
	// into imageExist / imageNotExist, then all tiles are drawn
	@Override
	public boolean drawMap(Canvas g, boolean screenChanged) {
		try {
			if (viewPort == null) {
				// Nothing can be drawn before a provider has created a viewport.
				return false;
			}
	
			// viewportWidth and viewportHeight from MapLayer base class
			if (screenChanged) {
				// A resized screen rebuilds the viewport from the first manager, using the base
				// class's new width and height.
				setProviderAndMode(getFirstManager(), viewportWidth, viewportHeight);
			}
	
			if (isReady()) {
				int size;
				imageExist.clear();
				imageNotExist.clear();
				for (int i = managers.size() - 1; i >= 0; i--) {
					// size records how many existing tiles were collected before this manager, so
					// the difference afterwards counts only its own tiles.
					size = imageExist.size();
					FileMapTypeAbstract manager = managers.get(i);
					manager.appendRequests(
							imageExist,
							imageNotExist, 
							viewPort, 
							mLastMapScale
						);
					// if there is none displayable tile - drop map
					if (imageExist.size() - size == 0 && managers.size() > 1) {
						// The size check keeps at least one map in the list. Removal only shifts
						// entries that were already visited.
						removeManager(i);
					}
				}
	
				// UPDATE TILE CACHE
				if (!getFirstManager().isDirectDownload()) {
					// The first manager picks the cache mode. For cached maps, each existing tile
					// is looked up in the tile cache and all requests are queued for loading.
					for (int i = 0, n = imageExist.size(); i < n; i++ ) {
						A.getTileCache().getImage(imageExist.get(i));
					}
					// add new request for cache
					A.getTileCache().addNewRequests(imageExist);
				} else {
					// limit cache size
					if (imageExist.size() > 0) {
						// For direct-download maps, the cache limit is taken from the first
						// request and the cache is trimmed to TileCache.cacheImageLimit.
						A.getTileCache().setCacheLimit(imageExist.get(0));
					}
					A.getTileCache().clearCache(TileCache.cacheImageLimit);
				}
	
				// draw missing tiles first, then existing ones
				for (int i = 0; i < imageNotExist.size(); i++) {
					// Later drawTile calls paint over earlier ones, so where they overlap, loaded
					// tiles cover what was drawn for missing ones.
					MapImages.drawTile(g, imageNotExist.get(i), mLastMapScale, mLastMapScale);
				}
				for (int i = 0; i < imageExist.size(); i++) {
					ImageRequest ir = imageExist.get(i);
					if (ir.img == null) {
						// load bitmap also
						A.getTileCache().getImage(ir);
					}
					MapImages.drawTile(g, ir, mLastMapScale, mLastMapScale);
				}
				return true;
			}
		} catch (Exception e) {
			Logger.e(TAG, "drawMap(), managers: " + managers.size(), e);
		}
		return false;
	}
	
// =================================================
// MAP MANIPULATION ================================ 
// =================================================	
	
	@Override
	public void setCenterLocation(Location loc) {
		if (isReady()) {
			try {
				// The projection always comes from the first manager, so every loaded map is
				// positioned in its coordinate system.
				Point2D.Double dst = convertGeoToMap(
					getFirstManager().getMapConfig().getMapProjection(),
					loc
				);
				setCenterMapPixel(dst.x, dst.y);
			} catch (Exception e) {
				Logger.e(TAG, "setLocationCenter(" + loc + ")", e);
			}				
		}
	}
	
	@Override
	public void setCenterMapPixel(double x, double y) {
		viewPort.setCenter(new Point2D.Double(x, y));
	}

	/**
	 * Left empty, so zooming to a screen rectangle has no effect on this layer.
	 */
	@Override
	protected void setZoomForRect(Rect valuesScreen) {
	}

	// ===============================================
	// UTILITY =======================================
	// ===============================================
	
	@Override
	public Point2D.Double convertScreenToMap(double x, double y) {
		// Uses mLastMapScale from the base class, the same scale drawMap passes when drawing
		// tiles.
		return viewPort.convertToPrimaryViewportSystem(x, y, mLastMapScale);
	}

	@Override
	public Location convertMapToGeo(Point2D.Double point) {
		return convertMapToGeo(
				getFirstManager().getMapConfig().getMapProjection(),
				point.x,
				point.y
			);
	}

	@Override
	public Point2D.Double convertGeoToMap(Location loc) {
		return convertGeoToMap(
				getFirstManager().getMapConfig().getMapProjection(),
				loc
			);
	}

	@Override
	public PointF convertMapToScreen(Point2D.Double point) {
		Point2D.Double tmp = viewPort.convertToSecondaryPixelSystem(point, mLastMapScale);
		return new PointF((float)tmp.x, (float)tmp.y);
	}

	@Override
	public Location getLocationCentre() {
		Location loc = null;
		try {
			loc = convertMapToGeo(
					getFirstManager().getMapConfig().getMapProjection(), 
					viewPort.getCenter().x, 
					viewPort.getCenter().y
				);
		} catch (Exception e) {
			// not yet ready or no providers (managers) at all
			loc = A.getLocationState().getLocation();
		}
		return loc;
	}
	
// =================================================
// PROVIDERS MANIPULATION ========================== 
// =================================================	
	
	public boolean isReady() {
		// The zoom getters and getMapLayerName check this, and return 0 or "-" when no map is
		// loaded.
		return managers.size() > 0;
	}
	
	public boolean addNextMapManager(FileMapTypeAbstract next, boolean removeAll, boolean force) {
		try { 
			// removeAll and force both replace the whole stack. Without them, next joins only when
			// its per-pixel scale matches the first map, and false means nothing changed. In each
			// success path the viewport is rebuilt from next, keeping the current center, before
			// next is added.
			if (removeAll) { 
				destroyMap(); 
				setProviderAndMode(next); 
				managers.add(next); 
				return true;
			} else if (compareToFirstProvider(next)) {
				setProviderAndMode(next); 
				managers.add(next); 
				return true;									
			} else if (force) { 
				destroyMap(); 
				setProviderAndMode(next); 
				managers.add(next); 
				return true;				
			} else {
				return false;
			}
		} catch (Exception e) {
			Logger.e(TAG, "addNextMapManager()", e);
			return false;
		}
	}
	
	private void setProviderAndMode(FileMapTypeAbstract fmm) {
		if (viewPort != null) {
			// Without a viewport, Const.SCREEN_WIDTH and Const.SCREEN_HEIGHT give the pixel size.
			setProviderAndMode(fmm, viewPort.getXmax(), viewPort.getYmax());
		} else {
			setProviderAndMode(fmm, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		}
	}
	
	/**
	 * Switch map provider
	 * 
	 * @param fmm		new map provider
	 * @param width		viewport width in pixels
	 * @param height	viewport height in pixels
	 */
	private void setProviderAndMode(FileMapTypeAbstract fmm, int width, int height) {
		Point2D.Double center = viewPort != null ? viewPort.getCenter() : new Point2D.Double();
		// The viewport spans lonDiffPerPixel × width by latDiffPerPixel × height; at 0.0001 per
		// pixel and 480 pixels wide, that is 0.048 across.
		viewPort = new MapViewport(
					center,
					fmm.getMapConfig().getLonDiffPerPixel() * width,
					fmm.getMapConfig().getLatDiffPerPixel() * height,
					width,
					height);
		// Dividing the viewport's dimensions by the pixel size gives the per-pixel step that pan
		// uses.
		moveCoefPerPixelX = viewPort.getLongitudeDimension() / width;
		moveCoefPerPixelY = viewPort.getLatitudeDimension() / height;
	}

	private boolean compareToFirstProvider(FileMapTypeAbstract map2) {
		if (managers.size() == 0) {
			return true;
		} else {
			FileMapTypeAbstract map1 = managers.get(0);
			double mapScale1W = map1.getMapConfig().getLonDiffPerPixel();
			double mapScale1H = map1.getMapConfig().getLatDiffPerPixel();
			double mapScale2W = map2.getMapConfig().getLonDiffPerPixel();
			double mapScale2H = map2.getMapConfig().getLatDiffPerPixel();		
			// Scales count as equal when both axes differ by less than 0.001, so 0.0001 and 0.0005
			// match; an empty list accepts any map.
			return Math.abs(mapScale1W - mapScale2W) < 0.001 && Math.abs(mapScale1H - mapScale2H) < 0.001;
		}
	}
	
	public boolean alreadyLoaded(String path) {
		for (int i = 0; i < managers.size(); i++) {
			// Paths compare as exact strings.
			if (managers.get(i).filePath.equals(path)) {
				return true;
			}
		}
		return false;
	}
	
	public FileMapTypeAbstract getFirstManager() {
		return isReady() ? managers.get(0) : null;
	}
	
	private void destroyMap() {
		if (managers != null) {
			for (int i = managers.size() - 1; i >= 0; i--) {
				removeManager(i);
			}
			managers.clear();
		}
	}

	public void destroy() {
		imageExist.clear();
		// After destroy the lists and managers are null, so the layer must not be drawn or queried
		// again.
		imageExist = null;
		imageNotExist.clear();
		imageNotExist = null;

		destroyMap();
		managers = null;
	}

//	================================================

	/**
	 * Get latitude and longitude from point, which represent map coordinates
	 * 
	 * @param projection	projection in which the map based
	 * @param x				map coordinate x
	 * @param y				map coordinate y
	 * @return Location object with set latitude and longitude
	 */
	public static Location convertMapToGeo(Projection projection, double x, double y) {
		synchronized (lock) {
			source.setLocation(x, y);
			// result.x is read as longitude and result.y as latitude when building the Location
			// below.
			projection.inverseTransform(source, result);
			if(result.y > 90 || result.y < -90){
				projection.inverseTransform(source, result);
			}

	    	// TAG becomes the provider name of the new Location.
	    	Location locationOut = new Location(TAG);
	    	locationOut.setLatitude(result.y);
	    	locationOut.setLongitude(result.x);
	    	return locationOut;
		}
	}
	
	public static Point2D.Double convertGeoToMap(Projection projection, Location loc) {
		return convertGeoToMap(projection, loc.getLatitude(), loc.getLongitude());
	}

	public static Point2D.Double convertGeoToMap(Projection projection, double lat, double lon) {
		synchronized (lock) {
			// Map x takes longitude and y takes latitude, matching the inverse path. A fresh dst
			// is passed, so only source is shared between callers.
			source.setLocation(lon, lat);
			Point2D.Double dst = new Point2D.Double();
			return projection.transform(source, dst);
		}
	}
}
