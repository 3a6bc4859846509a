/*
 * Draws one route as a path. initializeItem turns the route's waypoints into screen points and a
 * polyline Path, panItem shifts both, drawItemOnTerrain strokes or fills the path, and
 * drawItemPlastic can mark single points. A route style, when present, supplies the paints, and
 * routeType 1 is drawn as a polygon. Without a style, the setColor colour (default blue) is used,
 * inverted while a tap has selected the whole route. A tap returns either the whole route or, when
 * points are shown, a new Waypoint for each hit point.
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

import weltatra.android.geoData.GeoData;
import weltatra.android.geoData.Route;
import weltatra.android.geoData.Waypoint;
import weltatra.android.maps.background.MapScreenBackgroundTransform;
import weltatra.android.utils.UtilsColor;

/**
 * Provides class for drawing routes onto map
 */
public class RouteMapItem extends MapItem {
	/**
	 * Half the side of the square tap box around each point, giving 14 × 14 px.
	 */
	private final static int ITEM_SIZE = 7;

	private static int trackColor = Color.parseColor("#0000ff");
	
	/**
	 * Static and shared by all routes. When false, drawItemPlastic draws nothing and a tap selects
	 * the whole route.
	 */
	private static boolean showPoints = false;
	
	private int customTrackColor;
	private String routeName;
	private PointF[] items;
	private RectF rectOnClick;
	/**
	 * Indices into items of tapped points, refilled by getItemsAtRect and highlighted by
	 * drawItemPlastic.
	 */
	private ArrayList<Integer> selectedPoints;
	
	private Paint paintRoute, paintTrackPoly;
	private Paint paintPoints;
	private Paint paintDotHightlight;
	private Paint paintAroundHightlight;
	
	private Path pathTrack;
	
	private boolean mWholeRouteSelected = false;
	private Route route;
	
	public RouteMapItem(Route route) {
		// initBasics must run first so paintRoute and paintTrackPoly exist before the style is
		// attached to them.
		initBasics(route.getName());
		
		this.route = route;
		if (route.styleNormal != null) {
			route.styleNormal.attachLineStyle(paintRoute);
			if (route.routeType == 1) {
				route.styleNormal.attachPolyStyle(paintTrackPoly);
			}
		}
	}
	
	private void initBasics(String routeName) {
		this.routeName = routeName;
		
		rectOnClick = new RectF();
		selectedPoints = new ArrayList<Integer>();
		
		// basic Route render
		customTrackColor = trackColor;
		paintRoute = new Paint();
		paintRoute.setStyle(Paint.Style.STROKE);
		paintRoute.setAntiAlias(true);
		paintRoute.setStrokeWidth(3);
		paintRoute.setAlpha(150);
		paintRoute.setPathEffect(new CornerPathEffect(1));
		
		// The polygon paint starts as a copy of the route stroke settings.
		paintTrackPoly = new Paint(paintRoute);
		
		// basic Route point render
		paintPoints = new Paint();
		paintPoints.setStyle(Paint.Style.FILL);

		// special Route draw
		paintDotHightlight = new Paint();
		paintDotHightlight.setColor(Color.RED);
		paintDotHightlight.setStrokeWidth(2);
		paintDotHightlight.setStyle(Paint.Style.FILL);
		
		paintAroundHightlight = new Paint(paintDotHightlight);
		paintAroundHightlight.setStyle(Paint.Style.STROKE);
	}
	
	public void setColor(int color) {
		this.customTrackColor = color;
	}
	
	@Override
	protected boolean initializeItem() {
		// Locks on the route while reading its waypoints, excluding other code that synchronises
		// on the same route.
		synchronized (route) {
			items = initializePoints(route.getWaypoints());
			// An empty route reports failure and builds no path.
			if (items.length == 0) {
				return false;
			}
			
			pathTrack = new Path();
			pathTrack.moveTo(items[0].x, items[0].y);
			for (int i = 1; i < items.length; i++) {
				pathTrack.lineTo(items[i].x, items[i].y);
			}
			
			return items != null;
		}
	}

	public Route getRoute() {
		return route;
	}
	
	@Override
	protected void panItem(float moveX, float moveY) {
		panItems(items, moveX, moveY);
		// The path is offset by the same amount as the points, so the drawn line and the tap
		// points stay aligned.
		pathTrack.offset(moveX, moveY);
	}

	@Override
	protected void drawItemOnTerrain(Canvas canvas, MapScreenBackgroundTransform mapTransform) {
		if (route.styleNormal != null) {
			if (route.routeType == 1) {
				boolean somethingDrawed = false;
				
				// The fill is clipped to the path and the outline is stroked, each on its own
				// flag; if neither flag applies, the outline is drawn anyway so the polygon never
				// disappears.
				if (route.styleNormal.drawPolyFill()) {
					canvas.save();
					// Intersecting with the path limits the colour to the polygon interior
					// inside the current clip. restore brings back the previous clip.
					canvas.clipPath(pathTrack);
					canvas.drawColor(route.styleNormal.getPolyColor());
					canvas.restore();
					somethingDrawed = true;
				}
				
				if (route.styleNormal.drawPolyOutline()) {
					canvas.drawPath(pathTrack, paintRoute);
					somethingDrawed = true;
				}
				
				if (!somethingDrawed) {
					canvas.drawPath(pathTrack, paintRoute);
				}
			} else {
				canvas.drawPath(pathTrack, paintRoute);
			}
		} else {
			if (mWholeRouteSelected) {
				// Inverted colour while the last tap selected the whole route.
				paintRoute.setColor(UtilsColor.invert(customTrackColor));
			} else {
				paintRoute.setColor(customTrackColor);
			}
			// setColor replaces alpha with the colour's own, so the 150 translucency is reapplied
			// after it.
			paintRoute.setAlpha(150);
			canvas.drawPath(pathTrack, paintRoute);
		}
	}
	
	@Override
	protected void drawItemPlastic(Canvas canvas, MapScreenBackgroundTransform mapTransform) {
		if (showPoints) {
			paintPoints.setColor(customTrackColor);
			
			PointF item;
			int i;
	
			for (i = 0; i < items.length; i++) {
				item = mapTransform.transformPoint(items[i]);
				
				canvas.drawCircle(item.x, item.y, 5, paintPoints);
			}
	
			for (i = 0; i < selectedPoints.size(); i++) {
				// Selected indices refer to items, so each is redrawn in red with a square of
				// ITEM_SIZE around it.
				item = mapTransform.transformPoint(items[selectedPoints.get(i)]);
				canvas.drawCircle(item.x, item.y, 5, paintDotHightlight);
				
				rectOnClick.set(item.x - ITEM_SIZE, item.y - ITEM_SIZE,
						item.x + ITEM_SIZE, item.y + ITEM_SIZE);
				canvas.drawRect(rectOnClick, paintAroundHightlight);
			}
		}
	}

	@Override
	protected void getItemsAtRect(ArrayList<GeoData> geoData, RectF tapRect) {
		// Before initialisation, or for an empty route, a tap finds nothing.
		if (items == null || items.length == 0) {
			return;
		}
		
		// Each tap clears the previous selection first.
		selectedPoints.clear();
		mWholeRouteSelected = false;
		
		Location loc;
		PointF point;
		// Walks from the last point backwards. With points hidden, the first hit adds the route
		// once and stops; otherwise every hit adds a Waypoint named after the route and its index.
		for (int i = items.length - 1; i >= 0; i--) {
			// Assumes the route's waypoint list still has the order and size used to build items.
			loc = route.getWaypoints().get(i).getLocation();
			
			point = items[i];
			rectOnClick.set(point.x - ITEM_SIZE, point.y - ITEM_SIZE, point.x
					+ ITEM_SIZE, point.y + ITEM_SIZE);
			
			// A point at (100, 50) has the box (93, 43)–(107, 57); any overlap with the tap
			// rectangle counts as a hit.
			if (RectF.intersects(tapRect, rectOnClick)) {
				if (!showPoints) {
					geoData.add(route);
					mWholeRouteSelected = true;
					break;
				} else {
					Waypoint wpt = new Waypoint(routeName + " ("
							+ i + ")");
					wpt.setLocation(loc, true);
					geoData.add(wpt);
					selectedPoints.add(i);
				}
			}
		}
	}
}
