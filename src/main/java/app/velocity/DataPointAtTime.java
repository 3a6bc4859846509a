/*
 * Time and value sample that VelocityTracker stores in its ring buffer and overwrites in place;
 * equals and hashCode both use time and dataPoint.
 */
package app.velocity;

public final class DataPointAtTime {

	public long time;
	public float dataPoint;

	public final boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof DataPointAtTime)) return false;

		DataPointAtTime that = (DataPointAtTime)other;
		if (time != that.time) {
			return false;
		} else {
			// Float.compare makes NaN equal NaN and makes 0.0 differ from -0.0.
			return Float.compare(this.dataPoint, that.dataPoint) == 0;
		}
	}

	public final int hashCode() {
		int hash = Long.hashCode(time);
		int result = hash * 31;
		hash = Float.hashCode(dataPoint);
		result += hash;
		return result;
	}

	public final String toString() {
		return "DataPointAtTime(time=" + time + ", dataPoint=" + dataPoint + ")";
	}

}
