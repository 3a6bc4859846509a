/*
 * Collects map labels during a frame and draws them afterwards as rounded boxes of wrapped text.
 * addLabel and its helpers put unselected labels in visibleLabels and selected ones in
 * pendingLabels, all in static lists shared across calls. drawLabels merges nearby labels and
 * draws them, then always clears both lists, the warnings and the overflow flag, so labels must be
 * added again before each draw. Once more than 100 labels are collected, only a warning and the
 * selected labels are drawn. drawLabels synchronizes on the instance, but the add methods take no
 * lock.
 */
package app.map.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.MapScreenView;
import com.dradenia.locus.settings.PrefsExpert;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LabelStyle;

import weltatra.android.locus.R;

import app.dialog.StringTools;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.context.TextFormatUtils;
import geometry.LocationUtils;
import app.graphics.ColorUtils;
import app.net2.HtmlUtils;
import listutils.ListSorting;
import app.map.action.MapContent;
import app.overlay.MapItem;
import app.livetrack.MapAreaComparator;
import text.TextConcat;
import textutil.StringCleanup;
import textutil.StringExtensions;
import altitude.LocationTracker;
import ui.units.UnitDistance;
import ui.units.UnitFormatter;

public final class LabelRenderer {
    /**
     * Set by addLabel when the stored labels exceed 100 and cleared at the end of drawLabels.
     * While it is set, addLabel accepts only selected labels, and only while pendingLabels holds
     * at most 100.
     */
    public static boolean tooManyLabels;
    public static final LabelRenderer instance = new LabelRenderer();

    public static final int maxLabelWidth = (int) DisplayUtils.getDpPixels2(170f);
    public static final float padding = DisplayUtils.getDpPixels2(4f);
    /**
     * Labels added with selected false; drawn with the normal fill and stroke paints.
     */
    public static List visibleLabels = new ArrayList<>();
    /**
     * Labels added with selected true; drawn after visibleLabels with the selected paints.
     */
    public static List pendingLabels = new ArrayList<>();
    /**
     * Every label added past the limit appends another copy of the warning string; drawLabels ends
     * up using the last entry as the warning text.
     */
    public static final ArrayList warnings = new ArrayList<>();
    /**
     * Scratch list reused by drawLabel for each label's lines, so drawLabel calls must not
     * overlap.
     */
    public static final ArrayList lines = new ArrayList<>();

    /**
     * Draws one label box centered horizontally on anchorX. This mutates the item: it moves
     * anchorY down and may append the altitude to text.
     */
    public static void drawLabel(Canvas canvas, MapContent content, LabelItem item, boolean selected) {
        MapScreenView screenView = content.mapScreenView;
        Number altitude = null;
        GeoData labelVisibleItem;
        if (screenView != null) {
            labelVisibleItem = screenView.getLabelVisibleItem();
        } else {
            labelVisibleItem = null;
        }
        if (labelVisibleItem != null) {
            GeoData geoData = item.geoData;
            // Skips a label whose geo data has the same a value as the item the screen view
            // reports, so that item is not drawn twice.
            if (geoData != null && labelVisibleItem.a == geoData.a) {
                return;
            }
        }

        // save and restore confine the scale around the anchor to this label.
        canvas.save();
        float scale = item.scale;
        canvas.scale(scale, scale, item.anchorX, item.anchorY);
        // Leaves a gap of 1.5 × padding between the anchor point and the top of the box.
        item.anchorY = padding * 1.5f + item.anchorY;
        Location location = item.location;
        // The altitude is appended only when the location has one and showAltitude is set, turning
        // "Peak" into "Peak (" + formatted altitude + ")".
        if (location != null) {
            Number locationAltitude = location.d();
            if (locationAltitude != null) {
                if (item.showAltitude) {
                    altitude = locationAltitude;
                }
                if (altitude != null) {
                    double value = altitude.doubleValue();
                    item.text = TextConcat.concat(item.text, " (",
                            FormatUtils.getAltitudeUnits().formatValue(value, true), ")");
                }
            }
        }

        // Splits the text at explicit newlines, passing 6 as the limit, and wraps each piece
        // separately.
        String[] parts = (String[]) StringExtensions.split(item.text, new String[]{"\n"}, 6).toArray(new String[0]);
        lines.clear();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            ArrayList dstLines = lines;
            int maxWidth = maxLabelWidth;
            Paint paint = MapPaints.centeredTextPaint;
            // The line breaker is shared and keeps position state, so it is used under this lock.
            synchronized (TextFormatUtils.INSTANCE) {
                // wrap text to lines that fit the maximum label width
                BreakIterator breaker = TextFormatUtils.lineBreaker;
                // previous and current are consecutive break positions. candidate runs from
                // lineStart to current, and fitting runs from lineStart to previous.
                breaker.setText(part);
                int previous = breaker.first();
                int current = breaker.next();
                int lineStart = previous;
                int following;
                // When adding candidate would make the line too wide, the text up to previous is
                // emitted and a new line starts at previous.
                while (true) {
                    // At the end of the text, current is reset to the last valid boundary so the
                    // remainder is emitted below without an ellipsis.
                    if (current == -1) {
                        following = current;
                        current = previous;
                        break;
                    }
                    String candidate = part.substring(lineStart, current);
                    String fitting = part.substring(lineStart, previous);
                    if (paint.measureText(candidate) > maxWidth) {
                        if (fitting.length() > 0) {
                            dstLines.add(fitting);
                        }
                        lineStart = previous;
                    }
                    following = TextFormatUtils.lineBreaker.next();
                    // The count is on the shared lines list. Reaching exactly two stops wrapping,
                    // and the unmeasured rest up to current becomes one more line.
                    if (dstLines.size() == 2) {
                        break;
                    }
                    previous = current;
                    current = following;
                }
                // An empty piece adds nothing, because its first and last boundaries are both 0.
                if (lineStart != current) {
                    String line = part.substring(lineStart, current);
                    // A boundary remaining after a stop means text was cut, so an ellipsis is
                    // added.
                    if (following != -1) {
                        line = line + "…";
                    }
                    dstLines.add(line);
                }
            }
        }

        // Extra texts follow the wrapped lines, each cut to 30 characters plus "…". extraStart
        // marks the first extra line so it can be colored and padded differently.
        CharSequence[] extraTexts = item.extraTexts;
        int extraStart;
        if (extraTexts != null) {
            extraStart = lines.size();
            for (CharSequence sequence : extraTexts) {
                if (sequence.length() > 30) {
                    sequence = StringTools.concat(sequence.subSequence(0, 30).toString(), "…");
                }
                lines.add(sequence);
            }
        } else {
            extraStart = -1;
        }

        float textSize = MapPaints.centeredTextPaint.getTextSize();
        float firstBaseline = item.anchorY + textSize;
        // The first baseline sits one text size plus half a padding below the box top.
        int textY = (int) (padding * 0.5f + firstBaseline);
        int lineCount = lines.size();
        float textWidth = 0.0f;
        for (int i = 0; i < lineCount; i++) {
            CharSequence sequence = (CharSequence) lines.get(i);
            textWidth = Math.max(textWidth, MapPaints.centeredTextPaint.measureText(sequence, 0, sequence.length()));
        }

        Paint textPaint;
        Paint fillPaint;
        Paint strokePaint;
        if (selected) {
            textPaint = MapPaints.centeredTextPaint;
            fillPaint = MapPaints.selectedFillPaint;
            strokePaint = MapPaints.selectedStrokePaint;
        } else {
            textPaint = MapPaints.centeredTextPaint;
            fillPaint = MapPaints.pointFillPaint;
            strokePaint = MapPaints.pointStrokePaint;
        }
        // The paints are shared statics, so their colors are saved here and restored after
        // drawing.
        int textColor = textPaint.getColor();
        int fillColor = fillPaint.getColor();
        // Selected labels fill with highlightColor, and other labels fill with backgroundColor.
        fillPaint.setColor(selected ? item.highlightColor : item.backgroundColor);

        float anchorX = item.anchorX;
        float halfWidth = textWidth / 2.0f;
        float top = item.anchorY;
        float halfPadding = padding * 0.5f;
        // Each line takes textSize plus padding, with half a padding above and below. For example,
        // textSize 30, padding 8, two lines and top 100 give a bottom of 38·2 + 104 + 4 = 184.
        float bottom = (textSize + padding) * lines.size() + (halfPadding + top) + halfPadding;
        // A label with extra lines gets one more padding at the bottom of the box.
        float extraPadding = extraStart < 0 ? 0.0f : padding;
        RectF rect = new RectF(anchorX - halfWidth - padding, top, anchorX + halfWidth + padding, bottom + extraPadding);
        float radius = DisplayUtils.getDpPixels2(1f);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        canvas.drawRoundRect(rect, radius, radius, strokePaint);

        int drawCount = lines.size();
        for (int i = 0; i < drawCount; i++) {
            // Extra lines use textColor; main lines use customTextColor when set.
            if (extraStart >= 0 && i >= extraStart) {
                textPaint.setColor(item.textColor);
            } else {
                Integer customTextColor = item.customTextColor;
                textPaint.setColor(customTextColor != null ? customTextColor.intValue() : item.textColor);
            }
            // Each line sits textSize plus padding below the previous one, starting at textY.
            int lineY = (int) ((padding + textSize) * (float) i + (float) textY);
            CharSequence sequence = (CharSequence) lines.get(i);
            canvas.drawText(sequence, 0, sequence.length(), item.anchorX, lineY, textPaint);
        }

        textPaint.setColor(textColor);
        fillPaint.setColor(fillColor);
        canvas.restore();
    }

    /**
     * Adds a label only when it passes every filter: the text is non-empty, the scale is above 0,
     * and the label count is under the limit (or the label is selected while 100 or fewer are
     * pending). The map resolution must also be above 0.0025 unless the label is selected, and the
     * anchor must lie inside MapItem.tempRect. The text is converted from HTML to a plain string.
     */
    public static void addLabel(MapContent content, Point point, boolean selected, float x, float y, String text,
            CharSequence[] extraTexts, Location location, boolean showAltitude, Integer customTextColor, int color,
            float scale) {
        if (text.length() != 0 && !(scale <= 0.0f) && (!tooManyLabels || selected && pendingLabels.size() <= 100)) {
            // Unselected labels are dropped when the resolution is 0.0025 or less.
            if (content.resolutionCache.getResolution() > 0.0025f || selected) {
                // A null view box drops the label.
                RectF viewBox = MapItem.tempRect;
                if (viewBox != null) {
                    float checkX = x + 0.0f;
                    if (!(checkX < viewBox.left) && !(checkX > viewBox.right)) {
                        float checkY = 0.0f + y;
                        if (!(checkY < viewBox.top) && !(checkY > viewBox.bottom)) {
                            LabelItem label = new LabelItem(x, y);
                            label.text = HtmlUtils.fromHtml(text).toString();
                            label.extraTexts = extraTexts;
                            label.location = location;
                            label.geoData = point;
                            label.showAltitude = showAltitude;
                            label.customTextColor = customTextColor;
                            // A style color of -1 keeps the preference colors. Any other color
                            // sets both the background and the highlight, and a text color is
                            // picked against it.
                            if (color != -1) {
                                label.textColor = ColorUtils.pickTextColor(color);
                                label.backgroundColor = color;
                                label.highlightColor = color;
                            }
                            label.scale = scale;
                            // Selected labels go to pendingLabels, and others go to visibleLabels.
                            if (selected) {
                                pendingLabels.add(label);
                            } else {
                                visibleLabels.add(label);
                            }

                            int visibleCount = visibleLabels.size();
                            // The check runs after storing, so the 101st label is kept and sets
                            // the flag. Every later accepted label adds another warning.
                            if (pendingLabels.size() + visibleCount > 100) {
                                tooManyLabels = true;
                                String warning = ResourceUtils.getStringRes(R.string.too_many_labels_to_draw);
                                warnings.add(warning);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flags in mask replace arguments: bit 2 forces selected to false, 0x40 drops the location and
     * 0x80 drops the custom color. Altitude display is on, no point is attached, the style color
     * is -1 and the scale is 1.
     */
    public static void addSimpleLabel(MapContent content, boolean selected, float x, float y, String text,
            CharSequence[] extraTexts, Location location, Integer customTextColor, int mask) {
        boolean selectedValue = (mask & 2) != 0 ? false : selected;
        Location locationValue = (mask & 0x40) != 0 ? null : location;
        Integer customTextColorValue = (mask & 0x80) != 0 ? null : customTextColor;
        addLabel(content, null, selectedValue, x, y, text, extraTexts, locationValue, true, customTextColorValue, -1, 1f);
    }

    /**
     * Takes the label color and scale from the d label style of point.X when the label is selected
     * and X has one, otherwise from point.f. The color from f is brightened for selected labels.
     * Without a style, the color is -1 and the scale is 1.
     */
    public static void addPointLabel(MapContent content, Point point, float x, float y, boolean selected,
            boolean showDistance, boolean showAltitude) {
        CharSequence[] extraTexts = null;
        int color = -1;
        float labelScale;
        if (selected) {
            GeoDataStyle highlightStyle = point.X;
            if ((highlightStyle != null ? highlightStyle.d : null) != null) {
                LabelStyle labelStyle = highlightStyle.d;
                color = labelStyle.a;
                labelScale = point.X.d.b;
            } else {
                GeoDataStyle normalStyle = point.f;
                if ((normalStyle != null ? normalStyle.d : null) != null) {
                    LabelStyle labelStyle = normalStyle.d;
                    color = labelStyle.a;
                    labelScale = point.f.d.b;
                    // -1 is kept as-is because it means "no style color" in addLabel.
                    if (color != -1) {
                        color = ColorUtils.brighten(color);
                    }
                } else {
                    labelScale = 1.0f;
                }
            }
        } else {
            GeoDataStyle normalStyle = point.f;
            if (normalStyle != null && normalStyle.d != null) {
                LabelStyle labelStyle = normalStyle.d;
                color = labelStyle.a;
                labelScale = point.f.d.b;
            } else {
                labelScale = 1.0f;
            }
        }

        // Builds one extra line such as "→ 1.2 km • ⛰ 350 m", from the distance to the last known
        // location and the altitude of G0.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (showDistance) {
            builder.append("→");
            builder.append(" ");
            UnitDistance units = FormatUtils.getLengthUnits();
            Location location = point.G0;
            builder.append(units.formatValue(LocationUtils.distanceBetween(location, LocationTracker.getLastLocation(true)), true));
        }

        // The altitude goes in this extra line, so showAltitude false is passed below to keep it
        // out of the name.
        if (showAltitude) {
            Number altitude = point.G0.d();
            if (altitude != null) {
                double value = altitude.doubleValue();
                // The bullet separator is used only when a distance is already present.
                if (!StringExtensions.isBlank(builder)) {
                    builder.append(" • ");
                }
                builder.append("⛰");
                builder.append(" ");
                builder.append(FormatUtils.getAltitudeUnits().formatValue(value, true));
            }
        }

        String name = point.b;
        // A blank builder becomes null so the label gets no extra lines at all.
        if (StringExtensions.isBlank(builder)) {
            builder = null;
        }
        // The point's name b is the main text; a blank name leads addLabel to drop the label.
        addLabel(content, point, selected, x, y, name, builder != null ? new CharSequence[]{builder} : extraTexts,
                point.G0, false, null, color, labelScale);
    }

    /**
     * Sorts, then walks from the end and merges each label into its predecessor when they are
     * close. A pair merges at most once, and order is kept. The squared pixel distance is compared
     * with the squared minDistance: at density 2, minDistance is 144, so labels under 144 px apart
     * merge.
     */
    public static List mergeCloseLabels(List list) {
        // Empty and single-item lists are returned as the same object, unsorted.
        if (list.size() <= 1) {
            return list;
        }
        ListSorting.sortWith(list, new MapAreaComparator(22));
        ArrayList merged = new ArrayList<>();
        int minDistance = (int) DisplayUtils.getDpPixels2(72f);
        for (int i = list.size() - 1; i >= 0; i--) {
            LabelItem label = (LabelItem) list.get(i);
            // The first label has no predecessor and is always kept.
            if (i == 0) {
                merged.add(0, label);
            } else {
                LabelItem previous = (LabelItem) list.get(i - 1);
                float dx = previous.anchorX - label.anchorX;
                float dy = previous.anchorY - label.anchorY;
                if ((double) (dy * dy + dx * dx) < (double) minDistance * minDistance) {
                    // The merged label keeps the predecessor's anchor and colors; sorted [A, B]
                    // becomes "B, A".
                    previous.text = StringCleanup.trim(label.text + ", " + previous.text);
                    merged.add(0, previous);
                    // Skips the predecessor, which was just added in merged form.
                    i--;
                } else {
                    merged.add(0, label);
                }
            }
        }
        return merged;
    }

    /**
     * Returns without drawing when the zoom level minus 8 is below the labelMinZoom preference,
     * when there is no auto-zoom controller, while the camera moves or during a special render.
     * Even on those returns, finally discards every collected label.
     */
    public final void drawLabels(Canvas canvas, MapContent content) {
        synchronized (this) {
            try {
                // For example, at zoom 14 with a preference of 7, 6 < 7, so nothing is drawn.
                if (MapItem.zoomLevel - 8 < ((PrefString) PrefsExpert.labelMinZoom.getValue()).getInt()
                        || content.autoZoomController == null) {
                    return;
                }
                if (content.cameraController.isMoving() || content.isSpecialRender()) {
                    return;
                }

                // With too many labels, only the warning and the selected labels are drawn,
                // without merging.
                if (tooManyLabels) {
                    // The warning box is centered horizontally, 60 dp from the top of the screen.
                    LabelItem warningItem = new LabelItem(DisplayUtils.screenWidth / 2.0f, DisplayUtils.getDpPixels2(60f));
                    int size = warnings.size();
                    for (int i = 0; i < size; i++) {
                        String text = warningItem.text;
                        if (text != null) {
                            warningItem.text = text + "\n\n";
                        }
                        warningItem.text = (String) warnings.get(i);
                    }
                    warningItem.extraTexts = null;
                    warningItem.location = null;
                    drawLabel(canvas, content, warningItem, true);
                    // Selected labels are skipped when more than 100 are pending.
                    if (pendingLabels.size() <= 100) {
                        int pendingCount = pendingLabels.size();
                        for (int i = 0; i < pendingCount; i++) {
                            drawLabel(canvas, content, (LabelItem) pendingLabels.get(i), true);
                        }
                    }
                } else {
                    // Unselected labels are drawn first, so selected ones paint over them.
                    visibleLabels = mergeCloseLabels(visibleLabels);
                    int visibleCount = visibleLabels.size();
                    for (int i = 0; i < visibleCount; i++) {
                        drawLabel(canvas, content, (LabelItem) visibleLabels.get(i), false);
                    }
                    pendingLabels = mergeCloseLabels(pendingLabels);
                    int pendingCount = pendingLabels.size();
                    for (int i = 0; i < pendingCount; i++) {
                        drawLabel(canvas, content, (LabelItem) pendingLabels.get(i), true);
                    }
                }
            } catch (Exception e) {
                // Errors are logged under the general category when its minimum priority is at
                // most 6, and the frame is abandoned.
                LogCategory category = LogCategory.GENERAL;
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.buildTag(category, null), "drawLabels(" + canvas + ", " + content + ")", e);
                }
            } finally {
                // Clearing here resets the per-frame state after every call, including early
                // returns and exceptions.
                visibleLabels.clear();
                pendingLabels.clear();
                warnings.clear();
                tooManyLabels = false;
            }
        }
    }
}
