/*
 * Converts areas between stored square meters and eight display formats, dividing by the size of
 * one target unit for display and multiplying back in convertRaw. Unit text goes through HtmlUtils
 * so the squared sign renders. getDecimalsFor adds decimals for formats 1, 2, 5, 6 and 7 when the
 * rounding step is small.
 */
package ui.units;

import app.net2.HtmlUtils;
import app.receivers.ServiceException;

/**
 * Area unit, metric, imperial or nautical.
 */
public final class UnitArea extends UnitFormatter {

	public int scale;
	public int digits;

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				// Example: 25000 square meters shows as 2.5 in format 1.
				return value / 10000d;
			case 2:
				return value / 1E06;
			case 3:
				return value / 0.09290304;
			case 4:
				return value / 0.83612736;
			case 5:
				return value / 4046.8564224;
			case 6:
				return value / 2.589988110336E06;
			case 7:
				return value / 3.429904E06;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitArea", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value * 10000d;
			case 2:
				return value * 1E06;
			case 3:
				return value * 0.09290304;
			case 4:
				return value * 0.83612736;
			case 5:
				return value * 4046.8564224;
			case 6:
				return value * 2.589988110336E06;
			case 7:
				return value * 3.429904E06;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitArea", 25);
		}
	}

	/**
	 * HtmlUtils turns the &sup2; entity into the ² sign; unit is never null here because unknown
	 * formats throw.
	 */
	@Override public CharSequence toUnitText(double value, int format) {
		String unit = null;
		switch (format) {
			case 0:
				unit = "m&sup2;";
				break;
			case 1:
				unit = "ha";
				break;
			case 2:
				unit = "km&sup2;";
				break;
			case 3:
				unit = "ft&sup2;";
				break;
			case 4:
				unit = "yd&sup2;";
				break;
			case 5:
				unit = "acre";
				break;
			case 6:
				unit = "mi&sup2;";
				break;
			case 7:
				unit = "nm&sup2;";
				break;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitArea", 25);
		}
		return HtmlUtils.toSpannedDefault(unit);
	}

	@Override public int getUnitType() {
		return scale;
	}

	@Override public int getPrecision() {
		return digits;
	}

	/**
	 * For formats 1, 2, 5, 6 and 7, extra decimals grow as roundToSmallerThan shrinks. With digits
	 * 0, a step of 50 gives 2, 500 gives 1 and 5000 gives 0. Formats 0, 3 and 4 always keep
	 * digits.
	 */
	@Override public int getDecimalsFor(double value, double roundToSmallerThan, int format) {
		int d = digits;
		return format == 1
			|| format == 2
			|| format == 5
			|| format == 6
			|| format == 7
			? (roundToSmallerThan < 100d)
			? d + 2
			: (roundToSmallerThan < 1000d)
			? d + 1
			: d
			: d;
	}
}
