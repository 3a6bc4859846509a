/*
 * Converts stored precipitation for display: format 0 unchanged, format 1 multiplied by 0.0393701.
 * convertRaw divides back, and unknown formats throw in the converters and the unit text.
 */
package ui.units;

import app.receivers.ServiceException;

/**
 * Precipitation unit, in millimeters or inches per hour.
 */
public final class UnitPrecipitation extends UnitFormatter {

	public int scale;

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value * 0.0393701d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitPrecipitation", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value / 0.0393701d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitPrecipitation", 25);
		}
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "mm/h";
			case 1:
				return "in/h";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitPrecipitation", 25);
		}
	}

	@Override public int getUnitType() {
		return scale;
	}

	@Override public int getPrecision() {
		return 1;
	}

	/**
	 * Decimals depend only on the format: 2 for format 1, whose values are 0.0393701 times the
	 * stored ones, and 1 for format 0 and for any other format, which does not throw here unlike
	 * the converters.
	 */
	@Override public int getDecimalsFor(double value, double roundToSmallerThan, int format) {
		switch (format) {
			case 0:
				return 1;
			case 1:
				return 2;
			default:
				return 1;
		}
	}
}
