/*
 * Passes watt values through unchanged and labels them W. Any finite value of zero or more is
 * valid, so NaN, infinity and negatives fail.
 */
package ui.units;

/**
 * Power unit, in watts.
 */
public final class UnitPower extends UnitFormatter {

	@Override public double convertValue(double value, int format) {
		return value;
	}

	@Override public double convertRaw(double value, int format) {
		return value;
	}

	@Override public boolean isValid(double value) {
		return Double.isFinite(value) && value >= 0;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		return "W";
	}

	@Override public int getUnitType() {
		return 0;
	}
}
