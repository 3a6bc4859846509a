package ui.units;

/**
 * Time unit, in seconds (intervals, timeouts and durations set in the settings and shown on the
 * dashboard).
 * <p>
 * Created by FormatUtils (unitTime) and SettingsFactory (kind 5). Values are kept in seconds and
 * shown and typed in seconds, so a value read back from an edit field is the same number.
 */
public final class AlertOwner extends UnitFormatter {

	@Override public double convertValue(double value, int format) {
		return value;
	}

	@Override public double convertRaw(double value, int format) {
		return value;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		return "s";
	}

	@Override public int getUnitType() {
		return 0;
	}

	@Override public boolean isValid(double value) {
		// A time span cannot be negative; NaN and infinities are invalid.
		return Double.isFinite(value) && value >= 0;
	}
}
