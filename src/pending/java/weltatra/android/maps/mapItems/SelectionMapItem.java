/*
 * Shows a map selection as it is being built: a list of waypoints whose screen positions are
 * joined into a path and marked with circles, plus child map items kept by integer id. Point
 * changes do not convert anything right away. initializeItem turns the points into screen
 * positions and rebuilds the path, and panItem shifts both in place. Each draw, init, pan and
 * hit-test call is also passed on to every child item, in Hashtable enumeration order, which is
 * not fixed.
 */
package weltatra.android.maps.mapItems;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import weltatra.android.geoData.GeoData;
import weltatra.android.geoData.Waypoint;
import weltatra.android.maps.MapSelection;
import weltatra.android.maps.background.MapScreenBackgroundTransform;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

public class SelectionMapItem extends MapItem {

	/** Logger tag */
	private static String TAG = "SelectionMapItem";
	
	/**
	 * Half-size in pixels of the hit-test square; the circles are drawn one pixel smaller.
	 */
	private static final int ITEM_SIZE = 7;
	
	private ArrayList<Waypoint> points;
	/**
	 * Screen positions matching points by index, set by initializeItem.
	 */
	private PointF[] items;
	private Hashtable<Integer, MapItem> extraMI;
	private Path pathTrack;

	private Paint paintTrack;
	private Paint paintPoints;
	private Paint paintArea;
	
	public SelectionMapItem(Location firstPoint) {
		Waypoint firstWayPoint = new Waypoint("first");
		firstWayPoint.setLocation(firstPoint, true);
		points = new ArrayList<Waypoint>();
		points.add(firstWayPoint);
		extraMI = new Hashtable<Integer, MapItem>();

		// paint for track
		paintTrack = new Paint();
		paintTrack.setStyle(Paint.Style.STROKE);
		paintTrack.setAntiAlias(true);
		paintTrack.setColor(Color.MAGENTA);
		paintTrack.setAlpha(150);
		paintTrack.setPathEffect(new CornerPathEffect(1));
		
		// paint for tapPoints
		paintPoints = new Paint();
		paintPoints.setColor(Color.RED);
		paintPoints.setTextSize(24);
		paintPoints.setAntiAlias(true);

		// paint for selection area in Terrain
		paintArea = new Paint();
		paintArea.setStyle(Paint.Style.FILL);
		paintArea.setColor(Color.GREEN);
		paintArea.setAlpha(150);
		paintArea.setAntiAlias(true);
	}

	public int getPointCount() {
		return points.size();
	}

	public Location getPoint(int index) {
		return points.get(index).getLocation();
	}
	
	/**
	 * Replaces the point at an index inside the list. An index equal to the size appends the point
	 * instead, and any other index makes add throw IndexOutOfBoundsException.
	 */
	public void updatePoint(int index, Location point) {
		// remove existing point at index
		if (index < points.size() && index >= 0)
			points.remove(index);
			
		Waypoint secondWayPoint = new Waypoint(point);
		points.add(index, secondWayPoint);
		
		disableInitializeState();
	}
	
	public void removePoint(int index) {
		if (index < points.size() && index >= 0) {
			points.remove(index);
			// Drops the child item whose id equals the new last point index; e.g. removing one of
			// 4 points drops id 2.
			extraMI.remove(points.size() - 1);
			disableInitializeState();
		}
	}
	
	public void addExtraMI(int id, MapItem mi) {
		extraMI.put(id, mi);
		disableInitializeState();
	}
	
	public ArrayList<MapItem> getExtraMI() {
		ArrayList<MapItem> result = new ArrayList<MapItem>();
		Enumeration<MapItem> elements = extraMI.elements();
		while (elements.hasMoreElements())
			result.add(elements.nextElement());
		
		return result;
	}
	
	@Override
	protected void drawItemOnTerrain(Canvas c, MapScreenBackgroundTransform mapTransform) {
		try {
			MapSelection mapSel = A.getMapContent().getMapSelection();
			if (mapSel == null || !mapSel.isSelecting())
				return;
			
			// draw extra mapItems
			Enumeration<MapItem> elements = extraMI.elements();
			while (elements.hasMoreElements())
				elements.nextElement().drawItemOnTerrain(c, mapTransform);
			
			// Mode 3 fills the item's viewport rectangle, while modes 2 and 1 stroke the path.
			// Mode 2 takes the width in meters scaled by pixels per meter, e.g. 10 m at 0.5 px/m
			// gives 5 px; mode 1 uses the width as pixels.
			if (mapSel.getSelectionMode() == 3) 
				c.drawRect(itemViewPort, paintArea);
			else if (mapSel.getSelectionMode() == 2 ||
					mapSel.getSelectionMode() == 1) {
				
				if (mapSel.getSelectionMode() == 2)
					paintTrack.setStrokeWidth(MapSelection.actualPathWidth * getPixelsPerMeter());
				else
					paintTrack.setStrokeWidth(MapSelection.actualPathWidth);
					
				c.drawPath(pathTrack, paintTrack);
			}
			
			// Each point gets a green disc and then a black outline; the shared paint is reset on
			// every pass because its style and colour change between the two calls.
			for (PointF point : items) {
				paintPoints.setStyle(Paint.Style.FILL);
				paintPoints.setColor(Color.GREEN);
				c.drawCircle(point.x, point.y, ITEM_SIZE - 1, paintPoints);
				paintPoints.setStyle(Paint.Style.STROKE);
				paintPoints.setColor(Color.BLACK);
				c.drawCircle(point.x, point.y, ITEM_SIZE - 1, paintPoints);
			}
		} catch (Exception e) {
			Logger.e(TAG, "drawItem()", e);
		}
	} 

	@Override
	protected void drawItemPlastic(Canvas c, MapScreenBackgroundTransform mapTransform) {
		Enumeration<MapItem> elements = extraMI.elements();
		while (elements.hasMoreElements())
			elements.nextElement().drawItemPlastic(c, mapTransform);
	}

	@Override
	protected boolean initializeItem() {		
		items = initializePoints(points);
		
		// A null or empty result keeps the previous path, yet the method still reports success for
		// an empty array.
		if (items != null && items.length > 0) {
			pathTrack = new Path();
			pathTrack.moveTo(items[0].x, items[0].y);
			for (int i = 1; i < items.length; i++)
				pathTrack.lineTo(items[i].x, items[i].y);
		}
		
		Enumeration<MapItem> elements = extraMI.elements();
		while (elements.hasMoreElements())
			elements.nextElement().initializeItem();
		
		return items != null;
	}

	@Override
	protected void panItem(float moveX, float moveY) {
		panItems(items, moveX, moveY);
		// The existing path is shifted rather than rebuilt from the points on every pan; it is
		// null until a non-empty initialization has run.
		if (pathTrack != null)
			pathTrack.offset(moveX, moveY);
		
		Enumeration<MapItem> elements = extraMI.elements();
		while (elements.hasMoreElements())
			elements.nextElement().panItem(moveX, moveY);
	}

	/**
	 * Get selected point index.
	 * 
	 * @param posX
	 * @param posY
	 * @return point index or -1 if is not selected
	 */
	public int getSelectedPoint(float posX, float posY) {
		if(isInitialized() == false) 
			return -1;
		
		// Tap and point squares both span ±ITEM_SIZE, so a point is hit when it lies within 14
		// pixels of the tap on each axis; the lowest such index wins.
		RectF tapRect = new RectF(posX - ITEM_SIZE, posY - ITEM_SIZE, posX + ITEM_SIZE, posY + ITEM_SIZE);
		RectF rectOnClick = new RectF();
		for (int i = 0; i < items.length; i++) {
			PointF point = items[i];
			rectOnClick.set(point.x - ITEM_SIZE, point.y - ITEM_SIZE, point.x + ITEM_SIZE, point.y + ITEM_SIZE);
			if (RectF.intersects(tapRect, rectOnClick))
				return i;
		}

		return -1;
	}

	@Override
	protected void getItemsAtRect(ArrayList<GeoData> geoData, RectF tapRect) {
		Enumeration<MapItem> elements = extraMI.elements();
		while (elements.hasMoreElements())
			elements.nextElement().getItemsAtRect(geoData, tapRect);
	}
}
