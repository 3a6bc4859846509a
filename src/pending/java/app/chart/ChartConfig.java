/*
 * Holds the chart setup passed in at construction: layout info and density, and Compose state
 * handles for the x and y axis entries, y labels, and tick and title styles. It also keeps the
 * start and end time states, a stroke width and a scale. Fields keep the passed references, so
 * values changed through the MutableState handles are seen by every holder of this config. Only
 * density, startTime and endTime are null-checked; getClass() throws NullPointerException on null.
 */
package app.chart;

import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;
import app.coroutines7.LayoutInfo;
import app.density.DensityScale;

public final class ChartConfig {
    public final MutableState yLabels;
    public final DensityScale density;
    public final double scale;
    public final MutableState yAxis;
    public final MutableState xAxis;
    public final MutableState tickStyle;
    public final MutableState titleStyle;
    public final State startTime;
    public final State endTime;
    public final LayoutInfo layoutInfo;
    public final float strokeWidth;

    public ChartConfig(LayoutInfo layoutInfo, DensityScale density, MutableState xAxisEntries, State startTime, State endTime, MutableState yAxisEntries, MutableState yLabels, MutableState titleStyle, float strokeWidth, MutableState tickStyle, double scale) {
        density.getClass();
        startTime.getClass();
        endTime.getClass();
        this.layoutInfo = layoutInfo;
        this.density = density;
        this.xAxis = xAxisEntries;
        this.startTime = startTime;
        this.endTime = endTime;
        this.yAxis = yAxisEntries;
        this.yLabels = yLabels;
        this.titleStyle = titleStyle;
        this.strokeWidth = strokeWidth;
        this.tickStyle = tickStyle;
        this.scale = scale;
    }
}
