package app.velocity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

import app.layout.compose.ErrorReporter;
import app.util15.AppHelpers;
import app.values.ValueFactory;
import diagnostics.Log;
import util.ThrowHelpers;
import shapeops.PointClassifier;
import shapes.BoundingBox3;
import shapes.GeoPoint;
import shapes.MapCoordinateSpace;
import shapes.ShapeCollection;
import shapes.ShapeFactory;

/**
 * VelocityTracker computes the velocity for a series of samples.
 *
 * When each sample comes in, call {@link #addPoint}. When a sample goes beyond the number
 * of samples we retain (20), the oldest one is evicted (list acts a ring buffer).
 *
 * To get the velocity, call {@link #computeVelocity}, which computes it from the retained samples.
 */
public final class VelocityTracker {

	/**
	 * Slot of the newest sample in the 20-slot ring. addPoint advances it before writing.
	 */
	public int currentIndex;
	public final Object points;
	public final Serializable values;

	public final Object fitMethod;
	public int minPoints;
	public final boolean differential;
	public Object coefficients;
	public Object distances;

	/**
	Compute the velocity of 2D points using a polynomial of 2nd order.
	 */
	public VelocityTracker() {
		this(false, FitMethod.Lsq2);
	}

	/**
	Compute the velocity of 2D points using the impulse method.
	 */
	public VelocityTracker(
		boolean differential
	) {
		this(differential, FitMethod.Impulse);
	}

	/**
	Compute the velocity of 2D points.
	 @param differential `true` if differential axes; Lsq2 is not supported for them.
	 @param fitMethod The method used to fit the function to the datapoints.
	 */
	public VelocityTracker(
		boolean differential,
		FitMethod fitMethod
	) {
		super();
		this.differential = differential;
		this.fitMethod = fitMethod;
		if (differential && fitMethod.equals(FitMethod.Lsq2)) {
			ThrowHelpers.illegalState("Lsq2 not (yet) supported for differential axes");
		}
		// Fewest retained samples computeVelocity needs: three for the quadratic fit, two for
		// Impulse.
		this.minPoints =
			switch (fitMethod) {
				case Lsq2 -> 3;
				case Impulse -> 2;
		};

		// All buffers hold 20 entries, matching the ring size and the sample cap in
		// computeVelocity.
		this.points = new DataPointAtTime[20];
		this.values = new float[20];
		this.distances = new float[20];
		// Coefficients of the second-order fit; index 1 is the slope taken as velocity.
		this.coefficients = new float[3];
	}

	public VelocityTracker(
		int axis,
		BoundingBox3 dimensions,
		BoundingBox3 defaultFitValues,
		ShapeFactory pointCloud
	) {
		this.values = dimensions.factory;
		int dimension1 = dimensions.getDimension();
		int dimension2 = defaultFitValues.getDimension();
		this.currentIndex =
			switch (axis) {
				case 1 -> Math.min(dimension1, dimension2);
				case 2, 4 -> Math.max(dimension1, dimension2);
				case 3 -> dimension1;
				default -> -1;
			};

		if (dimensions.getDimension() == 0) {
			this.points = dimensions;
			this.fitMethod = defaultFitValues;
			this.differential = false;
		} else {
			this.points = defaultFitValues;
			this.fitMethod = dimensions;
			this.differential = true;
		}
	}

	/**
	 * Adds a value at a time.
	 *
	 * @param dataPoint The datum to add.
	 * @param timeMS    The time at which the datum was recorded.
	 */
	public void addPoint(float dataPoint, long timeMS) {

		// Advancing first keeps currentIndex on the newest sample. Starting from 0, the first
		// sample lands in slot 1, and slot 19 wraps to 0.
		currentIndex = (currentIndex + 1) % 20;

		DataPointAtTime[] pointsTyped = (DataPointAtTime[]) this.points;
		DataPointAtTime dppt = pointsTyped[currentIndex];
		// Slots are allocated on first use and reused on later wraps, so after 20 samples nothing
		// new is allocated.
		if (dppt == null) {
			DataPointAtTime sampleItem = new DataPointAtTime();
			sampleItem.time = timeMS;
			sampleItem.dataPoint = (dataPoint);
			pointsTyped[currentIndex] = sampleItem;
		} else {
			dppt.time = timeMS;
			dppt.dataPoint = dataPoint;
		}
	}

	/**
	 * Gets the estimated rate per second for the given calculation method,
	 * or 0 if there is not enough data to produce an estimate.
	 */
	public float computeVelocity() {
		float estimatedRate = 0;
		final FitMethod fitMethodLocal = (FitMethod) this.fitMethod;
		float[] valuesLocal = (float[]) this.values;
		final float[] distances = (float[]) this.distances;
		int index = this.currentIndex;

		int sampleCount = 0;

		DataPointAtTime[] pointsLocal = (DataPointAtTime[]) this.points;
		DataPointAtTime newestSample = pointsLocal[index];
		if (newestSample != null) {
			DataPointAtTime oldestSample = newestSample;
			final long mostRecentTime = newestSample.time;
			boolean differentialLocal = this.differential;
			// Walk back from the newest sample. Stop at an empty slot, a sample more than 100 ms
			// older than the newest, a gap over 40 ms, or 20 samples.
			while (true) {
				DataPointAtTime currentSample = pointsLocal[index];
				if (currentSample == null) {
					break;
				}
				long timeDelta = mostRecentTime - currentSample.time;
				long nextSampleTimeDiff = Math.abs(currentSample.time - oldestSample.time);
				// For Lsq2 or differential axes the gap is measured to the previously accepted
				// sample; otherwise it is measured to the newest.
				DataPointAtTime nextOldestSample = fitMethodLocal != FitMethod.Lsq2 && !differentialLocal ? newestSample : currentSample;
				if (timeDelta > 100 || nextSampleTimeDiff > 40) {
					break;
				}
				valuesLocal[sampleCount] = (float)currentSample.dataPoint;
				// Times are stored as negative ms relative to the newest sample. A sample 16 ms
				// older is stored as -16, and the newest as 0.
				distances[sampleCount] = (float) -timeDelta;
				// Step to the previous slot, wrapping from 0 to 19.
				index = (index == 0) ? 20 - 1 : index - 1;
				sampleCount += 1;
				if (sampleCount < 20 == false) {
					break;
				}
				oldestSample = nextOldestSample;
			}
			// Too few samples gives a velocity of 0.
			if (sampleCount >= this.minPoints) {
				final float coefficient;
				switch (fitMethodLocal) {
					case Lsq2 -> {
						// If solveLeastSquares throws IllegalArgumentException, the rate stays 0.
						try {
							float[] coefficientsTyped = (float[])this.coefficients;
							AppHelpers.solveLeastSquares(distances, valuesLocal, sampleCount, coefficientsTyped);
							coefficient = coefficientsTyped[1];
							estimatedRate = coefficient;
						} catch (IllegalArgumentException e) {
						}
					}
					case Impulse -> {
						// Samples are stored newest first, so this loop runs from the oldest pair
						// to the newest.
						final int startIndex = sampleCount - 1;
						float work = 0;
						int vCurr = startIndex;
						while (vCurr > 0) {
							float distCurr = distances[vCurr];
							float distPrev = distances[vCurr - 1];
							// Pairs with equal timestamps are skipped so nothing is divided by
							// zero.
							if (distCurr != distPrev) {
								// On differential axes each value is already a change, so only the
								// newer value is used.
								final float gamma = (differentialLocal ? -valuesLocal[vCurr - 1] : valuesLocal[vCurr] - valuesLocal[vCurr - 1]) / (distCurr - distPrev);
								final float vFinal = gamma - Math.signum(work) * (float) Math.sqrt(Math.abs(work) * 2);
								work += vFinal * Math.abs(gamma);
								// The oldest segment counts half.
								if (vCurr == startIndex) {
									work *= 0.5f;
								}
							}
							vCurr -= 1;
						}
						// Work is turned back into a rate with its sign kept. For example, work
						// 0.5 gives sqrt(1) = 1.
						estimatedRate = Math.signum(work) * (float) Math.sqrt(Math.abs(work) * 2);
					}
					default -> {
						ErrorReporter.reportUnreachable();
					}
				}
				// Times are in ms, so multiplying by 1000 gives a rate per second.
				return estimatedRate * 1000;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Gets the velocity after clamping it to the range [-maximumVelocity, maximumVelocity].
	 */
	public float computeClampedVelocity(float maximumVelocity) {
		// A non-positive limit only logs a warning; the clamp below still uses it.
		if (maximumVelocity > 0 == false) {
			Log.warn("maximumVelocity should be a positive value. You specified=" + maximumVelocity);
		}
		float velocity = computeVelocity();
		// A NaN velocity is reported as 0.
		if (velocity == 0 || Float.isNaN(velocity)) {
			return 0;
		} else {
			return velocity > 0
				? (velocity > maximumVelocity ? maximumVelocity : velocity)
				: (velocity < -maximumVelocity ? -maximumVelocity : velocity);
		}
	}

	public BoundingBox3 combineSegments(
		ArrayList<BoundingBox3> segments
	) {
		ValueFactory segmentsNotEmpty = (ValueFactory) this.values;
		// No segments give empty(0), one segment is returned as it is, and several are wrapped in
		// a ShapeCollection.
		if (segments.size() == 0) {
			return segmentsNotEmpty.empty(0);
		} else if (segments.size() == 1) {
			return (BoundingBox3) segments.get(0);
		} else {
			int size = segments.size();
			MapCoordinateSpace[] mapLst = segments.toArray(new MapCoordinateSpace[size]);
			return new ShapeCollection(mapLst, segmentsNotEmpty);
		}
	}

	public ArrayList<BoundingBox3> collectTrackedSegments(
		boolean invert, 
		GeoPoint[] points
	) {
		// The set keeps each key once, so points sharing a key yield one segment, and the output
		// order does not follow the input.
		HashSet<GeoPoint> collectedSegments = new HashSet<>();
		for (final GeoPoint point : points) {
			int classification = ((PointClassifier)this.coefficients).classify(point);
			// classification 2 selects the point, invert flips the selection
			boolean isTracked = 2 == classification;
			boolean process = invert ? !isTracked : isTracked;
			if (process) {
				collectedSegments.add(point.getKey());
			}
		}
		ArrayList<BoundingBox3> processedSegments = new ArrayList<>();
		for (GeoPoint segmentKey : collectedSegments) {
			BoundingBox3 segment = ((ValueFactory) this.values).wrap(segmentKey);
			processedSegments.add(segment);
		}
		return processedSegments;
	}

}
