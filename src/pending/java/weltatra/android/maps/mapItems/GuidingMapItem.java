/*
 * Draws a straight guiding line on the map from a start waypoint to a target waypoint, with the
 * real distance and bearing written along it. setWaypoints stores the two ends and clears the
 * initialized flag, so the base class calls initializeItem before the next draw. initializeItem
 * projects both waypoints to screen points and builds the line path, a text path, the pixel length
 * and the formatted texts. panItem shifts both paths by the pan offset without projecting again,
 * and drawItemOnTerrain strokes the line and repeats the labels along it.
 */
package weltatra.android.maps.mapItems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;

import java.util.ArrayList;
import java.util.Vector;

import weltatra.android.geoData.GeoData;
import weltatra.android.geoData.Waypoint;
import weltatra.android.maps.background.MapScreenBackgroundTransform;
import weltatra.android.settings.SettingValues;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;
import weltatra.android.utils.UtilsFormat;

public class GuidingMapItem extends MapItem {

	private static String TAG = "NavigationItem";
	
	/**
	 * Index 0 is the start and index 1 is the target; initializeItem draws nothing with fewer than
	 * two entries.
	 */
	protected Vector<Waypoint> waypoints;
	private Paint mPaint;
	/**
	 * pathForText covers the same segment as path but always starts at the left end, so
	 * drawTextOnPath does not render labels upside down; pathSymbol is the arrow shape stamped
	 * along short lines.
	 */
	private Path path, pathForText, pathSymbol;
	private String distanceReal, azimuthReal;
	/**
	 * distancePixel is the on-screen line length; phase is decremented on every dashed draw, so
	 * successive frames shift the arrow pattern along the line.
	 */
	private int distancePixel, phase;
	
	public GuidingMapItem() {
		this.waypoints = new Vector<Waypoint>();
		// Placeholders make indexes 0 and 1 exist before setWaypoints is first called.
		this.waypoints.addElement(new Waypoint(""));
		this.waypoints.addElement(new Waypoint(""));
		
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
	    mPaint.setAntiAlias(true);
	    mPaint.setTextAlign(Paint.Align.LEFT);
	    
	    path = new Path();
	    pathForText = new Path();
	    pathSymbol = new Path();
	    // Arrow shape 15 px long and 10 px wide pointing along +x; the ROTATE style turns it to
	    // follow the line.
	    pathSymbol.moveTo(0, -5);
		pathSymbol.lineTo(15, 0);
		pathSymbol.lineTo(0, 5);
	}
	
	/**
	 * A non-null from only updates the start's location; a non-null to replaces or appends the
	 * target; a null to removes the target, so initializeItem then fails and nothing is drawn.
	 */
	public void setWaypoints(Location from, Waypoint to) {
		if (from != null) 
			waypoints.get(0).setLocation(from, false);
		if (to != null && waypoints.size() > 1) 
			waypoints.set(1, to);
		else if (to != null) 
			waypoints.addElement(to);
		else if (waypoints.size() > 1) 
			waypoints.remove(1);
		// Forces a fresh projection on the next draw.
		disableInitializeState();
	}
	
	@Override
	protected boolean initializeItem() {
		if (!A.getGuidingContent().isGuiding() || waypoints.size() < 2) 
			return false;
		
		PointF[] items = initializePoints(waypoints);
		// initialize the path
		path.reset();
	    path.moveTo(items[0].x, items[0].y);
	    path.lineTo(items[1].x, items[1].y);
	    // initialize text on path
	  	pathForText.reset();
	    // When the start lies right of the target, the text path is reversed so labels read left
	    // to right.
	    if (items[0].x > items[1].x) {
	    	pathForText.moveTo(items[1].x, items[1].y);
	    	pathForText.lineTo(items[0].x, items[0].y);
	    } else {
	    	pathForText.set(path);
	    }
	    // initialize distance real
	    double angle = Math.atan2((items[1].x - items[0].x), (items[1].y - items[0].y));
		if (angle < 0d) {
			angle += 2d * Math.PI;
		}
	    // Euclidean pixel length, e.g. points (0,0) and (300,400) give 500.
	    distancePixel = (int) Math.sqrt(
		    Math.pow(items[0].x - items[1].x, 2) + Math.pow(items[0].y - items[1].y, 2));
	    distanceReal = UtilsFormat.formatDistance(
	    		waypoints.get(0).getLocation().distanceTo(waypoints.get(1).getLocation()), false);
	    azimuthReal = UtilsFormat.formatAngle(waypoints.get(0).getLocation().bearingTo(waypoints.get(1).getLocation()));
		return path != null;
	}
	
	/**
	 * Initializes lazily; returns "---" when guiding is off, no target is set or projection fails.
	 */
	public String getDistanceAsText() {
		if (!isInitialized())
			initialize();
		return isInitialized() ? distanceReal : "---"; 
	}

	@Override
	// part of method is already synchronized with calling method
	protected void panItem(float offsetX, float offsetY) {
		// A translation keeps the line length, so distancePixel stays valid while panning.
		path.offset(offsetX, offsetY);
		pathForText.offset(offsetX, offsetY);
	}

	@Override
	// part of method is already synchronized with calling method
	protected void drawItemOnTerrain(Canvas canvas, MapScreenBackgroundTransform mapTransf) {
		try {
			mPaint.setColor(SettingValues.GUIDING_DRAW_COLOR);
			mPaint.setTextSize(SettingValues.GUIDING_DRAW_FONT_SIZE);
			
			// check if it real contain item to draw
		    if (!A.getGuidingContent().isGuiding()) {
		    	// Clearing the flag makes the next draw run initializeItem again, which fails
		    	// while guiding is off.
		    	disableInitializeState();
		    	return;
		    } 
		    // Lines over 5000 px are drawn solid and thicker; shorter ones get an arrow every 17
		    // px, leaving a 2 px gap after each 15 px arrow.
		    if (distancePixel > 5000) {
		    	mPaint.setStrokeWidth(4);
				mPaint.setPathEffect(null);
			} else {
				mPaint.setStrokeWidth(2);
				PathEffect pe = new PathDashPathEffect(pathSymbol, 17, phase--, PathDashPathEffect.Style.ROTATE);
				mPaint.setPathEffect(pe);
			}
			canvas.drawPath(path, mPaint);
					
			// Label spacing in pixels, e.g. font size 20 gives 200 px on short lines and 2000 px
			// on lines over 5000 px.
			int step = distancePixel > 5000 ? 100 : 10;
			step *= SettingValues.GUIDING_DRAW_FONT_SIZE;
			
			// Resets stroke and effect so the text is not stamped with the arrow pattern.
			mPaint.setStrokeWidth(2);
			mPaint.setPathEffect(null);
		    
	    if (SettingValues.GUIDING_DRAW_DISTANCE) {
				for (int i = 0; i < distancePixel; i += step) {
					// Distance labels sit 9 px above the line, starting 50 px from its left end.
					canvas.drawTextOnPath(distanceReal, pathForText, i + 50, -9, mPaint);
				}
			}
		    if (SettingValues.GUIDING_DRAW_AZIMUTH) {
				for (int i = 0; i < distancePixel; i += step) {
					// Azimuth labels sit below the line, one font size plus 5 px down.
					canvas.drawTextOnPath(azimuthReal, pathForText, i + 50, SettingValues.GUIDING_DRAW_FONT_SIZE+5, mPaint);
				}
			}
	   } catch (Exception e) {
			// Any exception ends this frame's drawing and is logged.
			Logger.e(TAG, "drawItem()", e);
	  }
		
	}
	
	@Override
	// part of method is already synchronized with calling method
	protected void drawItemPlastic(Canvas canvas, MapScreenBackgroundTransform mapTransf) {}

	@Override
	protected void getItemsAtRect(ArrayList<GeoData> items, RectF rect) {}
	
}
