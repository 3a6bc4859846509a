/*
 * Draws a map scale bar in screen space: half the screen wide, with a centred distance label above
 * its bottom line and a tick at each end. initializeItem recomputes the label from the current
 * pixels-per-meter. drawItemPlastic places the bar using the bottom offset that setLocation must
 * set first. The terrain, pan and hit-test hooks do nothing.
 */
package weltatra.android.maps.mapItems;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

import weltatra.android.geoData.GeoData;
import weltatra.android.maps.MapScreenView;
import weltatra.android.maps.background.AbstractMapScreenBackground;
import weltatra.android.maps.background.MapScreenBackgroundTransform;
import weltatra.android.settings.SettingValues;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Const;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsFormat;

public class ScaleMapItem extends MapItem { 

	/** the logger tag */
	private static String TAG = "ScaleMapItem";
	
	private int scaleSizeWidth;
	private int scaleSizeHeight;
	private String scaleText;
	
	private int x1;
	private int y1;
	private int x2;
	private int y2;
	
	private Paint mPaintText;
	private Paint mPaintLine;
	/**
	 * Distance from the bottom of the original-height canvas; -1 means setLocation was never
	 * called, and the bar is then not drawn.
	 */
	private int yFromBottom = -1;
	
	public ScaleMapItem() {
		mPaintText = new Paint();
		mPaintText.setColor(Color.BLACK);
		mPaintText.setTextSize(Utils.getTextSize(1));
		mPaintText.setAntiAlias(true);
		mPaintText.setShadowLayer(1f, 1f, 1f, Color.WHITE);
		
		mPaintLine = new Paint(mPaintText);
	}
	
	public void setLocation(int yFromBottom) {
		// Adds Utils.getTextSize(2) to the given offset, so the bar sits that much higher than the
		// caller asked.
		this.yFromBottom = yFromBottom + Utils.getTextSize(2);
	}

	@Override
	protected boolean initializeItem() {
		try {
			boolean flag = true;
			scaleSizeWidth = Const.SCREEN_WIDTH / 2;
			scaleSizeHeight = Const.SCREEN_HEIGHT / 50;
			// Height is screen height / 50 but never below 5; e.g. a 480x800 screen gives a 240 x
			// 16 bar, and a 200-pixel-high screen gives height 5.
			scaleSizeHeight = scaleSizeHeight < 5 ? 5 : scaleSizeHeight;
			
			if(scaleSizeWidth == 0 || scaleSizeHeight == 0 || A.getMapContent().getActualMapLayer() == null)
				flag = false;
			
			if (flag) { // recalculate scale text for the actual map scale
				// Meters covered by the bar's width. Only values above 0 and below 2,000,000 are
				// formatted as a distance; anything else is shown as a dash.
				double mScWl = (double) scaleSizeWidth / getPixelsPerMeter();
				if (mScWl > 0 && mScWl < 2000000)
					scaleText = UtilsFormat.formatDistance(mScWl, false);
				else
					scaleText = "-";
			}
			return flag;
		} catch (Exception e) {
			Logger.e(TAG, "initialize()", e);
			return false;
		}
	}

	@Override
	protected void drawItemOnTerrain(Canvas c, MapScreenBackgroundTransform mapTransform) {}
	
	@Override
	protected void drawItemPlastic(Canvas c, MapScreenBackgroundTransform mapTransform) {
		if (SettingValues.MAP_SHOW_SCALE && !MapScreenView.isCanvasDoubleSized() && yFromBottom != -1) {
			x1 = 5;
			x2 = x1 + scaleSizeWidth;
			// The ticks start 5 pixels below the offset line, and the label baseline sits 5 pixels
			// above the bottom line.
			y1 = AbstractMapScreenBackground.ORIGINAL_HEIGHT - yFromBottom + 5;
			y2 = y1 + scaleSizeHeight;
			
			c.drawText(scaleText, x1 + ((scaleSizeWidth - mPaintText.measureText(scaleText)) / 2), y2-5, mPaintText);
			c.drawLine(x1, y2, x2, y2, mPaintLine);
			c.drawLine(x1, y1, x1, y2, mPaintLine);
			c.drawLine(x2, y1, x2, y2, mPaintLine);
		}
	}

	@Override
	public void panItem(float moveX, float moveY) {}

	@Override
	protected void getItemsAtRect(ArrayList<GeoData> geoData, RectF tapRect) {}

}
