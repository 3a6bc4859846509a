/*
 * Draws one dashboard cell on a canvas: a value, an optional unit, a title band and an icon, all
 * placed inside padding that is recomputed on every draw. setItem copies the item, resolves the
 * title text and the locked state, then rebuilds the paints. setValues stores the texts and asks
 * for a redraw. onDraw measures the title, places the icon and enlarges the padding by the icon
 * size, then picks one text layout. Each text path draws the title from the bounds measured
 * earlier in onDraw. Every text is drawn twice, outline first and fill second, so the fill sits on
 * top of the outline.
 */
package com.dradenia.locus.features.dashboard.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.android.library.logger.Logger;

import app.ui4.ViewUtils;

import app.context.DisplayUtils;
import app.context.AppContextHolder;

import variables.VariableDefs;

import app.settings.AppSettings;

import app.graphics.ThemeColors;
import app.graphics.ColorUtils;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;

import strings.HashUtils;

import app.dashboard5.DashboardBinder;

import app.dashboard3.DashboardItems;
import app.dashboard3.VariableDef;

import app.screen.ScreenPoint;

public class DashboardItemBasicView extends ADashboardItemView<DashboardItemBasic> {

    /**
     * Two dp converted to pixels once, when the class loads. It is the gap above and below the
     * title, part of the value-to-unit spacing, and an offset for the fraction bar.
     */
    public static final float lineSpacing = DisplayUtils.getDpPixels2(2f);

    /**
     * Outline paint for the main text. It is copied from mainTextPaint in initPaints, so it shares
     * that paint's size and typeface.
     */
    public Paint mainStrokePaint;
    public TextPaint mainTextPaint;
    public Paint unitStrokePaint;
    public Paint unitPaint;
    public Paint titleStrokePaint;
    public Paint titlePaint;
    /**
     * Value used for data display.
     */
    public double value;
    /**
     * Formatted value text.
     */
    public String valueText;
    /**
     * Text shown when the title is on and there is no unit. In the locked state it holds the
     * license title instead.
     */
    public String valueFullText;
    public String unitText;
    /**
     * Flag for enforced display of empty items.
     */
    public boolean forceShow;

    // size of the view
    public int viewWidth, viewHeight;
    /**
     * Zero when the frame is hidden or the title is empty; otherwise twice lineSpacing plus the
     * measured title height. drawTitle draws nothing while it is zero.
     */
    public int titleHeight;

    /**
     * Pixel padding on each side: the item spacing plus the view's own padding. It is rebuilt in
     * every onDraw, then widened by the icon so that later text layout avoids it.
     */
    public int paddingLeftPx;
    public int paddingTopPx;
    public int paddingRightPx;
    public int paddingBottomPx;
    /**
     * Reused rect filled in onDraw with the title's bounds. drawTitle shrinks it while truncating.
     */
    public final Rect titleBounds = new Rect();

    public final Rect iconBounds = new Rect();

    /**
     * Basic constructor.
     * @param context context
     */
    public DashboardItemBasicView(@NonNull Context context) {
        // Passes null attributes, as for a view created in code.
        this(context, null);
    }

    /**
     * Basic constructor.
     * @param context context
     * @param attrs set of attributes defined in XML file.
     */
    public DashboardItemBasicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Get Y axis center for correct main drawing.
     * @return return correct center for main draw.
     */
    private float getCenterYForMainDraw() {
        // get coordinate of view
        float result = paddingTopPx + (viewHeight - paddingTopPx - paddingBottomPx) / 2f;
        // With a frame, the content is pushed down by half the title band plus one gap. For
        // example, a 100 px view with 10 px padding top and bottom has a centre of 50; a 20 px
        // title band and a 4 px gap move it to 64.
        if (item.showFrame)
            result += (titleHeight / 2f) + lineSpacing;
        return result;
    }

    /**
     * Scales the icon so its longer side equals iconSize in pixels, keeping the aspect ratio. A
     * missing icon gives {0, 0}.
     */
    private int[] getIconDrawSize() {
        if (item.icon == null) {
            return new int[2];
        }
        int maxSize = (int) DisplayUtils.getDpPixels2(item.iconSize);
        int width;
        int height;
        // Square icons take the else branch, so both sides become maxSize. For a 200x100 icon with
        // maxSize 48, the result is 48x24.
        if (item.icon.getWidth() > item.icon.getHeight()) {
            width = maxSize;
            height = (int) (maxSize * 1.0 / item.icon.getWidth() * item.icon.getHeight());
        } else {
            height = maxSize;
            width = (int) (maxSize * 1.0 / item.icon.getHeight() * item.icon.getWidth());
        }
        return new int[] {width, height};
    }

    /**
     * Get position of text for main draw based on alignment and number of lines.
     * All calculation for padding and so on are calculated already.
     * @param linesCount lineCount of text
     * @param mainTextRect main text Rect
     * @return computed ScreenPoint for text position.
     */
    public final ScreenPoint computeTextOrigin(int linesCount, Rect mainTextRect) {
        // Only the width of mainTextRect is used. Vertical placement comes from the paint metrics
        // and the line count.
        ScreenPoint result = new ScreenPoint(0);

        // thickness of line
        float margin = DisplayUtils.getDpPixels2(item.strokeWidth) / 2f;

        // alignMode 1 places the text at the left padding plus half the stroke, 3 places it
        // against the right padding less an extra 4 dp, and any other value centres it in the
        // padded width.
        if (item.alignMode == 1) {
            // starts on the left
            result.x = paddingLeftPx + margin;
        } else if (item.alignMode == 3) {
            // right aligned should add some space for UP arrow
            result.x = viewWidth - paddingRightPx - mainTextRect.width() - margin - DisplayUtils.getDpPixels2(4f);
        } else {
            // center aligned by default
            result.x = paddingLeftPx + (viewWidth - paddingLeftPx - paddingRightPx - mainTextRect.width()) / 2f;
        }

        // used to synchronize code with loop below
        result.y = getCenterYForMainDraw() - ((mainTextPaint.descent() + mainTextPaint.ascent()) / 2f);

        // The baseline found above centres a single line. For n lines the start moves up by half
        // of (n - 1) line heights, because drawMultilineText steps down one line height per line.
        // With 3 lines of 30 px, the baselines land at y - 30, y and y + 30.
        if (linesCount > 1) {
            float textHeight = -mainTextPaint.ascent() + mainTextPaint.descent();
            float textHeightAll = textHeight * (linesCount - 1);
            result.y -= textHeightAll / 2f;
        }

        return result;
    }

    public final void drawTitle(@NonNull Canvas c) {
        String title = getTitle();
        // titleHeight is above zero only when onDraw has just measured this same title into
        // titleBounds, so the bounds are current here.
        if (titleHeight <= 0 || title.isEmpty()) {
            return;
        }

        int width = viewWidth - paddingRightPx - paddingLeftPx;
        boolean truncated = false;
        float freeSpace = width - titleBounds.width();
        // While less than 4 dp of free space remains, the title is shortened with
        // HashUtils.dropLast and measured again. The loop stops once the title has no
        // non-whitespace character left.
        while (freeSpace < DisplayUtils.getDpPixels2(4)) {
            boolean wasTrimmed = false;
            int idx = 0;
            while (idx < title.length()) {
                int cp = title.codePointAt(idx);
                if (!Character.isWhitespace(cp)) {
                    wasTrimmed = true;
                    break;
                }
                idx += Character.charCount(cp);
            }
            if (!wasTrimmed) {
                break;
            }
            truncated = true;
            title = HashUtils.dropLast(1, 0, title);
            titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
            freeSpace = viewWidth - paddingRightPx - paddingLeftPx - titleBounds.width();
        }
        // The dot is appended after the last measurement, so the centring below is based on the
        // trimmed text without the dot.
        if (truncated) {
            title += ".";
        }

        // Centres the title in the padded width. For a 200 px view with 10 px side padding and a
        // 100 px title, the free space is 80 and x is 40 + 10 = 50.
        float titleX = freeSpace / 2f + paddingLeftPx;
        float titleY = (paddingTopPx + lineSpacing) + (titleBounds.height() / 2f);
        // Subtracting half of (descent + ascent) moves the baseline so the glyphs are centred on
        // the chosen y.
        titleY -= (titlePaint.descent() + titlePaint.ascent()) / 2f;
        c.drawText(title, titleX, titleY, titleStrokePaint);
        c.drawText(title, titleX, titleY, titlePaint);
    }

    /**
     * Draw text line by line, lines wider than the available space are ellipsized.
     */
    public final void drawMultilineText(@NonNull Canvas c, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        Rect bounds = new Rect();
        String[] lines = text.split("\n");

        // Ellipsizing is skipped when the padded width is zero or negative, so lines are then
        // drawn at full length.
        float width = viewWidth - paddingLeftPx - paddingRightPx;
        if (width > 0) {
            for (int i = 0; i < lines.length; i++) {
                if (mainTextPaint.measureText(lines[i]) > width) {
                    lines[i] = TextUtils.ellipsize(lines[i], mainTextPaint, width, TextUtils.TruncateAt.END).toString();
                }
            }
        }

        // The lines' extents are merged into one rect. computeTextOrigin uses only its horizontal
        // span, from the smallest left to the largest right.
        for (String line: lines) {
            Rect lineBounds = new Rect();

            mainTextPaint.getTextBounds(line, 0, line.length(), lineBounds);
            bounds.left = Math.min(bounds.left, lineBounds.left);
            bounds.top -= lineBounds.top;
            bounds.right = Math.max(bounds.right, lineBounds.right);
            bounds.bottom += lineBounds.bottom;
        }

        ScreenPoint origin = computeTextOrigin(lines.length, bounds);
        // The title is drawn here, so callers that draw through this method do not draw it
        // themselves.
        drawTitle(c);
        float lineX = origin.x;
        float lineY = origin.y;
        for (String line : lines) {
            c.drawText(line, lineX, lineY, mainStrokePaint);
            c.drawText(line, lineX, lineY, mainTextPaint);
            lineY += -mainTextPaint.ascent() + mainTextPaint.descent();
        }
    }

    public final void initPaints(boolean applyNewPadding) {
        // define text paint
        mainTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mainTextPaint.setTextSize(DisplayUtils.getDpPixels2(item.textSize));
        mainTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // In the locked state the fill takes the theme's locked colour. Otherwise the fill uses
        // item.backgroundColor, and the outline below uses item.textColor.
        if (paidVersionOnly) {
            mainTextPaint.setColor(ThemeColors.getLockedTextColor());
        } else {
            mainTextPaint.setColor(item.backgroundColor);
        }
        mainTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // define main stroke paint
        mainStrokePaint = new Paint(mainTextPaint);
        mainStrokePaint.setColor(item.textColor);
        mainStrokePaint.setStyle(Paint.Style.STROKE);
        mainStrokePaint.setStrokeWidth(DisplayUtils.getDpPixels2(item.strokeWidth));

        // define text paint for title
        float titleTextSizeInPx = DisplayUtils.getDpPixels2(item.textSize2);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(titleTextSizeInPx);
        titlePaint.setTypeface(ViewUtils.getCondensedTypeface(AppContextHolder.getApp()));
        titlePaint.setColor(item.secondaryColor);
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // define title stroke paint
        titleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titleStrokePaint.setTextSize(titleTextSizeInPx);
        titleStrokePaint.setTypeface(ViewUtils.getCondensedTypeface(AppContextHolder.getApp()));
        titleStrokePaint.setColor(item.labelColor);
        titleStrokePaint.setStyle(Paint.Style.STROKE);
        // The title outline width comes from item.lineSpacing, not from strokeWidth.
        titleStrokePaint.setStrokeWidth(DisplayUtils.getDpPixels2(item.lineSpacing));

        // define unit text paint
        float unitTextSizeInPx = DisplayUtils.getDpPixels2(item.textSize * 0.5f);

        // define unit paint and stroke paint
        unitPaint = new Paint(mainTextPaint);
        unitPaint.setTextSize(unitTextSizeInPx);
        unitStrokePaint = new Paint(mainStrokePaint);
        unitStrokePaint.setTextSize(unitTextSizeInPx);

        // apply parameter for layout (padding calculations)
        if (applyNewPadding) {
            applyLayoutParams();
        }
    }

    /**
     * Get current value used for holder.
     * @return current value
     */
    public Double getVar() {
        // Returns the stored value boxed as a Double, so the result is never null.
        return value;
    }

    @Nullable
    public String getVarFull() {
        return valueFullText;
    }

    @Override
    public final void onDraw(Canvas c) {
        // fill basic background
        if (isEnabled()) {
            // The background fill uses item.order as a colour and is skipped when the view is
            // disabled.
            c.drawColor(item.order);
        }

        // get basic dimension
        viewWidth = getWidth();
        viewHeight = getHeight();

        // apply padding to sizes
        int padding = (int) DisplayUtils.getDpPixels2(item.spacing);
        paddingLeftPx = padding + getPaddingLeft();
        paddingTopPx = padding + getPaddingTop();
        paddingRightPx = padding + getPaddingRight();
        paddingBottomPx = padding + getPaddingBottom();

        // The title height must be known before the icon is placed, because the side icons are
        // centred on getCenterYForMainDraw, which depends on it.
        titleHeight = 0;
        String title = getTitle();
        if (item.showFrame && !title.isEmpty()) {
            titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
            titleHeight = (int) (lineSpacing * 2 + titleBounds.height());
        }

        // draw padding rectangles
        if (initialized) {
            // While initialized is set, the view outlines the padded area and its own border using
            // the paints in DashboardBinder.
            c.drawRect(paddingLeftPx, paddingTopPx, viewWidth - paddingRightPx, viewHeight - paddingBottomPx, DashboardBinder.bluePaint);
            c.drawRect(1, 1, viewWidth - 1, viewHeight - 1, DashboardBinder.redPaint);
        }

        // if icon is defined, draw it
        // keep it outside text sizing
        if (item.icon != null) {
            int[] size = getIconDrawSize();
            Rect iconRect = iconBounds;
            int left, top, right, bottom;
            // sizeMode 1 to 4 place the icon at the left, right, top or bottom of the padded area
            // and widen that side's padding by the icon size. Any other mode draws it at the
            // top-left corner and leaves the padding unchanged.
            if (item.sizeMode == 1) {
                left = paddingLeftPx;
                top = (int) (getCenterYForMainDraw() - size[1] / 2);
                paddingLeftPx += size[0];
            } else if (item.sizeMode == 2) {
                left = viewWidth - paddingRightPx - size[0];
                top = (int) (getCenterYForMainDraw() - size[1] / 2);
                paddingRightPx += size[0];
            } else if (item.sizeMode == 3) {
                left = viewWidth / 2 - size[0] / 2;
                top = paddingTopPx;
                // The larger top padding also moves the later text centre, because
                // getCenterYForMainDraw reads paddingTopPx.
                paddingTopPx += size[1];
            } else if (item.sizeMode == 4) {
                left = viewWidth / 2 - size[0] / 2;
                top = viewHeight - paddingBottomPx - size[1];
                paddingBottomPx += size[1];
            } else {
                top = 0;
                left = 0;
            }
            right = left + size[0];
            bottom = top + size[1];
            iconRect.set(left, top, right, bottom);
            Paint bitmapPaint = ColorUtils.filterPaint;
            if (isEnabled()) {
                c.drawBitmap(item.icon, null, iconRect, bitmapPaint);
            } else {
                // filterPaint is a shared static paint, so its alpha goes back to 255 after the
                // faded draw. Otherwise later drawings through it would stay faded.
                bitmapPaint.setAlpha(100);
                c.drawBitmap(item.icon, null, iconRect, bitmapPaint);
                bitmapPaint.setAlpha(255);
            }
        }

        // draw text
        if (item.type != DashboardItems.emptyCell.id || forceShow) {
            // items with own text draw only this text
            boolean isUnit = ((item.type == DashboardItems.textLabel.id) || DashboardBinder.isInRange(item.type));
            // Text labels, and types for which DashboardBinder.isInRange is true, draw item.title.
            // Without showTitle, only valueText is drawn. With showTitle, the value is combined
            // with the unit.
            if (isUnit || !item.showTitle) {
                if (isUnit) {
                    drawMultilineText(c, item.title);
                } else {
                    drawMultilineText(c, valueText);
                }
            }

            // we have text and maybe a unit to be rendered
            else {
                // it's a value with title and maybe also unit
                if (TextUtils.isEmpty(unitText)) {
                    // no unit, draw full value text
                    drawMultilineText(c, valueFullText);
                } else {
                    Rect valueRect = new Rect();
                    mainTextPaint.getTextBounds(valueText, 0, valueText.length(), valueRect);
                    // The value is placed as one line and then moved sideways or vertically to
                    // make room for the unit. It is drawn last, after the unit.
                    ScreenPoint origin = computeTextOrigin(1, valueRect);
                    drawTitle(c);
                    float unitDrawX;
                    float unitDrawY;
                    // A unit containing "/" with gravityMode 2 is drawn as a fraction: the part
                    // before the first slash goes above a bar and the part after it goes below.
                    if ((item.gravityMode == 2) && unitText.contains("/")) {
                        // prepare sprite object by parts
                        int index = unitText.indexOf("/");
                        String valueUpper = unitText.substring(0, index);
                        String valueDown = unitText.substring(index + 1);
                        Rect rectUpper = new Rect();
                        unitStrokePaint.getTextBounds(valueUpper, 0, valueUpper.length(), rectUpper);
                        Rect rectDown = new Rect();
                        unitStrokePaint.getTextBounds(valueDown, 0, valueDown.length(), rectDown);
                        int standardWidth = (int) (lineSpacing + DisplayUtils.getDpPixels2(item.strokeWidth * 2f));
                        int longestLineWidth = Math.max(rectUpper.width(), rectDown.width());
                        // Half the spacing plus half the fraction width. For a spacing of 10 and a
                        // 30 px part, the offset is 5 + 15 = 20. Moving the value left by this
                        // amount centres the value and fraction together.
                        float offset = standardWidth / 2 + longestLineWidth / 2;
                        origin.x -= offset;
                        unitDrawX = origin.x + valueRect.width() + standardWidth;
                        unitDrawY = getCenterYForMainDraw();
                        float x1 = unitDrawX + ((longestLineWidth - rectUpper.width()) / 2f);
                        // Baseline minus descent puts the upper part's bottom on the centre line.
                        // The lower part uses minus ascent, so its top starts there.
                        float y1 = unitDrawY - unitStrokePaint.descent();
                        float x2 = unitDrawX + ((longestLineWidth - rectDown.width()) / 2f);
                        float y2 = unitDrawY - unitStrokePaint.ascent();
                        // For left alignment the offset is added back, so the value starts at the
                        // left padding. For right alignment it is subtracted again, so the
                        // fraction ends near the right padding.
                        if (item.alignMode == 1) {
                            origin.x += offset;
                            unitDrawX += offset;
                            x1 += offset;
                            x2 += offset;
                        } else if (item.alignMode == 3) {
                            origin.x -= offset;
                            unitDrawX -= offset;
                            x1 -= offset;
                            x2 -= offset;
                        }
                        c.drawText(valueUpper, x1, y1, unitStrokePaint);
                        c.drawText(valueUpper, x1, y1, unitPaint);
                        c.drawText(valueDown, x2, y2, unitStrokePaint);
                        c.drawText(valueDown, x2, y2, unitPaint);
                        // The bar runs from one gap right of the unit start to two gaps past the
                        // widest part, on the centre line. It is drawn as outline and then as
                        // fill.
                        c.drawLine(unitDrawX + lineSpacing, unitDrawY, lineSpacing * 2 + (unitDrawX + longestLineWidth), unitDrawY, unitStrokePaint);
                        c.drawLine(unitDrawX + lineSpacing, unitDrawY, lineSpacing * 2 + (unitDrawX + longestLineWidth), unitDrawY, unitPaint);
                    } else {
                        Rect unitRect = new Rect();
                        unitStrokePaint.getTextBounds(unitText, 0, unitText.length(), unitRect);
                        // gravityMode 3 puts the unit below the value, right-aligned to the
                        // value's right edge, and lifts the value by half the unit height.
                        // gravityMode 1 does the same above the value, lowering the value.
                        if (item.gravityMode == 3) {
                            // draw unit below value
                            unitDrawX = origin.x + valueRect.width() - unitRect.width();
                            origin.y -= unitRect.height() / 2f;
                            unitDrawY = origin.y + lineSpacing - unitPaint.ascent();
                        } else if (item.gravityMode == 1) {
                            // draw unit upper value
                            unitDrawX = origin.x + valueRect.width() - unitRect.width();
                            origin.y += unitRect.height() / 2f;
                            unitDrawY = mainTextPaint.ascent() + origin.y - lineSpacing;
                        } else if (item.gravityMode == 2) {
                            // draw unit at the right valueRect
                            int spacing = (int) DisplayUtils.getDpPixels2((item.strokeWidth * 2f) + 2f);
                            // Same centring as the fraction case. The value moves left by half of
                            // (spacing + unit width), and alignMode 1 or 3 undoes or doubles that
                            // shift.
                            float offset = spacing / 2 + unitRect.width() / 2;
                            origin.x -= offset;
                            unitDrawX = origin.x + valueRect.width() + spacing;
                            unitDrawY = getCenterYForMainDraw() - ( (unitPaint.ascent() + unitPaint.descent()) / 2f );
                            if (item.alignMode == 1) {
                                origin.x += offset;
                                unitDrawX += offset;
                            } else if (item.alignMode == 3) {
                                origin.x -= offset;
                                unitDrawX -= offset;
                            }
                        } else {
                            // Any other gravityMode draws the unit at the canvas origin.
                            unitDrawX = 0;
                            unitDrawY = 0;
                        }
                        c.drawText(unitText, unitDrawX, unitDrawY, unitStrokePaint);
                        c.drawText(unitText, unitDrawX, unitDrawY, unitPaint);
                    }
                    c.drawText(valueText, origin.x, origin.y, mainStrokePaint);
                    c.drawText(valueText, origin.x, origin.y, mainTextPaint);
                }
            }
        }
    }
    
    /**
     * The wrap size is estimated from fixed sample strings rather than the current value, so the
     * size does not change as values update. Only the icon's width is counted.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int[] wrapSize = new int[2];

        int spacing = (int) (lineSpacing + DisplayUtils.getDpPixels2(item.strokeWidth * 2f));
        Rect pattern = new Rect();
        // Needs mainTextPaint, so initPaints must have run before measuring.
        mainTextPaint.getTextBounds("12.4 km/yd|ft,s", 0, 15, pattern);
        wrapSize[0] = (int) DisplayUtils.getDpPixels2(item.spacing) * 2 + getIconDrawSize()[0];
        // A hidden empty cell adds no text width. A text label adds the outline width of its own
        // title, and any other type adds the width of the sample string.
        if (item.type != DashboardItems.emptyCell.id || forceShow) {
            if (item.type == DashboardItems.textLabel.id) {
                wrapSize[0] += (int) mainStrokePaint.measureText(item.title);
            } else {
                wrapSize[0] += pattern.width();
            }
        }
        wrapSize[1] = (int) DisplayUtils.getDpPixels2(item.spacing) * 2 + pattern.height();
        if (item.showFrame && !getTitle().isEmpty()) {
            pattern = new Rect();
            titleStrokePaint.getTextBounds("AFJKLM/S", 0, 8, pattern);
            // When a framed title is shown, the height grows by a sample title height plus the
            // spacing. Units above or below the value add a sample unit height the same way.
            wrapSize[1] += (pattern.height() + spacing);
        }
        if ((item.gravityMode == 3) || (item.gravityMode == 1)) {
            pattern = new Rect();
            unitStrokePaint.getTextBounds( "kjm/s", 0, 5, pattern);
            wrapSize[1] += pattern.height() + spacing;
        }
        wrapSize[0] += getPaddingLeft() + getPaddingRight();
        wrapSize[1] += getPaddingTop() + getPaddingBottom();

        int width;
        // EXACTLY takes the given size, AT_MOST caps the wrap size (120 against a limit of 100
        // gives 100), and UNSPECIFIED takes the wrap size. Height is resolved the same way.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(wrapSize[0], widthSize);
            } else {
                width = wrapSize[0];
            }
        } else {
            width = widthSize;
        }
        int height;
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(wrapSize[1], heightSize);
            } else {
                height = wrapSize[1];
            }
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setDefaults(@Nullable AttributeSet attrs) {
        // set common in base
        item = new DashboardItemBasic();

        // set item specific parameters
        valueText = "-";
        unitText = "";
        forceShow = false;
        
        // initialize paints
        initPaints(attrs == null);
    }

    @Override
    public final void setItem(ADashboardItem item, boolean updateOnlyPaint, boolean initOnlyWoValue) {
        // The cast sits outside the try, so a wrong item type is thrown to the caller rather than
        // logged.
        DashboardItemBasic internalItem = (DashboardItemBasic) item;
        try {
            int oldType = this.item.type;
            String oldTitle = this.item.title;

            // The view keeps its own copy. With initOnlyWoValue the previous type and title are
            // restored onto it, and a null title becomes "".
            DashboardItemBasic ditem = (DashboardItemBasic) internalItem.getCopy();
            this.item = ditem;
            if (initOnlyWoValue) {
                this.item.type = oldType;
                this.item.title = oldTitle != null ? oldTitle : "";
            }

            // resolve name of the variable
            String nameText;
            // The title is the variable's source text when the type is a known variable, otherwise
            // the title of the registered action, otherwise the "T:Missing!" marker.
            VariableDef variable = VariableDefs.findById(ditem.type);
            if (variable != null) {
                nameText = variable.source.getText();
            } else {
                ActionItem action = ActionRegistry2.getAction(ditem.type);
                if (action != null) {
                    nameText = action.getTitle().toString();
                    if (nameText == null) {
                        nameText = "T:Missing!";
                    }
                } else {
                    nameText = "T:Missing!";
                }
            }
            setTitle(nameText);

            // check if item is available in current version
            VariableDef def = VariableDefs.findById(this.item.type);
            // A read-only variable is locked unless the license is the full version. Locked items
            // draw the license title in the locked colour.
            setPaidVersionOnly(def != null && def.readOnly && !AppSettings.license.isFullVersion());
        } catch (Exception ae) {
            // Failures are only logged. The paints are still rebuilt below, and if the failure
            // came before the copy, the old item stays in place.
            Logger.logError(ae, "setItem(" + internalItem + ", " + updateOnlyPaint + ", " + initOnlyWoValue + ")");
        }
        initPaints(updateOnlyPaint);
    }

    @Override
    public void setItemType(int type) {
        // Clears the texts and title without rebuilding the paints or requesting a redraw.
        item.type = type;
        valueText = "";
        unitText = "";
        item.title = "";
    }

    /**
     * Basic method for setting new values into views holder.
     * @param valueD value to be set as a variable.
     * @param valueTitle full text representation of value.
     * @param valueFormatted formatted value for use as a values holder.
     * @param unitText text representation of unit.
     */
    public void setValues(double valueD, String valueTitle, String valueFormatted, String unitText) {
        // store local variable
        value = valueD;

        // set new title
        if (TextUtils.isEmpty(valueTitle)) {
            // Empty or null input clears the field. Non-empty input is replaced by the license
            // title while the view is locked.
            valueFullText = "";
        } else {
            if (paidVersionOnly) {
                valueFullText = AppSettings.license.getTitle();
            } else {
                valueFullText = valueTitle;
            }
        }

        // set new values
        if (TextUtils.isEmpty(valueFormatted)) {
            this.valueText = "";
        } else {
            if (paidVersionOnly) {
                valueText = AppSettings.license.getTitle();
            } else {
                valueText = valueFormatted;
            }
        }

        // set new unit
        if (TextUtils.isEmpty(unitText)) {
            this.unitText = "";
        } else {
            this.unitText = unitText;
        }

        // Schedules a redraw so onDraw picks up the new texts.
        invalidate();
    }
}
