/*
 * Holds one map selection, either an area spanned by two corners or a path of points with a width,
 * as a single item in the map item manager under MAP_SELECTION_ITEM, which every method re-reads.
 * Touches grab a point in onTouchDown, drag it in onTouchMove and finish in onTouchUp, while
 * addPoint and removeLastPoint edit the path directly. Each change recomputes the path length and
 * notifies the registered handler, if one is set. isSelectionReady checks the result, and
 * prepareIntent packs it into extras that getBBoxFromIntent reads back.
 */
package weltatra.android.maps;

import android.content.Intent;
import android.graphics.RectF;
import android.location.Location;

import java.util.ArrayList;

import weltatra.android.maps.background.AbstractMapScreenBackground;
import weltatra.android.maps.mapItems.SelectionMapItem;
import weltatra.android.settings.SettingValues;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.ManagerNotify;

public class MapSelection {

	public final static String MAP_SELECTION_ITEM = "mapSelectionItem";

	public final static int TYPE_NONE = 0;
	public final static int TYPE_SELECT_PATH_WIDTH_PIXEL = 1;
	public final static int TYPE_SELECT_PATH_WIDTH_METRES = 2;
	public final static int TYPE_SELECT_AREA = 3;

	public final static String EXTRA_TYPE = "extraType";
	public final static String EXTRA_BBOX = "extraBBox";
	public final static String EXTRA_PATH = "extraPath";
	public final static String EXTRA_PATH_WIDTH = "extraPathWidth";

	/**
	 * Static, so the width outlives instances; setPathWidth never stores a value below 1.
	 */
	public static float actualPathWidth = SettingValues.TRACK_DEF_WIDTH;

	/**
	 * Index of the point being dragged, or -1 when no touch hit one.
	 */
	private int mSelectedPoint = -1;
	private float mPathLength;
	private int actualSelectType = TYPE_NONE;
	private MapSelectionHandler mHandler;

	public void registerHandler(MapSelectionHandler handler) {
		mHandler = handler;
		// Replays the current type and width so a new handler at once gets the type, point count
		// and length.
		enableSelectionMode(actualSelectType, actualPathWidth);
	}
	
	public void unregisterHandler() {
		mHandler = null;
	}

	public int getSelectionMode() {
		return actualSelectType;
	}

	public boolean isSelecting() {
		return actualSelectType != TYPE_NONE;
	}

	public void enableSelectionMode(int type, float pathWidth) {
		// sign switch
		actualSelectType = type;

		// reconfigure selection layer
		setPathWidth(pathWidth);

		if (mHandler != null) {
			mHandler.afterSelectionEvent(actualSelectType);
			mHandler.afterPointCountChangeEvent(getPointsCount());
		}
		recomputePathStats();
	}

	public void disableSelectionMode() {
		actualSelectType = TYPE_NONE;
		// The handler hears a point count of 0 before the TYPE_NONE event below.
		clearSelection();

		if (mHandler != null)
			mHandler.afterSelectionEvent(actualSelectType);
	}

	public void clearSelection() {
		mSelectedPoint = -1;
		A.getMapItemManager().removeItem(MAP_SELECTION_ITEM);
		recomputePathStats();
		A.getMapContent().repaint();

		if (mHandler != null)
			mHandler.afterPointCountChangeEvent(0);
	}

	public void addMapCenter() {
		addPoint(A.getMapContent().getLastCenterPoint());
	}

	public void addPoint(Location loc) {
		// get map item
		SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager()
				.getItem(MapSelection.MAP_SELECTION_ITEM);
		if (smi == null) {
			smi = new SelectionMapItem(loc);
			A.getMapItemManager().addItem(MapSelection.MAP_SELECTION_ITEM, smi, 1);
		} else {
			// Using the current count as the index addresses the slot one past the last point.
			smi.updatePoint(smi.getPointCount(), loc);
		}

		recomputePathStats();
		A.getMapContent().repaint();

		if (mHandler != null)
			mHandler.afterPointCountChangeEvent(smi.getPointCount());
	}

	public void removeLastPoint() {
		SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager()
				.getItem(MapSelection.MAP_SELECTION_ITEM);

		if (smi != null) {
			smi.removePoint(smi.getPointCount() - 1);

			// When the last point goes, clearSelection removes the item itself rather than leaving
			// an empty one.
			if (smi.getPointCount() == 0)
				clearSelection();
			else {
				recomputePathStats();
				A.getMapContent().repaint();

				if (mHandler != null)
					mHandler.afterPointCountChangeEvent(smi.getPointCount());
			}
		}
	}

	public void setPathWidth(float width) {
		// Widths below 1 are ignored and the previous width stays.
		if (width < 1)
			return;
		
		actualPathWidth = width;
		A.getMapContent().repaint();
	}

	public void selectWholeScreen() {
		// In area mode with no item, the press creates it at the top-left corner and the release
		// drags point 1 to the opposite corner.
		onTouchDown(0, 0);
		onTouchUp(AbstractMapScreenBackground.ORIGINAL_WIDTH, AbstractMapScreenBackground.ORIGINAL_HEIGHT);
	}

	public int getPointsCount() {
		SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager()
				.getItem(MapSelection.MAP_SELECTION_ITEM);

		if (smi == null)
			return 0;
		else
			return smi.getPointCount();
	}

	public ArrayList<Location> getLocations() {
		ArrayList<Location> locations = new ArrayList<Location>();
		SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager()
				.getItem(MapSelection.MAP_SELECTION_ITEM);

		if (smi != null) {
			for (int i = 0; i < smi.getPointCount(); i++) {
				locations.add(smi.getPoint(i));
			}
		}
		return locations;
	}
	
	private void recomputePathStats() {
		// we have to recompute new length of path
		mPathLength = 0;
		
		// Length is summed from the distances between consecutive points, in metres as
		// Location.distanceTo gives them, and only for path modes; areas report 0. Example: gaps
		// of 120 m and 80 m give 200.
		if (actualSelectType == MapSelection.TYPE_SELECT_PATH_WIDTH_PIXEL || 
				actualSelectType == MapSelection.TYPE_SELECT_PATH_WIDTH_METRES) {
			ArrayList<Location> locations = getLocations();
			for (int i = 0; i < locations.size() - 1; i++) {
				mPathLength += locations.get(i).distanceTo(locations.get(i + 1));
			}
		}
		
		if (mHandler != null)
			mHandler.afterLengthChanged(mPathLength);
	}

	/*
	 * ###########################################################################
	 * ## eventing for adding / updating path
	 */

	public boolean onTouchDown(float x, float y) {
		if (isSelecting()){
			// A path needs a point from addPoint or addMapCenter before touches act on it; in area
			// mode the first touch creates the item.
			if (getPointsCount() == 0 && 
					(actualSelectType == TYPE_SELECT_PATH_WIDTH_METRES || 
					actualSelectType == TYPE_SELECT_PATH_WIDTH_PIXEL))
				return false;
		} else {
			return false;
		}
		
		
		SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager()
				.getItem(MapSelection.MAP_SELECTION_ITEM);

		if (smi != null) {
			// The touch is consumed only when the item finds a point under it.
			mSelectedPoint = smi.getSelectedPoint(x, y);
			return mSelectedPoint != -1;
		} else {
			// add first point !!!
			SelectionMapItem smiN = new SelectionMapItem(A.getMapContent()
					.getActualMapLayer().convertScreenToGeo(x, y));
			A.getMapItemManager().addItem(MapSelection.MAP_SELECTION_ITEM,
					smiN, 1);
			// Index 1 makes the next move drag the second corner while the first stays where the
			// press was.
			mSelectedPoint = 1;
			return true;
		}
	}

	public boolean onTouchUp(float x, float y) {
		// The point count is reported only when a point was actually dragged.
		boolean success = onTouchMove(x, y);
		if (success) {
			SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager().getItem(MapSelection.MAP_SELECTION_ITEM);

			if (mHandler != null)
				mHandler.afterPointCountChangeEvent(smi.getPointCount());
		}
		
		return success;
	}

	public boolean onTouchMove(float x, float y) {
		if (isSelecting()) {
			SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager()
					.getItem(MapSelection.MAP_SELECTION_ITEM);

			if (mSelectedPoint != -1) {
				smi.updatePoint(mSelectedPoint, A.getMapContent().getActualMapLayer().convertScreenToGeo(x, y));
				recomputePathStats();
				return true;
			}
		}

		return false;
	}

	/**
	 * Correctness tests
	 * 
	 * @return If selection is done and correct
	 */
	public boolean isSelectionReady() {
		if (actualSelectType == TYPE_NONE)
			return false;

		SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager()
				.getItem(MapSelection.MAP_SELECTION_ITEM);

		if (smi == null || smi.getPointCount() <= 1) {
			ManagerNotify.toastShortMessage("No data selected!");
			return false;
		} else {
			Location loc1 = smi.getPoint(0);
			Location loc2 = smi.getPoint(1);

			// Only the first two points are checked, and they must be more than 100 m apart;
			// exactly 100 m is rejected.
			if (loc1.distanceTo(loc2) > 100) {
				return true;
			} else {
				ManagerNotify.toastShortMessage("Distance too small!");
				return false;
			}

		}
	}

	public void prepareIntent(Intent intent) {
		SelectionMapItem smi = (SelectionMapItem) A.getMapItemManager()
				.getItem(MapSelection.MAP_SELECTION_ITEM);

		if (smi != null && intent != null) {
			intent.putExtra(EXTRA_TYPE, actualSelectType);

			if (actualSelectType == TYPE_SELECT_AREA) {
				// Packed as first corner lat, lon, then second corner lat, lon.
				intent.putExtra(EXTRA_BBOX, new float[] {
						(float) smi.getPoint(0).getLatitude(),
						(float) smi.getPoint(0).getLongitude(),
						(float) smi.getPoint(1).getLatitude(),
						(float) smi.getPoint(1).getLongitude() });
			} else if (actualSelectType == TYPE_SELECT_PATH_WIDTH_METRES || actualSelectType == TYPE_SELECT_PATH_WIDTH_PIXEL) {
				RectF bbox = smi.getItemViewportCoordinates();
				// Stored as top, left, bottom, right, the order getBBoxFromIntent unpacks.
				intent.putExtra(EXTRA_BBOX, new float[] { bbox.top, bbox.left, bbox.bottom, bbox.right });

				// Latitudes and longitudes alternate: two points give [lat0, lon0, lat1, lon1].
				double[] path = new double[smi.getPointCount() * 2];
				for (int i = 0; i < smi.getPointCount(); i++) {
					path[i * 2] = smi.getPoint(i).getLatitude();
					path[i * 2 + 1] = smi.getPoint(i).getLongitude();
				}
				intent.putExtra(EXTRA_PATH, path);
				intent.putExtra(EXTRA_PATH_WIDTH, actualPathWidth);
			}
		}
	}

	public static RectF getBBoxFromIntent(Intent intent) {
		float[] bbox = intent.getFloatArrayExtra(MapSelection.EXTRA_BBOX);
		// Index 0 becomes top, 1 left, 2 bottom and 3 right, so an area box gets latitudes in top
		// and bottom; a missing extra makes the array null and this line throws.
		return new RectF(bbox[1], bbox[0], bbox[3], bbox[2]);
	}

}
