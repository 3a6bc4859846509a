/*
 * Draws one dashboard cell: a background colour, an optional title band at the top, an optional
 * icon at the left or right, and a value text with optional units. The item's settings drive
 * everything: initPaintsAndLayout builds six paints from it and may apply LinearLayout params.
 * onMeasure sizes the view from sample strings, not the current text. onDraw recomputes the
 * content box and header height into fields that drawHeader and computeTextPosition then read, so
 * those helpers are only valid during a draw. Text is always drawn twice, outline paint first and
 * fill paint second.
 */
package com.dradenia.locus.features.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ViewUtils;
import com.dradenia.locus.utils.geometry.PointUtils;
import weltatra.android.locus.core.maps.mapItems.tools.CompassPaints;
import weltatra.android.locus.core.utils.DisplayUtils;

/**
 * Specialized view for displaying Dashboard item
 *
 */
public class DashboardItemView extends View {

    /**
     * Empty initialization layout padding.
     */
    private static float padding = DisplayUtils.dpToPx(2f);

    /**
     * Current item data.
     */
    private DashboardItem item;

    /**
     * Value in double format.
     */
    private double value;

    /**
     * Prepared text that could be used for drawing in full mode.
     */
    private String fullText;
    /**
     * Prepared text that could be used for drawing in compact mode -
     * no units but only value.
     */
    private String valueText;

    /**
     * Units text, drawn together with the value.
     */
    private String unitText;

    /**
     * Title text, drawn above the value.
     */
    private String headerText;

    /**
     * Flag that is set to <code>true</code> if this view was
     * constructed via XML.
     */
    private boolean fromXml;

    /**
     * Internal painter for standard text rendering.
     */
    private Paint textPaint;
    /**
     * Internal painter for rendering the text
     * outline. It's used as outline for text that has
     * been rendered using {@link #textPaint}.
     */
    private Paint strokePaint;

    /**
     * Header paints are copies of the value paints at half the text size; the fill is light grey
     * and the outline keeps the item's outline colour.
     */
    private Paint headerPaint;
    private Paint headerStrokePaint;

    /**
     * Internal painter for standard units rendering.
     */
    private Paint unitPaint;
    /**
     * Internal painter for rendering the units
     * outline. It's used as outline for text that has
     * been rendered using {@link #unitPaint}.
     */
    private Paint unitStrokePaint;


    /**
     * Set to true only by copyFrom. While false, layout version 1 draws no text and adds no text
     * width in onMeasure.
     */
    private boolean hasValue;

    /**
     * Per-draw layout state, rewritten at the start of each onDraw and shared with drawHeader and
     * computeTextPosition.
     */
    private Rect headerBounds = new Rect();
    private int contentLeft;
    private int contentRight;
    private int headerHeight;
    private int viewWidth, viewHeight;

    /***********************************************************************
     * PUBLIC CONSTRUCTORS
     */

    public DashboardItemView(Context context) {
        // A null AttributeSet makes fromXml false, so code-built views get layout params from the
        // item right away.
        this(context, null);
    }

    public DashboardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paints must exist before the first measure or draw, so defaults are set as soon as the
        // view exists.
        setDefaults(attrs);
    }


    /***********************************************************************
     * PUBLIC METHODS
     */

    protected final void refresh() {
        // Always reapplies layout params, even for views inflated from XML.
        initPaintsAndLayout(true);
    }

    /**
     * Method that should be always called immediately when object
     * is created.
     */
    private void setDefaults(AttributeSet attrs) {
        ViewUtils.prepareView(this);

        // create default dashboard item
        this.item = new DashboardItem();

        // Until setValues is called, value text is "-" and the other texts are empty, so length()
        // calls in drawing never see null.
        this.headerText = "";
        this.valueText = "-";
        this.unitText = "";
        this.hasValue = false;

        // init both painters
        fromXml = attrs != null;
        // Views inflated from XML keep their XML layout params; only the paints are built.
        initPaintsAndLayout(!fromXml);
    }

    /**
     * Value, header and unit sizes are the item's text size, half of it and a third of it, each
     * converted with dpToPx. For example, textSize 30 gives 30, 15 and 10 before conversion.
     */
    private void initPaintsAndLayout(boolean layout) {
        // init text painter
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.dpToPx(item.textSize));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The outline paint is copied before colour and style are set, so it shares only the size,
        // anti-aliasing and bold typeface.
        strokePaint = new Paint(textPaint);

        // set specific text paint attributes
        textPaint.setColor(item.textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setColor(item.outlineColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(item.textStroke));

        float headerSize = DisplayUtils.dpToPx(item.textSize / 2f);
        headerPaint = new Paint(textPaint);
        headerPaint.setTextSize(headerSize);
        headerPaint.setColor(Color.LTGRAY);
        headerStrokePaint = new Paint(strokePaint);
        headerStrokePaint.setTextSize(headerSize);

        // init unit painter
        float unitSize = DisplayUtils.dpToPx(item.textSize / 3f);
        // Unit paints copy the value paints after their colours are set, so units use the same
        // text and outline colours.
        unitPaint = new Paint(textPaint);
        unitPaint.setTextSize(unitSize);
        unitStrokePaint = new Paint(strokePaint);
        unitStrokePaint.setTextSize(unitSize);

        // and now layout
        if (layout) {
            int width;
            // Values of zero or below are passed through unscaled, so a -1 reaches LayoutParams as
            // MATCH_PARENT; positive values are dp converted to pixels.
            if (item.widthAbsolute <= 0f) {
                width = (int) item.widthAbsolute;
            } else {
                width = (int) DisplayUtils.dpToPx(item.widthAbsolute);
            }
            int height;
            if (item.heightAbsolute <= 0f) {
                height = (int) item.heightAbsolute;
            } else {
                height = (int) DisplayUtils.dpToPx(item.heightAbsolute);
            }

            // define layout
            LinearLayout.LayoutParams layoutParams;
            // A weighted width wins: width becomes 0 with the width weight, and any height weight
            // is then ignored. A height weight applies only when the width is not weighted.
            if (item.widthType == UtilsDashboard.ObjectSizeType.WEIGTH) {
                layoutParams = new LinearLayout.LayoutParams(0, height, item.widthWeight);
            } else {
                if (item.heightType == UtilsDashboard.ObjectSizeType.WEIGTH) {
                    layoutParams = new LinearLayout.LayoutParams(width, 0, item.heightWeight);
                } else {
                    layoutParams = new LinearLayout.LayoutParams(width, height);
                }
            }

            // apply specific values
            int margin = (int) DisplayUtils.dpToPx(item.margin);
            layoutParams.setMargins(margin, margin, margin, margin);

            // finally apply layout
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Copy all data / values from received item.
     *
     * @param item item to clone
     */
    public void setItem(DashboardItem item) {
        // Applies no layout params and does not keep the current layout version or static text.
        this.copyFromItem2(item, false, false);
    }

    /**
     * Applies layout params. With keepData true, the new copy keeps this view's current layout
     * version and static text.
     */
    protected final void setItemInternal(DashboardItem i, boolean keepData) {
        this.copyFromItem2(i, true, keepData);
    }

    /**
     * Copy all data / values from received item.
     *
     * @param i              item to clone
     * @param internalChange flag if layout parameters should be applied
     * @param keep           flag if previous values from item should be kept
     */
    private void copyFromItem2(DashboardItem i, boolean internalChange, boolean keep) {
        // Both values are read from the old item before it is replaced, so keep can restore them
        // afterwards.
        try {
            // store data that may be used
            int version = item.layoutVersion;
            String staticText = item.staticText;

            // If copyItem or the cast fails, the old item and header text stay, and the paints
            // below are still rebuilt from that old item.
            this.item = (DashboardItem) i.copyItem();

            // if we would like to keep, just replace old data
            if (keep) {
                item.layoutVersion = version;
                item.staticText = staticText;
            }

            // header text based on item type
            this.headerText = UtilsDashboard.getItemTitle(getContext(), item.layoutVersion, true);

        } catch (Exception e) {
            Logger.logE("DashboardItemView", "copyFromItem(" + this.item + ", " + keep + ")", e);
        }

        // init paints
        initPaintsAndLayout(internalChange);
    }

    /**
     * Get current item data.
     *
     * @return item data
     */
    public DashboardItem getItem() {
        return item;
    }

    public int getItemType() {
        return item.layoutVersion;
    }

    /**
     * Replace layout version. It's important to change also
     * default values for static and formatted text.
     *
     * @param version flag to be used as layout version
     */
    public void setItemType(int version) {
        // Clears the displayed texts and static text. It does not update the header text, rebuild
        // paints or invalidate.
        item.layoutVersion = version;
        this.valueText = "";
        this.unitText = "";
        this.item.staticText = "";
    }

    /**
     * Method for copying only item's data.
     *
     * @param v view that is used as source
     */
    public final void copyFrom(DashboardItemView v) {
        // Copies only the displayed values, not the item. When the source has no full text, sample
        // texts are filled in so the copy shows something. hasValue is forced true.
        setValues(v.value, v.fullText, v.valueText, v.unitText);
        if (TextUtils.isEmpty(fullText)) {
            fullText = "123.4 km/s";
            valueText = "123.4";
            unitText = "km/h";
        }
        hasValue = true;
    }

    /**
     * Null or empty strings become "" so drawing can call length() safely. invalidate schedules
     * onDraw but leaves hasValue unchanged.
     */
    public final void setValues(double value, String fullText, String valueText, String unitText) {
        this.value = value;
        if (TextUtils.isEmpty(fullText)) {
            this.fullText = "";
        } else {
            this.fullText = fullText;
        }
        if (TextUtils.isEmpty(valueText)) {
            this.valueText = "";
        } else {
            this.valueText = valueText;
        }
        if (TextUtils.isEmpty(unitText)) {
            this.unitText = "";
        } else {
            this.unitText = unitText;
        }
        invalidate();
    }


    /***********************************************************************
     * INTERNAL METHODS
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size comes from fixed sample strings, so the view does not resize as its
        // value changes.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // calculate required width and height
        int[] measure = new int[2];

        // ADD potential text stroke
        int stroke = (int) (DisplayUtils.dpToPx(2) + DisplayUtils.dpToPx(item.textStroke * 2));

        // precompute text size
        String testText = "12.4 km/yd|ft,s";
        Rect tc = new Rect();
        textPaint.getTextBounds(testText, 0, testText.length(), tc);

        // 2 * padding + icon width + text width
        measure[0] = (int) DisplayUtils.dpToPx(item.padding) * 2 + getIconDrawSize()[0];
        // Layout version 2 is sized by its static text; any other visible version uses the sample
        // text width.
        if (item.layoutVersion != 1 || hasValue) {
            if (this.item.layoutVersion == 2) {
                measure[0] += strokePaint.measureText(this.item.staticText);
            } else {
                measure[0] += tc.width();
            }
        }

        // 2 * padding + text height + optional header and units height
        measure[1] = (int) DisplayUtils.dpToPx(item.padding) * 2 + tc.height();
        // A visible, non-empty title adds the height of a header sample plus the stroke margin
        // (2dp plus twice the text stroke).
        if (item.displayTitle && headerText.length() > 0) {
            Rect th = new Rect();
            headerStrokePaint.getTextBounds("afklkm/s", 0, 8, th);
            measure[1] += th.height() + stroke * 1;
        }
        // Only units placed above or below add height; units on the right do not add width here.
        if (item.unitAlign == DashboardItem.UnitAlign.BELOW || item.unitAlign == DashboardItem.UnitAlign.ABOVE) {
            Rect tu = new Rect();
            unitStrokePaint.getTextBounds("km/s", 0, 4, tu);
            measure[1] += tu.height() + stroke * 1;
        }

        // get proper width / height
        int width, height;
        // EXACTLY uses the parent's size and AT_MOST clamps the desired size; for example, desired
        // 180 with AT_MOST 150 gives 150. UNSPECIFIED uses the desired size.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(measure[0], widthSize);
            } else {
                width = measure[0];
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(measure[1], heightSize);
            } else {
                height = measure[1];
            }
        }

        // finally set received bounds
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background is painted first so everything else draws on top of it.
        canvas.drawColor(item.backgroundColor);

        viewWidth = getWidth();
        viewHeight = getHeight();
        // Content spans the view width minus item padding on both sides; the icon then narrows
        // this box.
        contentLeft = (int) DisplayUtils.dpToPx(item.padding);
        contentRight = viewWidth - contentLeft;

        headerHeight = 0;
        // headerHeight is the title text height plus 2dp above and below, or 0 when there is no
        // title. drawHeader uses 0 to skip drawing.
        if (item.displayTitle && headerText.length() > 0) {
            headerPaint.getTextBounds(headerText, 0, headerText.length(), headerBounds);
            headerHeight = (int) (headerBounds.height() + padding * 2f);
        }

        // debug canvas
        if (DebugFlags.debugMode) {
            canvas.drawRect(0, 0, viewWidth - 1, viewHeight - 1, UtilsDashboard.paintDebugItem);
            canvas.drawRect(contentLeft, 0, contentRight - 1, viewHeight - 1, UtilsDashboard.paintDebugItemContent);
        }

        // draw icon
        if (item.iconBitmap != null) {
            // The icon takes its width from the content side it sits on. It is centred in the area
            // below the header: with view height 100, icon 40 and header 20, y = 30 + 10 = 40.
            int[] size = getIconDrawSize();
            int xIcon, yIcon;
            if (item.iconPosition == DashboardItem.IconPosition.LEFT) {
                xIcon = contentLeft;
                contentLeft += size[0];
            } else {
                xIcon = contentRight - size[0];
                contentRight -= size[0];
            }
            yIcon = (viewHeight - size[1]) / 2 + (headerHeight / 2);
            canvas.drawBitmap(item.iconBitmap, null,
                    new Rect(xIcon, yIcon, xIcon + size[0], yIcon + size[1]), CompassPaints.BITMAP_PAINT);
        }

        // Layout version 2 shows its static text; otherwise the text is the value alone, the full
        // text when there is no unit, or the value and unit placed separately.
        if (this.item.layoutVersion != 1 || hasValue) {
            if (item.layoutVersion == 2) {
                drawValue(canvas, item.staticText);
            } else if (!item.displayUnits) {
                drawValue(canvas, valueText);
            } else if (TextUtils.isEmpty(unitText)) {
                drawValue(canvas, fullText);
            } else {

                // get text size measurement
                Rect r = new Rect();
                // The value is placed as if it stood alone, then shifted to make room for its
                // units.
                textPaint.getTextBounds(valueText, 0, valueText.length(), r);
                PointUtils.LocusObject pt = computeTextPosition(r);

                // draw title / header
                drawHeader(canvas);

                // A unit containing "/" on the right is split at the first slash and stacked as a
                // fraction, for example "km/h" becomes "km" over a line over "h".
                if (item.unitAlign == DashboardItem.UnitAlign.RIGHT
                        && unitText.contains("/")) {
                    int unitsInd = unitText.indexOf("/");
                    String unitsUp = unitText.substring(0, unitsInd);
                    String unitsDown = unitText.substring(unitsInd + 1);

                    Rect riu = new Rect();
                    unitStrokePaint.getTextBounds(unitsUp, 0, unitsUp.length(), riu);
                    Rect rid = new Rect();
                    unitStrokePaint.getTextBounds(unitsDown, 0, unitsDown.length(), rid);

                    int spaceBetween = (int) (padding + DisplayUtils.dpToPx(2f * item.textStroke));
                    int maxWidth = Math.max(riu.width(), rid.width());

                    // The value moves left by half the unit block plus half the gap so value and
                    // units stay centred together. For example, maxWidth 20 and a gap of 6 give an
                    // offset of 13.
                    int offset = maxWidth / 2 + spaceBetween / 2;
                    pt.x -= offset;

                    PointUtils.LocusObject ptUnitUp = new PointUtils.LocusObject();
                    PointUtils.LocusObject ptUnitDown = new PointUtils.LocusObject();
                    PointUtils.LocusObject ptLine = new PointUtils.LocusObject();
                    ptLine.x = pt.x + r.width() + spaceBetween;
                    // The fraction line sits at the vertical middle of the area below the header,
                    // just right of the value plus the gap.
                    ptLine.y = (viewHeight / 2) + (headerHeight / 2);

                    ptUnitUp.x = ptLine.x + (maxWidth - riu.width()) / 2;
                    // The upper unit's baseline sits one descent above the line and the lower
                    // one's sits one ascent below it (ascent is negative). Each is centred within
                    // maxWidth.
                    ptUnitUp.y = ptLine.y - unitStrokePaint.descent();
                    ptUnitDown.x = ptLine.x + (maxWidth - rid.width()) / 2;
                    ptUnitDown.y = ptLine.y - unitStrokePaint.ascent();

                    // Left alignment undoes the centring shift. Right alignment shifts left once
                    // more, so the value and units together end at the right edge.
                    if (item.textAlign == DashboardItem.TextAlign.LEFT) {
                        pt.x += offset;
                        ptUnitUp.x += offset;
                        ptUnitDown.x += offset;
                        ptLine.x += offset;
                    } else if (item.textAlign == DashboardItem.TextAlign.RIGHT) {
                        pt.x -= offset;
                        ptUnitUp.x -= offset;
                        ptUnitDown.x -= offset;
                        ptLine.x -= offset;
                    }

                    canvas.drawText(unitsUp, ptUnitUp.x, ptUnitUp.y, unitStrokePaint);
                    canvas.drawText(unitsUp, ptUnitUp.x, ptUnitUp.y, unitPaint);
                    canvas.drawText(unitsDown, ptUnitDown.x, ptUnitDown.y, unitStrokePaint);
                    canvas.drawText(unitsDown, ptUnitDown.x, ptUnitDown.y, unitPaint);
                    // The fraction line is stroked with both unit paints, outline first, so it
                    // matches the unit text.
                    canvas.drawLine(ptLine.x + padding, ptLine.y, ptLine.x + maxWidth + padding * 2f, ptLine.y, unitStrokePaint);
                    canvas.drawLine(ptLine.x + padding, ptLine.y, ptLine.x + maxWidth + padding * 2f, ptLine.y, unitPaint);
                } else {
                    // get unit measurements
                    Rect ru = new Rect();
                    unitStrokePaint.getTextBounds(unitText, 0, unitText.length(), ru);
                    PointUtils.LocusObject ptu = new PointUtils.LocusObject();

                    // For units below, the value rises by half the unit height and the unit
                    // right-aligns with the value's right edge, padding plus one ascent under the
                    // value baseline.
                    if (item.unitAlign == DashboardItem.UnitAlign.BELOW) {
                        pt.y -= ru.height() / 2;
                        ptu.x = pt.x + r.width() - ru.width();
                        ptu.y = pt.y + padding - unitPaint.ascent();
                    } else if (item.unitAlign == DashboardItem.UnitAlign.ABOVE) {
                        // For units above, the value drops by half the unit height; the unit's
                        // baseline ends at the value baseline plus the value ascent minus padding.
                        pt.y += ru.height() / 2;
                        ptu.x = pt.x + r.width() - ru.width();
                        ptu.y = pt.y + textPaint.ascent() - unitPaint.descent();
                        ptu.y = pt.y + textPaint.ascent() - padding;
                    } else if (item.unitAlign == DashboardItem.UnitAlign.RIGHT) {
                        // Units on the right use the same centring offset as the fraction case,
                        // with a gap of 2dp plus twice the stroke. The unit is vertically centred
                        // below the header.
                        int spaceBetween = (int) DisplayUtils.dpToPx(2f + 2 * item.textStroke);
                        int offset = ru.width() / 2 + spaceBetween / 2;
                        pt.x -= offset;
                        ptu.x = pt.x + r.width() + spaceBetween;
                        ptu.y = ((viewHeight + ru.height()) / 2) + (headerHeight / 2);

                        if (item.textAlign == DashboardItem.TextAlign.LEFT) {
                            pt.x += offset;
                            ptu.x += offset;
                        } else if (item.textAlign == DashboardItem.TextAlign.RIGHT) {
                            pt.x -= offset;
                            ptu.x -= offset;
                        }
                    }

                    // draw units
                    canvas.drawText(unitText, ptu.x, ptu.y, unitStrokePaint);
                    canvas.drawText(unitText, ptu.x, ptu.y, unitPaint);
                }

                // draw itself
                canvas.drawText(valueText, pt.x, pt.y, strokePaint);
                canvas.drawText(valueText, pt.x, pt.y, textPaint);
            }
        }
    }

    /**
     * Empty text returns early, so the header is not drawn in that case either.
     */
    private void drawValue(Canvas canvas, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // get measurements
        Rect r = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r);
        PointUtils.LocusObject pt = computeTextPosition(r);

        // draw title
        drawHeader(canvas);

        // draw text
        canvas.drawText(text, pt.x, pt.y, strokePaint);
        canvas.drawText(text, pt.x, pt.y, textPaint);
    }

    private void drawHeader(Canvas canvas) {
        if (headerHeight > 0) {
            Rect rh = new Rect();

            headerPaint.getTextBounds(headerText, 0, headerText.length(), rh);
            // The title is centred across the full view width, not the icon-narrowed content box.
            // Its baseline centres the glyphs inside the top band.
            float xHeader = (viewWidth - rh.width()) / 2;
            float yHeader = padding + rh.height() / 2 - (headerPaint.descent() + headerPaint.ascent()) / 2f;

            canvas.drawText(headerText, xHeader, yHeader, headerStrokePaint);
            canvas.drawText(headerText, xHeader, yHeader, headerPaint);
        }
    }

    /**
     * Returns a baseline origin for text with the given bounds, using the content box and header
     * height from the current onDraw.
     */
    private PointUtils.LocusObject computeTextPosition(Rect bounds) {
        PointUtils.LocusObject pt = new PointUtils.LocusObject();

        float strokeWidth = DisplayUtils.dpToPx(item.textStroke) / 2f;

        // align horizontally
        if (item.textAlign == DashboardItem.TextAlign.LEFT) {
            // Half the stroke width keeps the outline inside the content box. Right alignment also
            // keeps an extra 4dp from the edge.
            pt.x = contentLeft + strokeWidth;
        } else if (item.textAlign == DashboardItem.TextAlign.RIGHT) {
            pt.x = contentRight - bounds.width() - strokeWidth - DisplayUtils.dpToPx(4);
        } else {
            pt.x = contentLeft + (contentRight - contentLeft - bounds.width()) / 2;
        }

        // always align vertically in the middle
        pt.y = (viewHeight / 2) - (textPaint.descent() + textPaint.ascent()) / 2;
        pt.y += (headerHeight / 2);
        return pt;
    }

    /**
     * Scales the icon's longer side to iconSize and keeps the aspect ratio. At 48px, a 100x50
     * bitmap gives 48x24 and a 50x100 bitmap gives 24x48. With no bitmap it returns {0, 0}.
     */
    private int[] getIconDrawSize() {
        int[] size = new int[2];
        if (item.iconBitmap != null) {
            int width = (int) DisplayUtils.dpToPx(item.iconSize);
            int height;
            if (item.iconBitmap.getWidth() > item.iconBitmap.getHeight()) {
                height = (int) (width * 1.0 / item.iconBitmap.getWidth() * item.iconBitmap.getHeight());
            } else {
                height = width;
                width = (int) (width * 1.0 / item.iconBitmap.getHeight() * item.iconBitmap.getWidth());
            }
            size[0] = width;
            size[1] = height;
        }
        return size;
    }
}
