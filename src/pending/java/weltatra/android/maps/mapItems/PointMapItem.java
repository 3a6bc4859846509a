/*
 * Keeps a set of waypoints keyed by id and draws them as icons with optional labels. Each add or
 * remove calls disableInitializeState. initializeItem snapshots the map into the parallel arrays
 * wpts and items, the latter being screen points from initializePoints. Drawing, panning and tap
 * tests all index both arrays by the same position. setIcon builds a normal style and a 1.25×
 * highlight style, which waypoints without a style receive lazily when drawn. Label text uses one
 * static Paint shared by all instances.
 */
package weltatra.android.maps.mapItems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import weltatra.android.geoData.GeoData;
import weltatra.android.geoData.GeoFileStyle;
import weltatra.android.geoData.Waypoint;
import weltatra.android.maps.background.MapScreenBackgroundTransform;
import weltatra.android.settings.SettingValues;
import weltatra.android.utils.Const;
import weltatra.android.utils.Images;
import weltatra.android.utils.Utils;

public class PointMapItem extends MapItem  {
    private static final String TAG = "PointMapItem";

    private static int textHeight = Utils.getTextSize(1);
    /**
     * Shared by every instance; its colour and shadow are reset at the start of each draw.
     */
    private static Paint mPaint = new Paint();
    static {
    	mPaint.setAntiAlias(true);
    	mPaint.setTextSize(textHeight);
    	mPaint.setTextAlign(Paint.Align.CENTER);
    }
	
	private Bitmap mIcon;
	
	private GeoFileStyle mStyleNormal;
	private GeoFileStyle mStyleHighlight;
	private Bitmap mIconH;
	
	/**
	 * Keyed by waypoint id, so adding a waypoint with an existing id replaces the earlier one.
	 */
	private HashMap<Long, Waypoint> waypoints;
	/**
	 * items and wpts are parallel: items[i] is the screen point of wpts[i]. Both are rebuilt
	 * together in initializeItem.
	 */
	private PointF[] items;
	private Waypoint[] wpts;
	
	
	public PointMapItem(Bitmap icon) {
		waypoints = new HashMap<Long, Waypoint>();
		
		setIcon(icon);
	}
	
	public void setIcon(Bitmap icon) {
		// A null icon is ignored, keeping the previous icon and styles.
		if (icon != null) {
			mIcon = icon;
			// The highlight icon is 1.25 times as wide, so a 32 px icon becomes 40 px.
			mIconH = Images.resizeBitmap(mIcon, (int) (mIcon.getWidth() * 1.25f));
			
			// Waypoints still holding the old normal style lose both styles, so the draw loop
			// hands them the new ones; waypoints with their own style keep it.
			if (mStyleNormal != null) {
				Iterator<Waypoint> ite = waypoints.values().iterator();
				Waypoint wpt;
				while (ite.hasNext()) {
					wpt = ite.next();
					if (wpt.styleNormal != null && wpt.styleNormal == mStyleNormal) {
						wpt.styleNormal = null;
						wpt.styleHighlight = null;
					}
				}
			}
			
			mStyleNormal = new GeoFileStyle("styleNormal");
			mStyleNormal.setIcon(mIcon, 1.0f);
			
			mStyleHighlight = new GeoFileStyle("styleHighLight");
			mStyleHighlight.setIcon(mIconH, 1.0f);
		}
	}
	
	public void addLocation(Location location) {
		Waypoint wpt = new Waypoint(TAG);
		wpt.setLocation(location, true);
		addWaypoint(wpt);
	}
	
	public void addWaypoint(Waypoint wpt) {
		waypoints.put(wpt.id, wpt);
		disableInitializeState();
	}
	
	public void addWaypoints(ArrayList<Waypoint> waypoints) {
		Waypoint wpt;
		for (int i = 0; i < waypoints.size(); i++) {
			wpt = waypoints.get(i);
			this.waypoints.put(wpt.id, wpt);
		}
		disableInitializeState();
	}
	
	public void removeWaypoint(long id) {
		waypoints.remove(id);
		disableInitializeState();
	}
	
	public boolean isWaypointVisible(long id) {
		return waypoints.get(id) != null;
	}
	
	public int getWaypointsSize() {
		return waypoints.size();
	}
	
	/**
	 * Returns the live map; changes made through it do not call disableInitializeState.
	 */
	public HashMap<Long, Waypoint> getWaypoints() {
		return waypoints;
	}
	
	public Bitmap getIcon() {
		return mIcon;
	}
	
	// ############### MapItem methods ############### //
	
	@Override
	protected boolean initializeItem() {
		Iterator<Waypoint> ite = waypoints.values().iterator();
		
		// wpts follows the HashMap's iteration order, and initializePoints receives that same
		// array, so index i matches in both arrays.
		wpts = new Waypoint[waypoints.size()];
		int i = 0;
		while (ite.hasNext()) {
			wpts[i] = ite.next();
			i++;
		}
		
		items = initializePoints(wpts);
		// Reports failure only when initializePoints returns null.
		return items != null;
	}

	@Override
	protected void panItem(float moveX, float moveY) {
		panItems(items, moveX, moveY);
	}

	@Override
	protected void drawItemOnTerrain(Canvas canvas, MapScreenBackgroundTransform mapTransform) {
		
	}
	
	@Override
	protected void drawItemPlastic(Canvas canvas, MapScreenBackgroundTransform mapTransform) {
		PointF point;
		Waypoint wpt;
		
		int size = items.length;
		
		// Both branches use the same reddish shadow; only the text colour switches between black
		// and white.
		if (!SettingValues.MAP_ITEM_INVERT_LABEL_COLOR) {
			mPaint.setColor(Color.BLACK);
			mPaint.setShadowLayer(textHeight / 4, 2, 2, Color.rgb(255, 100, 100));
		} else {
			mPaint.setColor(Color.WHITE);
			mPaint.setShadowLayer(textHeight / 4, 2, 2, Color.rgb(255, 100, 100));
		}
		
		for (int i = 0; i < size; i++) {
			point = mapTransform.transformPoint(items[i]);
			wpt = wpts[i];
			
			// skip points far outside the screen
			if (!(point.x < -100 ||
					point.x > Const.SCREEN_WIDTH + 100 || 
					point.y < -100 ||
					point.y > Const.SCREEN_HEIGHT + 100)) {
				// Lazy style assignment: the first time a waypoint without a style is drawn, it
				// takes this item's normal and highlight styles.
				if (wpt.styleNormal == null && mStyleNormal != null) {
					wpt.styleNormal = mStyleNormal;
					wpt.styleHighlight = mStyleHighlight;
				}
				
				// Label mode 2 labels every point; mode 1 labels only waypoints whose state is 1.
				if (SettingValues.MAP_ITEM_SHOW_LABEL == 2 ||
						(SettingValues.MAP_ITEM_SHOW_LABEL == 1 &&
						wpt.state == 1)) {
					drawItemLabel(canvas, point, wpt);
				}
				
				wpt.paint(canvas, point.x, point.y);
			}
		}
	}
	
	/**
	 * Splits the name into 30-character chunks. A 100-character name gives four lines of 30, 30,
	 * 30 and 10. A name over 120 characters stops after a fourth full chunk, appends "..." to the
	 * third and drops the fourth, leaving three lines.
	 */
	private void drawItemLabel(Canvas canvas, PointF p, Waypoint wpt) {
		String text;
		
		Vector<String> labels = new Vector<String>();
		String wptName = wpt.getName();
		while (true) {
			if (wptName.length() <= 30) {
				labels.add(wptName);
				break;
			} else {
				labels.add(wptName.substring(0, 30));
				wptName = wptName.substring(30);
				if (labels.size() == 4) {
					labels.set(2, labels.get(2) + "...");
					labels.remove(3);
					break;
				}
			}
		}
		
		int textY;
		// The first baseline sits one text size below the point; each further line drops by the
		// text size plus 5 px.
		int startHeight = (int) (p.y + mPaint.getTextSize());
		
		for (int i = 0; i < labels.size(); i++) {
			text = labels.get(i);
			
			// draw item label text
			textY = (int) (startHeight + i * (mPaint.getTextSize() + 5));
			canvas.drawText(text, p.x, textY, mPaint);
		}
	}
	
	@Override
	protected void getItemsAtRect(ArrayList<GeoData> geoData, RectF tapRect) {
		Waypoint wpt;
		PointF wptPoint;
		// Skipped when the snapshot size differs from the map size, for example after an add or
		// remove that has not yet been reinitialised.
		if (items.length == waypoints.size()) {
			int size = items.length;
			for (int i = 0; i < size; i++) {
				wpt = wpts[i];
				// Waypoints with state 2 are never returned by a tap.
				if (wpt.state == 2) {
					continue;
				}
				
				wptPoint = items[i];
				// The tap test uses the untransformed points in items, not the transformed
				// positions used for drawing.
				if (wpt.onTap(tapRect, wptPoint.x, wptPoint.y)) {
					geoData.add(wpt);
				}
			}
		}
	}
}
