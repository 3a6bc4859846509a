/*
 * Passes percent values through unchanged, accepts 0 to 100 inclusive as valid and labels them
 * with a percent sign. getUnitType is always 0.
 */
package ui.units;

/**
 * Percent unit.
 */
public final class UnitPercent extends UnitFormatter {

	@Override public double convertValue(double value, int format) {
		return value;
	}

	@Override public double convertRaw(double value, int format) {
		return value;
	}

	@Override public boolean isValid(double value) {
		return 0.0d <= value && value <= 100.0d;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		return "%";
	}

	@Override public int getUnitType() {
		return 0;
	}
}
