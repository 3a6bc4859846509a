/*
 * Base view for map backgrounds: each onDraw records the view size in static fields and then calls
 * the subclass drawContent, and destroy calls destroyContent. Both run under one static lock, so
 * drawing and teardown never overlap across instances.
 */
package weltatra.android.maps.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import weltatra.android.maps.MapContent;
import weltatra.android.maps.MapScreenInterface;
import weltatra.android.locus.core.utils.A;

public abstract class AbstractMapScreenBackground extends View {
	
	private static final Object mLock = new Object();
	
	public static int ORIGINAL_WIDTH;
	public static int ORIGINAL_HEIGHT;
	
	protected MapContent mapContent;
	protected MapScreenInterface mapInterface;
	protected MapScreenBackgroundTransform mapTransform;
	/**
	 * Static, so every new instance replaces the paint that all instances draw with.
	 */
	protected static Paint paint;
	
	public AbstractMapScreenBackground(Context context) {
		super(context);
		
		// The context must implement MapScreenInterface, otherwise this cast throws
		// ClassCastException.
		mapInterface = (MapScreenInterface) context;
		mapContent = A.getMapContent();
		mapTransform = new MapScreenBackgroundTransform();
		
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (mLock) {
			doBasicInit(canvas);
			drawContent(canvas);
		}
	}
	
	public void destroy() {
		synchronized (mLock) {
			destroyContent();
		}
	}
	
	public Bitmap takeScreenShot() {
		// Uses the size stored by the last onDraw and draws without the lock; before any draw both
		// sizes are 0, and createBitmap rejects zero dimensions.
		Bitmap bitmap = Bitmap.createBitmap(ORIGINAL_WIDTH, ORIGINAL_HEIGHT, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawContent(canvas);
		return bitmap;
	}
	
    /**
     * Initialize basic values from the current size of the view.
     */
    protected void doBasicInit(Canvas canvas) {
    	ORIGINAL_WIDTH = getWidth();
    	ORIGINAL_HEIGHT = getHeight();
    }
    
    public MapScreenBackgroundTransform getMapTransform() {
    	return mapTransform;
    }
    
    protected abstract void drawContent(Canvas canvas);
    
    protected abstract void destroyContent();
    
}
