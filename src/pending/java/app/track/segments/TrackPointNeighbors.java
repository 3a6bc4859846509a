package app.track.segments;

import app.geometry.BoundingBox3;
import org.locationtech.jts.geom.Coordinate;
import app.polyline.Polyline;

public final class TrackPointNeighbors extends Polyline {

	public boolean closed;
	public int color;
	public int style;
	public int width;
	public BoundingBox3 paint;

	/**
	 * Builds the neighborhood of a point lying on the segment that starts at {@code index}.
	 * A neighbor that coincides with the point is replaced by the next vertex outward,
	 * wrapping around on closed lines.
	 */
	public Neighborhood neighborsAt(int index, Coordinate point) {
		// Precondition: index must be in 0..points.length-2, because the segment's end vertex
		// points[index + 1] is read here.
		boolean isDuplicate = point.equals2D(points[index]) || point.equals2D(points[index + 1]);
		Coordinate prev = points[index];
		if (prev.equals2D(point)) {
			if (index > 0)
				prev = points[index - 1];
			else if (isClosed()) {
				int prevIndex = index - 1;
				// Here index is 0, so the wrap goes to length-2 and skips the last vertex; with 5
				// points that is points[3].
				prev = points[prevIndex < 0 ? points.length - 2 : prevIndex];
			} else
				prev = null;
		}
		Coordinate next = points[index + 1];
		if (next.equals2D(point)) {
			if (index < points.length - 2)
				next = points[index + 2];
			else if (isClosed()) {
				int nextIndex = index + 2;
				// Forward wrap skips index 0; with 5 points and index 3, nextIndex 5 is out of
				// range, so next is points[1].
				next = points[nextIndex <= points.length - 1 ? nextIndex : 1];
			} else
				next = null;
		}
		return new Neighborhood(closed, color, style, width, paint, isDuplicate, prev, point, next);
	}

	/**
	 * Returns whether the point belongs to the segment starting at {@code index}. The segment's
	 * end vertex only counts for the last segment of an open line.
	 */
	public boolean isVisibleAt(int index, Coordinate point) {
		if (point.equals2D(points[index])) {
			return true;
		} else if (point.equals2D(points[index + 1])) {
			boolean lastSegment = (index == points.length - 2);
			// A segment's end vertex belongs to the following segment, so it counts here only at
			// the open end.
			return (!isClosed() && lastSegment);
		} else {
			return true;
		}
	}

	public TrackPointNeighbors(Coordinate[] points, Object data) {
		super(points, data);
	}
}
