package weltatra.android.locus.core.maps.mapItems.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import locus.api.objects.extra.f;
import weltatra.android.locus.core.utils.DisplayUtils;

/**
 * Used for drawing dots. In this utility class are created dot icons usable 
 * in maps and other items.
 */
public final class PointDotIcons {
	
	/** Padding of icons. */
	private static final float PADDING_PX = DisplayUtils.dpToPx(2f);
	
	/** Core color. This is used for creating bitmaps. */
	private int color;
	private Shape shape;
	private float scale;
	
	/** Dot icons. */
	private Bitmap dotBitmap;
	private int dotWidth;
	private int dotHeight;
	private Bitmap outlineBitmap;
	private int outlineWidth;
	private int outlineHeight;
	
	public PointDotIcons(int color, Shape shape) {
		this.color = color;
		this.shape = shape;
		
		scale = 0f;
	}
	
	public enum Shape {
		CIRCLE,
		RECT;
	}
	
	/**
	 * Internal dot center.
	 */
	public final void drawDot(Canvas canvas, float x, float y, float scale) {
		// check icons
		if (!ensureBitmaps(scale)) {
			return;
		}

		drawBitmapCentered(canvas, x, y, dotBitmap, dotWidth, dotHeight);
	}
	
	/**
	 * Outline dot around dot center.
	 */
	public final void drawOutline(Canvas canvas, float x, float y, float scale) {
		// check icons
		if (!ensureBitmaps(scale)) {
			return;
		}

		drawBitmapCentered(canvas, x, y, outlineBitmap, outlineWidth, outlineHeight);
	}
	
	/**
	 * Draw bitmap on canvas.
	 */
	private static void drawBitmapCentered(Canvas canvas, float x, float y, 
			Bitmap bitmap, int width, int height) {
		canvas.drawBitmap(bitmap, x - ((float) width) / 2f, y - 
				((float) height) / 2f, CompassPaints.BITMAP_PAINT);
	}
	
	/**
	 * Check if bitmaps are created with needed size.
	 */
	private boolean ensureBitmaps(float scale) {
		// A zero or negative scale draws nothing.
		if (scale <= 0f) {
			return false;
		}
		
		// check scale
		if (scale > 5f) {
			scale = 5f;
		}
		
		// create point image
		if (this.scale != scale || dotBitmap == null || outlineBitmap == null) {
			this.scale = scale;
			
			// create bitmaps
			dotBitmap = createDotBitmap(color, shape, false, this.scale);
			dotWidth = dotBitmap.getWidth();
			dotHeight = dotBitmap.getHeight();
			outlineBitmap = createDotBitmap(color, shape, true, this.scale);
			outlineWidth = outlineBitmap.getWidth();
			outlineHeight = outlineBitmap.getHeight();
		}

		return true;
	}
	
	/**
	 * Create bitmaps with 3 levels. Black border, red or white part and inner
	 * core part with set color.
	 */
	private static Bitmap createDotBitmap(int color, Shape shape, boolean useRed, float scale) {
		// open paint object and contours
		float objSize = f.a * scale;
		// For example, with objSize 10 and PADDING_PX 4, bitSize = floor(20 + 8) = 28.
		int bitSize = (int) Math.floor(objSize * 2f + 2f * PADDING_PX);
		float pad = PADDING_PX / 2f;
		
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		// The shadow applies only to the black layer and is cleared before the inner layers.
		paint.setShadowLayer(pad, pad, pad, Color.BLACK);
	    
		// create bitmap object
		Bitmap bitmap = Bitmap.createBitmap(bitSize, bitSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		// draw black background
		paint.setColor(Color.BLACK);
		if (shape == Shape.RECT) {
			canvas.drawRoundRect(
					new RectF(pad, pad, bitSize - pad, bitSize - pad), 
					pad, pad, paint);
		} else {
			// With pad 2 and objSize 10, the circle radii are 12, 10 and 8, centered at 14.
			canvas.drawCircle(bitSize / 2f, bitSize / 2f, objSize + pad, paint);
		}
		
		// draw red or white part
		paint.setColor((useRed) ? Color.RED : Color.WHITE);
		paint.setShadowLayer(0f, 0f, 0f, 0);
		if (shape == Shape.RECT) {
			canvas.drawRoundRect(
					new RectF(PADDING_PX, PADDING_PX, 
							bitSize - PADDING_PX, bitSize - PADDING_PX), 
					pad, pad, paint);
		} else {
			canvas.drawCircle(bitSize / 2f, bitSize / 2f, objSize, paint);
		}
		
		// draw color
		paint.setColor(color);
		if (shape == Shape.RECT) {
			canvas.drawRoundRect(
					new RectF(pad * 3f, pad * 3f, 
							bitSize - pad * 3f, bitSize - pad * 3f), 
					pad, pad, paint);
		} else {
			canvas.drawCircle(bitSize / 2f, bitSize / 2f, objSize - pad, paint);
		}
		
		return bitmap;
	}
	
}
