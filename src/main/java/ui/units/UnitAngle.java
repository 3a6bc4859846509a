/*
 * Converts angles between stored degrees and five display formats, using one factor per format: it
 * multiplies for display, and convertRaw divides back. appendTo writes the number and then the
 * unit text from formatUnit. Only formats 0 and 4 have unit text. Formats 1 to 3 return an empty
 * string, and unknown formats throw in the converters.
 */
package ui.units;

import android.text.SpannableStringBuilder;

import app.context.ResourceUtils;
import app.receivers.ServiceException;
import weltatra.android.locus.R;

/**
 * Angle unit, in degrees, mils or gradians.
 */
public final class UnitAngle extends UnitFormatter {

	public int scale;

	/**
	 * The caller's raw flag is not passed on, and false always goes to the superclass.
	 */
	@Override public void appendTo(double value, SpannableStringBuilder ssb, boolean raw) {
		super.appendTo(value, ssb, false);
		ssb.append(formatUnit(value));
	}

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				// milliradians
				return value * 17.453292519943293;
			case 2:
				// 6000 mils per circle
				return value * 16.666666666666668;
			case 3:
				// 6400 mils per circle
				return value * 17.77777777777778;
			case 4:
				// gradians
				return value * 1.1111111111111112;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitAngle", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value / 17.453292519943293;
			case 2:
				return value / 16.666666666666668;
			case 3:
				return value / 17.77777777777778;
			case 4:
				return value / 1.1111111111111112;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitAngle", 25);
		}
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "°";
			case 4:
				return ResourceUtils.getStringRes(R.string.param_unit_gradian);
			default:
				return "";
		}
	}

	@Override public int getUnitType() {
		return scale;
	}
}
