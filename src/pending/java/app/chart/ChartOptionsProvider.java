/*
 * Builds the list of rows for a chart options screen on each invoke. The list holds a row from
 * ChartAxes.buildXAxis, two rows from ChartAxes.buildYAxis, an empty spacer, and up to three
 * switch rows labelled by string resources. Each switch takes its checked state from a flag field
 * and its action from a ResultLambda built from one of the stored label functions. A null
 * showWayType or showSurface leaves a null in that row's place instead of shortening the list.
 */
package app.chart;

import app.dashboard.edit.ResultLambda;
import kotlin.collections.ArraysKt;
import app.ui6.AnnotatedText;
import app.ui6.ContentContainer;
import app.ui6.EmptyTextItem;
import app.ui6.ListItem;
import app.ui6.ListItemSpec;
import app.sensor4.SensorKey;
import app.sensor4.SensorContext;
import app.sensor4.SensorType;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import weltatra.android.locus.R;

public final class ChartOptionsProvider implements Function0 {
    @Override
    public final Object invoke() {
        SensorContext state = this.trackData;

        // The first row combines trackColors with elevationLabel. The next two pair elevationRange
        // with speedLabel and speedRange with slopeLabel, and differ only in the last argument,
        // true or false.
        ListItem top = ChartAxes.buildXAxis(state, this.trackColors, this.elevationLabel);
        ListItem xAxis = ChartAxes.buildYAxis(state, this.elevationRange, this.speedLabel, true);
        ListItem yAxis = ChartAxes.buildYAxis(state, this.speedRange, this.slopeLabel, false);
        EmptyTextItem spacer = new EmptyTextItem();
        // Zero-length argument array for the slope row's text; the other two switch rows create
        // their own.
        AnnotatedText[] empty = new AnnotatedText[0];
        // The slope row is always present and is checked when showSlope is true; its ResultLambda
        // takes code 22 and wayTypeLabel.
        ContentContainer slopeToggle = new ContentContainer(null,
                new AnnotatedText(R.string.chart_slope_colors, empty, 0L, 252),
                this.showSlope,
                false,
                new ResultLambda(22, this.wayTypeLabel),
                19);

        Boolean showRoadQuality = this.showWayType;
        ContentContainer roadQualityToggle;
        // Codes 23 and 24, with surfaceLabel and chartTitleLabel, feed the way-type and surface
        // rows. Each of these rows appears only when its Boolean flag is non-null.
        if (showRoadQuality != null) {
            roadQualityToggle = new ContentContainer(null,
                    new AnnotatedText(R.string.track_way_type, new AnnotatedText[0], 0L, 252),
                    showRoadQuality.booleanValue(),
                    false,
                    new ResultLambda(23, this.surfaceLabel),
                    19);
        } else {
            roadQualityToggle = null;
        }

        Boolean showTerrainQuality = this.showSurface;
        ContentContainer terrainQualityToggle;
        if (showTerrainQuality != null) {
            terrainQualityToggle = new ContentContainer(null,
                    new AnnotatedText(R.string.track_surface, new AnnotatedText[0], 0L, 252),
                    showTerrainQuality.booleanValue(),
                    false,
                    new ResultLambda(24, this.chartTitleLabel),
                    19);
        } else {
            terrainQualityToggle = null;
        }

        // The list always has seven entries in this order. Positions 5 and 6 (zero-based) hold
        // null when showWayType or showSurface is null, so readers of the list meet nulls there.
        return ArraysKt.toList(new ListItemSpec[]{top, xAxis, yAxis, spacer, slopeToggle, roadQualityToggle, terrainQualityToggle});
    }

    public final boolean showSlope;
    public final SensorKey trackColors;
    public final Boolean showSurface;
    public final Boolean showWayType;
    public final Function1 slopeLabel;
    public final Function1 speedLabel;
    public final SensorType elevationRange;
    public final Function1 wayTypeLabel;
    public final Function1 chartTitleLabel;
    public final Function1 surfaceLabel;
    public final Function1 elevationLabel;
    public final SensorType speedRange;
    public final SensorContext trackData;

    /**
     * The parameter order differs from ChartOptionsComposable: here showWayType and showSurface
     * come before the three trailing label functions.
     */
    public ChartOptionsProvider(SensorContext trackData, SensorKey trackColors, Function1 elevationLabel, SensorType elevationRange, Function1 speedLabel, SensorType speedRange, Function1 slopeLabel, boolean showSlope, Boolean showWayType, Boolean showSurface, Function1 wayTypeLabel, Function1 surfaceLabel, Function1 chartTitleLabel) {
        this.trackData = trackData;
        this.trackColors = trackColors;
        this.elevationLabel = elevationLabel;
        this.elevationRange = elevationRange;
        this.speedLabel = speedLabel;
        this.speedRange = speedRange;
        this.slopeLabel = slopeLabel;
        this.showSlope = showSlope;
        this.showWayType = showWayType;
        this.showSurface = showSurface;
        this.wayTypeLabel = wayTypeLabel;
        this.surfaceLabel = surfaceLabel;
        this.chartTitleLabel = chartTitleLabel;
    }
}
