/*
 * Draws the map straight onto the view canvas with no tilt: it never calls setBasicValues, so
 * mapTransform stays the identity and item positions pass through unchanged.
 */
package weltatra.android.maps.background;

import android.content.Context;
import android.graphics.Canvas;

import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Logger;

public class SimpleMapScreenBackground extends AbstractMapScreenBackground {

	private final static String TAG = "SimpleMapScreenBackground";
	
	public SimpleMapScreenBackground(Context context) {
		super(context);
	}

	@Override
	protected void drawContent(Canvas canvas) {	
		try {
			// Fills the whole canvas with the shared white paint, clearing the previous frame.
			canvas.drawPaint(paint);
			// With no map content yet, this frame stays white and the content is fetched again for
			// the next draw.
			if (mapContent != null) {
		        mapContent.drawMap(canvas, 
		        		ORIGINAL_WIDTH, ORIGINAL_HEIGHT);	
		        
                // Each level's terrain and plastic items are drawn together, levels 3 down to 0,
                // so lower-numbered levels end up on top.
                A.getMapItemManager().drawItemsOnTerrain(canvas, mapTransform, 3);
                A.getMapItemManager().drawItemsPlastic(canvas, mapTransform, 3);
                
                A.getMapItemManager().drawItemsOnTerrain(canvas, mapTransform, 2);
                A.getMapItemManager().drawItemsPlastic(canvas, mapTransform, 2);
                
                A.getMapItemManager().drawItemsOnTerrain(canvas, mapTransform, 1);
                A.getMapItemManager().drawItemsPlastic(canvas, mapTransform, 1);
                
                A.getMapItemManager().drawItemsOnTerrain(canvas, mapTransform, 0);
                A.getMapItemManager().drawItemsPlastic(canvas, mapTransform, 0);
	        } else {
	        	mapContent = A.getMapContent();
	        }	
			canvas.setMatrix(null);
			
		} catch (Exception ex) {
			Logger.e(TAG, "drawContent()", ex);
		}
	}

	@Override
	public void destroyContent() {
	}

}
