package com.dradenia.locus.data.kml;

/**
 * Helpers for reading KML values.
 */
public final class KmlUtils {

	/** Opaque white, the KML default color. */
	private static final int DEFAULT_COLOR = 0xffffffff;

	private KmlUtils() {
	}

	/**
	 * Converts a KML color to an Android ARGB color. KML writes colors as hex "aabbggrr" (alpha,
	 * blue, green, red); a leading '#' is ignored and a six-digit value "bbggrr" is taken as
	 * opaque. Text that is not such a value gives opaque white, the KML default.
	 */
	public static int parseColor(String text) {
		if (text == null) {
			return DEFAULT_COLOR;
		}
		String value = text.trim();
		if (value.startsWith("#")) {
			value = value.substring(1);
		}
		if (value.length() == 6) {
			value = "ff" + value;
		}
		if (value.length() != 8) {
			return DEFAULT_COLOR;
		}
		long abgr;
		try {
			abgr = Long.parseLong(value, 16);
		} catch (NumberFormatException e) {
			return DEFAULT_COLOR;
		}
		int a = (int) ((abgr >> 24) & 0xff);
		int b = (int) ((abgr >> 16) & 0xff);
		int g = (int) ((abgr >> 8) & 0xff);
		int r = (int) (abgr & 0xff);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
