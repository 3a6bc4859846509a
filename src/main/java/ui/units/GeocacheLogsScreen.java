package ui.units;

import app.receivers.ServiceException;

/**
 * Weight unit, in kilograms or pounds.
 * <p>
 * Created by FormatUtils (unitWeight) and SettingsFactory (kind 6). The scale is the stored
 * KEY_S_UNITS_WEIGHT value: 0 is kilogram and 1 is pound, in the order PrefUnitsWeight lists them.
 */
public final class GeocacheLogsScreen extends UnitFormatter {

	/**
	 * Kilograms per pound (the international avoirdupois pound).
	 */
	static final double LB_TO_KG = 0.45359237d;

	public int scale;

	/**
	 * One decimal unless changed, so a body weight such as 72.5 kg keeps its half kilogram when
	 * it is shown in an edit field and read back.
	 */
	public int digits = 1;

	/**
	 * Raw values are kilograms; 80 kg shows as 176.4 lb.
	 */
	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value / LB_TO_KG;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitWeight", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value * LB_TO_KG;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitWeight", 25);
		}
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "kg";
			case 1:
				return "lb";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitWeight", 25);
		}
	}

	@Override public int getUnitType() {
		return scale;
	}

	@Override public boolean isValid(double value) {
		// Rejects NaN, infinities and negative weights; zero is valid.
		return Double.isFinite(value) && value >= 0;
	}

	@Override public int getPrecision() {
		return digits;
	}
}
