/*
 * Draws single map tiles onto a canvas using one shared Matrix and Paint, reset before each draw.
 * It also supplies 1×1 marker bitmaps that stand for tile states. A real tile, one wider than 1
 * px, is scaled, translated and optionally cropped. A marker is detected by its width and then by
 * identity, and is replaced by a background image with a centred, localized, multi-line label.
 */
package weltatra.android.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.StringTokenizer;
import java.util.Vector;

import weltatra.android.R;
import weltatra.android.maps.download.ImageRequest;
import weltatra.android.settings.Loc;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;

public class MapImages {
	
	private static final String TAG = "MapImages";
	
	private static Matrix matrix = new Matrix();
	private static Paint paint = new Paint();
	
	/**
	 * Each marker is matched by reference in getLabelForImage, and its 1 px width sends drawTile
	 * to the placeholder branch.
	 */
	private static Bitmap imageNotExisted = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	private static Bitmap imageLoading = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	private static Bitmap imageConnectionNotFound = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	private static Bitmap imageUnknownProblem = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	private static Bitmap imageForbidden = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	private static Bitmap imageBlank = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	private static Bitmap mImageBackground;
	private static Bitmap mImageBackgroundCached;
	public static int imageIconZoomSideSize;
	
	static {
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(16f);
		paint.setStyle(Paint.Style.STROKE);
	}
	
	public static void drawTile(Canvas c, ImageRequest ir, float scaleX, float scaleY) {
		try {
			if (c == null || ir == null || ir.img == null)
				return;
			
			if (ir.img.getWidth() > 1) {
				matrix.reset();
				matrix.preScale(scaleX, scaleY);
				matrix.postTranslate(ir.drawX + ir.reduceLeft, ir.drawY + ir.reduceTop);
				
				// No positive margin means the whole bitmap is drawn.
				if ((ir.reduceLeft <= 0 && ir.reduceTop <= 0 && ir.reduceRight <= 0 && ir.reduceBottom <= 0)) {
					c.drawBitmap(ir.img, matrix, paint);
				} else {
					try {
						// Margins are in screen pixels, so each is divided by the scale to get
						// source pixels. For example, with tile 256, reduceLeft 64 and scale 2,
						// the crop starts at x 32 and is (256-64)/2 = 96 wide. An invalid crop
						// throws, which is logged as a warning, and the tile is skipped.
						Bitmap buffer = Bitmap.createBitmap(ir.img, 
								(int)(ir.reduceLeft / scaleX), 
								(int)(ir.reduceTop / scaleY), 
								(int)((ir.tileSizeX - ir.reduceRight - ir.reduceLeft) / scaleX), 
								(int)((ir.tileSizeY - ir.reduceBottom - ir.reduceTop) / scaleY));
						c.drawBitmap(buffer, matrix, paint);
					} catch (IllegalArgumentException e) {
						Logger.w(TAG, "drawTile - reduce(" + c + ", " + 
								(ir != null) + "), e:" + e);
					}
				}	
			} else {	// place the waiting image
				// draw background
				matrix.reset();
				matrix.preScale(scaleX, scaleY);
				matrix.postTranslate(ir.drawX + ir.reduceLeft, ir.drawY + ir.reduceTop);
				// The background is resized only to tileSizeX.
				c.drawBitmap(getBackgroundImage(ir.tileSizeX), matrix, paint);
				
				// draw text
				String text = MapImages.getLabelForImage(ir.img);
				if (text != null) {
					StringTokenizer token = new StringTokenizer(text, "\n");
					Vector<String> strings = new Vector<String>();
					while (token.hasMoreTokens()) strings.add(token.nextToken());
					
					int lineDiff = 5;
					// Starts the text block so it is vertically centred. For example, 2 lines at
					// size 16 with a gap of 5 on a 256 tile give (256-16-5)/2 = 117, and the
					// second line then lands at 138. Each line is centred horizontally with
					// measureText.
					int textStart = (int) ((ir.tileSizeY - ((strings.size() - 1) * paint.getTextSize()) - 
							((strings.size() - 1) * lineDiff)) / 2f);
					for (int i = 0; i < strings.size(); i++) {
						String string = strings.elementAt(i);
						int startX = (int) (ir.drawX + ((ir.tileSizeX - paint.measureText(string)) / 2f));
						int startY = (int) (ir.drawY + textStart + (i * (paint.getTextSize() + lineDiff)));
						c.drawText(string, startX, startY, paint);
					}
				}
			}
		} catch (Exception ex) {
			Logger.e(TAG, "drawTile(" + c + ", " + ir.toString() + ")", ex);
		}
	}
	
	/**
	 * Maps markers by identity. A null image gets the unknown-problem text, while the blank marker
	 * and any other bitmap get no text.
	 */
	private static String getLabelForImage(Bitmap image) {
		String text = null;
		if (image == null) {
			text = Loc.get(R.string.map_image_unknown_problem);
		} else if (image == imageBlank) {
			text = null;
		} else if (image == imageConnectionNotFound) {
			text = Loc.get(R.string.map_image_connection_failed);
		} else if (image == imageLoading) {
			text = Loc.get(R.string.map_image_loading);
		} else if (image == imageNotExisted) {
			text = Loc.get(R.string.map_image_not_exist);
		} else if (image == imageUnknownProblem) {
			text = Loc.get(R.string.map_image_unknown_problem);
		} else if (image == imageForbidden) {
			text = Loc.get(R.string.map_image_access_denied);
		} else { 
			text = null;
		}
		return text;
	}
	
	/**
	 * Loads the background on first use and keeps one resized copy, which is replaced whenever a
	 * different width is asked for.
	 */
	private final static Bitmap getBackgroundImage(int width) {
		if (mImageBackground == null)
			mImageBackground = Images.getImageB(R.drawable.img_map_loading_tile_256);
		
		if (mImageBackground.getWidth() != width) {
			if (mImageBackgroundCached == null || mImageBackgroundCached.getWidth() != width)
				mImageBackgroundCached = Images.resizeBitmap(mImageBackground, width);
			return mImageBackgroundCached;
		} else
			return mImageBackground;
	}
	
	public static Bitmap getImageNotExisted() {
		return imageNotExisted;
	}

	public static Bitmap getImageLoading() {
		return imageLoading;
	}
	
	public static Bitmap getImageConnectionNotFound() {
		return imageConnectionNotFound;
	}
	
	public static Bitmap getImageUnknownProblem() {
		return imageUnknownProblem;
	}
	
	public static Bitmap getImageForbidden() {
		return imageForbidden;
	}
	
	public static Bitmap getImageBlank() {
		return imageBlank;
	}
}
