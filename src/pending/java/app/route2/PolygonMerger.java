/*
 * Aligns a point chain to the reference points in otherPoints within maxDistance, in two passes,
 * and returns a new chain. First, each chain point within maxDistance of a reference is replaced
 * by a copy of the first such reference in array order. A point that exactly matches an earlier
 * reference, in array order, is left alone. Second, each reference not already on the chain is
 * inserted after the nearest segment lying within maxDistance. otherPoints and maxDistance are
 * fields that q3 reads directly.
 */
package app.route2;

import app.auth4.TargetHolder;

import app.util7.AppUtils;
import geometry.points.PointChain;
import geometry.base.BoundingBox3;
import geometry.base.GeoPoint;
import geometry.base.PointList;

/**
 * Snaps points of a chain to given reference points and inserts reference points
 * lying close to its segments.
 */
public final class PolygonMerger extends TargetHolder {
	public GeoPoint[] otherPoints;
	public double maxDistance;

	public PolygonMerger(int res) {
		super(res);
	}

	@Override
	public final PointChain q3(PointChain chain, BoundingBox3 boundingBox3) {
		GeoPoint[] original = chain.points;
		GeoPoint[] other = this.otherPoints;
		double maxDist = this.maxDistance;
		// A chain whose first and last points coincide is treated as closed; its last point is
		// skipped in the first pass and mirrors point 0 instead.
		boolean closed = original.length <= 1
				? false
				: original[0].isSamePoint(original[original.length - 1]);
		PointList result = new PointList();
		result.ensureCapacity(original.length);
		result.addPoints(true, original);
		int size = result.size();
		if (closed) {
			--size;
		}

		GeoPoint best;
		int i;
		for(i = 0; i < size; ++i) {
			best = (GeoPoint) result.get(i);
			GeoPoint joinPoint = null;

			for(int j = 0; j < other.length; ++j) {
				if (best.isSamePoint(other[j])) {
					// An exact match ends the search without snapping, even if a later reference
					// is closer.
					break;
				}

				if (best.distanceTo(other[j]) < maxDist) {
					joinPoint = other[j];
					break;
				}
			}

			if (joinPoint != null) {
				result.set(i, new GeoPoint(joinPoint));
				if (i == 0 && closed) {
					result.set(result.size() - 1, new GeoPoint(joinPoint));
				}
			}
		}

		if (other.length != 0) {
			int count = other.length;
			// A reference ring that repeats its first point at the end has that last point
			// skipped.
			if (other[0].isSamePoint(other[other.length - 1])) {
				count = other.length - 1;
			}

			i = 0;

			while(true) {
				if (i >= count) {
					return new PointChain(result.toArray());
				}

				GeoPoint point = other[i];
				double minDist = Double.MAX_VALUE;
				int insertionIndex = -1;

				int index;
				// Segments are read from the chain as it grows, so points inserted for earlier
				// references also count.
				for(index = 0; index < result.size() - 1; ++index) {
					GeoPoint p1 = (GeoPoint) result.get(index);
					GeoPoint p2 = (GeoPoint) result.get(index + 1);
					if (p1.isSamePoint(point) || p2.isSamePoint(point)) {
						// point is already part of the chain
						insertionIndex = -1;
						break;
					}

					double distToSegment = AppUtils.distanceToSegment(point, p1, p2);
					// Among segments closer than maxDist the nearest wins; on a tie the first one
					// is kept.
					if (distToSegment < maxDist && distToSegment < minDist) {
						minDist = distToSegment;
						insertionIndex = index;
					}
				}

				if (insertionIndex >= 0) {
					index = insertionIndex + 1;
					best = new GeoPoint(point);
					int resultSize = result.size();
					// The point is not inserted if it equals either neighbour of the insertion
					// spot, which avoids duplicates.
					if (resultSize <= 0
							|| (index <= 0 || !((GeoPoint) result.get(insertionIndex)).isSamePoint(best))
							&& (index >= resultSize || !((GeoPoint) result.get(index)).isSamePoint(best))) {
						result.add(index, best);
					}
				}

				++i;
			}
		}

		return new PointChain(result.toArray());
	}
}
