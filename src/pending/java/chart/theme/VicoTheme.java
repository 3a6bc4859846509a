/*
 * Bundles the colors a chart draws with: candlestick colors, per-series lists for columns, lines
 * and pie slices, and single line and text colors as packed values. LIGHT and DARK are shared
 * instances built from presets when the class loads, and ThemeProvider falls back to them. equals,
 * hashCode and toString all cover the same six fields.
 */
package chart.theme;

import app.dialog.MiscUtilsKt;
import app.ui.helpers.AppHelpers;
import pointer.PointerUtils;

import java.util.ArrayList;
import java.util.List;

public final class VicoTheme {
    public static final VicoTheme LIGHT = AppHelpers.createGradientStyle(Directories.LIGHT);
    public static final VicoTheme DARK = AppHelpers.createGradientStyle(Directories.DARK);
    public final CandlestickColors candlestickCartesianLayerColors;
    public final ArrayList columnCartesianLayerColors;
    public final List lineCartesianLayerColors;
    public final List pieChartColors;
    public final long lineColor;
    public final long textColor;

    // The column color list also serves as the line layer colors.
    public VicoTheme(CandlestickColors candlestickCartesianLayerColors, ArrayList columnCardUiStateList, ArrayList pieSlicesList, long j, long j2) {
        this.candlestickCartesianLayerColors = candlestickCartesianLayerColors;
        this.columnCartesianLayerColors = columnCardUiStateList;
        this.lineCartesianLayerColors = columnCardUiStateList;
        this.pieChartColors = pieSlicesList;
        this.lineColor = j;
        this.textColor = j2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VicoTheme)) {
            return false;
        }
        VicoTheme vicoTheme = (VicoTheme) obj;
        return this.candlestickCartesianLayerColors.equals(vicoTheme.candlestickCartesianLayerColors) && this.columnCartesianLayerColors.equals(vicoTheme.columnCartesianLayerColors) && this.lineCartesianLayerColors.equals(vicoTheme.lineCartesianLayerColors) && this.pieChartColors.equals(vicoTheme.pieChartColors) && (this.lineColor == vicoTheme.lineColor) && (this.textColor == vicoTheme.textColor);
    }

    public int hashCode() {
        // Folds in the same fields that equals compares, so equal themes produce equal hashes.
        return Long.hashCode(this.textColor) + MiscUtilsKt.hashWithLong(MiscUtilsKt.hashWithList(MiscUtilsKt.hashWithList((this.columnCartesianLayerColors.hashCode() + (this.candlestickCartesianLayerColors.hashCode() * 31)) * 31, 31, this.lineCartesianLayerColors), 31, this.pieChartColors), this.lineColor, 31);
    }

    public String toString() {
        // Colors print as hex strings via ColorFormat.toHexString; lists print through their own
        // toString.
        return PointerUtils.appendAll(new StringBuilder("VicoTheme(candlestickCartesianLayerColors=").append(this.candlestickCartesianLayerColors).append(", columnCartesianLayerColors=").append(this.columnCartesianLayerColors).append(", lineCartesianLayerColors=").append(this.lineCartesianLayerColors).append(", pieChartColors=").append(this.pieChartColors).append(", lineColor="), d4.ColorFormat.toHexString(this.lineColor), ", textColor=", d4.ColorFormat.toHexString(this.textColor), ")");
    }
}
