package app.graphics;

import android.graphics.ColorMatrix;

/**
 * Colour matrix that changes the contrast and the brightness of what is drawn with it (the map's
 * dark and light theme paints, disabled icons). Contrast is in percent of change (0 keeps it, 10
 * is 10% more, -50 halves it) around the middle grey; brightness is added to every colour channel
 * on the 0-255 scale (-50 darker, 50 lighter). Alpha is kept.
 */
public final class ColorMatrixBuilder {

    public final ColorMatrix matrix;

    public ColorMatrixBuilder(float contrast, float brightness) {
        float scale = (100.0f + contrast) / 100.0f;
        // keeps the middle grey (127.5) in place while the contrast changes
        float shift = 127.5f * (1.0f - scale) + brightness;
        matrix = new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0
        });
    }
}
