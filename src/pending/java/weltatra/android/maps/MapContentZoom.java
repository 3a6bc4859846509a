/*
 * Zooms in two ways that share static state: stepping the active layer's tile zoom level, or
 * scaling tiles by MAP_SCALE_MULTIPLE during a pinch or while zoom is locked. A pinch calls
 * quickZoom repeatedly with a factor, then finalizeQuickZoom, which turns the gathered scale into
 * whole level steps and resets the scale. Every instance shares the static flags and scale, and
 * each reaches the map through A.getMapContent().
 */
package weltatra.android.maps;

import weltatra.android.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

public class MapContentZoom {
	
	private static String TAG = "MapContentZoom";
	
	/**
	 * The base is 1, or 2.5 when double-sized; the min is 0.5× the base and the max is 32× (2^5).
	 * Double-sized this gives a default of 2.5, a min of 1.25 and a max of 80.
	 */
	public static float MAP_SCALE_MULTIPLE = 1f;
	public static float MAP_SCALE_MULTIPLE_DEFAULT;
	public static float MAP_SCALE_MULTIPLE_MIN;
	public static float MAP_SCALE_MULTIPLE_MAX;
	static {
		setMapMultipleScale(Settings.getPrefBoolean("KEY_B_MAP_DOUBLE_SIZED", false));	
	}
	protected static boolean mPinchZoom;
	protected static boolean mZoomLock = false;
	
	/**
	 * Set logical scale for map - all tiles will be scaled for this number
	 */
	public static void setMapMultipleScale(boolean doubleSized) {
		// Persists the choice and also resets the current scale to the new default.
		Settings.setPrefBoolean("KEY_B_MAP_DOUBLE_SIZED", doubleSized);
		MAP_SCALE_MULTIPLE 			= (doubleSized ? 2.5f : 1f) *  1f;
		MAP_SCALE_MULTIPLE_DEFAULT 	= (doubleSized ? 2.5f : 1f) *  1f;
		MAP_SCALE_MULTIPLE_MIN 		= (doubleSized ? 2.5f : 1f) *  0.5f;
		MAP_SCALE_MULTIPLE_MAX 		= (doubleSized ? 2.5f : 1f) *  (float)Math.pow(2, 5);
	}
	
	/**
	 * Enable locking zoom level
	 */
	public static void lockZoom(boolean lock) {
		mZoomLock = lock;
		// The scale returns to the default on both lock and unlock.
		MAP_SCALE_MULTIPLE = MAP_SCALE_MULTIPLE_DEFAULT;		
		A.getMapContent().afterZoomAction();
	}
	
	public static boolean isPinchZoomActive() {
		return mPinchZoom;
	}
	
	public static boolean isZoomLock() {
		return mZoomLock;
	}
	
	public MapContentZoom() { }
	
	/**
	 * The pinch flag is set first so that zoomIn and zoomOut scale tiles instead of changing the
	 * level. A factor at or below 1 zooms out by its reciprocal; for example, 0.8 gives
	 * zoomOut(1.25).
	 */
	public void quickZoom(float multiple) {
		mPinchZoom = true;
		if (multiple > 1f)
			zoomIn(multiple);
		else 
			zoomOut(1f / multiple);
	}
	
	public void finalizeQuickZoom() {
		mPinchZoom = false;
		if (mZoomLock) {
			A.getMapContent().afterZoomAction();
			A.getMapContent().repaint();
		} else {
			// Divides or multiplies by 1.5 until the scale is within 0.67× to 1.5× the default,
			// for at most three steps. For example, scale 4 with default 1 goes 2.67, 1.78, 1.19,
			// which is three zoom-in steps.
			if (MAP_SCALE_MULTIPLE != MAP_SCALE_MULTIPLE_DEFAULT) {
				int zoomSteps = 0;		
				int zoomMaxSteps = 0;
				while (true) {
					zoomMaxSteps++;
					if (MAP_SCALE_MULTIPLE > MAP_SCALE_MULTIPLE_DEFAULT * 1.5f) {
						zoomSteps++;
						MAP_SCALE_MULTIPLE /= 1.5f;
					} else if (MAP_SCALE_MULTIPLE < MAP_SCALE_MULTIPLE_DEFAULT * 0.67f) {
						zoomSteps--;
						MAP_SCALE_MULTIPLE *= 1.5f;
					} else {
						break;
					}
					
					if (zoomMaxSteps > 2)
						break;
				}
				if (zoomSteps != 0) {
					// mPinchZoom is already false here, so each call changes the layer level by
					// one step.
					for (int i = 0; i < zoomSteps; i++) zoomIn();
					for (int i = zoomSteps; i < 0; i++) zoomOut();
				}
				setMapMultipleScale(Settings.getPrefBoolean("KEY_B_MAP_DOUBLE_SIZED", false));
				A.getMapContent().afterZoomAction();
				A.getMapContent().repaint();
			}
		}
	}
	
	public void zoomIn() {
		zoomIn(2f);
	}

	/**
	 * When locked, the scale is multiplied and capped at the max. During a pinch it is multiplied
	 * without a cap. Otherwise the layer moves to its next level, only if it is below its max.
	 */
	protected void zoomIn(float multiple) {
		if (mZoomLock) {
			if (MAP_SCALE_MULTIPLE != MAP_SCALE_MULTIPLE_MAX) {
				MAP_SCALE_MULTIPLE *= multiple;
				if (MAP_SCALE_MULTIPLE > MAP_SCALE_MULTIPLE_MAX)
					MAP_SCALE_MULTIPLE = MAP_SCALE_MULTIPLE_MAX;
				A.getMapContent().repaint();
			}
		} else {
			if (mPinchZoom) {
				MAP_SCALE_MULTIPLE *= multiple;
				A.getMapContent().repaint();
			} else {
				if (A.getMapContent().getActualMapLayer().getZoomLevel() < A.getMapContent().getActualMapLayer().getMaxZoomLevel()) {
						setZoom(A.getMapContent().getActualMapLayer().getNextZoomInLevel());
				}
			}
		}
	}

	public void zoomOut() {
		zoomOut(2f);
	}

	/**
	 * Mirrors zoomIn: the locked scale is floored at the min, the pinch scale is not bounded, and
	 * the level steps down only above the layer's min.
	 */
	protected void zoomOut(float multiple) {
		if (mZoomLock) {
			if (MAP_SCALE_MULTIPLE != MAP_SCALE_MULTIPLE_MIN) {
				MAP_SCALE_MULTIPLE /= multiple;
				if (MAP_SCALE_MULTIPLE < MAP_SCALE_MULTIPLE_MIN)
					MAP_SCALE_MULTIPLE = MAP_SCALE_MULTIPLE_MIN;
				A.getMapContent().repaint();
			}
		} else {
			if (mPinchZoom) {
				MAP_SCALE_MULTIPLE /= multiple;
				A.getMapContent().repaint();
			} else {
				if (A.getMapContent().getActualMapLayer().getZoomLevel() > A.getMapContent().getActualMapLayer().getMinZoomLevel()) {
						setZoom(A.getMapContent().getActualMapLayer().getNextZoomOutLevel());
				}
			}
		}
	}
	
	/**
	 * Set absolute zoom level of the actual map layer
	 * @param zoomVal new zoom level
	 */
	public static void setZoom(int zoomVal) {
		try {
			A.getTileCache().clearCache();
			A.getMapItemManager().disableInitializeState();
			A.getMapContent().getActualMapLayer().setZoomLevelAbsolute(zoomVal);
			if (A.getMapContent().getParent() != null) {
				A.getMapContent().getParent().moveMapContent(0, 0);
				A.getMapContent().repaint();
			}
		} catch (Exception e) {
			Logger.e(TAG, "setZoom(" + zoomVal + ")", e);
		}
	}
}
