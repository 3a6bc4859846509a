/*
 * Holds the map layer on screen, which is either the online layer or the file layer, together with
 * the zoom helper for that layer, and tracks the last map centre. registerParent wires in the view
 * and its handler, and the initialize methods supply the layers and zoom objects. setMapLayer,
 * setOnlineMap and setFileMap change the active layer and mapZoom together, then call centerMap,
 * which moves the layer, records lastCenterPoint and may push that point into the location state.
 * Location fixes from GPS or the network can start a background thread that centres the map once
 * there has been no user action for 5 s. saveLastState stores the centre and zoom in Settings.
 */
package weltatra.android.maps;

import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Vector;

import weltatra.android.hardware.location.LocationEventListener;
import weltatra.android.hardware.location.SatellitePosition;
import weltatra.android.maps.download.ImageRequest;
import weltatra.android.maps.filemaps.FileMapTypeAbstract;
import weltatra.android.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

public class MapContent implements LocationEventListener {
	
	protected static String TAG = "MapContent";
	
	/**
	 * Null until registerParent and cleared by unregisterParent, so every use checks for null
	 * first; the same holds for handler.
	 */
	private MapScreenView parent;
	private MapScreenInterface handler;
	
	/**
	 * Active layer, set by setMapLayer, setOnlineMap or setFileMap; while it is null, drawMap
	 * paints blank placeholder tiles instead.
	 */
	private MapLayer map;
	private FileMapLayer mapFile;
	private OnlineMapLayer mapOnline;
	
	/**
	 * When true and hardware GPS is off, each new centre is pushed into the location state as if
	 * it were a position fix.
	 */
	private boolean sentCoordinatesAsGps = true;
	public boolean mapModeCentering = Settings.getPrefBoolean("KEY_B_MAP_CENTERING", true);
	/**
	 * True while the map follows position fixes; onLocationChanged recentres only when this is
	 * set.
	 */
	protected boolean mapCenteredToActualLocation = false;
	protected long lastAction;
	protected Location lastCenterPoint = Settings.getMapLastCenter();
	/**
	 * The worker compares this field with its own thread on every pass, so setting it to null, as
	 * stopHoldCenter does, ends the loop at the next check.
	 */
	protected Thread centeringThread;
	
	private MapContentZoom mapZoomOnline = new MapContentZoom();
	private MapContentZoom mapZoomFile = new MapContentZoom();
	/**
	 * Must always change together with map, since zoom calls go through mapZoom to the active
	 * layer.
	 */
	private MapContentZoom mapZoom = mapZoomOnline;
	
	private MapSelection mapSelection = new MapSelection();
	
	public MapContent() {
		
	}
	
	/**
	 * Only the file layer is given destroy(); the other references are simply dropped.
	 */
	public void destroyMapContent() {
		map = null;
		mapZoom = null;
		if (mapFile != null) {
			mapFile.destroy();
			mapFile = null;
		}
		if (mapOnline != null) {
			mapOnline = null;
		}
		mapZoomOnline = null;
		mapZoomFile = null;
		lastCenterPoint = null;
		mapSelection.disableSelectionMode();
		mapSelection = null;
	}
	
	public void initializeBasics(boolean sentCoordinatesAsGps) {
		this.sentCoordinatesAsGps = sentCoordinatesAsGps;
	}
	
	public void initializeOnlineMaps(OnlineMapLayer mapView, MapContentZoom mapContentZoom) {
		this.mapOnline = mapView;
		// Restores the saved online zoom level, or 19 if none was stored, directly on the layer.
		mapOnline.setZoomLevelAbsolute(Settings.getPrefInt("KEY_I_MAP_ONLINE_LAST_ZOOM", 19));
		mapZoomOnline = mapContentZoom;
	}
	
	public void initializeFileMaps(FileMapLayer mapLayer, MapContentZoom mapContentZoom) {
		this.mapFile = mapLayer;
		mapZoomFile = mapContentZoom;
	}
	
	public OnlineMapLayer getOnlineMapLayer() {
		return mapOnline;
	}
	
	public FileMapLayer getFileMapLayer() {
		return mapFile;
	}
	
	public MapLayer getActualMapLayer() {
		return map;
	}
	
	public MapContentZoom getActualMapContentZoom() {
		return mapZoom;
	}
	
	public void zoomIn() {
		mapZoom.zoomIn();
		afterZoomAction();
	}
	
	public void zoomOut() {
		mapZoom.zoomOut();
		afterZoomAction();
	}
	
	/**
	 * Updates the zoom buttons. In normal mode the layer's level is compared with its max and min.
	 * While pinching or locked, the scale factor is compared instead; for example, a locked scale
	 * of 32 with a default of 1 equals the max, so zoom-in is disabled. Does nothing without a
	 * parent and an active layer.
	 */
	public void afterZoomAction() {
		if (parent != null && getActualMapLayer() != null) {
			int zoomLevel = getActualMapLayer().getZoomLevel();
			if (!MapContentZoom.isPinchZoomActive() && !MapContentZoom.isZoomLock()) {
				if (handler != null) {
					handler.disableZoomButtons(
							zoomLevel == getActualMapLayer().getMaxZoomLevel(),
							zoomLevel == getActualMapLayer().getMinZoomLevel());
				}
			} else {
				if (handler != null) 
					handler.disableZoomButtons(
							MapContentZoom.MAP_SCALE_MULTIPLE == MapContentZoom.MAP_SCALE_MULTIPLE_MAX,
							MapContentZoom.MAP_SCALE_MULTIPLE == MapContentZoom.MAP_SCALE_MULTIPLE_MIN);
			}
		}
	}
	
	/**
	 * A null layer is ignored. The map is recentred on the centre saved in Settings, not on
	 * lastCenterPoint.
	 */
	public void setMapLayer(MapLayer mapLayer, boolean online) {
		if (mapLayer != null) {
			map = mapLayer;
			mapZoom = online ? mapZoomOnline : mapZoomFile;
			
			centerMap(Settings.getMapLastCenter(), mapCenteredToActualLocation);
		}
	}
	
	/**
	 * Does nothing if there is no layer or no point; otherwise it sets the follow flag, moves the
	 * layer, records the point and publishes it, in that order.
	 */
	public void centerMap(Location point, boolean centered) {
		if (map != null && point != null) {
			mapCenteredToActualLocation = centered;
			A.getMapItemManager().disableInitializeState();	
			
			map.setCenterLocation(point);
			lastCenterPoint = point;
			setLocationDirectly();
		}
	}
	
	/**
	 * Reads the centre back from the layer after a pan. It falls back to the centre saved in
	 * Settings when the file layer has no first manager or the active layer is neither type.
	 */
	public void setLastCenterAfterMove() {
		if (map instanceof OnlineMapLayer) {
			lastCenterPoint = mapOnline.getLocationCentre();
		} else if (map instanceof FileMapLayer && ((FileMapLayer)map).getFirstManager() != null) {
			lastCenterPoint = mapFile.getLocationCentre();
		} else {
			lastCenterPoint = Settings.getMapLastCenter();
		}
		setLocationDirectly();
	}
	
	/**
	 * Set location directly if hardware GPS is not on
	 */
	private void setLocationDirectly() {
		// The handler is notified whether or not the point was pushed as a location.
		if (sentCoordinatesAsGps && !A.getLocationState().isActuallyHardwareGpsOn()) {
			A.getLocationState().setLocationDirectly(lastCenterPoint);
		}
		
		if (handler != null) 
			handler.onLocationChanged();
	}
	
	/**
	 * For an online map, the offline file path is cleared and the zoom and provider are stored.
	 * For a file map, its zoom and path are stored instead. Coordinates are narrowed to float, and
	 * any exception, such as a null centre, is only logged.
	 */
	public void saveLastState() {
		try {
			// save last center point
			Settings.setMapLastCenter((float)lastCenterPoint.getLatitude(), (float)lastCenterPoint.getLongitude());
			
			if (mapOnline != null && map == mapOnline) {
				Settings.setPrefInt("KEY_I_MAP_ONLINE_LAST_ZOOM", mapOnline.getZoomLevel());
				Settings.setPrefInt("KEY_I_MAP_ONLINE_LAST_ACTIVE_PROVIDER", 
						A.getOnlineManager().getActiveProvider().getId());
				Settings.setPrefString("KEY_S_MAP_OFFLINE_LAST_MAP_FILEPATH",
						"");
			} else if (mapFile != null && map == mapFile && mapFile.getFirstManager() != null) {
				Settings.setPrefInt("KEY_I_MAP_OFFLINE_LAST_MAP_ZOOM", 
						mapFile.getFirstManager().getActualZoomLevel());
				Settings.setPrefString("KEY_S_MAP_OFFLINE_LAST_MAP_FILEPATH",
						mapFile.getFirstManager().filePath);
			}
		} catch (Exception ex) {
			Logger.e(TAG, "saveLastState()", ex);
		}
	}
	
	public boolean isMapCenteredToActualLocation() {
		return mapCenteredToActualLocation;
	}
	
	public boolean isMapCenteringToActualLocation() {
		return mapModeCentering;
	}
	
	public Location getLastCenterPoint() {
		return lastCenterPoint;
	}
	
	/**
	 * Switches the provider first, then the layer and zoom helper, and recentres on
	 * lastCenterPoint; a failure is logged and leaves any steps already done in place.
	 */
	public void setOnlineMap(int provider) {
		try {
			A.getOnlineManager().setActiveProvider(provider);
			mapOnline.setProvider(A.getOnlineManager().getActiveProvider(), false);
			map = mapOnline;
			mapZoom = mapZoomOnline;
			centerMap(lastCenterPoint, mapCenteredToActualLocation);
			repaint();
		} catch (Exception ex) {
			Logger.e(TAG, "setOnlineMaps()", ex);
		}
	}
	
	/**
	 * Clears the tile cache before adding the map, and switches to the file layer only if
	 * addNextMapManager reports success; a repaint is requested either way.
	 */
	public void setFileMap(FileMapTypeAbstract filePath, Location center) {
		try {
			if (filePath != null) {
				A.getTileCache().clearCache();
				if (mapFile.addNextMapManager(filePath, true, true)) {
					map = mapFile;
					mapZoom = mapZoomFile;
					centerMap(center, mapCenteredToActualLocation);
				}
			} else {
				Logger.e(TAG, "setFileMap() problem - " + (filePath != null)); 
			}
			repaint();
		} catch (Exception ex) {
			Logger.e(TAG, "setFileMap()", ex);
		}
	}
	
	public boolean isOffLineMapEnable() {
		return getActualMapLayer() instanceof FileMapLayer;
	}
	
	public void registerParent(MapScreenView parent, MapScreenInterface handler) {
		this.parent = parent;
		this.handler = handler;
		A.getMapItemManager().disableInitializeState();
	}
	
	public void unregisterParent(MapScreenView parent) {
		if (parent == this.parent) {
			this.parent = null;
			this.handler = null;
		}
	}
	
	public MapScreenView getParent() {
		return parent;
	}
	
	public MapScreenInterface getMapHandler() {
		return handler;
	}
	
	public MapSelection getMapSelection() {
		return mapSelection;
	}
	
	/**
	 * Uses postInvalidate, which may be called off the UI thread, as the centring thread does;
	 * nothing is drawn while the view is not shown.
	 */
	public void repaint() {
		if (parent != null && parent.isShown())
			parent.postInvalidate();
	}
	
	/**
	 * With no layer, the canvas is covered with 256 px blank tiles starting at -128, so tiles
	 * overlap the edges. For example, a 480×800 canvas gives x = -128, 128, 384 and y = -128, 128,
	 * 384, 640, which is 12 tiles. Because the blank bitmap is 1×1, drawTile draws only the
	 * loading background for each tile.
	 */
	public void drawMap(Canvas c, int canvasWidth, int canvasHeight) {
		try {
			if (map == null) {
				Vector<ImageRequest> images = new Vector<ImageRequest>();
				int xDimension = 256;
				int yDimension = 256;
				
				for (int x = -1 * xDimension / 2; x < canvasWidth; x=x+xDimension)
					for (int y = -1 * yDimension / 2; y < canvasHeight; y=y+yDimension) {
						ImageRequest ir = new ImageRequest(new String[] {}, xDimension, yDimension, x, y);
						ir.img = MapImages.getImageBlank();
						images.add(ir);
					}
				
				for (int i = 0; i < images.size(); i++) {
					MapImages.drawTile(c, images.get(i), 
							MapContentZoom.MAP_SCALE_MULTIPLE, MapContentZoom.MAP_SCALE_MULTIPLE);
				} 
			} else {
				map.drawMap(c, canvasWidth, canvasHeight);
			}
		} catch (Exception e) {
			Logger.e(TAG, "drawMap()", e);
		}
	}

	/**
	 * A GPS or network fix starts the hold-centre thread if centring mode is on and no thread is
	 * running. The map then recentres only if it is following and the fix differs from
	 * lastCenterPoint; otherwise the handler is just notified.
	 */
	@Override
	public void onLocationChanged(Location location) {
		try {
			if (location.getProvider().equals(LocationManager.GPS_PROVIDER) || 
					location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
				if (isMapCenteringToActualLocation() && centeringThread == null) {
					startHoldCenter();
				}
			}
			if (mapCenteredToActualLocation && 
					(lastCenterPoint.getLatitude() != location.getLatitude() || lastCenterPoint.getLongitude() != location.getLongitude())) {
				centerMap(location, mapCenteredToActualLocation);
			} else {
				if (handler != null) 
					handler.onLocationChanged();
			}
			repaint();
		} catch (Exception e) {
			Logger.e(TAG, "onLocationChanged(), e: " + e.toString());
		}
	}

	@Override
	public void onGpsStatusChanged(int event, ArrayList<SatellitePosition> satellites) {}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public int getPriority() {
		return 2;
	}
	
	/**
	 * Besides stopping the worker, this turns off both centring mode and following, so fixes no
	 * longer start a new thread.
	 */
	public void stopHoldCenter() {
		centeringThread = null;
		mapModeCentering = false;
		mapCenteredToActualLocation = false;
	}
	
	protected void startHoldCenter() {
		centeringThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread thisThread = Thread.currentThread();
					// Polls every 250 ms. Once more than 5000 ms have passed since lastAction and
					// the current location comes from GPS, the network or a simulated provider, it
					// centres once with following on, restores centring mode and exits.
					while(centeringThread == thisThread) {
						Location loc = A.getLocationState().getLocation();
						if (System.currentTimeMillis() - lastAction > 5000L &&
								(loc.getProvider().equals(LocationManager.GPS_PROVIDER) ||
										loc.getProvider().equals(LocationManager.NETWORK_PROVIDER) ||
										loc.getProvider().equals("SIMULATE_LOCATION"))) {
							centerMap(A.getLocationState().getLocation(), true);
							repaint();
							mapModeCentering = true;
							break;
						}
						
						Thread.sleep(250);
					}
					// Clearing the field lets the next fix start a new worker.
					centeringThread = null;
				} catch (Exception e) {
					Logger.e(TAG, "startHoldCenter(), e: " + e.toString());
					e.printStackTrace();
				}
			}
		});
		centeringThread.start();
	}
	
}
