package weltatra.android.locus.core.maps.mapItems;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.dradenia.locus.hardware.location.LocationProvider;
import com.dradenia.locus.utils.AppSettings;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.geo.GeoUtils;
import com.dradenia.locus.utils.geo.altitude.GeoListHelper;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.a.a_2;
import locus.api.objects.extra.j;
import locus.api.objects.extra.k;
import weltatra.android.locus.core.maps.MapController;
import weltatra.android.locus.core.maps.background.MapDrawer;
import weltatra.android.locus.core.maps.background.MapViewport;
import weltatra.android.locus.core.maps.mapItems.tools.CompassPaints;
import weltatra.android.locus.core.utils.DisplayUtils;

import java.util.ArrayList;

public final class LineMapItem extends MapItem {

	// small offset used for directed path - to add text to really visible place
	private final static int ARROW_OFFSET_PX = (int) DisplayUtils.dpToPx(20f);

	
	/** Type of line shows this item (0 plain line, 1 directed line, 2 labels in center). */
	private int type;
	
	/** Type of label drawn above (start) and below (end) the line. */
	private int startLabel;
	private int endLabel;
	
	private boolean swapped = false;
	
	private String lengthText;
	private String bearingText;
	private String timeText;
	private String altitudeDiffText;
	
	/** Color variables & path effect. */
	private int color;
	private int style;
	private PathEffect pathEffect;
	
	/** Indicate when some paints should be highlighted. */
	private boolean highlighted = false;
	
	/** When here are defined dash path, we will use this effect. */
	private Path dashPath;
	private float dashWidth;
	private float dashHeight;
	
	/** Layer size & text size variables. */
	private float strokeWidth;
	private float textSize;
	
	/** Indicate if default text size is used. */
	private boolean initial;
	
	/** Variables for correct drawing of text. */
	private Path path;
	private Path textPath;
	private int lineLengthPx;
	private boolean reversed;
	
	/** Paints for keeping graphic settings. */
	private Paint linePaint;
	private Paint outlinePaint;
	private Paint textPaint;
	private Paint textOutlinePaint;
	
	/** Paint offset used in directional line drawing. */
	private int dashPhase;
	
	/** Start and end points of line. */
	private j startPoint;
	private j endPoint;
	
	private LineString lineString;
	private boolean useGeometry;
	private Coordinate[] points;
	
	public LineMapItem(int type, int color, int style, boolean useGeometry) {
		super();
		startLabel = 0;
		endLabel = 0;
		swapped = false;
		highlighted = false;
		
		this.type = type;
		this.color = color;
		this.style = style;
		this.useGeometry = useGeometry;
		
		initial = true;
		textSize = 14f;
		path = new Path();
		if (this.type != 0) 
			textPath = new Path();
		if (this.type != 0)
			strokeWidth = 1f;
		else 
			strokeWidth = DisplayUtils.dpToPx(2f);
		startPoint = new j();
		endPoint = new j();
	}
	
	/**
	 * Enum precission used in update line substance for building line.
	 */
	public enum LinePrecission {
		LOW,
		MEDIUM,
		HIGH;
	}
	
	/**
	 * Set endpoints for lines and prepare draw calls. 
	 * @param start start point of line
	 * @param end end point of line
	 * @param decission precision used for building line
	 */
	public final void setEndpoints(j start, j end, LinePrecission decission) {
		// Endpoints are copied into the fields, so later changes to the passed objects do not move
		// this line.
		startPoint.a(start);
		endPoint.a(end);
		
		// create point array to update path
		ArrayList<j> al = new ArrayList<j>();
		al.add(startPoint);
		
		// compute quality of line
		double length = startPoint.b(endPoint);
		// More segments for larger length values. For example, 50000 with MEDIUM gives 3 * (1 + 1)
		// = 6, and reduceLineDetail caps that at 5.
		int segmentCount = 0;
		if (length < 10000) // <10km --> 1 segment
			segmentCount = 1;
		else if (length < 100000) // <100km --> 3 segments
			segmentCount = 3;
		else if (length < 1000000) // <1000km --> 10 segments
			segmentCount = 10;
		else 
			segmentCount = 25;
		// by decission enum mutliply segment count
		segmentCount *= (1 + decission.ordinal());
		// limit segment count if required
		if (AppSettings.reduceLineDetail)
			segmentCount = Math.min(segmentCount, 5);
		
		// compute distance and bearing
		float[] retVal = new float[2];
		k.a(
				startPoint.f(), startPoint.g(), 
				endPoint.f(), endPoint.g(), 
				retVal);
		double distStep = retVal[0] / segmentCount;
		// Steps 1 to segmentCount - 1 are added between the two endpoints. With 6 segments,
		// five intermediate points are added. With 1 segment, the list is just start and end.
		for (int i = 1; i < segmentCount; i++) {
			j gp = GeoUtils.computeDestination(startPoint.g(), 
					startPoint.f(), distStep * i, retVal[1]);
			// Null results are dropped, so the list may hold fewer than segmentCount + 1 points.
			if (gp != null)
				al.add(gp);
		}
		al.add(endPoint);
		
		// update line substance
		setPoints(al);
		
		// set text to display based on distance and diff
		length = swapped ? endPoint.b(startPoint) : startPoint.b(endPoint);
		lengthText = FormatUtils.formatDistance(length, false);
		bearingText = FormatUtils.formatAngle(swapped ? endPoint.c(startPoint) :
			startPoint.c(endPoint), true);
		// Speeds of 1.0 or less leave the time label empty. For example, length 3000 at speed 2
		// passes 1500 * 1000 = 1500000 to formatTime.
		if (LocationProvider.getSpeed() > 1.0) {
			// speed is known
			timeText = FormatUtils.formatTime(true, (long)((length / 
					LocationProvider.getSpeed()) * 1000l));
		} else {
			timeText = "";
		}
		// prepare altitude info | create array with non loaded points only
		ArrayList<j> array = new ArrayList<j>();
		if (!startPoint.h()) 
			array.add(startPoint);
		if (!endPoint.h()) 
			array.add(endPoint);
		// process altitude download
		if (array.size() > 0) 
			GeoListHelper.loadAltitudes(array);
		// create altitude diff text
		if (startPoint.h() && endPoint.h()) { 
			altitudeDiffText = FormatUtils.formatAltitude(endPoint.i() - startPoint.i(), true);
		} else {
			altitudeDiffText = "";
		}
		
		// Passing true here, unlike the style setters, marks that the points changed.
		notifyChanged(true);
	}
	
	protected final void setReversed() {
		swapped = true;
		
		notifyChanged(false);
	}
	
	protected final void setDefaultLabels() {
		// distance above, bearing below
		startLabel = 1;
		endLabel = 2;
		
		notifyChanged(false);
	}
	
	protected final void setStyle(int startLabel, int endLabel, float textSize, 
			int color, int style) {
		this.startLabel = startLabel;
		this.endLabel = endLabel;
		this.textSize = textSize;
		this.color = color;
		this.style = style;
		initial = false;
		
		notifyChanged(false);
	}
	
	/**
	 * Set dash path when line has to be drawn with some type of path.
	 * @param dashPathRaw source path to be drawn
	 * @param dashWidth width between two paths
	 * @param dashHeight height of dash path.
	 */
	protected final void setDashPath(Path dashPathRaw, float dashWidth, float dashHeight) {
		this.dashPath = dashPathRaw;
		// Absolute values are used because both are added as distances: the dash advance in draw()
		// and the label offsets.
		this.dashWidth = Math.abs(dashWidth);
		this.dashHeight = Math.abs(dashHeight);
		notifyChanged(false);
	}
	
	/**
	 * Set path effect when line has to be drawn with some type of path.
	 * @param pathEffect effect used for drawing of line
	 */
	protected final void setPathEffect(PathEffect pathEffect) {
		this.pathEffect = pathEffect;
	}
	
	protected final void highlight() {
		// A repeated call returns early, so it does not trigger another notifyChanged.
		if (highlighted)
			return;
		highlighted = true;
		notifyChanged(false);
	}
	
	protected final void setStrokeScale(float scale) {
		// Only a real change triggers notifyChanged.
		if (this.strokeWidth != scale) {
			this.strokeWidth = scale;
			notifyChanged(false);
		}
	}

	@Override
	protected final void draw(Canvas canvas, int viewWidth, int viewHeight) {
		boolean hasPoints = true;
		
		if (useGeometry) {
			// Only the part of the line inside viewGeometry is drawn. An empty result draws
			// nothing.
			Geometry geom = lineString.a(viewGeometry);
			if (!geom.f()) {
				buildPath(((LineString) geom).getCoordinates());
			} else
				hasPoints = false;
		} else {
			buildPath(points);
		}

		if (hasPoints) {
			if (type == 0) {
				drawPath(canvas, path);
			} else {
				if (dashPath != null) {
					// The advance is the dash width plus 5 dp of spacing. Decreasing dashPhase on
					// every draw shifts the pattern along the line on each redraw.
					PathDashPathEffect enlargePath = new PathDashPathEffect(dashPath, 
							dashWidth + DisplayUtils.dpToPx(5f), dashPhase, PathDashPathEffect.Style.ROTATE);
					if (highlighted) {
						outlinePaint.setPathEffect(enlargePath);
					}
					linePaint.setPathEffect(enlargePath);
					
					dashPhase--;
				}
				drawPath(canvas, path);
				
				// A negative vOffset lifts the label above the stroke and the dash. The bottom
				// offset also adds the text size, because text hangs above its baseline.
				float fontSizeTranslation = -linePaint.getStrokeWidth() / 2f 
					- 4f - dashHeight / 2f;
				float fontSizeTranslationBottom = linePaint.getStrokeWidth() / 2f 
					+ textPaint.getTextSize() + dashHeight / 2f;
				
				String startText = getLabel(startLabel);
				String endText = getLabel(endLabel);
				if (type == 2) {
					// lengthText is the measure here even when the labels show something else.
					if (lineLengthPx < textPaint.measureText(lengthText)) {
						// too short line, don't draw anything
						return;
					}
					
					// draw text on center with line top offset
					if (startText.length() > 0)
						drawText(canvas, startText, 0.0f, fontSizeTranslation);
					
					// draw with bottom offset
					if (endText.length() > 0)
						drawText(canvas, endText, 0.0f, fontSizeTranslationBottom);
				} else if (type == 1) {
					int distanceStart = 0;
					int distanceEnd = 0;
					
					// The label placed at the far end starts one text width before the path end,
					// so it ends on the path end.
					if (reversed) {
						distanceEnd = (int) (lineLengthPx - textPaint.measureText(lengthText));
					} else {
						distanceStart = (int) (lineLengthPx - textPaint.measureText(lengthText));
					}
					
					if (lineLengthPx < MapViewport.screenSize / 3) {
						// short line condition (line is less than third of screen), 
						// draw text single time
						
						// draw with top offset
						if (startText.length() > 0)
							drawText(canvas, startText, (float) distanceStart, fontSizeTranslation);
						
						// draw with bottom offset
						if (endText.length() > 0)
							drawText(canvas, endText, (float) distanceStart, fontSizeTranslationBottom);
					} else {
						// draw text on both ends of line
						if (startText.length() > 0) {
							drawText(canvas, startText, (float) distanceStart, fontSizeTranslation);
							drawText(canvas, startText, (float) distanceEnd, fontSizeTranslation);
						}
						
						if (endText.length() > 0) {
							drawText(canvas, endText, (float) distanceStart, fontSizeTranslationBottom);
							drawText(canvas, endText, (float) distanceEnd, fontSizeTranslationBottom);
						}
					}
				}
			}
		}
	}
	
	@Override
	protected final void drawLayer(Canvas layerCanvas, MapDrawer mapDrawer) {}
	
	@Override
	protected final void computeBounds(ArrayList pointsRaw, RectF bounds) {}
	
	@Override
	protected final boolean updatePaints() {
		boolean isOk = false;
		
		// While setStyle has not been called, the text size stays 14.
		if (initial) {
			textSize = 14f;
		}
		
		if (linePaint == null) {
			linePaint = new Paint();
			outlinePaint = new Paint();
		}
		CompassPaints.setLinePaints(linePaint, outlinePaint, 
				color, style, strokeWidth);
		// The effect is set or cleared on every update, so removing it also clears it from both
		// paints.
		if (pathEffect != null) {
			linePaint.setPathEffect(pathEffect);
			outlinePaint.setPathEffect(pathEffect);
		} else {
			linePaint.setPathEffect(null);
			outlinePaint.setPathEffect(null);
		}
		
		if (textPaint == null) {
			textPaint = new Paint();
			textOutlinePaint = new Paint();
		}
		CompassPaints.setTextPaints(textPaint, textOutlinePaint,
				color, style);
		CompassPaints.setTextSize(textPaint, textOutlinePaint, textSize);
		if (type == 2) {
			textPaint.setTextAlign(Paint.Align.CENTER);
			textOutlinePaint.setTextAlign(Paint.Align.CENTER);
		} else {
			textPaint.setTextAlign(Paint.Align.LEFT);
			textOutlinePaint.setTextAlign(Paint.Align.LEFT);
		}
		
		// True is returned only when the coordinates and lineString were rebuilt.
		if (pointsModified()) {
			// convert arrays from primary format to coordinate
			int count = xPoints.length;
			points = new Coordinate[count];
			
			for (int i = 0; i < count; i++) {
				points[i] = new Coordinate(xPoints[i], yPoints[i]);
			}
			
			// create new line string object in case that data are modified
			lineString = new GeometryFactory().b(points);
			
			isOk = true;
		}
		
		return isOk;
	}
	
	/**
	 * Construct new path from given coordinates.
	 * @param points coordinates of line
	 */
	private void buildPath(Coordinate[] points) {
		int count = points.length;
		
		// first prepare long path which is used for correct drawing
		// of line itself.
		path.reset();
		// points must hold at least one coordinate.
		path.moveTo((float) points[0].x, (float) points[0].y);
		for (int i = 1; i < count; i++) {
			path.lineTo((float) points[i].x, (float) points[i].y);
		}
		
		if (type != 0) {
			// atan2(dx, dy) gives the direction in degrees, moved into 0 to 360. For example, dx 0
			// and dy -1 gives 180.
			double angle = Math.atan2(points[count - 1].x - points[0].x, 
					points[count - 1].y - points[0].y) * (180D / Math.PI);
			angle = (angle < 0) ? angle + 360D : angle;

			float initialRot = MapController.getMapRotation();
			// Adding the map rotation gives the direction on screen. For example, 270 at rotation
			// 0 is not reversed, so textPath runs from the last point to the first. This keeps
			// text along it in one reading orientation.
			float pathRot = (float) (angle + ((initialRot < 0) ? (initialRot + 360f) : initialRot));
			if (pathRot > 360f) {
				pathRot -= 360f;
			}
			pathRot = (pathRot < 0) ? (pathRot + 360f) : pathRot;
			
			reversed = pathRot <= 180f;

			// code to draw path for showing arrow & text
			// compute coordinates of path
			double x1 = reversed ? points[0].x : 
				points[count - 1].x;
			double y1 = reversed ? points[0].y : 
				points[count - 1].y;
			double x2 = reversed ? points[count - 1].x : 
				points[0].x;
			double y2 =  reversed ? points[count - 1].y : 
				points[0].y;

			// compute line vector
			double xVector = x2 - x1;
			double yVector = y2 - y1;
			double length = Math.sqrt(xVector * xVector + yVector * yVector);
			xVector = xVector / length;
			yVector = yVector / length;

			if (type == 1) {
				// expand path to center of object
				int textOffset = (int) (textPaint.measureText(lengthText) * 1.25f);
				
				x1 = reversed ? x1 - textOffset * xVector : x1;
				y1 = reversed ? y1 - textOffset * yVector : y1;
				x2 = reversed ? x2 : x2 + textOffset * xVector;
				y2 = reversed ? y2 : y2 + textOffset * yVector;
			}

			textPath.reset();
			textPath.moveTo((float)x1, (float)y1);
			textPath.lineTo((float)x2, (float)y2);

			if (type == 1) {
				// The text path is shifted ARROW_OFFSET_PX along its direction. lineLengthPx below
				// is measured before this shift, which does not change the length.
				textPath.offset(
						(float) (reversed ? -xVector * ARROW_OFFSET_PX : xVector * ARROW_OFFSET_PX), 
						(float) (reversed ? -yVector * ARROW_OFFSET_PX : yVector * ARROW_OFFSET_PX));
			}
			
			lineLengthPx = (int) Math.sqrt(Math.pow(x1 - x2, 2.0) + Math.pow(y1 - y2, 2.0));
		}
	}
	
	/**
	 * Return preferred string for passed keyword
	 * @param keyword requested keyword (1 distance, 2 bearing, 3 time, 4 altitude difference)
	 * @return preferred string
	 */
	private String getLabel(int keyword) {
		String string = "";
		// Unknown keywords, including 0, give an empty string, so no label is drawn.
		switch (keyword) {
		case 1:
			string = lengthText;
			break;
		case 2:
			string = bearingText;
			break;
		case 3:
			string = timeText;
			break;
		case 4:
			string = altitudeDiffText;
			break;
		}
		return string;
	}
	
	private void drawPath(Canvas canvas, Path path) {
		// The outline is drawn first so the line paint stays on top of it.
		if (highlighted) {
			canvas.drawPath(path, outlinePaint);
		}
		canvas.drawPath(path, linePaint);
	}
	
	private void drawText(Canvas canvas, String text,  
			float hOffset, float vOffset) {
		if (highlighted) {
			canvas.drawTextOnPath(text, textPath, hOffset, vOffset, 
					textOutlinePaint);
		}
		canvas.drawTextOnPath(text, textPath, hOffset, vOffset, 
				textPaint);
	}
	
	@Override
	protected final void addPoint(float x, float y, boolean isEdited) {
		// apply coordinate filter with given values on line
		a_2 coordFilter = new a_2();
		coordFilter.a(x, y);
		lineString.a(coordFilter);
	}
	
}
