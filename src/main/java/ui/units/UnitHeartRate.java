/*
 * Passes values through unchanged, accepts 25 to 250 inclusive as valid and labels them BPM.
 * getUnitType is always 0.
 */
package ui.units;

/**
 * Heart rate unit, in beats per minute.
 */
public final class UnitHeartRate extends UnitFormatter {

	@Override public double convertValue(double value, int format) {
		return value;
	}

	@Override public double convertRaw(double value, int format) {
		return value;
	}

	@Override public boolean isValid(double value) {
		return 25.0d <= value && value <= 250.d;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		return "BPM";
	}

	@Override public int getUnitType() {
		return 0;
	}
}
