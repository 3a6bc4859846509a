package weltatra.android.maps.utils;

import weltatra.android.utils.geometry.Point2D;

/**
 * A rectangular view that maps a primary coordinate system, where y grows upward, onto a pixel
 * grid of xMax by yMax, where y grows downward.
 */
public class MapViewport {

	protected Point2D.Double topLeft;
	protected Point2D.Double topRight;
	protected Point2D.Double bottomLeft;
	protected Point2D.Double bottomRight;
	private Point2D.Double center;

	protected double xDimm;
	protected double yDimm;

	public static final int CORNER_TOP_LEFT = 1;
	public static final int CORNER_TOP_RIGHT = 2;
	public static final int CORNER_BOTTOM_LEFT = 3;
	public static final int CORNER_BOTTOM_RIGHT = 4;

	protected int xMax;
	protected int yMax;

	public MapViewport() {

	}

	/**
	 * The corner points are allocated only here. The no-arg constructor leaves them and the center
	 * null, so calculateEndPoints() cannot run until they are set.
	 */
	public MapViewport(Point2D.Double centerPosition, double dim_lon, double dim_lat, int xmax, int ymax) {
		xMax = xmax;
		yMax = ymax;
		center = centerPosition;
		xDimm = dim_lon;
		yDimm = dim_lat;

		topLeft = new Point2D.Double();
		topRight = new Point2D.Double();
		bottomLeft = new Point2D.Double();
		bottomRight = new Point2D.Double();
		calculateEndPoints();
	}

	/**
	 * The reference is stored as given, not copied. The corner objects are updated in place, so
	 * points already returned by getCorner() follow the new center.
	 */
	public void setCenter(Point2D.Double pos) {
		center = pos;
		calculateEndPoints();
	}

	public Point2D.Double getCenter() {
		return center;
	}

	/**
	 * Bounds are inclusive on all sides. This relies on top y being at least bottom y and left x
	 * at most right x, as calculateEndPoints() produces.
	 */
	public boolean containPoint(Point2D.Double point) {
		return point.y <= topLeft.y && point.y >= bottomRight.y && point.x >= topLeft.x && point.x <= bottomRight.x;
	}

	public Point2D.Double convertToPrimaryViewportSystem(double x, double y) {
		return convertToPrimaryViewportSystem(x, y, 1f);
	}
	
	/**
	 * Converts the secondary system (pixels) to the primary - typical (lat / lon, metres, whatever)
	 * 
	 * @param x
	 *            coordinate
	 * @param y
	 *            coordinate
	 * @param multiple scale factor applied to the viewport dimensions
	 * @return Converted 2D coordinates
	 */
	public Point2D.Double convertToPrimaryViewportSystem(double x, double y, float multiple) {
		// For example, with xMax 256, center.x 10 and xDimm 4, pixel x 0 gives 10 - 0.5 * 4 = 8. A
		// multiple of 2 halves the span.
		return new Point2D.Double(center.x + (x / xMax - 0.5) * xDimm / multiple, center.y - (y / yMax - 0.5) * yDimm / multiple);
	}

	public Point2D.Double convertToSecondaryPixelSystem(Point2D.Double p) {
		return convertToSecondaryPixelSystem(p, 1f);
	}
	
	/**
	 * Converts the primary system (typical) to the secondary - pixels on the bitmap view
	 * 
	 * @param p
	 *            coordinate
	 * @param multiple scale factor applied to the viewport dimensions
	 * @return Converted 2D coordinates
	 */
	public Point2D.Double convertToSecondaryPixelSystem(Point2D.Double p, float multiple) {
		// The int casts truncate toward zero, and xMax / 2 is integer division. For example, with
		// xMax 256, a point xDimm / 4 right of center maps to 128 + 64 = 192.
		return new Point2D.Double(xMax / 2 + (int) ((p.x - center.x)*multiple / xDimm * xMax), yMax / 2 - (int) ((p.y - center.y)*multiple / yDimm* yMax));
	}

	public double getLatitudeDimension() {
		return yDimm;
	}

	public double getLongitudeDimension() {
		return xDimm;
	}

	protected void calculateCenter() {
		if (center == null)
			center = new Point2D.Double();
		center.y = (topLeft.y + topRight.y + bottomLeft.y + bottomRight.y) / 4;
		center.x = (topLeft.x + topRight.x + bottomLeft.x + bottomRight.x) / 4;
	}

	protected void calculateDimension() {
		// This averages the left and right side heights. For example, top y 10 and bottom y 2 on
		// both sides give |8 + 8| / 2 = 8.
		yDimm = Math.abs(topLeft.y - bottomLeft.y + topRight.y - bottomRight.y) / 2;
		xDimm = Math.abs(topRight.x - topLeft.x + bottomRight.x - bottomLeft.x) / 2;
	}

	/**
	 * Reconstruct end points from dimensions and center of the viewport
	 */
	protected void calculateEndPoints() {
		topLeft.y = center.y + yDimm / 2;
		topLeft.x = center.x - xDimm / 2;

		topRight.y = center.y + yDimm / 2;
		topRight.x = center.x + xDimm / 2;
		
		bottomLeft.y = center.y - yDimm / 2;
		bottomLeft.x = center.x - xDimm / 2;
		
		bottomRight.y = center.y - yDimm / 2;
		bottomRight.x = center.x + xDimm / 2;
	}

	public int getXmax() {
		return xMax;
	}

	public int getYmax() {
		return yMax;
	}
	
	/**
	 * Gets the corner: 1 top left, 2 top right, 3 bottom left, 4 bottom right
	 * 
	 * @param number corner index
	 * @return corner point, or null for an invalid index
	 */
	public Point2D.Double getCorner(int number) {
		if (number > 0 && number < 5) {
			switch (number) {
			case MapViewport.CORNER_TOP_LEFT:
				return topLeft;
			case MapViewport.CORNER_TOP_RIGHT:
				return topRight;
			case MapViewport.CORNER_BOTTOM_LEFT:
				return bottomLeft;
			case MapViewport.CORNER_BOTTOM_RIGHT:
				return bottomRight;
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		return " Map viewport: [" + xMax + "," + yMax + "], centY:" + center.y + ", centX:" + center.x + ", dim_lon:" + xDimm + ", dim_lat:" + yDimm;
	}

}
