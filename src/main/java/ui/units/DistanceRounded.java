/*
 * Picks how many decimals a distance text gets, like UnitDistance does for the same formats, but
 * below the switch point it raises the count for small numbers through digitsFor, and it never
 * adds the roundUp step.
 */
package ui.units;

import app.receivers.ServiceException;

/**
 * Distance unit that shows more decimals for small values.
 */
public final class DistanceRounded extends UnitDistance {

	@Override
	public int getDecimalsFor(double value, double roundToSmallerThan, int format) {
		switch (format) {
			case 0:
				return digitsFor(value);
			case 1:
				return value < 1000 ? digitsFor(value) : roundToSmallerThan >= 100 ? digits : digits + 1;
			case 2:
				return digitsFor(value);
			case 3:
				return value * FT_TO_M >= 1000 ? (roundToSmallerThan >= 100 ? digits : digits + 1) : digitsFor(value);
			case 4:
				return digitsFor(value);
			case 5:
				return value * YD_TO_M >= 1000 ? (roundToSmallerThan >= 100 ? digits : digits + 1) : digitsFor(value);
			case 6:
				return value > NMILE_TO_M ? (roundToSmallerThan >= 100 ? digits : digits + 1) : digitsFor(value);
			default:
				throw new ServiceException("Format " + format + " not supported for UnitDistance", 25);
		}
	}

	/**
	 * Small values get more decimals. With digits 0, 0.4 gives 2, 3 gives 1 and 7 gives 0, and a
	 * larger digits value always wins.
	 */
	public final int digitsFor(double value) {
		return (value < 1) ? Math.max(2, digits) : value < 5 ? Math.max(1, digits) : digits;
	}
}
