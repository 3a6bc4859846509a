/*
 * Draw callback for a horizontal strip chart. It fills the area with the background color and
 * draws each segment of segmentParams as a colored vertical band, scaled from data units to
 * pixels. When cursorX is not negative, it marks the cursor and shows a rounded popup with the
 * label of the segment under it. Sizes and offsets go to DrawScope as longs that hold two floats:
 * the first value's bits in the high 32 bits and the second's in the low 32. cursorX and the
 * stripe positions share the data units of totalRange.
 */
package app.chart;

import d4.ColorFormat;
import app.context.DisplayUtils;
import app.context.ResourceUtils;
import app.draw.DrawScope;
import androidx.compose.ui.text.TextStyle;
import app.rating.StoreViewModel;
import app.rating.TextMeasurer;
import app.rating.TextRangeKt;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;

public final class TrackPathRenderer implements Function1 {
    public final TextStyle labelStyle;
    public final TextMeasurer textMeasurer;
    public final float cursorX;
    public final TrackSegmentParams segmentParams;
    public final float totalRange;

    public TrackPathRenderer(float totalRange, TrackSegmentParams segmentParams, float cursorX, TextMeasurer textMeasurer, TextStyle labelStyle) {
        this.totalRange = totalRange;
        this.segmentParams = segmentParams;
        this.cursorX = cursorX;
        this.textMeasurer = textMeasurer;
        this.labelStyle = labelStyle;
    }

    @Override
    public Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        drawScope.getClass();
        // The packed size holds the width in its high half and the height in its low half.
        float totalWidth = Float.intBitsToFloat((int) (drawScope.getSizePacked() >> 32));
        // Data units per pixel: a totalRange of 1000 over 500 px gives 2, so a stripe starting at
        // 100 with length 50 spans x 50 to 75.
        float pxPerMin = this.totalRange / totalWidth;
        float minPx = DisplayUtils.getDpPixels2(1.0f);
        TrackSegmentParams segmentParams = this.segmentParams;
        long backgroundColor = segmentParams.backgroundColor;
        float fullWidth = Float.intBitsToFloat((int) (drawScope.getSizePacked() >> 32));
        float fullHeight = Float.intBitsToFloat((int) (drawScope.getSizePacked() & 0xFFFFFFFFL));
        // The background covers the full size from the origin before any stripe is drawn, so the
        // stripes paint over it.
        DrawScope.drawRect(drawScope, backgroundColor, 0L,
                (((long) Float.floatToRawIntBits(fullWidth)) << 32) | (Float.floatToRawIntBits(fullHeight) & 0xFFFFFFFFL),
                0.0f, null, 122);
        Iterator iterator = segmentParams.segments.iterator();
        Stripe selectedStripe = null;
        while (iterator.hasNext()) {
            Stripe stripe = (Stripe) iterator.next();
            float start = stripe.valueFromStart;
            // The range is half-open, so a cursor exactly on a boundary picks the later stripe;
            // with overlapping stripes, the last match wins. A stripe can be selected even when it
            // is too narrow to draw.
            if (this.cursorX >= 0.0f && this.cursorX >= start && this.cursorX < start + stripe.length) {
                selectedStripe = stripe;
            }
            float startX = start / pxPerMin;
            float widthPx = (start + stripe.length) / pxPerMin - startX;
            // Stripes narrower than 1 dp, as converted by DisplayUtils.getDpPixels2, are not
            // drawn.
            if (!(widthPx < minPx)) {
                long stripeColor = d4.ColorFormat.fromArgb(stripe.color);
                // Each stripe spans the full height, starting at y 0.
                long topLeft = (((long) Float.floatToRawIntBits(startX)) << 32) | (Float.floatToRawIntBits(0.0f) & 0xFFFFFFFFL);
                float stripeHeight = Float.intBitsToFloat((int) (drawScope.getSizePacked() & 0xFFFFFFFFL));
                DrawScope.drawRect(drawScope, stripeColor, topLeft,
                        (Float.floatToRawIntBits(stripeHeight) & 0xFFFFFFFFL) | (((long) Float.floatToRawIntBits(widthPx)) << 32),
                        0.0f, null, 120);
            }
        }
        if (this.cursorX >= 0.0f) {
            // Converts the cursor from data units to pixels by its share of totalRange: cursorX
            // 250 of 1000 on a 500 px width gives 125.
            float cursorX = Float.intBitsToFloat((int) (drawScope.getSizePacked() >> 32)) * (this.cursorX / this.totalRange);
            int cursorColor = ChartAxes.defaultKey;
            long lineColor = d4.ColorFormat.fromArgb(cursorColor);
            // The call gets the cursor's top point (x, 0), its bottom point (x, height) and a 2 dp
            // value.
            long lineStart = (Float.floatToRawIntBits(0.0f) & 0xFFFFFFFFL) | (((long) Float.floatToRawIntBits(cursorX)) << 32);
            float lineHeight = Float.intBitsToFloat((int) (drawScope.getSizePacked() & 0xFFFFFFFFL));
            DrawScope.drawCircle(drawScope, lineColor, lineStart,
                    (((long) Float.floatToRawIntBits(cursorX)) << 32) | (Float.floatToRawIntBits(lineHeight) & 0xFFFFFFFFL),
                    drawScope.dpToPx(2.0f), 0, null, 496);
            if (selectedStripe != null) {
                // The stripe's label is resolved through ResourceUtils.getStringRes; a null string
                // throws NullPointerException at getClass().
                String text = ResourceUtils.getStringRes(selectedStripe.label);
                text.getClass();
                StoreViewModel measure = TextMeasurer.measure(this.textMeasurer, text, this.labelStyle, 0, 0, 0L, 1020);
                float pad = drawScope.dpToPx(4.0f);
                float cornerRadius = drawScope.dpToPx(2.0f);
                long j = measure.size;
                // Padding is 4 dp on every side, so the popup is the measured text size plus 8 dp
                // in each direction.
                float padding = 2.0f * pad;
                float popupWidth = ((float) ((int) (j >> 32))) + padding;
                float popupHeight = ((float) ((int) (j & 0xFFFFFFFFL))) + padding;
                // The popup sits 12 dp right of a cursor in the left half of the width and 12 dp
                // left of a cursor in the right half, so it opens toward the side with more room.
                boolean cursorOnLeft = cursorX < Float.intBitsToFloat((int) (drawScope.getSizePacked() >> 32)) / 2.0f;
                float popupX2;
                if (cursorOnLeft) {
                    popupX2 = drawScope.dpToPx(12.0f) + cursorX;
                } else {
                    popupX2 = cursorX - drawScope.dpToPx(12.0f) - popupWidth;
                }
                // Centers the popup vertically: a 40 px popup in a 100 px tall area starts at y
                // 30.
                float popupY = (Float.intBitsToFloat((int) (drawScope.getSizePacked() & 0xFFFFFFFFL)) - popupHeight) / 2.0f;
                long popupColor = d4.ColorFormat.fromArgb(cursorColor);

                // The rounded rectangle uses the cursor's color, with both corner radii set to 2
                // dp.
                DrawScope.drawRoundRect(drawScope, popupColor,
                        (((long) Float.floatToRawIntBits(popupX2)) << 32) | (Float.floatToRawIntBits(popupY) & 0xFFFFFFFFL),
                        (((long) Float.floatToRawIntBits(popupWidth)) << 32) | (Float.floatToRawIntBits(popupHeight) & 0xFFFFFFFFL),
                        (Float.floatToRawIntBits(cornerRadius) & 0xFFFFFFFFL) | (((long) Float.floatToRawIntBits(cornerRadius)) << 32),
                        null, 240);
                // The text starts one padding in from the popup's top-left corner.
                TextRangeKt.drawText(drawScope, measure, ColorFormat.DEFAULT,
                        (((long) Float.floatToRawIntBits(popupX2 + pad)) << 32) | (Float.floatToRawIntBits(popupY + pad) & 0xFFFFFFFFL),
                        248);
            }
        }
        return Unit2.INSTANCE;
    }
}
