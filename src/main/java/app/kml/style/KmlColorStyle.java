/*
 * Base for KML styles that carry an ARGB color and a color mode, which resolveColor combines into
 * the color to draw.
 */
package app.kml.style;

import android.graphics.Color;

import app.kml.KmlParseContext;

import app.layout.compose.ErrorReporter;

import app.kml.KmlObject;

public abstract class KmlColorStyle extends KmlObject {
	// ARGB color
	public int color;
	public ColorMode colorMode;

	public KmlColorStyle(KmlParseContext sectionConfig) {
		super(sectionConfig);

		// Starts as opaque white in NORMAL mode; if switched to RANDOM, all three color channels
		// would be randomized.
		this.color = 0xFFFFFFFF;
		this.colorMode = ColorMode.NORMAL;
	}

    /**
     * NORMAL returns color as is; RANDOM keeps alpha and any channel below 255, replacing each 255
     * channel with a random 0 to 254, e.g. 0xFFFF8000 gets a random red, green 128, blue 0.
     */
    public final int resolveColor() {
        switch (colorMode) {

            default:
                ErrorReporter.onUnexpectedValue();
                return 0;

            case NORMAL:
                return color;

            case RANDOM:
                // channels at full intensity are replaced by random values
                int alpha = Color.alpha(this.color);

                int red = Color.red(this.color);
                if (red == 255) {
                    red = (int)(Math.random() * 255.0);
                }
                int green = Color.green(this.color);
                if (green == 255) {
                    green = (int)(Math.random() * 255.0);
                }
                int blue = Color.blue(this.color);
                if (blue == 255) {
                    blue = (int)(Math.random() * 255.0);
                }

                return Color.argb(alpha, red, green, blue);
        }
    }
}
