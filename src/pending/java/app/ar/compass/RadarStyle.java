package app.ar.compass;

import com.dradenia.android.library.arView.domain.model.ArUiState;

import app.dispatch.ActionDispatcher;
import app.ui4.ViewHelper;

import app.layout.compose.h2_2;

import d4.f0_2;

import g3.c0_2;
import g3.i0_2;
import g3.k1_2;

import app.rating.w0_2;

import theme.ColorScheme;
import theme.ThemeSelector;

import v1.e0_2;
import v1.p0_2;

/**
 * Radar-specific styling and drawing.
 */
public abstract class RadarStyle {

    public static final long ringColor = f0_2.d(2566979532L);
    public static final long northColor = f0_2.c(1711341516);
    public static final long tickColor = f0_2.c(1140916172);
    /**
     * sweepEdgeColor has the same value as sweepColor. The ticks use one and the sweep gradient
     * uses the other.
     */
    public static final long sweepColor = f0_2.d(2281766860L);
    public static final long sweepEdgeColor = f0_2.d(2281766860L);
    public static final long markerDimColor = f0_2.c(65484);
    public static final long gridColor = f0_2.d(2566920724L);
    public static final long markerColor = f0_2.d(3422617548L);
    /**
     * These two values match the featured and highlighted accents in MarkerDrawing, keeping radar
     * dots and AR markers in step.
     */
    public static final long highlightMarkerColor = f0_2.d(4294953984L);
    public static final long featuredMarkerColor = f0_2.d(4278233855L);

    /**
     * Bit pairs work as in LocationButton: 0x6 for arUiState, 0x30 for modifier.
     */
    public static final void RadarView(final ArUiState arUiState, final w3.o_2 modifier, final g3.l_2 composer, final int changed) {
        final i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(921423910);
        int dirty;
        if ((changed & 0x6) == 0) {
            dirty = (((changed & 0x8) == 0 ? composerImpl.g(arUiState) : composerImpl.i(arUiState)) ? 4 : 2) | changed;
        }
        else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(modifier) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 0x12)) {
            final float topExtra = ViewHelper.scaledSize(32, null, composerImpl, 1);
            // The radar spans 16 + 140 + 16 = 172, so the 172 base width and height hold it. Extra
            // height comes from the scaled 32 plus 48.
            final float width = ViewHelper.scaledSize(5, null, composerImpl, 1) + 172.0f;
            // Endless linear 0-360 rotation over 4 seconds
            final e0_2 heading = v1.c_2.h(v1.c_2.t(composerImpl, 0), 0.0f, 360.0f, v1.c_2.s(v1.c_2.x(4000, 2, v1.x_2.b), p0_2.Restart, 4), composerImpl, 29112, 0);
            final w0_2 textMeasurer = g5.t_2.i(composerImpl);
            final c0_2 primaryStyle = ThemeSelector.primaryStyle;
            final long viewAboveMedia = ((ColorScheme) composerImpl.k(primaryStyle)).viewAboveMedia;
            final long onViewAboveMedia = ((ColorScheme) composerImpl.k(primaryStyle)).onViewAboveMedia;
            final w3.o_2 sizedModifier = h2_2.n(modifier, width, 172.0f + topExtra + 48.0f);
            // The draw callback is rebuilt when the heading animation, arUiState, either color or
            // the text measurer changes.
            final boolean invalid = composerImpl.g(heading)
                    | ((dirty & 0xE) == 4 || (dirty & 0x8) != 0 && composerImpl.i(arUiState))
                    | composerImpl.f(onViewAboveMedia) | composerImpl.g(textMeasurer) | composerImpl.f(viewAboveMedia);
            Object onDraw = composerImpl.O();
            if (invalid || onDraw == g3.k_2.a) {
                // onViewAboveMedia becomes the text color, and viewAboveMedia becomes the range
                // label's background tint.
                final RadarCompassCanvas radarCanvas = new RadarCompassCanvas(arUiState, onViewAboveMedia, textMeasurer, viewAboveMedia, heading);
                composerImpl.m0(radarCanvas);
                onDraw = radarCanvas;
            }
            x1.l_2.b(sizedModifier, (uk0.k_2) onDraw, composerImpl, 0);
        }
        else {
            composerImpl.U();
        }
        final k1_2 scope = composerImpl.u();
        if (scope != null) {
            scope.d = new ActionDispatcher(arUiState, modifier, changed, 17);
        }
    }

    /**
     * angleRad is in radians, measured clockwise from the top. The 1.5 width is passed unscaled,
     * unlike the o0 strokes.
     */
    public static final void drawBearingLine(final f4.d_2 drawScope, final long color, final float centerX, final float centerY, final float length, final float angleRad) {
        final long start = (long) Float.floatToRawIntBits(centerX) << 32 | (Float.floatToRawIntBits(centerY) & 0xFFFFFFFFL);
        final double angleValue = angleRad;
        final float endX = (float) Math.sin(angleValue) * length + centerX;
        final float endY = centerY - (float) Math.cos(angleValue) * length;
        f4.d_2.M(drawScope, color, start, (long) Float.floatToRawIntBits(endX) << 32 | (Float.floatToRawIntBits(endY) & 0xFFFFFFFFL), 1.5f, 0, null, 496);
    }
}
