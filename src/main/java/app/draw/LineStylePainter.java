/*
 * Paints tracks and paths on an Android Canvas according to one LineStyle. Each drawing call first
 * builds a DrawParams, either through createRenderState or through the hover-selection branch in
 * drawSegments. preparePaints then configures the shared static Paints from those params, and the
 * drawing passes use those paints in a fixed order: highlight, fill, outline, base stroke, pattern
 * symbols, then a dot fallback. The paints and scratchPath are static and shared by every
 * instance, so settings left by one call carry into the next; each entry point therefore runs
 * preparePaints before it draws. applyDashEffect turns a LinePattern into a path effect scaled to
 * the current stroke width.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.system.AndroidVersion;
import app.graphics.ColorUtils;
import app.hotspot.LinePattern;
import app.hotspot.TrackColorMode;
import app.layout.compose.ErrorReporter;
import app.locus.core.AppHelpers;

import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.location.guidance.GuidanceTracker;
import app.location.guidance.TrackNavigator;
import app.overlay.MapItem;
import app.overlay.TrackItem;
import app.platform.AndroidCompatHelper;
import app.track.overlay.PathBuilder;

import map.geo.ResolutionCache;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.styles.LineStyle;

import ui.units.UnitAltitude;
import app.locus.core.CollectionUtils;

/**
 * Utility class for painting track lines defined with a given {@link LineStyle}
 * into Android Canvas. Handles various line styles, colors, and dash patterns for both routes and polylines.
 */
public final class LineStylePainter {

    /**
     * Base stroke paint. drawPathOutline also reads its width, cap and join to find the area it
     * clips away, and the point fallback switches it to FILL to draw dots.
     */
    public static final Paint strokePaint;

    /**
     * Used for drawing symbols and the fake dotted style.
     */
    public static final Paint hairlinePaint;

    /**
     * Used for drawing the highlight below a line.
     */
    public static final Paint outlinePaint;

    /**
     * Used for drawing line outline.
     */
    public static final Paint patternPaint;

    static {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        hairlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hairlinePaint.setStyle(Paint.Style.STROKE);
        hairlinePaint.setColor(Color.RED);
        // A stroke width of 0 makes Android draw a one-pixel hairline whatever the canvas scale.
        hairlinePaint.setStrokeWidth(0);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        // BUTT caps keep the highlight from running past the ends of the line, while ROUND joins
        // keep corners smooth.
        outlinePaint.setStrokeCap(Paint.Cap.BUTT);
        outlinePaint.setStrokeJoin(Paint.Join.ROUND);

        patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        patternPaint.setStyle(Paint.Style.STROKE);
    }

    public final LineStyle lineStyle;
    /**
     * When true, and a segment pass draws no base, symbols or fill and the item has no screen
     * points, drawSegments draws a row of dots across the bounds of the last path.
     */
    public boolean fakeDottedEnabled;

    /**
     * Creates a painter for the given style.
     *
     * @param lineStyle the line style to use
     */
    public LineStylePainter(LineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * Compute the pixel thickness of the line as it should be drawn,
     * considering DPI scaling and map zoom level.
     *
     * @param mapContent the map content to use for scaling (can be null for
     *                   static rendering)
     * @return the calculated line width in pixels
     */
    public float computeLineWidth(@Nullable MapContent mapContent) {
        // current is used only by the resolution branch and falls back to
        // LocusUtils.getMapContent(). The dp branch checks the original argument instead.
        MapContent current = mapContent == null
                ? LocusUtils.getMapContent()
                : mapContent;

        // Starts from lineStyle.Y and scales it by the mode chosen from the ordinal of
        // lineStyle.Z. For example, Y = 3 with ordinal 0 and a render scale of 2 gives 6 px; with
        // ordinal 1 it is multiplied by the current map resolution instead.
        float lineWidth = lineStyle.Y;
        switch (lineStyle.Z.ordinal()) {
            case 0:
                // width in density independent pixels
                if (mapContent != null) {
                    lineWidth *= mapContent.getRenderScale();
                } else {
                    lineWidth = DisplayUtils.getDpPixels2(lineWidth);
                }
                break;

            case 1:
                // width scaled by the map resolution
                lineWidth *= ((ResolutionCache) current.resolutionCache).getResolution();
                break;

            default:
                // An unknown mode yields 0. Both callers clamp the result to at least 1 px.
                ErrorReporter.noBranchMatched();
                lineWidth = 0f;
                break;
        }
        return lineWidth;
    }

    /**
     * Render a {@link PathBuilder} route into the Canvas using this style.
     *
     * @param canvas  canvas to draw on
     * @param builder route path builder
     */
    public void drawRoute(@NonNull Canvas canvas, @NonNull PathBuilder builder) {
        // With no item and no navigator, drawSegments goes through createRenderState with a null
        // map content. Ordinal-0 widths are then converted with DisplayUtils.getDpPixels2 instead
        // of a render scale.
        drawSegments(canvas, null, AppHelpers.singletonList(builder), null, null);
    }

    /**
     * Render a path into the Canvas using this style.
     *
     * @param canvas canvas to draw on
     * @param path provided for drawing
     * @param mapContent the map content to use for scaling (can be null for
     *                   static rendering)
     */
    public void drawPath(@NonNull Canvas canvas, @NonNull Path path,
            @Nullable MapContent mapContent) {
        // Uses the style's own flags and no navigator, so guidance never forces symbols here. Only
        // fill, outline and base are drawn, in that order.
        DrawParams params = createRenderState(null, mapContent);
        preparePaints(params);

        if (params.drawFill) {
            // Clipping to the path limits drawColor to the shape's interior. Restoring in finally
            // keeps the clip from leaking into later drawing if the draw throws.
            int restoreTo = canvas.save();
            canvas.clipPath(path);
            try {
                canvas.drawColor(lineStyle.H0);
            } finally {
                canvas.restoreToCount(restoreTo);
            }
        }
        if (params.drawOutline) {
            // The outline is drawn before the base. drawPathOutline clips out the area that
            // strokePaint covers, so only the band outside the stroke stays visible.
            drawPathOutline(canvas, path);
        }
        if (params.drawBase) {
            canvas.drawPath(path, strokePaint);
        }
    }

    /**
     * Render with optional selection and active-position tracking.
     *
     * @param canvas      canvas to draw on
     * @param item        route data store for the route item (can be null)
     * @param transformed a list of transformed paths
     * @param both        a list of both transformed paths
     * @param navigator   the tracker that contains active nav info (can be
     *                    null)
     */
    public void drawSegments(@NonNull Canvas canvas,
            @Nullable TrackItem item,
            @NonNull List<PathBuilder> transformed,
            @Nullable ArrayList<PathBuilder> both,
            @Nullable TrackNavigator navigator) {

        // Determine effective style to render (selected vs normal)
        final DrawParams params;
        // Hover selection applies only when the item is tap-selected, hover drawing is enabled and
        // the expert map preference is on. It forces highlight, symbols and fill and turns the
        // outline off, while the base still follows lineStyle.a.
        if (item != null && item.tapSelected && item.drawHover
                && (Boolean) ((PrefBoolean) PrefsExpert.INSTANCE.getMapSettingsPref19().getValue()).get()) {

            MapContent mapContent = MapItem.mapView;
            float baseWidth = computeLineWidth(mapContent);
            // Widths under one pixel are raised to 1 so that patterns and highlight widths derived
            // from the width never collapse to zero.
            if (baseWidth < 1f) baseWidth = 1f;
            params = new DrawParams(
                    lineStyle.a,
                    true,
                    true,
                    true,
                    false,
                    hairlinePaint,
                    baseWidth,
                    lineStyle.f == TrackColorMode.SIMPLE,
                    mapContent
            );
        } else {
            // Only items shown on the map take their scale from MapItem.mapView. A null item is
            // treated as static rendering.
            MapContent mapContent = item != null
                    ? MapItem.mapView
                    : null;
            params = createRenderState(navigator, mapContent);
        }
        preparePaints(params);

        // 1) Highlight, fill and outline
        boolean drawn = false;
        // Pass 1 draws highlight, fill and outline per transformed path, skipping paths whose
        // screen rectangle is not visible for the item.
        for (PathBuilder pathBuilder : transformed) {
            if (item != null && !item.isVisible(pathBuilder.transform.toScreenRect(), true)) {
                continue;
            }

            if (params.drawHighlight) {
                canvas.drawPath(pathBuilder.path, outlinePaint);
            }
            if (params.drawFill) {
                Path path = pathBuilder.path;
                int restoreTo = canvas.save();
                canvas.clipPath(path);
                try {
                    // A tap-selected item with the preference on has its fill drawn in the
                    // inverted fill colour so that the selection stands out.
                    if (item != null && item.tapSelected
                            && (Boolean) ((PrefBoolean) PrefsExpert.INSTANCE.getMapSettingsPref19().getValue()).get()){
                        canvas.drawColor(ColorUtils.invert(lineStyle.H0));
                    } else {
                        canvas.drawColor(lineStyle.H0);
                    }
                } finally {
                    canvas.restoreToCount(restoreTo);
                }
            }
            if (params.drawOutline) {
                drawPathOutline(canvas, pathBuilder.path);
            }
            // drawn records that at least one visible path reached a pass. It gates the point
            // fallback at the end.
            drawn = true;
        }
        float baseWidth = params.baseWidth;

        // 2) stroke base
        if (params.drawBase) {
            // The base stroke uses the "both" list when one is given and the transformed list
            // otherwise.
            List<PathBuilder> pathsToDraw = (both == null) ? transformed : both;
            for (PathBuilder pathBuilder : pathsToDraw) {
                if (item != null && !item.isVisible(pathBuilder.transform.toScreenRect(), true)) {
                    continue;
                }

                Paint paint = strokePaint;
                boolean drawOutline = params.drawOutline;
                int color = pathBuilder.color;
                // A transparent per-path colour means keep the style colour. Any other colour
                // replaces it; alpha becomes fully opaque when an outline is drawn and otherwise
                // comes from the paint's current colour.
                if (color != Color.TRANSPARENT) {
                    int origColor = paint.getColor();
                    paint.setColor(color);
                    paint.setAlpha(drawOutline ? 0xFF : Color.alpha(origColor));
                }
                canvas.drawPath(pathBuilder.path, paint);
                drawn = true;
            }
        }
        // 3) Symbols
        MapContent mapContent = params.mapContent;
        // Symbols are drawn at resolutions up to 30, the same limit above which applyDashEffect
        // removes the pattern. When there is no base, the symbols are the only visible line, so
        // they are drawn at any resolution.
        boolean mapContentRendering = mapContent == null
                || ((ResolutionCache) mapContent.resolutionCache).getResolution() <= 30;
        if (params.drawSymbols && (mapContentRendering || !params.drawBase)) {
            List<PathBuilder> pathsToDraw;
            if (both != null && !params.drawBase) {
                pathsToDraw = both;
            } else {
                pathsToDraw = transformed;
            }
            // Parts shorter than three line widths are thinned so that their symbols do not pile
            // up.
            float space = baseWidth * 3;
            float straightLine = 0f;
            float previousPath = 0f;
            for (PathBuilder bTransformed : pathsToDraw) {
                double pathDistance = bTransformed.getDistance();
                boolean isVisible = item == null || item.isVisible(
                        bTransformed.transform.toScreenRect(), true);
                // skip short parts that lie too close to the last drawn one
                boolean drawSymbol;
                // straightLine is the summed length of the earlier parts, and previousPath is that
                // sum at the last drawn part. A part is skipped only if it is not first, shorter
                // than space, and starts within space of the last drawn one. With width 2 (space
                // 6) and parts of length 4, 4, 4, the parts at 0 and 8 are drawn and the one at 4
                // is skipped. The negated comparisons make a NaN distance draw.
                if (straightLine == 0.0 || !(pathDistance < space)
                        || !(previousPath + space > straightLine)) {
                    previousPath = straightLine;
                    drawSymbol = true;
                } else {
                    drawSymbol = false;
                }
                if (isVisible) {
                    // Per-path colours go onto the symbol paint only when symbols stand in for the
                    // base over the "both" list and no highlight is active. The alpha rule is the
                    // same as for the base stroke.
                    if (both != null && !params.drawBase && !params.drawHighlight) {
                        Paint paint = params.paintForSymbols;
                        boolean drawOutline = params.drawOutline;
                        int color = bTransformed.color;
                        if (color != Color.TRANSPARENT) {
                            int origColor = paint.getColor();
                            paint.setColor(color);
                            paint.setAlpha(drawOutline ? 0xFF : Color.alpha(origColor));
                        }
                    }
                    if (drawSymbol) {
                        canvas.drawPath(bTransformed.path, params.paintForSymbols);
                    }
                    drawn = true;
                }
                // The length is added even for invisible parts, so thinning stays the same as the
                // view scrolls.
                straightLine += (float) pathDistance;
            }
        }

        // 4) Fallback for point-only item
        if (drawn && !params.drawBase && !params.drawSymbols && !params.drawFill) {
            float[] points = item != null ? item.screenPoints : null;
            if (points != null) {
                // Filled circles of diameter baseWidth mark each x,y pair. If points has an odd
                // length, the last value is ignored. preparePaints restores the STROKE style on
                // the next call.
                strokePaint.setStyle(Paint.Style.FILL);
                for (int i = 0, size = points.length / 2; i < size; i++) {
                    canvas.drawCircle(points[i * 2], points[i * 2 + 1], baseWidth / 2f,
                            strokePaint);
                }
            } else if (fakeDottedEnabled && !transformed.isEmpty()) {
                Paint p = hairlinePaint;
                p.setColor(lineStyle.b);
                p.setStrokeWidth(baseWidth);
                applyDashEffect(p, LinePattern.DOTTED, baseWidth, params.mapContent);
                strokePaint.setStyle(Paint.Style.FILL);

                // Dots run along the top edge of the last path's bounds, from left + width while x
                // < right - width, every 3 widths. With left 0, right 20 and width 2, they fall at
                // x = 2, 8 and 14.
                PathBuilder path1 = CollectionUtils.getLast(transformed);
                RectF rect = new RectF();
                path1.path.computeBounds(rect, false);

                LogCategory category = LogCategory.CORE;
                // The debug line is built only when the CORE category allows priority 3. The
                // default logger is used when none is installed.
                if (category.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).debug(
                            Logger.buildTag(category, null), "drawFakeDottedStyle: " + rect, null);
                }
                float x = rect.left + baseWidth;
                float y = rect.top;
                while (x < rect.right - baseWidth) {
                    canvas.drawCircle(x, y, baseWidth / 2f, strokePaint);
                    x += baseWidth * 3;
                }
            }
        }
    }

    /**
     * Apply a path effect matching the line pattern to the paint, or clear it
     * when the map is zoomed out too far.
     *
     * @param paint     the target paint
     * @param pattern   enum pattern (ARROW_1, DOTTED, etc.)
     * @param w         current pixel width
     * @param mapContent current map state for LOD
     */
    public static void applyDashEffect(Paint paint, LinePattern pattern, float w,
            MapContent mapContent) {
        // At map resolutions above 30, the pattern is removed and the line is drawn plain.
        if (mapContent != null
                && ((ResolutionCache) mapContent.resolutionCache).getResolution() > 30) {
            paint.setPathEffect(null);
            return;
        }

        // All intervals and shapes scale with the width. For w = 4, ordinal 0 gives 4 on / 4 off,
        // and ordinal 2 gives 12 on / 8 off.
        float half = w / 2;
        float w2 = w * 2;
        float w3 = w * 3;
        PathEffect effect;
        // ordinals 0 - 6 are dash patterns, 7 - 11 are repeated shapes
        switch (pattern.ordinal()) {
            case 0: {
                effect = new DashPathEffect(new float[]{w, w}, 0f);
                break;
            }

            case 1: {
                effect = new DashPathEffect(new float[]{w2, w2}, 0f);
                break;
            }

            case 2: {
                effect = new DashPathEffect(new float[]{w3, w2}, 0f);
                break;
            }

            case 3: {
                effect = new DashPathEffect(new float[]{w * 4, w2}, 0f);
                break;
            }

            case 4: {
                // Patterns with four or six intervals alternate long and short dashes. Android
                // cycles through the array as on, off, on, off.
                effect = new DashPathEffect(new float[]{w2, w2, w, w2}, 0f);
                break;
            }

            case 5: {
                effect = new DashPathEffect(new float[]{w3, w2, w, w2}, 0f);
                break;
            }

            case 6: {
                effect = new DashPathEffect(new float[]{w3, w2, w, w2, w, w2}, 0f);
                break;
            }

            // The shape ordinals stamp a closed path, rotated to follow the line, once per
            // advance. Here the arrow spans 2w along the line and the advance is 2w + 3w = 5w,
            // which leaves a gap of 3w (20 px advance for w = 4).
            case 7: {
                Path arrow = new Path();
                arrow.moveTo(-2 * half, -half);
                arrow.lineTo(2 * half, 0);
                arrow.lineTo(-2 * half, half);
                effect = new PathDashPathEffect(arrow, 4 * half + w3, 0,
                        PathDashPathEffect.Style.ROTATE
                );
                break;
            }

            case 8: {
                Path arrow2 = new Path();
                arrow2.moveTo(-half, -half);
                arrow2.lineTo(0, -half);
                arrow2.lineTo(half, 0);
                arrow2.lineTo(0, half);
                arrow2.lineTo(-half, half);
                arrow2.lineTo(0, 0);
                arrow2.lineTo(-half, -half);
                // The advance is w + w = 2w for a chevron w long, so chevrons are separated by a
                // gap of one width.
                effect = new PathDashPathEffect(arrow2, ((w3 / 3) + (2 * half)), 0,
                        PathDashPathEffect.Style.ROTATE
                );
                break;
            }

            case 9: {
                Path arrow3 = new Path();
                arrow3.moveTo(2 * half, 0);
                arrow3.lineTo(0, -2 * half);
                arrow3.lineTo(0, -half);
                arrow3.lineTo(-2 * half, -half);
                arrow3.lineTo(-2 * half, half);
                arrow3.lineTo(0, half);
                arrow3.lineTo(0, 2 * half);
                arrow3.lineTo(2 * half, 0);
                effect = new PathDashPathEffect(arrow3, 4 * half + w3, 0,
                        PathDashPathEffect.Style.ROTATE
                );
                break;
            }

            case 10: {
                Path wideCross = new Path();
                wideCross.moveTo(-2 * half, -half);
                wideCross.lineTo(-half, -2 * half);
                wideCross.lineTo(0, -half);
                wideCross.lineTo(half, -2 * half);
                wideCross.lineTo(2 * half, -half);
                wideCross.lineTo(half, 0);
                wideCross.lineTo(2 * half, half);
                wideCross.lineTo(half, 2 * half);
                wideCross.lineTo(0, half);
                wideCross.lineTo(-half, 2 * half);
                wideCross.lineTo(-2 * half, half);
                wideCross.lineTo(-half, 0);
                wideCross.lineTo(-2 * half, -half);
                effect = new PathDashPathEffect(wideCross, 4 * half + w3, 0,
                        PathDashPathEffect.Style.ROTATE
                );
                break;
            }

            case 11: {
                // This cross uses three radii: the outer tips at 2·half, the shoulders at 1.5·half
                // and the inner notches at 0.5·half. The arms are therefore thinner than in the
                // cross of ordinal 10.
                float outer = 2 * half;
                float middle = 1.5f * half;
                float inner = 0.5f * half;
                Path cross = new Path();
                cross.moveTo(-outer, -middle);
                cross.lineTo(-middle, -outer);
                cross.lineTo(0, -inner);
                cross.lineTo(middle, -outer);
                cross.lineTo(outer, -middle);
                cross.lineTo(inner, 0);
                cross.lineTo(outer, middle);
                cross.lineTo(middle, outer);
                cross.lineTo(0, inner);
                cross.lineTo(-middle, outer);
                cross.lineTo(-outer, middle);
                cross.lineTo(-inner, 0);
                cross.lineTo(-outer, -middle);
                effect = new PathDashPathEffect(cross, 4 * half + w3, 0,
                        PathDashPathEffect.Style.ROTATE
                );
                break;
            }

            default: {
                // An unknown ordinal is reported, and the paint keeps whatever effect it already
                // had.
                ErrorReporter.noBranchMatched();
                return;
            }
        }
        paint.setPathEffect(effect);
    }

    public void preparePaints(DrawParams params) {
        float baseWidth = params.baseWidth;
        // STROKE is reset each time because the point fallback leaves strokePaint in FILL.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(lineStyle.b);
        strokePaint.setStrokeWidth(baseWidth);

        boolean drawHighlight = params.drawHighlight;
        if (drawHighlight) {
            outlinePaint.setColor(0xCCFFFFFF);
            // The highlight is translucent white wider than the line by twice the 6 dp margin. If
            // getDpPixels2(6) returns 12 and baseWidth is 4, its width is 28.
            outlinePaint.setStrokeWidth(DisplayUtils.getDpPixels2(6f) * 2 + baseWidth);
        }
        if (params.drawSymbols) {
            Paint painter = params.paintForSymbols;
            painter.setStyle(Paint.Style.STROKE);
            // With the highlight active, the symbols are always ARROW_1. Otherwise the style's own
            // pattern is used when lineStyle.c is set.
            LinePattern pattern = LinePattern.ARROW_1;
            if (!drawHighlight) {
                if (lineStyle.c) {
                    painter.setColor(lineStyle.d);
                    pattern = lineStyle.e;
                } else {
                    painter.setColor(ColorUtils.contrastingColor(lineStyle.b));
                }
            } else {
                // Over an opaque-enough (alpha ≥ 128) simple-coloured base, symbols take a colour
                // that contrasts with the base. Otherwise they use lineStyle.d forced opaque, or
                // black when the style defines no symbol colour.
                int color = params.drawBase && Color.alpha(lineStyle.b) >= 128
                        && params.coloringSimple
                        ? ColorUtils.contrastingColor(lineStyle.b)
                        : (lineStyle.c ? lineStyle.d | 0xFF000000 : Color.BLACK);
                painter.setColor(color);
            }
            painter.setStrokeWidth(baseWidth);
            // The path effect is rebuilt on every call because it depends on both the width and
            // the current map resolution.
            applyDashEffect(painter, pattern, baseWidth, params.mapContent);
        }

        if (params.drawOutline) {
            patternPaint.setStyle(Paint.Style.STROKE);
            int color = !drawHighlight
                    ? lineStyle.F0
                    : Color.BLACK;
            patternPaint.setColor(color);
            float width = drawHighlight
                    ? 3
                    : 2;
            // The outline extends 2 dp (3 dp when highlighted) beyond each side of the base
            // stroke. drawPathOutline clips away the inner part.
            patternPaint.setStrokeWidth(baseWidth + 2 * DisplayUtils.getDpPixels2(width));
        }
    }

    /**
     * Reused by every drawPathOutline call to avoid allocating a path per draw. It is reset before
     * each use.
     */
    public static final Path scratchPath = new Path();

    /**
     * Converts the stroked shape of path, using strokePaint's current settings, into a fill region
     * and clips it out. The wider patternPaint stroke then shows only as a band around the line,
     * so preparePaints must have set strokePaint first.
     */
    public static void drawPathOutline(Canvas canvas, Path path) {
        int restoreTo = canvas.save();
        try {
            Path workingPath = scratchPath;
            workingPath.reset();
            strokePaint.getFillPath(path, workingPath);
            // Canvas.clipOutPath exists from API 26. Older versions get the same result from a
            // DIFFERENCE clip.
            if (AndroidVersion.isAtLeastO) {
                AndroidCompatHelper.clipOutPath(canvas, workingPath);
            } else {
                canvas.clipPath(workingPath, Region.Op.DIFFERENCE);
            }
            canvas.drawPath(path, patternPaint);
        } finally {
            canvas.restoreToCount(restoreTo);
        }
    }

    public DrawParams createRenderState(@Nullable TrackNavigator navigator,
            @Nullable MapContent mapContent) {
        float baseWidth = computeLineWidth(mapContent);
        if (baseWidth < 1f) baseWidth = 1f;

        boolean drawBase = lineStyle.a;
        boolean drawSymbols = lineStyle.c;
        // Fill requires the base. An outline requires its own flag, no symbols and simple
        // colouring, and it uses the style's symbol flag rather than the guidance override.
        boolean drawFill = drawBase
                && lineStyle.E0;
        boolean drawOutline = lineStyle.G0
                && !drawSymbols
                && lineStyle.f == TrackColorMode.SIMPLE;
        // guidance always shows the symbols
        boolean showSymbols = navigator instanceof GuidanceTracker
                ? true
                : drawSymbols;
        boolean coloringSimple = lineStyle.f == TrackColorMode.SIMPLE;

        // The highlight is always off here; only the hover branch of drawSegments turns it on.
        return new DrawParams(
                drawBase,
                false,
                showSymbols,
                drawFill,
                drawOutline,
                hairlinePaint,
                baseWidth,
                coloringSimple,
                mapContent
        );
    }

    /**
     * Returns the preference keys (name, min and max) and the units used when
     * the line is colored by a value; all four are null for other coloring
     * modes.
     */
    public Object[] getLabelInfo() {
        TrackColorMode displayMode = lineStyle.f;
        String name = null, min = null, max = null;
        UnitAltitude unit = null;
        // Callers read the array by position: name, min, max, unit. Every mode except BY_ALTITUDE
        // leaves all four null.
        switch (displayMode) {
            case BY_ALTITUDE: {
                unit = FormatUtils.getAltitudeUnits();
                name = "alt_man";
                min = "alt_man_min";
                max = "alt_man_max";
                break;
            }
            default:
                break;
        }
        return new Object[] { name , min, max, unit };
    }

}
