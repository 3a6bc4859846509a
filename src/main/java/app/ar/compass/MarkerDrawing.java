/*
 * Draws the AR overlay. LocationButton remembers a pointer handler and a draw callback and hands
 * both to a full-size Canvas. drawMarker and drawMarkerLabel each paint one ScreenMarker:
 * drawMarker as an icon or dot, drawMarkerLabel as a callout with its name and distance. The
 * remembered objects are rebuilt only when the inputs they capture report a change. Both drawing
 * helpers pack coordinate pairs into longs, with x in the high 32 bits and y in the low, as
 * Compose's Offset and Size do.
 */
package app.ar.compass;

import runtime.ComposerUtils;
import android.graphics.Bitmap;

import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;

import com.dradenia.android.library.arView.domain.model.ArUiState;
import com.dradenia.android.library.arView.domain.model.ScreenMarker;

import app.context.FormatUtils;
import app.dashboard.panel.UiActionHandler;
import app.dispatch.ActionDispatcher;

import app.layout.compose.SizeModifiers;

import d4.ColorFormat;
import androidx.compose.ui.graphics.Path;

import kotlin.Unit;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.text.TextMeasurerHelperKt;

import weltatra.android.locus.R;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import ui.units.UnitFormatter;

import androidx.compose.ui.platform.CompositionLocalsKt;

import kotlin.ranges.RangesKt;

/**
 * Marker drawing utilities for the AR view.
 */
public abstract class MarkerDrawing {

    /**
     * Holds a 13 sp TextUnit, not a colour, and labelColor below holds 11 sp; drawMarkerLabel
     * passes them to measure beside the name and the distance text.
     */
    public static final long locationColor = androidx.compose.ui.unit.TextUnitKt.getSp(13);
    public static final long labelColor = androidx.compose.ui.unit.TextUnitKt.getSp(11);
    public static final long haloColor = ColorFormat.fromArgb(3422552064L);
    public static final long highlightColor = d4.ColorFormat.WHITE;
    public static final long pinColor = ColorFormat.fromArgb(4291611852L);

    /**
     * Composable whose Canvas gets a CompassPointerHandler built from arUiState, a hit size of
     * px(48) and onTap. The changed argument carries per-argument change flags from the caller.
     */
    public static final void LocationButton(final ArUiState arUiState, final kotlin.jvm.functions.Function1 onTap, final androidx.compose.runtime.Composer composer, final int changed) {
        final ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-715979450);
        int dirty;
        // Bits 0x6 hold what the caller knows about arUiState. When they are zero, the composer is
        // asked by equality, or by instance if bit 0x8 is set, and 4 (changed) or 2 (same) is
        // stored.
        if ((changed & 0x6) == 0) {
            dirty = (((changed & 0x8) == 0 ? composerImpl.changed(arUiState) : composerImpl.changedInstance(arUiState)) ? 4 : 2) | changed;
        }
        else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.changedInstance(onTap) ? 32 : 16;
        }
        // Mask 0x13 covers the force bit and the low state bit of each argument. It equals 0x12
        // only when both arguments were found the same and nothing forces a run, which is the
        // condition shouldExecute gets.
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 0x13) != 0x12)) {
            final androidx.compose.ui.graphics.painter.Painter painter = androidx.compose.ui.res.PainterResources_androidKt.painterResource(R.drawable.ic_location_cross, composerImpl, 0);
            final ProvidableCompositionLocal localDensity = CompositionLocalsKt.getLocalDensity();
            final float hitSizePx = RadarCanvasCalls.px((androidx.compose.ui.unit.Density) composerImpl.consume(localDensity), 48.0f);
            final TextMeasurer textMeasurer = TextMeasurerHelperKt.rememberTextMeasurer(0, composerImpl, 0, 1);
            final androidx.compose.ui.unit.Density density = (androidx.compose.ui.unit.Density) composerImpl.consume(localDensity);
            final androidx.compose.ui.Modifier fillModifier = SizeModifiers.FILL_MAX_SIZE;
            final int stateFlags = dirty & 0xE;
            // The non-short-circuit | runs every changed call each time, because each call records
            // its value in the composition. Skipping one would leave a stale value for the next
            // comparison. The handler is rebuilt when arUiState, hitSizePx or onTap (bits 0x70
            // equal to 0x20) changed.
            final boolean invalidHandler = (stateFlags == 4 || (dirty & 0x8) != 0 && composerImpl.changedInstance(arUiState))
                    | composerImpl.changed(hitSizePx) | (dirty & 0x70) == 0x20;
            // Remembered slots are read in call order: this one holds the pointer handler, and the
            // next rememberedValue call reads the draw callback, so the two blocks must keep their
            // order.
            Object handler = composerImpl.rememberedValue();
            final Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (invalidHandler || handler == empty) {
                handler = new CompassPointerHandler(arUiState, hitSizePx, onTap);
                composerImpl.updateRememberedValue(handler);
            }
            final kotlin.jvm.functions.Function2 pointerInputEventHandler = (kotlin.jvm.functions.Function2) handler;
            final androidx.compose.ui.Modifier modifier = SuspendingPointerInputFilterKt.pointerInput(fillModifier, Unit.INSTANCE, pointerInputEventHandler);
            final boolean invalidDraw = (stateFlags == 4 || (dirty & 0x8) != 0 && composerImpl.changedInstance(arUiState))
                    | composerImpl.changed(textMeasurer) | composerImpl.changed(density) | composerImpl.changedInstance(painter);
            Object onDraw = composerImpl.rememberedValue();
            if (invalidDraw || onDraw == empty) {
                final MarkerOverlayDraw drawHandler = new MarkerOverlayDraw(arUiState, textMeasurer, density, painter);
                composerImpl.updateRememberedValue(drawHandler);
                onDraw = drawHandler;
            }
            androidx.compose.foundation.CanvasKt.Canvas(modifier, (kotlin.jvm.functions.Function1) onDraw, composerImpl, 0);
        }
        else {
            composerImpl.skipToGroupEnd();
        }
        // endRestartGroup returns null when the group read no state; otherwise the scope gets an
        // ActionDispatcher built from the same arguments and flags, which Compose invokes for
        // later recompositions.
        final ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new ActionDispatcher(arUiState, onTap, changed, 16));
        }
    }

    /**
     * Draws one marker turned by rotation about its screen point. The side is scale × px(32),
     * times 1.4 when highlighted; for example, if px returns 64 and scale is 0.5, the side is 32,
     * or 44.8 when highlighted.
     */
    public static final void drawMarker(final DrawScope drawScope, final ScreenMarker screenMarker, final float rotation) {
        final Bitmap icon = screenMarker.getMarker().getIcon();
        final float baseSize = RadarCanvasCalls.px(drawScope, 32.0f);
        final float scaledSize = screenMarker.getScale() * baseSize;
        final float size = (screenMarker.isHighlighted() ? 1.4f : 1.0f) * scaledSize;
        Long accentColor;
        // Featured wins over highlighted, and plain markers get no halo.
        if (screenMarker.isFeatured()) {
            accentColor = ColorFormat.fromArgb(4278233855L);
        }
        else if (screenMarker.isHighlighted()) {
            accentColor = ColorFormat.fromArgb(4294953984L);
        }
        else {
            accentColor = null;
        }
        final float screenX = screenMarker.getScreenX();
        final float screenY = screenMarker.getScreenY();
        if (accentColor != null) {
            // A radius of 0.7 × size is wider than the icon's half side, so the halo shows around
            // the icon; it is drawn before the save, outside the rotation.
            RadarCanvasCalls.circle(drawScope, d4.ColorFormat.withAlpha(0.5f, accentColor), 0.7f * size,
                    (long) Float.floatToRawIntBits(screenX) << 32 | (Float.floatToRawIntBits(screenY) & 0xFFFFFFFFL));
        }
        final long center = (long) Float.floatToRawIntBits(screenX) << 32 | (Float.floatToRawIntBits(screenY) & 0xFFFFFFFFL);
        final androidx.compose.ui.graphics.drawscope.DrawContext drawContext = drawScope.getDrawContext();
        final long previousSize = RadarCanvasCalls.size(drawContext);
        drawContext.getCanvas().save();
        try {
            RadarCanvasCalls.rotate(drawContext, rotation, center);
            // A recycled Bitmap cannot be drawn, so it takes the dot branch like a missing icon.
            if (icon != null && !icon.isRecycled()) {
                final androidx.compose.ui.graphics.Canvas canvas = drawScope.getDrawContext().getCanvas();
                final float halfSize = size / 2.0f;
                final androidx.compose.ui.graphics.ImageBitmap image = MarkerCanvasCalls.image(icon);
                // The source is the whole bitmap from (0,0). The destination is a square of side
                // (int) size whose top-left is the marker point minus half the side, each value
                // truncated toward zero.
                final long sizePx = (int) size;
                final androidx.compose.ui.graphics.Paint paint = ColorFormat.newPaint();
                MarkerCanvasCalls.drawImageRect(canvas, image, 0L, (long) icon.getWidth() << 32 | (icon.getHeight() & 0xFFFFFFFFL),
                        (long) (int) (screenX - halfSize) << 32 | ((int) (screenY - halfSize) & 0xFFFFFFFFL),
                        sizePx << 32 | (sizePx & 0xFFFFFFFFL), paint);
            }
            else {
                // Without a usable icon a plain dot is drawn instead
                final long fallbackColor = accentColor != null ? accentColor : ColorFormat.fromArgb(4294923520L);
                final long dotCenter = (long) Float.floatToRawIntBits(screenX) << 32 | (Float.floatToRawIntBits(screenY) & 0xFFFFFFFFL);
                // Half the side as radius gives the dot the same footprint as the icon.
                final float dotRadius = size / 2.0f;
                RadarCanvasCalls.circle(drawScope, fallbackColor, dotRadius, dotCenter);
            }
        }
        finally {
            // Runs in finally, so the save above is paired even if drawing throws.
            RadarCanvasCalls.restore(drawContext, previousSize);
        }
    }

    /**
     * Draws a rounded callout with the name over the formatted distance. A triangle points down to
     * a spot px(52) above the marker. The box is at most px(280) wide and is kept inside the
     * drawing area with a px(8) margin.
     */
    public static final void drawMarkerLabel(final DrawScope drawScope, final ScreenMarker screenMarker, final TextMeasurer textMeasurer, final androidx.compose.ui.unit.Density density) {
        final float paddingH = RadarCanvasCalls.px(density, 12.0f);
        final float paddingV = RadarCanvasCalls.px(density, 6.0f);
        final float cornerRadius = RadarCanvasCalls.px(density, 8.0f);
        final float pointerHalfWidth = RadarCanvasCalls.px(density, 8.0f);
        final float pointerHeight = RadarCanvasCalls.px(density, 8.0f);
        final float markerOffset = RadarCanvasCalls.px(density, 52.0f);
        final float maxWidth = RadarCanvasCalls.px(density, 280.0f);
        final String name = screenMarker.getMarker().getName();
        final TextLayoutResult nameLayout = MarkerCanvasCalls.measure(textMeasurer, name, MarkerDrawing.highlightColor, MarkerDrawing.locationColor, androidx.compose.ui.text.font.FontWeight.Companion.getMedium(), 1);
        final androidx.compose.ui.text.AnnotatedString distanceText = FormatUtils.getLengthUnits().formatToValue(screenMarker.getDistanceM()).getValue();
        final TextLayoutResult distanceLayout = MarkerCanvasCalls.measure(textMeasurer, distanceText, MarkerDrawing.pinColor, MarkerDrawing.labelColor, null, Integer.MAX_VALUE);
        final long nameSize = RadarCanvasCalls.textSize(nameLayout);
        final long distanceSize = RadarCanvasCalls.textSize(distanceLayout);
        final float textWidth = Math.max((int) (nameSize >> 32), (int) (distanceSize >> 32));
        final float horizontalPadding = paddingH * 2.0f;
        final float maxTextWidth = maxWidth - horizontalPadding;
        final float nameHeight = (int) (nameSize & 0xFFFFFFFFL);
        // For example, with paddingH 24 px and maxWidth 560 px, text 600 wide is capped at 512 and
        // the box is 560 wide, while text 300 wide gives a box 348 wide.
        final float boxWidth = (textWidth > maxTextWidth ? maxTextWidth : textWidth) + horizontalPadding;
        final float boxHeight = paddingV * 2.0f + ((int) (distanceSize & 0xFFFFFFFFL) + nameHeight);
        final float screenX = screenMarker.getScreenX();
        final float tipY = screenMarker.getScreenY() - markerOffset;
        float left = screenX - boxWidth / 2.0f;
        final float top = tipY - pointerHeight - boxHeight;
        final float margin = RadarCanvasCalls.px(density, 8.0f);
        // The canvas Size packs floats, so its width is read back with intBitsToFloat, unlike the
        // integer text sizes.
        final float maxLeft = Float.intBitsToFloat((int) (RadarCanvasCalls.size(drawScope.getDrawContext()) >> 32)) - boxWidth - margin;
        // Keep the label inside the horizontal bounds of the drawing area
        if (maxLeft >= margin) {
            // For example, with width 1080, box 400 and margin 16, maxLeft is 664, so a left of
            // -50 becomes 16 and a left of 900 becomes 664.
            left = RangesKt.coerceIn(left, margin, maxLeft);
        }
        else if (left < 0.0f) {
            left = 0.0f;
        }
        // Only the top is clamped: a box that would rise above the margin is pushed down to it,
        // while the pointer tip stays at tipY.
        float boxTop = margin;
        if (!(top < margin)) {
            boxTop = top;
        }
        final float right = left + boxWidth;
        final float bottom = boxTop + boxHeight;
        final androidx.compose.ui.graphics.Canvas canvas = drawScope.getDrawContext().getCanvas();
        final androidx.compose.ui.graphics.Paint paint = ColorFormat.newPaint();
        MarkerCanvasCalls.setColor(paint, MarkerDrawing.haloColor);
        final Path path = androidx.compose.ui.graphics.AndroidPath_androidKt.Path();
        final long cornerRadii = (long) Float.floatToRawIntBits(cornerRadius) << 32 | (Float.floatToRawIntBits(cornerRadius) & 0xFFFFFFFFL);
        // The box and the pointer share one path, so they fill as a single shape in haloColor.
        path.addRoundRect(androidx.compose.ui.geometry.RoundRectKt.RoundRect(left, boxTop, right, bottom, cornerRadius, cornerRadius), Path.Direction.CounterClockwise);
        // Pointer triangle below the box, aimed at the marker
        final float pointerX = RangesKt.coerceIn(screenX, left + cornerRadius, right - cornerRadius);
        path.moveTo(pointerX - pointerHalfWidth, bottom);
        path.lineTo(pointerHalfWidth + pointerX, bottom);
        path.lineTo(pointerX, tipY);
        path.close();
        canvas.drawPath(path, paint);
        final float textX = left + paddingH;
        final float textY = boxTop + paddingV;
        RadarCanvasCalls.text(drawScope, nameLayout, (long) Float.floatToRawIntBits(textX) << 32 | (Float.floatToRawIntBits(textY) & 0xFFFFFFFFL));
        RadarCanvasCalls.text(drawScope, distanceLayout, (long) Float.floatToRawIntBits(textX) << 32 | (Float.floatToRawIntBits(textY + nameHeight) & 0xFFFFFFFFL));
    }
}
