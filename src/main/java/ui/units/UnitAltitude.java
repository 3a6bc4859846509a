/*
 * Converts altitudes between stored values and two display formats (format 0 unchanged, format 1
 * times 3.2808 with the label "ft"), and supplies unit text, icon, precision and a placeholder.
 * Unknown formats throw ServiceException in the converters and in the unit text, while getIconRes
 * falls back to an empty drawable. getUnitType returns scale, which callers set.
 */
package ui.units;

import androidx.annotation.DrawableRes;

import app.context.ResourceUtils;
import kotlin.text.StringsKt;
import app.receivers.ServiceException;
import weltatra.android.locus.R;

/**
 * Altitude unit, in meters or feet.
 */
public final class UnitAltitude extends UnitFormatter {

	/**
	 * Field initializers run before the constructor body, so this is already read from resources
	 * when the constructor calls formatValue.
	 */
	public int digits = ResourceUtils.getIntRes(R.integer.param_unit_altitude_base_digits);

	public int scale;

	public final boolean compact;

	public final String nullValue;

	public UnitAltitude() {
		compact = true;
		String s = ResourceUtils.getStringRes(R.string.param_altitude_null_value);
		Number meters = StringsKt.toDoubleOrNull(s);
		// If the resource text parses as a number, that number is formatted with a space
		// separator; otherwise the raw text becomes the placeholder. compact is assigned first, so
		// isCompact already returns true during this call.
		nullValue = meters == null ? s : formatValue(meters.doubleValue(), false, " ");
	}

	@Override public double convertValue(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value * 3.2808d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitAltitude", 25);
		}
	}

	@Override public double convertRaw(double value, int format) {
		switch (format) {
			case 0:
				return value;
			case 1:
				return value / 3.2808d;
			default:
				throw new ServiceException("Format " + format + " not supported for UnitAltitude", 25);
		}
	}

	@Override public boolean isValid(double value) {
		return -1000 <= value && value <= 10000;
	}

	@Override public String getPlaceholder() {
		return nullValue;
	}

	@Override public CharSequence toUnitText(double value, int format) {
		switch (format) {
			case 0:
				return "m";
			case 1:
				return "ft";
			default:
				throw new ServiceException("Format " + format + " not supported for UnitAltitude", 25);
		}
	}

	@Override public int getUnitType() {
		return scale;
	}

	@Override public boolean isCompact() {
		return compact;
	}

	@DrawableRes
	@Override public int getIconRes(int format) {
		switch (format) {
			case 0:
				return R.drawable.ic_label_meter;
			case 1:
				return R.drawable.ic_label_feet;
			default:
				return R.drawable.var_empty;
		}
	}

	@Override public int getPrecision() {
		return digits;
	}
}
