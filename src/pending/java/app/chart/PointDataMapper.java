/*
 * Function that turns a ColorFormat into a MapShapeStyle with the default corner shape; the
 * instance's kind picks the colors. Kind 0, TIME_MAPPER, pairs the primary color with the input's
 * own value. Any other kind, DISTANCE_MAPPER included, pairs the theme's secondary color with
 * ColorFormat.DEFAULT_COLOR.
 */
package app.chart;

import app.color.ColorFormat;
import app.graphics.ThemeColors;
import app.chart.shapes.MapShapeStyle;
import app.theme.ThemeColor;
import ui.shape2.CornerShapes;
import kotlin.jvm.functions.Function1;

public final class PointDataMapper implements Function1 {
    public static final PointDataMapper TIME_MAPPER = new PointDataMapper(0);

    public static final PointDataMapper DISTANCE_MAPPER = new PointDataMapper(1);


    public final int kind;

    public PointDataMapper(int kind) {
        this.kind = kind;
    }

    /**
     * Both branches cast the argument to ColorFormat, so an argument of any other type throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                long value = ((ColorFormat) obj).value;
                return new MapShapeStyle(new ThemeColor(ColorFormat.PRIMARY_COLOR, null),
                        CornerShapes.defaultShape,
                        new ThemeColor(value, null));
            }
            default: {
                long value = ((ColorFormat) obj).value;
                return new MapShapeStyle(new ThemeColor(d4.ColorFormat.fromArgb(ThemeColors.getSecondary()), null),
                        CornerShapes.defaultShape,
                        new ThemeColor(ColorFormat.DEFAULT_COLOR, null));
            }
        }
    }
}
