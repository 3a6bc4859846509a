/*
 * Draws a preview of a line style inside its bounds: a private copy of the style is stroked by a
 * LineStylePainter across the middle of the area, then a right-aligned text label describing the
 * original style is drawn on top. When folder is set, a left-aligned folder caption is also drawn.
 * The painter's style copy is shared across draw calls, so draw swaps its field b when disabled
 * and puts the saved value back before returning.
 */
package map.overlay;

import app.ads.AppHelpers;
import app.connectivity.StringUtils;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import app.draw.LineStylePainter;
import app.graphics.ColorUtils;
import app.graphics.ThemeColors;
import app.options.DistanceUnit;
import app.hotspot.TrackColorMode;
import app.track.overlay.PathBuilder;
import ui.units.UnitFormatter;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import locus.api.objects.styles.LineStyle;

import weltatra.android.locus.R;

/**
 * Stylized drawable for line style item. This drawable draws example line based on given
 * style and style label.
 */
public final class LineStyleDrawable extends Drawable {

    /**
     * Line style we want to represent.
     */
    public final LineStyle lineStyle;
    /**
     * When true, draw also writes the folder string at the top-left corner.
     */
    public final boolean folder;

    public final Paint textPaint;
    public final Paint outlinePaint;

    /**
     * When false, draw paints the preview line in ThemeColors.DEFAULT in place of the copy's field
     * b; the caller's lineStyle is not touched.
     */
    public boolean enabled;

    /**
     * Works on a copy of the style, so the changes made for the preview (Z, Y, fakeDottedEnabled
     * and the temporary b swap) never reach lineStyle.
     */
    public final LineStylePainter styleRenderer;

    public LineStyleDrawable(LineStyle style, boolean folder) {
        super();
        this.lineStyle = style;
        this.folder = folder;

        // init text and outline paints
        textPaint = new Paint();
        textPaint.setTextSize(DisplayUtils.getDpPixels2(10f));
        // The outline paint is cloned after the text size is set, so both paints share the 10dp
        // size before setBoldTextPaints configures them as a pair.
        outlinePaint = new Paint(textPaint);
        enabled = true;
        ColorUtils.setBoldTextPaints(textPaint, outlinePaint,
                ThemeColors.ACCENT,
                ResourceUtils.getThemeColor(android.R.attr.colorBackground));

        // line style renderer
        LineStyle copyStyle = (LineStyle) style.getCopy();
        // The preview is small, so the copy is forced to pixel units and its width Y is capped at
        // 10: a Y of 25 becomes 10, while a Y of 4 stays 4.
        copyStyle.Z = DistanceUnit.PIXELS;
        copyStyle.Y = Math.min(10f, copyStyle.Y);
        LineStylePainter renderer = new LineStylePainter(copyStyle);
        renderer.fakeDottedEnabled = true;
        styleRenderer = renderer;
    }

    @Override
    public void draw(Canvas canvas) {
        // enable or disable line style
        LineStyle rendererStyle = styleRenderer.lineStyle;
        // Saved so field b can be restored at the end of draw; without the restore, one disabled
        // draw would leave the shared copy greyed for every later draw.
        int tmpColor = rendererStyle.b;
        if (!enabled) {
            rendererStyle.b = ThemeColors.DEFAULT;
        }

        // initialize values
        int width = getBounds().width();
        int height = getBounds().height();
        // Used as the text baseline y for both labels, not as a paint text size.
        float textSize = ResourceUtils.getDimenPixels(R.dimen.component_padding_3q4);

        // prepare path
        PathBuilder path = new PathBuilder(false);
        // The path runs far past both side edges at mid-height, then loops below the bounds, so
        // after clipping only a straight horizontal line shows with no visible ends. With width
        // 100 and height 40 it goes (-100,20), (200,20), (200,80), (-100,80); height / 2 is
        // integer division, so a height of 41 also gives 20.
        path.moveTo(-1 * width, height / 2, null, null);
        path.lineTo(2 * width, height / 2, null);
        path.lineTo(2 * width, 2 * height, null);
        path.lineTo(-1 * width, 2 * height, null);

        // draw test line style
        int saveCount = canvas.save();
        // Clipping keeps the over-long path inside the bounds; restoring in finally removes the
        // clip before the labels are drawn, even if drawRoute throws.
        canvas.clipRect(0, 0, width, height);
        try {
            styleRenderer.drawRoute(canvas, path);
        } finally {
            canvas.restoreToCount(saveCount);
        }

        // draw folder label
        if (folder) {
            String folder = ResourceUtils.getStringRes(R.string.folder);
            outlinePaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextAlign(Paint.Align.LEFT);
            // The outline is drawn first and the fill on top, so the fill stays readable over it.
            canvas.drawText(folder, 0f, textSize, outlinePaint);
            canvas.drawText(folder, 0f, textSize, textPaint);
        }

        // create line style label
        outlinePaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Built on the caller's lineStyle, not the preview copy, so the label reflects the real
        // settings.
        LineStylePainter displayStyle = new LineStylePainter(lineStyle);
        // When a, c and G0 are all false, the whole label is the dots string and no width is
        // shown.
        if (!lineStyle.a && !lineStyle.c && !lineStyle.G0) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(ResourceUtils.getStringRes(R.string.line_style_dots));
        } else {
            if (lineStyle.f != TrackColorMode.SIMPLE) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(AppHelpers.getLabelForType(lineStyle.f));

                // The code uses info[0] as the key for an on/off flag, info[1] and info[2] as keys
                // for the min and max values, and info[3] as the UnitFormatter; each key is looked
                // up through lineStyle.a.
                Object[] info = displayStyle.getLabelInfo();
                if (info[0] != null && StringUtils.isNotEmpty(String.valueOf(info[0]))) {
                    //noinspection ConstantConditions
                    if (LooseValueParser.parseBooleanOr(lineStyle.a(String.valueOf(info[0])), false)) {
                        // Set when at least one bound has a value; a missing bound shows its
                        // placeholder text, and if both are missing the whole range is left out.
                        boolean used = false;
                        SpannableStringBuilder span = new SpannableStringBuilder();
                        String minVal = lineStyle.a(String.valueOf(info[1]));
                        if (StringUtils.isNotEmpty(minVal)) {
                            UnitFormatter format = (UnitFormatter) info[3];
                            //noinspection ConstantConditions
                            format.appendTo(LooseValueParser.parseDoubleOrZero(minVal), span, true);
                            used = true;
                        } else {
                            span.append(ResourceUtils.getStringRes(R.string.edit_field_min_value));
                        }
                        String maxVal = lineStyle.a(String.valueOf(info[2]));
                        span.append(" - ");
                        if (StringUtils.isNotEmpty(maxVal)) {
                            UnitFormatter format = (UnitFormatter) info[3];
                            //noinspection ConstantConditions
                            format.appendTo(LooseValueParser.parseDoubleOrZero(maxVal), span, true);
                            used = true;
                        } else {
                            span.append(ResourceUtils.getStringRes(R.string.edit_field_max_value));
                        }

                        if (used) {
                            sb.append(" (").append(span).append(")");
                        }
                    }
                }
            }
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            // Uses the original Y and unit, not the capped copy: a Y of 25 in METRES reads "25 m",
            // and any unit other than METRES reads "px".
            sb.append(FormatUtils.formatDecimalLocal(lineStyle.Y, 0)).append(" ");
            sb.append(lineStyle.Z == DistanceUnit.METRES ? "m" : "px");
        }

        // render test label
        String test = sb.toString();
        canvas.drawText(test, width, textSize, outlinePaint);
        canvas.drawText(test, width, textSize, textPaint);

        // return original color
        rendererStyle.b = tmpColor;
    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }
}
