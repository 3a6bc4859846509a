/*
 * Base class for drawable map overlays, holding an enabled flag, a lazily computed initialized
 * flag and a lock object. drawOnTerrain, drawPlastic and getItemsAt each skip disabled items, call
 * initialize while the flag is cleared, and run the subclass hook under the lock only when
 * initialization succeeded; pan forwards offsets only to enabled, initialized items. State changes
 * call disableInitializeState so the next draw or query recomputes. initializePointsLoc projects
 * locations to screen points through the current map layer and records screen and geographic
 * bounding boxes.
 */
package weltatra.android.maps.mapItems;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;

import java.util.ArrayList;
import java.util.Vector;

import weltatra.android.geoData.GeoData;
import weltatra.android.geoData.Waypoint;
import weltatra.android.maps.background.MapScreenBackgroundTransform;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

public abstract class MapItem {

	private static String TAG = "MapItem";
	
	/**
	 * Fixed identifier strings, usable as keys for MapItemsPack.addItem.
	 */
	public static final String MAP_ACTUAL_LOCATION_ITEM = "mapActualLocationItem";
	public static final String MAP_SCALE_ITEM = "mapScaleItem";
	
	public static final String MAP_RUNNING_TRACK_RECORDING_ITEM = "mapRunningTrackRecordingItem";
	public static final String MAP_ROUTE_NAVIGATION_ITEM = "mapRouteNavigationItem";

	/**
	 * Levels run from 0, lowest, to 3, highest; new items start at medium.
	 */
	public static final int PRIORITY_ULTRA_LOW = 0;
	public static final int PRIORITY_LOW = 1;
	public static final int PRIORITY_MEDIUM = 2;
	public static final int PRIORITY_HIGH = 3;
	
	public int priority = PRIORITY_MEDIUM;
	protected boolean fixed = false;
	
	private boolean enabled = true;
	/**
	 * Set only by initialize, from initializeItem's result, and cleared by disableInitializeState.
	 */
	private boolean initialized = false;
	
	/**
	 * itemViewPort is the screen bounding box in pixels; itemViewPortCoordinates is the geographic
	 * box, with longitudes as left and right and latitudes as top and bottom.
	 */
	protected RectF itemViewPort;
	protected RectF itemViewPortCoordinates;
	/**
	 * Guards initialize, pan and the draw and query hooks, so a pan cannot run inside a draw.
	 */
	protected Object lock;
	
	public MapItem() {
		super();
		itemViewPort = new RectF();
		itemViewPortCoordinates = new RectF();
		lock = new Object();
	}
	
	/** Method that must be part of all items to set and initialize base variables. If method
	 * return false then is not possible to draw this item 
	 */
	protected abstract boolean initializeItem();
	
	/**
	 * Fails without a map layer, or when offline maps are enabled but the file layer is not ready;
	 * otherwise stores what initializeItem returns.
	 */
	protected void initialize() {
		synchronized (lock) {
			if (A.getMapContent() != null && A.getMapContent().getActualMapLayer() != null) {
				if (A.getMapContent().isOffLineMapEnable()) {
					// we must check if we have some offline map
					if (!A.getMapContent().getFileMapLayer().isReady()) {
						initialized = false;
						return;
					}
				}
				initialized = initializeItem();
			} else {
				initialized = false;
			}
		}
	}
	
	/** Method test if is possible for item to be panned on screen by user  
	 */
	protected void pan(float offsetX, float offsetY) {
		synchronized (lock) {
			// Pans arriving before a successful initialization are dropped.
			if (enabled && initialized)
				panItem(offsetX, offsetY);
		}
	}
	
	protected abstract void panItem(float offsetX, float offsetY);
	
	protected void drawOnTerrain(Canvas canvas, MapScreenBackgroundTransform mapTransf) {
		if (!enabled)
			return;
		
		// initialize takes the lock itself; the hook then runs in a separate locked block.
		if (!initialized)
			initialize();
		if (!initialized)
			return;
		
		synchronized (lock) {
			drawItemOnTerrain(canvas, mapTransf);
		}
	}
	
	protected abstract void drawItemOnTerrain(Canvas canvas, MapScreenBackgroundTransform mapTransf);
	
	protected void drawPlastic(Canvas canvas, MapScreenBackgroundTransform mapTransf) {
		if (!enabled)
			return;
		
		if (!initialized)
			initialize();
		if (!initialized)
			return;
		
		synchronized (lock) {
			drawItemPlastic(canvas, mapTransf);
		}
	}
	
	protected abstract void drawItemPlastic(Canvas canvas, MapScreenBackgroundTransform mapTransf);
	
	protected void getItemsAt(ArrayList<GeoData> items, RectF rect) {
		if (!enabled)
			return;
		
		if (!initialized)
			initialize();
		if (!initialized)
			return;
		
		synchronized (lock) {
			getItemsAtRect(items, rect);
		}
	}
	
	protected abstract void getItemsAtRect(ArrayList<GeoData> items, RectF rect);
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		disableInitializeState();
	}
	
	/**
	 * This method is called when some other thing in application change and item have to be
	 * initialized
	 */
	public void disableInitializeState() {
		// Only clears the flag; the work happens on the next draw or query.
		initialized = false;
	}
	
	public boolean isInitialized() {
		return initialized;
	}
	
	public RectF getItemViewportCoordinates() {
		return itemViewPortCoordinates;
	}

	/** Method that initalizes points by waypoints
	 */
	protected PointF[] initializePoints(Waypoint[] waypointsItems) {
		ArrayList<Location> temp = new ArrayList<Location>();
		for (int i = 0, size = waypointsItems.length; i < size; i++) 
			temp.add(waypointsItems[i].getLocation());
		return initializePointsLoc(temp);
	}
	
	/** Method that initalizes points by waypoints
	 */
	protected PointF[] initializePoints(ArrayList<Waypoint> waypointsItems) {
		ArrayList<Location> temp = new ArrayList<Location>();
		for (int i = 0; i < waypointsItems.size(); i++) 
			temp.add(waypointsItems.get(i).getLocation());
		return initializePointsLoc(temp);
	}
	
	protected PointF[] initializePoints(Vector<Waypoint> waypointsItems) {
		ArrayList<Location> temp = new ArrayList<Location>();
		for (int i = 0; i < waypointsItems.size(); i++) 
			temp.add(waypointsItems.get(i).getLocation());
		return initializePointsLoc(temp);
	}
	
	protected PointF[] initializePointsLoc(Vector<Location> loc) {
		ArrayList<Location> locs = new ArrayList<Location>();
		for (int i = 0; i < loc.size(); i++) 
			locs.add(loc.get(i));
		return initializePointsLoc(locs);
	}
	
	/**
	 * Returns null for a null list, a missing layer, any point that cannot be projected, or any
	 * exception; the bounding boxes change only on success. An empty list yields an empty array
	 * and a viewport built from the float extremes.
	 */
	protected PointF[] initializePointsLoc(ArrayList<Location> loc) {
		try {
			if (loc == null || A.getMapContent().getActualMapLayer() == null)
				return null;
			
			PointF[] points = new PointF[loc.size()];
			
			double pointTop = Double.NEGATIVE_INFINITY;
			double pointBottom = Double.POSITIVE_INFINITY;
			double pointLeft = Double.POSITIVE_INFINITY;
			double pointRight = Double.NEGATIVE_INFINITY;
			
			// convert trackPoints to Points
			int index = 0;
			// Screen bounds start at opposite extremes so the first point sets them.
			float top = Float.MAX_VALUE;
			float bottom = -Float.MAX_VALUE;
			float left = Float.MAX_VALUE;
			float right = -Float.MAX_VALUE;
			Location geoPoint;
			
			for (int i = 0; i < loc.size(); i++) {
				geoPoint = loc.get(i);
				
				points[index] = A.getMapContent().getActualMapLayer().convertGeoToScreen(geoPoint);
				if (points[index] == null) {
					return null;
				}
				
				top = Math.min(top, points[index].y);
				bottom = Math.max(bottom, points[index].y);
				left = Math.min(left, points[index].x);
				right = Math.max(right, points[index].x);
				
				// Geographic top is the largest latitude, bottom the smallest.
				pointTop = Math.max(pointTop, geoPoint.getLatitude());
				pointBottom = Math.min(pointBottom, geoPoint.getLatitude());
				pointLeft = Math.min(pointLeft, geoPoint.getLongitude());
				pointRight = Math.max(pointRight, geoPoint.getLongitude());
				
				// A zero-width or zero-height box is widened by 1 px, e.g. a single point at
				// (10,20) gives the viewport (10,20,11,21).
				if (right == left)
					right += 1;
				if (bottom == top)
					bottom += 1;
				
				index++;
			}
			itemViewPort = new RectF(left, top, right, bottom);
			itemViewPortCoordinates = new RectF((float) pointLeft, (float) pointTop, 
					(float) pointRight, (float) pointBottom);
			return points;
		} catch (Exception e) {
			Logger.e(TAG, "initializePointsLoc()", e);
			return null;
		}
	}
	
	/**
	 * Shifts the points in place, skipping nulls, and moves itemViewPort; the geographic box is
	 * left unchanged.
	 */
	protected void panItems(PointF[] points, float pointShiftX, float pointShiftY) {
		try {
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null) {
					points[i].x = points[i].x + pointShiftX;
					points[i].y = points[i].y + pointShiftY;
				}
			}
			itemViewPort.offset(pointShiftX, pointShiftY);
		} catch (Exception e) {
			Logger.e(TAG, "panItems()");
		}
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	/**
	 * Projects the current location and a point 1000 m north, then divides the vertical pixel gap
	 * by 1000, e.g. a 250 px gap gives 0.25.
	 */
	public float getPixelsPerMeter() {
		double shift = 0.008980529704244879; // this is 1000 meters shift
		Location loc2 = new Location(A.getLocationState().getLocation());
		loc2.setLatitude(loc2.getLatitude() + shift);

		PointF p1 = A.getMapContent().getActualMapLayer().convertGeoToScreen(A.getLocationState().getLocation());
		PointF p2 = A.getMapContent().getActualMapLayer().convertGeoToScreen(loc2);
		return (float) Math.abs((p1.y - p2.y) / 1000d); // pixels per meter
	}
}
