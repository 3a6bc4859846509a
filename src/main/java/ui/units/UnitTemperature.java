/*
 * Converts stored Celsius into Fahrenheit for format 1 and back, passes format 0 through
 * unchanged, and throws for unknown formats. Values from -100 to 100 inclusive are valid, and
 * precision comes from the digits field, which starts at 1.
 */
package ui.units;

import app.receivers.ServiceException;

/**
 * Temperature unit, in Celsius or Fahrenheit.
 */
public final class UnitTemperature extends UnitFormatter {

	public int scale;

	public int digits = 1;

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				// Example: 20 gives 68, and convertRaw turns 68 back into 20.
				return value * 9d / 5d + 32d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitTemperature", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return (value - 32d) * 5d / 9d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitTemperature", 25);
		}
	}

	@Override public boolean isValid(double value) {
		return -100 <= value && value <= 100;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "°C";
			case 1:
				return "F";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitTemperature", 25);
		}
	}

	@Override public int getUnitType() {
		return scale;
	}

	@Override public int getPrecision() {
		return digits;
	}
}
