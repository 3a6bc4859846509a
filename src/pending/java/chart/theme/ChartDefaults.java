/*
 * Holds one shared object built by ColorFormat.newPaint when the class first loads.
 */
package chart.theme;

import app.maps.model.f_2;
import d4.ColorFormat;

public abstract class ChartDefaults {
    public static final f_2 scope = ColorFormat.newPaint();
}
