/*
 * Converts stored meter distances for display in seven formats; formats 1, 3, 5 and 6 switch to a
 * larger unit past a threshold. Unit text and decimals are picked to match. convertValue,
 * toUnitText and getDecimalsFor each test the switch point for a format, so those three must
 * change together or the number and its label disagree. convertRaw reverses only formats 0, 2 and
 * 4 and throws for the others. scale is the unit type and also drives getDisplayUnitType,
 * isImperial and isNautical.
 */
package ui.units;

import androidx.annotation.DrawableRes;

import app.context.ResourceUtils;
import app.receivers.ServiceException;
import weltatra.android.locus.R;

/**
 * Distance unit, metric, imperial or nautical.
 */
public class UnitDistance extends UnitFormatter {

	/**
	 * Multiplying meters by FT_TO_M or YD_TO_M gives the values labelled "ft" or "yd". NMILE_TO_M
	 * is the meter count that the nautical format divides by.
	 */
	static final double FT_TO_M    = 3.2808d;
	static final double YD_TO_M    = 1.09361d;
	static final double NMILE_TO_M = 1852d;

	public int scale = 1;

	public int digits = ResourceUtils.getIntRes(R.integer.param_unit_distance_base_digits);

	public boolean roundUp;

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value >= 1000 ? value / 1000 : value;
			case 2:
				return value * FT_TO_M;
			case 3:
				// Example: 400 times 3.2808 is about 1312, which is at least 1000, so the text
				// shows 400 / 1609.344, about 0.25, and toUnitText returns "mi".
				return value * FT_TO_M >= 1000d ? value / 1609.344d : value * FT_TO_M;
			case 4:
				return value * YD_TO_M;
			case 5:
				return value >= 1609.344d ? value / 1609.344d : value * YD_TO_M;
			case 6:
				return value >= 1852 ?  value / NMILE_TO_M : value;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitDistance", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 2:
				return value / FT_TO_M;
			case 4:
				return value / YD_TO_M;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitDistance", 25);
		}
	}

	@Override public boolean isValid(double value) {
		return Double.isFinite(value) && value >= 0;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "m";
			case 1:
				return value >= 1000 ? "km" : "m";
			case 2:
				return "ft";
			case 3:
				return value * FT_TO_M >= 1000d ? "mi" : "ft";
			case 4:
				return "yd";
			case 5:
				return value >= 1609.344d ? "mi" : "yd";
			case 6:
				return value >= 1852 ?  "nmi" : "m";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitDistance", 25);
		}
	}

	@Override public int getUnitType() {
		return scale;
	}

	/**
	 * Scales 2 and 3 collapse to 2, scales 4 and 5 to 4, and any other scale to 0, which are the
	 * format numbers that have an icon in getIconRes.
	 */
	@Override public int getDisplayUnitType() {
		return scale == 2 || scale == 3
			? 2
			: scale == 4 || scale == 5
			? 4
			: 0;
	}

	@Override public int getPrecision() {
		return digits;
	}

	@Override public int getDecimalsFor(double value, double roundToSmallerThan, int format) {
		// Once the value has crossed into the larger unit, the switched formats add one decimal
		// when roundUp is set, plus one more when the rounding step is below 100. Example with
		// digits 1 and roundUp true: 5000 in format 1 with a step of 50 gives 3.
		int roundUp = this.roundUp ? 1 : 0;
		switch (format) {
			case 0:
				return digits;
			case 1:
				return value >= 1000d
					? roundToSmallerThan >= 100
					? digits + roundUp
					: digits + 1 + roundUp
					: digits;
			case 2:
				return digits;
			case 3:
				return value * FT_TO_M >= 1000d
					? roundToSmallerThan >= 100
					? digits + roundUp
					: digits + 1 + roundUp
					: digits;
			case 4:
				return digits;
			case 5:
				return value >= 1609.344d
					? roundToSmallerThan >= 100
					? digits + roundUp
					: digits + 1 + roundUp
					: digits;
			case 6:
				return value > NMILE_TO_M
					? roundToSmallerThan >= 100
					? digits + roundUp
					: digits + 1 + roundUp
					: digits;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitDistance", 25);
		}
	}

	@DrawableRes
	@Override public int getIconRes(int format) {
		switch (format) {
			case 0:
				return R.drawable.ic_label_meter;
			case 2:
				return R.drawable.ic_label_feet;
			case 4:
				return R.drawable.ic_label_yard;
			default:
				return R.drawable.var_empty;
		}
	}

	/**
	 * @return true for the imperial scales
	 */
	public final boolean isImperial() {
		return scale == 2
			|| scale == 3
			|| scale == 4
			|| scale == 5;
	}

	/**
	 * @return true for the nautical scale
	 */
	public final boolean isNautical() {
		return scale == 6;
	}
}
