/*
 * Converts stored speeds for display with one factor per format, converts back with the inverse,
 * and supplies unit text and a label icon per format. Formats 2 and 3 share the same factor and
 * differ only in text and icon. Values from 0 to 512 inclusive are valid.
 */
package ui.units;

import androidx.annotation.DrawableRes;

import app.receivers.ServiceException;
import weltatra.android.locus.R;

/**
 * Speed unit, metric, imperial, nautical or knots.
 */
public final class UnitSpeed extends UnitFormatter {

	public int scale;

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				// Example: 10 gives 36 in format 0, 22.37 in format 1 and about 19.44 in formats 2
				// and 3.
				return value * 3.6;
			case 1:
				return value * 2.237;
			case 2:
			case 3:
				return value * 3.6 / 1.852;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitSpeed", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value / 3.6;
			case 1:
				return value / 2.237;
			case 2:
			case 3:
				return value / 3.6 * 1.852;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitSpeed", 25);
		}
	}

	@DrawableRes
	@Override public int getIconRes(int format) {
		switch (format) {
			case 0:
				return R.drawable.ic_label_kmh;
			case 1:
				return R.drawable.ic_label_milh;
			case 2:
				return R.drawable.ic_label_nmih;
			case 3:
				return R.drawable.ic_label_knot;
			default:
				return R.drawable.var_empty;
		}
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "km/h";
			case 1:
				return "mi/h";
			case 2:
				return "nmi/h";
			case 3:
				return "kn";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitSpeed", 25);
		}
	}

	@Override public int getUnitType() {
		return scale;
	}

	@Override public boolean isValid(double value) {
		return 0.0 <= value && value <= 512d;
	}

	@Override public int getDecimalsFor(double value, double roundToSmallerThan, int format) {
		// The base comes from getPrecision. One extra decimal is added unless roundToSmallerThan
		// exceeds 100, so a step of exactly 100 still gets it.
		return getPrecision() + (roundToSmallerThan > 100d ? 0 : 1);
	}
}
