package ui.units;

/**
 * Fraction unit, shown in percent.
 */
public final class UnitFraction extends UnitFormatter {

	/**
	 * The raw value is a fraction, so 0.5 shows as 50 %.
	 */
	@Override public double convertValue(double value, int format) {
		return value * 100d;
	}

	@Override public double convertRaw(double value, int format) {
		return value / 100d;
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
