package app.chart;

import app.chart2.Alignment;
import app.color.ShaderBrush;
import app.map.shapes.LayoutState;
import app.weather.ui.LabelFormatter;
import chart.theme.ChartColor;
import chart.theme.ChartPadding;
import chart.theme.ChartShape;
import app.rating.y0_2;

/**
 * Members of {@link ChartUtils} that no file of the program's start uses: the vico marker panel
 * (chartPanel, called nowhere) and defaultRange (read only by StripeLayout, outside the start,
 * whose graphics.Range is declared nowhere). The classes they name (app.chart2.Alignment,
 * app.color.ShaderBrush, app.map.shapes.LayoutState, app.weather.ui.LabelFormatter, chart.theme.*,
 * app.rating.y0_2, ChartAxes) are declared nowhere. Moved here unchanged; this file stays out of
 * the build.
 */
abstract class ChartUtilsUnresolved {

    /**
     * Both color stops use ColorFormat.DEFAULT_COLOR.
     */
    public static final ShaderBrush defaultRange = new ShaderBrush(0L, 9187343241974906880L,
            CollectionsKt.listOf(ColorFormat.box(ColorFormat.DEFAULT),
                    ColorFormat.box(ColorFormat.DEFAULT)));
    public static DefaultCartesianMarker chartPanel(boolean showBackground, final AnnotatedText tooltip, androidx.compose.runtime.Composer composer, final int i) {
        LayoutState markerLayer;
        Object next;
        // With a background, the label uses the theme's text, background and outline colors,
        // padding of 8 and 4 and a stroke of 40. Without one, it uses the default color with zero
        // padding and zero stroke and passes no background state.
        if (showBackground) {
            androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
            composerImpl.startReplaceGroup(1227833281);
            final long j = ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).onBackground;
            final long packSpInt = TextUnitKt.getSp(12);
            y0_2 tokenId = new y0_2(
                    j, packSpInt, null, 0L, 3, 0L, 16744444);

            markerLayer = MapUtils.rememberLayoutState(tokenId, null,
                    new ChartPadding(8f, 4f, 8f, 4f), MapUtils.rememberTransitionState(new ChartColor(((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background,
                                    null),
                            (ChartShape) new ChartShape(CornerShapes.defaultShape),
                            new ChartColor(((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).outline,
                                    null),
                            composerImpl), new StrokeWidth(40f),
                    composerImpl,
                    0x6000, 14);
            composerImpl.endReplaceGroup();
        } else {
            androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
            composerImpl.startReplaceGroup(1228536609);

            markerLayer = MapUtils.rememberLayoutState(new y0_2(
                    ColorFormat.DEFAULT,
                    TextUnitKt.getSp(0.1d),
                    null, 0L, 0, 0L, 16777212), null,
                    new ChartPadding(0.0f, 0.0f, 0.0f, 0.0f),
                    null,
                    new StrokeWidth(0.0f),
                    composerImpl,
                    221190, 14);

            composerImpl.endReplaceGroup();
        }
        // The formatter is recreated when the tooltip argument has changed.
        boolean changed = ((i & 112) ^ 48) > 32 && ((androidx.compose.runtime.ComposerImpl) composer).changed(tooltip) || (i & 48) == 32;
        androidx.compose.runtime.ComposerImpl formatRef = (androidx.compose.runtime.ComposerImpl) composer;
        next = formatRef.rememberedValue();
        // Nothing stored yet reads as ComposerCompanion.EMPTY, so the first call always builds a
        // formatter.
        if (changed || next == Composer.Companion.getEmpty()) {
            LabelFormatter labelFormatter = new LabelFormatter(tooltip, 1);
            formatRef.updateRememberedValue(labelFormatter);
            next = labelFormatter;
        }
        ValueFormatter markerFormatter = (ValueFormatter) next;

        Object timeMapper = formatRef.rememberedValue();
        // The time mapper is stored once and reused on every later call.
        if (timeMapper == Composer.Companion.getEmpty()) {
            timeMapper = PointDataMapper.TIME_MAPPER;
            formatRef.updateRememberedValue(timeMapper);
        }
        Function1 function1 = (Function1) timeMapper;
        ThickLine thickLine = AppUtils.createThickLine(
                new ChartColor(d4.ColorFormat.fromArgb(ChartAxes.defaultKey), null),
                formatRef, 432, 120);

        // Combines the label layout, formatter, time mapper and guide line into a marker aligned
        // at the top.
        DefaultCartesianMarker loggerEntry = app.util14.AppHelpers.rememberLambda(markerLayer, markerFormatter, Alignment.Top, function1, thickLine, formatRef, 28032);
        return loggerEntry;
    }
}
