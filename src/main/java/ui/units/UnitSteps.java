/*
 * Passes step counts through unchanged and labels them with the steps string resource. Any finite
 * value of zero or more is valid, and getUnitType is always 0.
 */
package ui.units;

import app.context.ResourceUtils;
import weltatra.android.locus.R;

/**
 * Steps unit.
 */
public final class UnitSteps extends UnitFormatter {

	@Override public double convertValue(double value, int format) {
		return value;
	}

	@Override public double convertRaw(double value, int format) {
		return value;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		return ResourceUtils.getStringRes(R.string.steps);
	}

	@Override public int getUnitType() {
		return 0;
	}

	@Override public boolean isValid(double value) {
		return Double.isFinite(value) && value >= 0;
	}
}
