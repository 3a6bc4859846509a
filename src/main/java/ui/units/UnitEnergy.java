/*
 * Converts stored energy by dividing by 1000 for format 0, and for format 1 also multiplies by
 * 0.23894862830638885. convertRaw applies the inverse, and unknown formats throw. Example: 4185000
 * in format 1 gives about 1000 with the unit text "kcal".
 */
package ui.units;

import app.receivers.ServiceException;

/**
 * Energy unit, in kilojoules or kilocalories.
 */
public final class UnitEnergy extends UnitFormatter {

	public int scale;

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value / 1000d;
			case 1:
				return value * 0.23894862830638885 / 1000d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitEnergy", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value * 1000d;
			case 1:
				return value * 1000d / 0.23894862830638885;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitEnergy", 25);
		}
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "KJ";
			case 1:
				return "kcal";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitEnergy", 25);
		}
	}

	@Override public int getUnitType() {
		return scale;
	}
}
