/*
 * Converts a stored ratio into percent or degrees and back, and labels it; isCompact always
 * returns true. Format 0 scales by 100. Format 1 takes the arctangent and multiplies by the
 * radians-to-degrees factor, and convertRaw undoes this with the tangent.
 */
package ui.units;

import androidx.annotation.DrawableRes;

import app.receivers.ServiceException;
import weltatra.android.locus.R;

/**
 * Slope unit, in percent or degrees.
 */
public final class UnitSlope extends UnitFormatter {

	public int scale;

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value * 100d;
			case 1:
				// radians to degrees
				return Math.atan(value) * 57.29577951308232;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitSlope", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value / 100d;
			case 1:
				return Math.tan(value / 57.29577951308232);
			default:
				throw new ServiceException("Format " + format + " not supported for UnitSlope", 25);
		}
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "%";
			case 1:
				return "°";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitSlope", 25);
		}
	}

	@Override public int getUnitType() {
		return scale;
	}

	@DrawableRes
	@Override public int getIconRes(int format) {
		// Only format 0 has a label icon, and every other format gets the empty drawable.
		switch (format) {
			case 0:
				return R.drawable.ic_label_percent;
			default:
				return R.drawable.var_empty;
		}
	}

	@Override public boolean isCompact() {
		return true;
	}
}
