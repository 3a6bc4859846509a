/*
 * Passes cadence values through unchanged in every format, accepts 0 to 400 inclusive as valid and
 * renders its unit as a superscript minus one per minute through HtmlUtils. getUnitType is always
 * 0.
 */
package ui.units;

import app.net2.HtmlUtils;

/**
 * Cadence unit, per minute.
 */
public final class UnitCadence extends UnitFormatter {

	@Override public double convertValue(double value, int format) {
		return value;
	}

	@Override public double convertRaw(double value, int format) {
		return value;
	}

	@Override public boolean isValid(double value) {
		return 0.0d <= value && value <= 400.0d;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		return HtmlUtils.toSpannedDefault("min<sup>-1</sup>");
	}

	@Override public int getUnitType() {
		return 0;
	}
}
