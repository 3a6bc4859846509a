/*
 * Turns a stored value into minutes per kilometer, mile or nautical mile by multiplying by that
 * distance in meters and dividing by 60. convertRaw inverts this, and unknown formats throw.
 * formatNumber shows the result as a minutes-and-seconds duration rather than a decimal.
 */
package ui.units;

import app.context.CoordinateFormat;
import app.context.FormatUtils;
import app.receivers.ServiceException;

/**
 * Pace unit, in minutes per kilometer, mile or nautical mile.
 */
public final class UnitPace extends UnitFormatter {

	public int scale;

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value * 1000d / 60d;
			case 1:
				return value * 1609.344 / 60d;
			case 2:
				return value * 1852d / 60d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitPace", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value * 60d / 1000d;
			case 1:
				return value * 60d / 1609.344;
			case 2:
				return value * 60d / 1852d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitPace", 25);
		}
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "min/km";
			case 1:
				return "min/mile";
			case 2:
				return "min/nmile";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitPace", 25);
		}
	}

	@Override public String formatNumber(double value, boolean raw, int format) {
		// The converted minutes are multiplied by 60 and 1000 into milliseconds and truncated to a
		// long before formatting. Example: 0.3 in format 0 gives 5 minutes, or 300000 ms, shown in
		// MM_SS form.
		return FormatUtils.formatDuration(((long) (convertValue(value, format) * 60d * 1000d)), CoordinateFormat.MM_SS).toString();
	}

	@Override public int getUnitType() {
		return scale;
	}

	@Override public boolean isValid(double value) {
		return 0.002 <= value && value <= 4d;
	}
}
