/*
 * Draws the map and terrain items onto a square offscreen bitmap, paints that bitmap onto the view
 * through the tilt and rotation matrix, then draws plastic items on top.
 */
package weltatra.android.maps.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import weltatra.android.maps.MapScreenView;
import weltatra.android.settings.Settings;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Const;

public class ComplexMapScreenBackground extends AbstractMapScreenBackground {
	
    private Bitmap bitmap3D;
    private Canvas canvas3D;
	
	public ComplexMapScreenBackground(Context context) {
		super(context);
	}
		
	@Override
	public void drawContent(Canvas canvas) {
		
		// The side is the screen diagonal, e.g. 480x800 gives sqrt(870400) ≈ 932.96, cut to 932,
		// so the square covers the screen at any rotation.
		int size = (int) (1 * Math.sqrt(Const.SCREEN_WIDTH * Const.SCREEN_WIDTH + Const.SCREEN_HEIGHT * Const.SCREEN_HEIGHT));	
		
		// Allocated once; later size changes only take effect after destroyContent clears
		// canvas3D.
		if (canvas3D == null) {
			bitmap3D = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
			canvas3D = new Canvas(bitmap3D);
		}

		// Tilt comes from the plastic-mode angle preference (default 30) only with pseudo-3D on,
		// and turn comes from the rotation degree only with rotation on.
		mapTransform.setBasicValues(
				MapScreenView.isCanvasPseudo3dEnabled() ? Settings.getPrefInt("KEY_I_MAP_PLASTIC_MODE_ANGLE", 30) : 0, 
				MapScreenView.isCanvasRotateEnabled() ? MapScreenView.getRotateDegree() : 0, 
				1f, 1f,
				ORIGINAL_WIDTH, ORIGINAL_HEIGHT, 0, canvas3D);
		
        mapContent.drawMap(canvas3D, canvas3D.getWidth(), canvas3D.getHeight());	
        
        // Terrain items are drawn into the bitmap, so the matrix projects them together with the
        // map.
        A.getMapItemManager().drawItemsOnTerrain(canvas3D, mapTransform, 3);
        A.getMapItemManager().drawItemsOnTerrain(canvas3D, mapTransform, 2);
        A.getMapItemManager().drawItemsOnTerrain(canvas3D, mapTransform, 1);
        A.getMapItemManager().drawItemsOnTerrain(canvas3D, mapTransform, 0);
        
        canvas.drawBitmap(bitmap3D, mapTransform.getTransformMatrix(), paint);
        
        A.getMapItemManager().drawItemsPlastic(canvas, mapTransform, 3);
        A.getMapItemManager().drawItemsPlastic(canvas, mapTransform, 2);
        A.getMapItemManager().drawItemsPlastic(canvas, mapTransform, 1);
        A.getMapItemManager().drawItemsPlastic(canvas, mapTransform, 0);
	}
    
    @Override
    public void destroyContent() {
    	if (bitmap3D != null)
    		bitmap3D.recycle();        	
    	bitmap3D = null;
    	canvas3D = null;
    }
}
