/*
 * Draws one track on the map and hit-tests it. initializeItem turns the track's locations into
 * screen points and splits them into Path segments at the track's break points. panItem moves the
 * points and the paths together without recomputing them. Drawing uses the track's own style when
 * it has one and the recording-line settings otherwise. Taps select either the whole track or its
 * individual points. The two static paints are shared by every instance and are restyled on each
 * draw call.
 */
package weltatra.android.locus.core.maps.mapItems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;

import java.util.ArrayList;

import weltatra.android.geoData.GeoData;
import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Waypoint;
import weltatra.android.locus.core.geoData.Track;
import weltatra.android.maps.background.MapScreenBackgroundTransform;
import weltatra.android.maps.mapItems.MapItem;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.UtilsColor;

public class TrackMapItem extends MapItem
{
	/**
	 * Half the side of the square hit box around each point, so each point reacts to a 14 by 14
	 * pixel area.
	 */
	private final static int ITEM_SIZE = 7;
	
	private static Paint paintLine = new Paint();
	private static Paint paintTrackPoly = new Paint();
	/**
	 * Starts false and nothing in this class sets it, so a tap selects the whole track and never
	 * its single points.
	 */
	private static boolean showPoints = false;
	
	private PointF[] 	items;
	private Track		track;
	private String  	trackName;
	private ArrayList<Integer>	selectedPoints;

	private boolean 	mWholeTrackSelected = false;
	private RectF 		rectOnClick;
	private ArrayList<Path> pathTracks;
		
	public TrackMapItem(Track track) 
	{
		this.trackName = track.getName();
		this.rectOnClick = new RectF();
		this.selectedPoints = new ArrayList<Integer>();
		this.track = track;
		this.pathTracks = new ArrayList<Path>();

	}
	
	@Override
	protected boolean initializeItem()
	{
		// Holds the track's monitor while points and break points are read, so code that
		// synchronizes on the same track cannot change them mid-build.
		synchronized (track) {
			items = initializePointsLoc(track.getPoints());
			if (items.length == 0)
				return false;

			pathTracks.clear();
			Path path;
			ArrayList<Integer> bp = track.getBreakPoints();
			
			// split the track into paths at its break points
			path = new Path();
			path.moveTo(items[0].x, items[0].y);
			for (int j = 1; j < items.length; j++) {
				path.lineTo(items[j].x, items[j].y);
				// At break index j, the segment ends at point j and the next one starts at point
				// j+1, with no line between them. For example, with 10 points and a break at 4,
				// the paths are 0–4 and 5–9. A break at index 8 or 9 ends drawing there.
				if (bp.contains(j)) {
					pathTracks.add(path);
					path = null;
					if (j < items.length - 2) {
						path = new Path();
						path.moveTo(items[j + 1].x, items[j + 1].y);
						j++;
					} else {
						break;
					}
				} 
			}
			// add last path if it was used
			if (path != null)
				pathTracks.add(path);
		}
		return true;
	}

	@Override
	protected void panItem(float panX, float panY) {
		panItems(items, panX, panY);
		for (Path path : pathTracks) {
			path.offset(panX, panY);
		}
	}
	
	@Override
	protected void drawItemOnTerrain(Canvas c, MapScreenBackgroundTransform mapTransform)
	{
        // points changed since initialization, initialize again
        if (track.getPoints().size() != items.length)
            disableInitializeState();

		if (track.styleNormal != null) {
			
			// line width, converted to pixels if given in metres
			float newSize = track.styleNormal.lineWidth;
			if (track.styleNormal.lineUnits == GeoFileStyle.LINE_UNIT_METRES) 
				newSize = getPixelsPerMeter() * track.styleNormal.lineWidth;
			track.styleNormal.attachLineStyle(paintLine);
			// The whole-track selection flag from the last hit test inverts the line colour.
			if (mWholeTrackSelected) 
				paintLine.setColor(UtilsColor.invert(paintLine.getColor()));
			
			track.styleNormal.attachPolyStyle(paintTrackPoly);

			// set paints tickness
			paintLine.setStrokeWidth(newSize);
			paintTrackPoly.setStrokeWidth(newSize);

			// draw every path
			for (Path path : pathTracks) {
				// draw path fill if any
				if (track.trackDraw == 1 && track.styleNormal.drawPolyFill()) {
			        // The clip limits drawColor to the area enclosed by this path, and restore
			        // removes the clip before the next path.
			        c.save();
			        c.clipPath(path);
					c.drawColor(track.styleNormal.getPolyColor());
	                c.restore();
				}
				
				// draw path outline if any
				if (track.styleNormal.drawPolyOutline()) 
					c.drawPath(path, paintLine);
			}
				
		} else {

			float newSize = SettingValues.TRACK_REC_WIDTH;
			if (SettingValues.TRACK_REC_WIDTH_UNIT == GeoFileStyle.LINE_UNIT_METRES)
				newSize *= getPixelsPerMeter(); 

			paintLine.setStrokeWidth(newSize);

			if (mWholeTrackSelected)
				paintLine.setColor(UtilsColor.invert(SettingValues.TRACK_REC_COLOR));
			else 
				paintLine.setColor(SettingValues.TRACK_REC_COLOR);

			// draw every path
			for (Path path : pathTracks) {
				c.drawPath(path, paintLine);
			}
		}
	}

	@Override
	protected void drawItemPlastic(Canvas c, MapScreenBackgroundTransform mapTransform)
	{
	}

	@Override
	protected void getItemsAtRect(ArrayList<GeoData> geoData, RectF tapRect)
	{
		// Tracks with this particular id are never reported as tapped.
		if (items == null || items.length == 0 || track.id == -2147483647L)
			return;
		
		int size = items.length;
		mWholeTrackSelected = false;
		selectedPoints.clear();
		// Scans from the last point backwards, and every call resets the previous selection state
		// first.
		for (int i = size - 1; i >= 0; i--)
		{
			Location loc = track.getPoints().get(i);
			PointF point = items[i];
			rectOnClick.set(point.x - ITEM_SIZE, point.y - ITEM_SIZE, 
					point.x + ITEM_SIZE, point.y + ITEM_SIZE);
			if (RectF.intersects(tapRect, rectOnClick))
			{
				if (!showPoints)
				{
					geoData.add(track);
					mWholeTrackSelected = true;
					break;
				}
				// Each hit point becomes a temporary waypoint named with the track name and its
				// point index, for example "Hike (12)".
				Waypoint wpt = new Waypoint(trackName + " (" + i + ")");
				wpt.setLocation(loc, true);
				geoData.add(wpt);
				selectedPoints.add(Integer.valueOf(i));
			}
		}
	}
	
	static
	{
		paintLine.setStyle(Paint.Style.STROKE);
		paintLine.setAntiAlias(true);
		paintLine.setAlpha(150);
				
		// Copies the base settings once at class load, so the polygon paint starts with the same
		// stroke style, antialiasing and alpha.
		paintTrackPoly.set(paintLine);
	}
	
	public Track getTrack() 
	{
		return track;
	}
}
