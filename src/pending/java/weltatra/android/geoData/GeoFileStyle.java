/*
 * Holds how one map item is drawn: a point icon with its anchor, a track line's color, width and
 * units, and a polygon's fill color and flags. It also turns these settings into bytes and back.
 * An icon bitmap may be given directly, or it may be fetched lazily from iconUrl on the first
 * getIcon call. drawIcon and getTappedRect both go through getIcon, so what they produce depends
 * on whether that fetch has succeeded. Without a bitmap, a small filled circle in iconColor stands
 * in for the icon, and the tap box shrinks to the same circle's bounds.
 */
package weltatra.android.geoData;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import weltatra.android.settings.SettingValues;
import weltatra.android.locus.core.utils.A;
import weltatra.android.utils.Images;
import weltatra.android.utils.Logger;
import weltatra.android.utils.Utils;
import weltatra.android.utils.UtilsIO;

public class GeoFileStyle {

	// Style constants
	private static String TAG = "GeoFileStyle";
	
	/**
	 * Values for lineUnits, which only the version 2 byte format stores; the constructor starts
	 * every style at pixels.
	 */
	public static int LINE_UNIT_PIXELS = 0, LINE_UNIT_METRES = 1;
	public static final int DEFAULT_COLOR_FILL = Color.argb(130, 0, 0, 255);
	/**
	 * Anchor choices for iconHotSpot: bottom-center puts the midpoint of the bitmap's bottom edge
	 * on the drawn point, and top-left puts its top-left corner there.
	 */
	public static final int HOTSPOT_BOTTOM_CENTER = 0, HOTSPOT_TOP_LEFT = 1;
	/**
	 * Radius in pixels of the fallback disc that is drawn and tapped when no icon bitmap is
	 * available.
	 */
	public static final float NO_ICON_SIZE = 6;
	
	/**
	 * Format number written first by converDataToByte; convertByteToData reads formats 1 and 2 and
	 * returns null for any other number.
	 */
	private static final int VERSION = 2;
	
	private String name, iconUrl;
	
	private Bitmap icon;
	/**
	 * iconW and iconH hold the final bitmap size after setIcon's resizing. An iconSize of zero or
	 * less makes getIcon use the URL bitmap without a first resize.
	 */
	private int iconW, iconH, iconColor, iconSize, iconHotSpot;
	private float iconScale;

	// tracks
	public int lineColor;
	public float lineWidth;
	public int lineUnits;
	
	// polygons
	private int polyColor;
	private boolean polyFill, polyOutline;
	
	/**
	 * Reused by every getTappedRect call, so a rectangle a caller keeps from one call is
	 * overwritten by the next.
	 */
	private RectF mTapRect;

	public GeoFileStyle(String styleName) {
		// A null name becomes the empty string, so getName never returns null.
		if (styleName == null)
			name = ""; // default style
		else
			name = styleName;

		iconColor = Color.BLUE;
		iconScale = 1.0F;
		iconUrl = null;
		iconSize = -1;
		iconHotSpot = HOTSPOT_BOTTOM_CENTER; 
		lineColor = SettingValues.TRACK_DEF_COLOR;
		lineWidth = SettingValues.TRACK_DEF_WIDTH;
		lineUnits = LINE_UNIT_PIXELS;
		
		polyColor = DEFAULT_COLOR_FILL;
		polyFill = false;
		polyOutline = true;
		mTapRect = new RectF();
	}
	
	public GeoFileStyle(String name, int hotSpot) {
		this(name);
		iconHotSpot = hotSpot;
	}

	public GeoFileStyle(Bitmap iconForStyle, float gScale) {
		this("");
		setIcon(iconForStyle, gScale);
	}

	public String getName() {
		return name;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIcon(Bitmap iconForStyle, float gwScale) {
		if (iconForStyle != null) {
			icon = iconForStyle;
			// Width is checked first, and height only when the width is within the limit. For a
			// tall icon the passed value is the width scaled by SIZE_HUGE over the height: a
			// 50x200 icon against a limit of 100 passes 50*100/200 = 25.
			if (iconForStyle.getWidth() > Images.SIZE_HUGE) {
				icon = Images.resizeBitmap(iconForStyle, Images.SIZE_HUGE);
			} else if (iconForStyle.getHeight() > Images.SIZE_HUGE) {
				icon = Images.resizeBitmap(iconForStyle, iconForStyle.getWidth() * Images.SIZE_HUGE / iconForStyle.getHeight());
			}
			iconScale = gwScale;
			// The scale is applied after the size limit, and only when it is positive and not 1.
			// For example, 0.5 on a 40 px wide icon passes 20.
			if (iconScale > 0 && iconScale != 1 && iconForStyle != null)
				icon = Images.resizeBitmap(icon, (int) (iconScale * icon.getWidth())); 
			iconW = icon.getWidth();
			iconH = icon.getHeight();
		}
	}

	/**
	 * Sets icon appearance from a URL without storing a bitmap; the result of the getB call here
	 * is not kept, and getIcon fetches the bitmap again later.
	 */
	public void setIconStyle(int iconColor, String iU, float iS, int iX) {
		this.iconColor = iconColor;
		iconUrl = iU;
		iconScale = iS;
		iconSize = iX;
		A.getImages().getB(iconUrl);
	}

	public void setLineStyle(int color, float width) {
		lineColor = color;
		lineWidth = width;
		// Widths below 1 are replaced by 5, and this includes values read back by
		// convertByteToData, so a stored 0.5 loads as 5.
		if (lineWidth < 1)
			lineWidth = 5;
	}

	public void setPolyStyle(int color, boolean fill, boolean outline) {
		polyOutline = outline;
		polyFill = fill;
		polyColor = color;
	}

	public void attachLineStyle(Paint paint) {
		paint.setAlpha(150);
		paint.setColor(lineColor);
		paint.setStrokeWidth(lineWidth);
	}

	public boolean drawPolyFill() {
		return polyFill;
	}
	
	public boolean drawPolyOutline() {
		return polyOutline;
	}

	public int getLineColor() {
		return lineColor;
	}
	
	public float getLineWidth() {
		return lineWidth;
	}
	
	public int getPolyColor() {
		return polyColor;
	}
	
	public int getLineUnits() {
		return lineUnits;
	}
	
	public void attachPolyStyle(Paint paintTrack) {
		paintTrack.setColor(polyColor);
	}

	public Bitmap getIcon() {
		// Loads only while there is no bitmap and a URL is set. If getB returns null, icon stays
		// null and the next call tries again.
		if (icon == null && iconUrl != null) {
			Bitmap ic = A.getImages().getB(iconUrl);
			if (ic != null) {
				// A positive iconSize resizes the fetched bitmap first, and setIcon then applies
				// the size limit and iconScale on top.
				if (iconSize > 0)
					setIcon(Images.resizeBitmap(ic, iconSize), iconScale);
				else
					setIcon(ic, iconScale);
			}
		}
		return icon;
	}

	/**
	 * The copy gets this style's name and default line and polygon settings. If anything throws,
	 * the error is logged and the partly set copy is still returned.
	 */
	public GeoFileStyle getScaledCopy(float scale) {
		GeoFileStyle gwc = new GeoFileStyle(name);
		try {
			Bitmap icc = getIcon();
			// The bitmap passed on is already scaled by this style, so the new scale compounds
			// with it; without a bitmap the copy receives the URL settings and fetches the icon
			// itself.
			if (icc != null)
				gwc.setIcon(icon, scale);
			else
				gwc.setIconStyle(iconColor, iconUrl, iconScale, iconSize);
		} catch (Exception e) {
			Logger.e(TAG, "getScaledCopy(" + scale + ")", e);
		}
		return gwc;
	}

	public void drawIcon(Canvas c, float x, float y) {
		if (getIcon() != null) {
			// iconW / 2 is integer division, so a 25 px wide icon starts 12 px left of x. Any
			// hotspot value other than the two constants draws nothing.
			if (iconHotSpot == HOTSPOT_BOTTOM_CENTER) {
				c.drawBitmap(icon, x - iconW / 2, y - iconH, null);
			} else if (iconHotSpot == HOTSPOT_TOP_LEFT) {
				c.drawBitmap(icon, x, y, null);
			}
		} else {
			// A full 360 degree sweep with the center included gives a filled disc of diameter 2 *
			// NO_ICON_SIZE.
			Paint paint = new Paint();
			paint.setColor(iconColor);
			c.drawArc(new RectF(x - NO_ICON_SIZE, y - NO_ICON_SIZE, x + NO_ICON_SIZE, y + NO_ICON_SIZE), 0, 360, true, paint);
		}
	}

	public RectF getTappedRect(float x, float y) {
		if (getIcon() != null) {
			if (iconHotSpot == HOTSPOT_BOTTOM_CENTER) {
				// The box matches the placement used by drawIcon, so a tap hits exactly where the
				// icon is drawn.
				mTapRect.set(x - iconW / 2, y - iconH, x + iconW / 2, y);
			} else if (iconHotSpot == HOTSPOT_TOP_LEFT) {
				mTapRect.set(x, y, x + iconW, y + iconH);
			}
		} else {
			getTappedRect(mTapRect, x, y);
		}
		return mTapRect;
	}

	/**
	 * Static variant that fills the caller's rectangle with the fallback disc bounds; Waypoint
	 * uses it when it has no style.
	 */
	public static RectF getTappedRect(RectF rect, float x, float y) {
		rect.set(x - NO_ICON_SIZE, y - NO_ICON_SIZE, x + NO_ICON_SIZE, y + NO_ICON_SIZE);
		return rect;
	}
	
	// ///////////////
	// SAVE / LOAD //
	// ///////////////

	public byte[] converDataToByte(boolean saveFill) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024 * 10);
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			// The field order here must match the version 2 read in convertByteToData exactly,
			// because the stream holds no field markers.
			dos.writeInt(VERSION);

			dos.writeInt(iconColor);
			UtilsIO.writeString(dos, iconUrl);
			dos.writeFloat(iconScale);
			dos.writeInt(iconSize);
			dos.writeInt(iconHotSpot);
			
			dos.writeInt(lineColor);
			dos.writeFloat(lineWidth);
			dos.writeInt(lineUnits);
			
			dos.writeInt(polyColor);
			// When saveFill is false, fill is stored as off, so a style loaded from these bytes
			// will not fill polygons.
			dos.writeBoolean(saveFill ? polyFill : false);
			dos.writeBoolean(polyOutline);

			dos.flush();
			return baos.toByteArray();

		} catch (Exception e) {
			Logger.e(TAG, "convertDataToByte()", e);
		} finally {
			Utils.closeStream(dos);
			Utils.closeStream(baos);
		}
		// Reached only after an exception has been logged.
		return null;
	}

	public static GeoFileStyle convertByteToData(byte[] data) {
		// Null or empty input returns null before any stream is opened.
		if (data == null || data.length == 0)
			return null;
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);

		try {
			int v = dis.readInt();
			// Version 1 bytes have no hotspot or units, so those fields keep the constructor
			// defaults of bottom-center and pixels.
			if (v == 1) {
				// The name is not stored in the bytes, so a loaded style is named with the TAG
				// string.
				GeoFileStyle g = new GeoFileStyle(TAG);

				// Java evaluates arguments left to right, so the reads follow stream order: color,
				// URL, scale, size.
				g.setIconStyle(dis.readInt(), UtilsIO.readString(dis), dis.readFloat(), dis.readInt());
				g.setLineStyle(dis.readInt(), dis.readFloat());
				g.setPolyStyle(dis.readInt(), dis.readBoolean(), dis.readBoolean());
				return g;
			} else if (v == 2) {
				GeoFileStyle g = new GeoFileStyle(TAG);

				g.setIconStyle(dis.readInt(), UtilsIO.readString(dis), dis.readFloat(), dis.readInt());
				// Set directly rather than through a setter, because no setter exists for these
				// fields.
				g.iconHotSpot = dis.readInt();
				g.setLineStyle(dis.readInt(), dis.readFloat());
				g.lineUnits = dis.readInt();
				g.setPolyStyle(dis.readInt(), dis.readBoolean(), dis.readBoolean());
				return g;
			} else {
				return null;
			}
		} catch (Exception e) {
			Logger.e(TAG, "convertByteToData()", e);
		} finally {
			Utils.closeStream(dis);
			Utils.closeStream(bais);
		}
		return null;
	}
}
