/*
 * Passes values through unchanged, with empty unit text, unit type 0 and a fixed precision of 1
 * whatever the format.
 */
package ui.units;

/**
 * Unit without any unit text.
 */
public final class UnitNone extends UnitFormatter {

	@Override public double convertValue(double value, int format) {
		return value;
	}

	@Override public double convertRaw(double value, int format) {
		return value;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		return "";
	}

	@Override public int getUnitType() {
		return 0;
	}

	@Override public int getPrecision() {
		return 1;
	}
}
