/*
 * Marker size states, each with a scale factor: normal 1, hover 1.5, highlighted 2.
 */
package app.map.draw;

public enum MarkerSize {
    NORMAL(1.0f),
    ON_HOVER(1.5f),
    HIGHLIGHTED(2.0f);

    public final float scale;

    MarkerSize(float scale) {
        this.scale = scale;
    }
}
