/*
 * Immutable value object for three candle colors, with equals, hashCode and toString each built
 * from the same bullish, neutral and bearish fields, so equal instances hash alike and print
 * alike.
 */
package chart.theme;

import app.camera4.CameraUtils;
import app.dialog.MiscUtilsKt;

// Candle colors, each stored as a packed color value.
public final class CandlestickColors {
    public final long bearish;
    public final long bullish;
    public final long neutral;

    /**
     * Arguments are positional: first bullish, then neutral, then bearish; swapping them still
     * compiles but yields a different value.
     */
    public CandlestickColors(long j, long j2, long j3) {
        this.bullish = j;
        this.neutral = j2;
        this.bearish = j3;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CandlestickColors)) {
            return false;
        }
        CandlestickColors candlestickCartesianLayerColors = (CandlestickColors) obj;
        // Two instances are equal only when all three colors match as packed values (Compose Color equality).
        return (this.bullish == candlestickCartesianLayerColors.bullish) && (this.neutral == candlestickCartesianLayerColors.neutral) && (this.bearish == candlestickCartesianLayerColors.bearish);
    }

    public int hashCode() {
        return Long.hashCode(this.bearish) + MiscUtilsKt.hashWithLong(Long.hashCode(this.bullish) * 31, this.neutral, 31);
    }

    public String toString() {
        // Each color is rendered through ColorFormat.toHexString, and the printed label text is
        // fixed rather than taken from the class.
        return MiscUtilsKt.appendToString(new StringBuilder("CandlestickCartesianLayerColors(bullish=").append(d4.ColorFormat.toHexString(this.bullish)).append(", neutral=").append(d4.ColorFormat.toHexString(this.neutral)).append(", bearish="), d4.ColorFormat.toHexString(this.bearish), ")");
    }
}
