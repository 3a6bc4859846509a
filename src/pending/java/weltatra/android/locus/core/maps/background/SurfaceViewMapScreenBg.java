package weltatra.android.locus.core.maps.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dradenia.locus.settings.groups.DisplaySettings;
import com.dradenia.locus.utils.AppSettings;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;
import com.dradenia.locus.utils.ColorHelper;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.mapItems.MapScale;
import weltatra.android.locus.core.utils.AppContext;

/**
 * Map background drawn in software on a SurfaceView. Surface changes and redraw requests only
 * schedule an invalidate; the actual drawing is delegated to the map screen from onDraw.
 */
public class SurfaceViewMapScreenBg extends SurfaceView implements SurfaceHolder.Callback, MapBackground {
	
	protected Handler handler;

	public SurfaceViewMapScreenBg(Context context) {
		super(context);
		
		handler = new Handler();

		ViewUtils.prepareView(this);
		getHolder().addCallback(this);
		
		setBackgroundColor(getResources().getColor(R.color.screen_background));
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The map screen may not be available yet; in that case the frame is skipped rather than
		// drawn blank.
		if (AppContext.getMapScreen() != null) {
			AppContext.getMapScreen().drawScreen(this, canvas);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		postInvalidate();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// SurfaceView does not call onDraw by default, so the flag is cleared here; without this,
		// postInvalidate never reaches onDraw.
		setWillNotDraw(false);
		postInvalidate();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	@Override
	public final void redraw() {
		postInvalidate();
	}

	/**
	 * Draw inner map content onto the canvas
	 * @param c canvas to draw to
	 * @param mc map controller
	 * @param mapDrawer map drawer
	 */
	@Override
	@SuppressWarnings("deprecation")
	public final void drawContent2(Canvas c, MapController mc, MapDrawer mapDrawer) {
		// Any exception is logged and the rest of the frame is dropped, so the canvas may be left
		// partially drawn.
		try {
			// some simple check
			if (mc.getMapLayer() == null) {
				Logger.error("SurfaceViewMapScreenBg", "drawContent(), missing parent!!");
				return;
			}

			// fill background color
			if (!DisplaySettings.isNightMode()) {
				c.drawColor(AppSettings.mapBackgroundColor);
			} else {
				c.drawColor(ColorHelper.toNightColor(AppSettings.mapBackgroundColor));
			}

			// map scale
			MapScale mapScale = AppContext.getMapScale();

			boolean mapRotationAllowed = MapController.isRotationAllowed();

			// current state of the tile cache on the map layer
			boolean tmpSty = mc.getMapLayer().isTileCacheEnabled();
			// in rotate mode - use rotated with transformation
			if (mapRotationAllowed) {
				// get center of the map
				int centerX = MapViewport.rotatedCenter;
				// In rotated mode both axes use the same rotated center value, and drawing happens
				// in the space set by the drawer's matrix.
				int centerY = MapViewport.rotatedCenter;
				
				// update map drawer
				mapDrawer.update(MapController.isRotated() ? MapController.getRotation() : 0f,
						MapController.getScale(), MapViewport.screenCenterX,
						MapViewport.screenCenterY, MapController.getZoomLevel(), centerX, centerY);
				
				// get matrix for drawing
				Matrix mtx = new Matrix(mapDrawer.matrix);

				// start drawing transformations
				c.save();
				// From here until restore, overlays and scale anchors are drawn in rotated and
				// scaled map space.
				c.concat(mtx);

				// first draw screen overlays, as map string might be covered
				mc.drawOverlays(c, centerX, centerY);

				// check if scalebar is visible
				if (mapScale.isVisible(mapDrawer)) {
					// disable tile cache on map layer
					if (tmpSty) {
						mc.getMapLayer().setTileCacheEnabled(false);
					}
					// Scale items go from index 9 down to 1; index 0 is never drawn.
					for (int i = 9; i > 0; i--) {
						mapScale.drawScaleAt(c, centerX, centerY, i);
					}
					// The canvas is restored before drawScale, so the scale bar itself is drawn
					// unrotated in screen space. Each branch must restore exactly once to balance
					// the save.
					c.restore();

					for (int i = 9; i > 0; i--) {
						mapScale.drawScale(c, mapDrawer, i);
					}
				} else {
					// This restore matches the save when the scale is hidden.
					c.restore();
				}
			} else {
				// Without rotation, no matrix is applied and the plain screen center is used.
				int x = MapViewport.screenCenterX;
				int y = MapViewport.screenCenterY;
				// draw screen overlays
				mc.drawOverlays(c, x, y);

				// check if scalebar is visible
				if (mapScale.isVisible(mapDrawer)) {
					// disable tile cache on map layer
					if (tmpSty) {
						mc.getMapLayer().setTileCacheEnabled(false);
					}
					for (int i = 9; i > 0; i--) {
						mapScale.drawScaleAt(c, x, y, i);
						mapScale.drawScale(c, mapDrawer, i);
					}
				}
			}
		} catch (Exception e) {
			Logger.exception("SurfaceViewMapScreenBg", "drawContent()", e);
		}
	}

	@Override
	public final void onContentUpdated() {
	}
}
