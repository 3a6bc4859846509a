package app.hotspot;

import app.dialog.MiscUtilsKt;

/**
 * Immutable anchor point. x and y each carry their own unit, so one axis can be a fraction while
 * the other is in pixels.
 */
public final class HotSpot {

	
	/** Common Used Hotspot at top, horizontally centered. */
	public static final HotSpot TOP_CENTER = new HotSpot(0.5, HotSpotUnit.FRACTION, 0.0, HotSpotUnit.FRACTION);
	
	/** Common Used Hotspot, horizontally and vertically centered. */
	public static final HotSpot CENTER = new HotSpot(0.5, HotSpotUnit.FRACTION, 0.5, HotSpotUnit.FRACTION);
	
	/** Common Used Hotspot in lower left corner. */
	public static final HotSpot BOTTOM_LEFT = new HotSpot(0.0, HotSpotUnit.FRACTION, 1.0, HotSpotUnit.FRACTION);
	
	
	/** Horizontal hotspot offset in pixels or as fraction of width */
	public final double x;
	
	
	/** The unit to use, expressed either as pixels or fraction */
	public final HotSpotUnit xUnits;
	
	
	/** Vertical hotspot offset in pixels or as fraction of height */
	public final double y;
	
	
	/** The unit to use, expressed either as pixels or fraction */
	public final HotSpotUnit yUnits;
	
	
	
	public HotSpot(double x, HotSpotUnit xUnits, double y, HotSpotUnit yUnits) {
		super();
		this.x = x;
		this.xUnits = xUnits;
		this.y = y;
		this.yUnits = yUnits;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof HotSpot)) {
			return false;
		}
		HotSpot other = (HotSpot) o;
		// Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, which keeps equals
		// in step with hashCode.
		if (Double.compare(x, other.x) != 0) {
			return false;
		}
		if (xUnits != other.xUnits) {
			return false;
		}
		if (Double.compare(y, other.y) != 0) {
			return false;
		}
		return yUnits == other.yUnits;
	}

	@Override
	public final int hashCode() {
		// Every field that equals compares feeds the hash, so equal hot spots hash alike.
		int result = Double.hashCode(x) * 31;
		int combined = MiscUtilsKt.hashWithDouble((xUnits.hashCode() + result) * 31, 31, y);
		return yUnits.hashCode() + combined;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("HotSpot(x=");
		builder.append(x);
		builder.append(", xUnits=");
		builder.append(xUnits);
		MiscUtilsKt.appendDoubleBetween(builder, ", y=", y, ", yUnits=");
		return builder.append(yUnits).append(")").toString();
	}

}
