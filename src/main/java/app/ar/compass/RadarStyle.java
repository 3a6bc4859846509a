/*
 * Holds the colour constants used by the radar drawing. RadarView sizes a Canvas, starts an
 * endless heading animation and remembers a RadarCompassCanvas as its draw callback.
 * drawBearingLine draws a line of given length from a center at an up-based clockwise angle.
 */
package app.ar.compass;

import runtime.ComposerUtils;
import com.dradenia.android.library.arView.domain.model.ArUiState;

import app.dispatch.ActionDispatcher;
import app.ui4.ViewHelper;

import app.layout.compose.SizeModifiers;

import d4.ColorFormat;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.ui.text.TextMeasurer;

import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.runtime.State;
import androidx.compose.animation.core.RepeatMode;

/**
 * Radar-specific styling and drawing.
 */
public abstract class RadarStyle {

    public static final long ringColor = ColorFormat.fromArgb(2566979532L);
    public static final long northColor = ColorFormat.fromArgb(1711341516);
    public static final long tickColor = ColorFormat.fromArgb(1140916172);
    /**
     * sweepColor and sweepEdgeColor share one value: the sweep gradient uses sweepEdgeColor and
     * major ticks use sweepColor.
     */
    public static final long sweepColor = ColorFormat.fromArgb(2281766860L);
    public static final long sweepEdgeColor = ColorFormat.fromArgb(2281766860L);
    public static final long markerDimColor = ColorFormat.fromArgb(65484);
    public static final long gridColor = ColorFormat.fromArgb(2566920724L);
    public static final long markerColor = ColorFormat.fromArgb(3422617548L);
    /**
     * These two values match the highlight and featured accents in MarkerDrawing.drawMarker, so
     * radar dots and AR markers share colours.
     */
    public static final long highlightMarkerColor = ColorFormat.fromArgb(4294953984L);
    public static final long featuredMarkerColor = ColorFormat.fromArgb(4278233855L);

    /**
     * Sizes the canvas to a width of 172 plus a scaled 5 and a height of 172 + topExtra + 48. The
     * change flags follow the same bit layout as LocationButton, with the modifier compared by
     * equality in bits 0x30.
     */
    public static final void RadarView(final ArUiState arUiState, final androidx.compose.ui.Modifier modifier, final androidx.compose.runtime.Composer composer, final int changed) {
        final ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(921423910);
        int dirty;
        if ((changed & 0x6) == 0) {
            dirty = (((changed & 0x8) == 0 ? composerImpl.changed(arUiState) : composerImpl.changedInstance(arUiState)) ? 4 : 2) | changed;
        }
        else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changed(modifier) ? 32 : 16;
        }
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 0x12)) {
            final float topExtra = ViewHelper.scaledSize(32, null, composerImpl, 1);
            final float width = ViewHelper.scaledSize(5, null, composerImpl, 1) + 172.0f;
            // Endless linear 0-360 rotation over 4 seconds
            final State heading = androidx.compose.animation.core.InfiniteTransitionKt.animateFloat(androidx.compose.animation.core.InfiniteTransitionKt.rememberInfiniteTransition(null, composerImpl, 0, 1), 0.0f, 360.0f, RadarAnimations.linearLoopSpec(4000), null, composerImpl, 29112, 16);
            final TextMeasurer textMeasurer = androidx.compose.ui.text.TextMeasurerHelperKt.rememberTextMeasurer(0, composerImpl, 0, 1);
            final ProvidableCompositionLocal primaryStyle = ThemeSelector.primaryStyle;
            // viewAboveMedia fills the range label's background and onViewAboveMedia colours its
            // text.
            final long viewAboveMedia = ((ColorScheme) composerImpl.consume(primaryStyle)).viewAboveMedia;
            final long onViewAboveMedia = ((ColorScheme) composerImpl.consume(primaryStyle)).onViewAboveMedia;
            final androidx.compose.ui.Modifier sizedModifier = SizeModifiers.size(modifier, width, 172.0f + topExtra + 48.0f);
            // The heading State object is compared, not its current angle, so animation frames
            // reuse the remembered canvas, which reads the new value when drawing. The | operator
            // keeps every changed call running.
            final boolean invalid = composerImpl.changed(heading)
                    | ((dirty & 0xE) == 4 || (dirty & 0x8) != 0 && composerImpl.changedInstance(arUiState))
                    | composerImpl.changed(onViewAboveMedia) | composerImpl.changed(textMeasurer) | composerImpl.changed(viewAboveMedia);
            Object onDraw = composerImpl.rememberedValue();
            if (invalid || onDraw == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                final RadarCompassCanvas radarCanvas = new RadarCompassCanvas(arUiState, onViewAboveMedia, textMeasurer, viewAboveMedia, heading);
                composerImpl.updateRememberedValue(radarCanvas);
                onDraw = radarCanvas;
            }
            androidx.compose.foundation.CanvasKt.Canvas(sizedModifier, (kotlin.jvm.functions.Function1) onDraw, composerImpl, 0);
        }
        else {
            composerImpl.skipToGroupEnd();
        }
        final ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ActionDispatcher(arUiState, modifier, changed, 17));
        }
    }

    /**
     * The stroke width 1.5 goes to drawLine as given, not through px. For example, angle 0 ends at
     * (centerX, centerY − length) and angle π/2 at (centerX + length, centerY).
     */
    public static final void drawBearingLine(final androidx.compose.ui.graphics.drawscope.DrawScope drawScope, final long color, final float centerX, final float centerY, final float length, final float angleRad) {
        final long start = (long) Float.floatToRawIntBits(centerX) << 32 | (Float.floatToRawIntBits(centerY) & 0xFFFFFFFFL);
        final double angleValue = angleRad;
        final float endX = (float) Math.sin(angleValue) * length + centerX;
        final float endY = centerY - (float) Math.cos(angleValue) * length;
        RadarDrawing.drawLine(drawScope, color, start, (long) Float.floatToRawIntBits(endX) << 32 | (Float.floatToRawIntBits(endY) & 0xFFFFFFFFL), 1.5f);
    }
}
