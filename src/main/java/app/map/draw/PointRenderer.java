/*
 * Draws map points onto an Android Canvas. A caller first sets the canvas, highlight mode and
 * default style with setTarget or prepare, and the icon scale with updateScale, then calls
 * drawPoint for each point. drawPoint picks an icon, using a geocache-specific one when the point
 * carries geocaching data and is not highlighted, and depending on the marker size draws a centred
 * bitmap, a styled icon or a circle. drawStyledIcon places and tints the icon through iconMatrix
 * and the shared paint, and records its origin and position so that drawGeocacheOverlays can lay
 * rating, difficulty, terrain and size images over it. The static lastColor tracks the tint last
 * applied to the shared paint, so a filter is only replaced when the colour changes.
 */
package app.map.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.dradenia.android.library.androidCore.settings.values.PrefList;
import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import org.jetbrains.annotations.NotNull;

import app.context.DisplayUtils;
import app.geocache.WaypointUtils;
import app.graphics.BitmapHelper;
import app.graphics.ColorFilterFactory;
import app.graphics.ColorUtils;
import zc.AppHelpers;
import app.layout.compose.ErrorReporter;
import app.locus.intents.IntentApiHelper;
import app.map.action.MapContent;
import app.values.LazyValue;

import locus.api.objects.extra.GeoDataStyles;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.IconStyle;

public class PointRenderer {

    // Lazily created paints
    public static final LazyValue markerPaint    = new LazyValue(LocusPaints.markerPaint);
    public static final LazyValue pointPaint     = new LazyValue(LocusPaints.pointPaint);
    public static final LazyValue selectedPaint  = new LazyValue(LocusPaints.pointSelectedPaint);
    public static final LazyValue fallbackPaint  = new LazyValue(LocusPaints.fallbackPaint);

    public static final float[] scratchFloats = new float[2];
    public static final double[] scratchDoubles = new double[2];

    /**
     * Tint last applied to the shared paint. Because it is static it is shared by every renderer,
     * and drawStyledIcon skips rebuilding the colour filter while it matches. The cache holds only
     * while the shared paint keeps the filter set in drawStyledIcon between calls.
     */
    public static int lastColor = GeoDataStyles.DEFAULT_COLOR;

    // Draw target and styles, set per pass via setTarget()
    public Canvas canvas;
    public boolean highlightMode;
    public GeoDataStyle defaultStyle;
    public PointIcon pointIcon;
    /**
     * Stays 1 until updateScale sets it from the icon-scale preference and the map's render scale.
     */
    public float scale = 1f;

    // Separate matrices for icon and label (sequential use within one draw call)
    public final Matrix iconMatrix = new Matrix();
    /**
     * iconMatrix is reused by drawOverlay after the icon is drawn, so overlays inherit the icon's
     * translation and rotation. labelMatrix holds the rating image transform instead, so that it
     * does not disturb the icon transform.
     */
    public final Matrix labelMatrix = new Matrix();

    // Set by drawStyledIcon() for drawGeocacheOverlays() to consume
    public float originX;
    /**
     * These hold values from the last styled draw that got past the fallback circle; the circle
     * path updates only lastX and lastY.
     */
    public float originY;
    public float labelOffsetY;
    public float lastX;
    public float lastY;

    /**
     * Draw a point at (x, y) with the specified icon size.
     */
    public void drawPoint(Point point, MarkerSize size, float x, float y) {
        final Canvas cv = this.canvas;

        // Geocaching: use type-specific icon or get cached data
        PointIcon icon = this.pointIcon;
        // Geocaching data comes from the point's own field first. Otherwise the entry under
        // "default" is used, and it is kept only if it is a GeocachingSimpleData, so any other
        // type counts as no data.
        Object pointData = point.H0;
        if (pointData == null) {
            pointData = point.e("default");
            if (!(pointData instanceof GeocachingSimpleData)) {
                pointData = null;
            }
        }
        // A highlighted point keeps the renderer's pointIcon; only unhighlighted points get the
        // geocache marker style chosen from their data.
        boolean highlighted = highlightMode || size == MarkerSize.HIGHLIGHTED;
        if (!highlighted) {
            if (pointData instanceof GeocachingSimpleData) {
                icon = WaypointUtils.getMarkerStyle(((GeocachingSimpleData) pointData).favoritesCount);
            } else if (pointData instanceof GeocachingData) {
                icon = WaypointUtils.getMarkerStyle(((GeocachingData) pointData).G0);
            }
        }

        switch (size) {
            case NORMAL:
                final GeoDataStyle pointStyle = point.f;
                // With size NORMAL, highlighted can only come from highlightMode. The point's own
                // style is therefore used only in highlight mode, and otherwise the icon or a
                // plain circle is drawn.
                if (pointStyle != null && highlighted) {
                    drawStyledIcon(pointStyle, defaultStyle, x, y, scale, pointData);
                } else if (icon != null) {
                    // prepareBitmaps must run before scaledBitmap is read. The bitmap is then
                    // centred on the point; for example, a 32x32 bitmap at (100,100) is drawn from
                    // (84,84).
                    icon.prepareBitmaps(scale);
                    final Bitmap iconBitmap = icon.scaledBitmap;
                    if (iconBitmap != null) {
                        cv.drawBitmap(iconBitmap,
                                x - iconBitmap.getWidth() / 2f,
                                y - iconBitmap.getHeight() / 2f,
                                ColorUtils.filterPaint);
                    }
                } else {
                    cv.drawCircle(x, y, scale * GeoDataStyles.POINT_RADIUS, (Paint) pointPaint.getValue());
                }
                break;

            case HIGHLIGHTED:
                // Here highlighted is always true, and the size's own scale is passed on as the
                // modifier.
                drawPointIcon(point, x, y, highlighted, size.scale, icon, pointData);
                break;

            case ON_HOVER:
                // On hover the point's separate style (X) wins. Without it, the point is drawn as
                // highlighted through drawPointIcon.
                final GeoDataStyle pStyle = point.X;
                if (pStyle != null) {
                    drawStyledIcon(pStyle, defaultStyle, x, y, scale, pointData);
                } else {
                    drawPointIcon(point, x, y, true, size.scale, icon, pointData);
                }
                break;

            default:
                // An unexpected size is reported and nothing is drawn.
                ErrorReporter.report();
                break;
        }
    }

    /**
     * Draw icon of given style at (x, y), falling back to the default style or a plain circle.
     * Stores lastX, lastY, originX, originY and labelOffsetY for drawGeocacheOverlays().
     */
    public final void drawStyledIcon(GeoDataStyle pointStyle, GeoDataStyle geoCacheDefault,
                                float x, float y, float modifier, Object pointData) {
        final Canvas cv = this.canvas;
        lastX = x;
        lastY = y;

        // 1. Obtain icon bitmap
        Bitmap bitmap = GeoDataStyles.getIconBitmap(pointStyle);
        // When the point's style has no bitmap, the default style replaces it entirely, so the
        // default style's IconStyle also drives the scale, anchor and tint below.
        if (bitmap == null && geoCacheDefault != null) {
            final Bitmap defIM = GeoDataStyles.getIconBitmap(geoCacheDefault);
            if (defIM != null) {
                bitmap = defIM;
                pointStyle = geoCacheDefault;
            }
        }

        // Fallback: draw a plain circle marker when no icon is available
        if (bitmap == null) {
            // A full 360-degree arc with its centre included gives a filled circle of radius
            // modifier * POINT_RADIUS. Returning here skips the origin update and the overlays.
            cv.drawArc(new RectF(x - modifier * GeoDataStyles.POINT_RADIUS,
                    y - modifier * GeoDataStyles.POINT_RADIUS,
                    x + modifier * GeoDataStyles.POINT_RADIUS,
                    y + modifier * GeoDataStyles.POINT_RADIUS),
                    0f, 360f, true, (Paint) fallbackPaint.getValue());
            return;
        }

        final IconStyle style = pointStyle.c;
        // The style's own icon scale times the caller's modifier; for example, Z = 1.5 with
        // modifier 2 gives 3.
        float scale = style.Z * modifier;

        // get scaled and rotated origin
        float[] ang = AppHelpers.computeIconAnchorOffset(style, scale);
        // The anchor offset is subtracted so that the icon's anchor, not its top-left corner,
        // lands on (x, y). labelOffsetY is the distance from the top of the scaled icon (Y *
        // scale) measured relative to that anchor.
        originX = x - ang[0];
        originY = y - ang[1];
        labelOffsetY = (style.Y * scale) - ang[1];

        // start new matrix and do transformations
        final Matrix m = iconMatrix;
        // The matrix translates to the origin and then scales around that same origin, so the
        // top-left stays put while the icon grows. The rotation by style.c degrees pivots on (x,
        // y), the anchor point, and is skipped when the angle is 0.
        m.reset();
        m.setTranslate(originX, originY);
        m.postScale(scale, scale, originX, originY);
        if (style.c != 0f) {
            m.postRotate(style.c, x, y);
        }

        // prepare paint for drawing icon
        final int defaultColor = GeoDataStyles.DEFAULT_COLOR;
        // The default colour clears any filter and restores full alpha, but only if another colour
        // was applied last.
        if (style.a == defaultColor) {
            if (lastColor != defaultColor) {
                AppHelpers.getSharedPaint().setColorFilter(null);
                AppHelpers.getSharedPaint().setAlpha(255);
            }
            lastColor = defaultColor;
        } else if (lastColor != style.a) {
            // A colour whose red and green parts and low byte are all zero only changes opacity.
            // For example, 0x80000000 draws with alpha 128 (0x80000000 >>> 24) and no filter. Any
            // other colour is multiplied over the icon at full alpha.
            if (ColorUtils.red(style.a) == 0
                    && ColorUtils.green(style.a) == 0
                    && (style.a & 0xff) == 0) {
                AppHelpers.getSharedPaint().setColorFilter(null);
                AppHelpers.getSharedPaint().setAlpha(style.a >>> 24);
            } else {
                AppHelpers.getSharedPaint().setColorFilter(
                        ColorFilterFactory.createColorFilter(style.a, PorterDuff.Mode.MULTIPLY));
                AppHelpers.getSharedPaint().setAlpha(255);
            }
            lastColor = style.a;
        }

        // draw icon
        cv.drawBitmap(bitmap, m, AppHelpers.getSharedPaint());

        // draw overlays
        int size = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (pointData instanceof GeocachingSimpleData) {
            final GeocachingSimpleData gsd = (GeocachingSimpleData) pointData;
            // Both data types are reduced to the same four values in order: rating, difficulty,
            // terrain and the size code.
            drawGeocacheOverlays(AppHelpers.getSharedPaint(), size, height, gsd.rating,
                    gsd.difficulty, gsd.terrain, gsd.logsCount);
        } else if (pointData instanceof GeocachingData) {
            final GeocachingData gData = (GeocachingData) pointData;
            drawGeocacheOverlays(AppHelpers.getSharedPaint(), size, height, gData.d1,
                    gData.I0, gData.J0, gData.H0);
        }
    }

    /**
     * Draw an icon in the specified bounds.
     */
    public final void drawCenteredIcon(GeoDataStyle style, Object data, int width, int height, int dx, int dy) {
        Bitmap bitmap = null;
        if (style != null) {
            bitmap = GeoDataStyles.getIconBitmap(style);
        }

        // Without a bitmap, draw the fallback point in the center of the canvas
        if (bitmap == null) {
            drawStyledIcon(null, null, canvas.getWidth() / 2f, canvas.getHeight() / 2f, 1f, data);
            return;
        }

        // compute box size for icon
        final float scale;
        {
            IconStyle iStyle = style.c;

            float effectiveWidth = width * 1f;
            float effectiveHeight = (height * 1f);

            // The bitmap is fitted inside the box while keeping its aspect ratio. For example,
            // 64x32 into 48x48 gives min(0.75, 1.5) = 0.75, so the icon is drawn at 48x24.
            scale = Math.min(effectiveWidth / bitmap.getWidth(), effectiveHeight / bitmap.getHeight());
            float[] ang = AppHelpers.computeIconAnchorOffset(iStyle, scale);

            // half of the vertical space left around the scaled icon
            float halfSpacingHeight = (height - bitmap.getHeight() * scale) / 2f;
            // Adding the anchor offset cancels its subtraction in drawStyledIcon, so the icon's
            // top-left lands at the box position. The modifier 1/Z * scale makes drawStyledIcon's
            // Z * modifier equal scale. For the vertical position, a 24-high icon in a 48-high box
            // leaves halfSpacing 12, so its top sits at dy + 48 - 12 - 24 = dy + 12.
            drawStyledIcon(style, null,
                    (width / 2f) + dx - bitmap.getWidth() * scale / 2f + ang[0],
                    dy + height - halfSpacingHeight - bitmap.getHeight() * scale + ang[1],
                    1.f / iStyle.Z * scale,
                    data);
        }
    }

    /**
     * Draw a single overlay (difficulty, terrain, size) over the icon.
     */
    public final void drawOverlay(Paint paint, Matrix m, float ox, float oy,
                             Bitmap overlay, int size, int markerSize) {
        // A null image and the placeholder, which unknown size codes map to, both draw nothing.
        if (overlay == null || overlay.equals(BitmapHelper.getPlaceholder())) {
            return;
        }

        // The overlay is scaled by the average of the width and height ratios to the icon. For
        // example, a 40x60 icon with a 20x20 overlay gives (2 + 3) / 2 = 2.5.
        float scaleX = size * 1f / overlay.getWidth();
        float scaleY = markerSize * 1f / overlay.getHeight();
        float modifier = (scaleX + scaleY) / 2;

        // The matrix is scaled around the icon origin for this one draw and then scaled back. This
        // keeps the next overlay from compounding the change on the shared matrix.
        m.postScale(modifier, modifier, ox, oy);
        canvas.drawBitmap(overlay, m, paint);
        m.postScale(1f / modifier, 1f / modifier, ox, oy);
    }

    /**
     * Draw geocaching metadata overlays (rating stars, difficulty, terrain, size).
     */
    public final void drawGeocacheOverlays(Paint paint, int size, int markerSize,
                                      float rating, float difficulty, float terrain, int logsCount) {
        final float x = lastX;
        final float y = lastY;

        // The rating image is scaled to 48dp wide and translated to sit 4dp below the point,
        // centred on x. Scaling about (x, y) also stretches that gap, so a modifier of 2 places it
        // 8dp below.
        if ((Boolean) Prefs.gcVoteShowOnMap.getValue() && rating > 0) {
            Bitmap ratingImg = MapDrawHelpers.ratingImage(rating);
            float modifier = DisplayUtils.getDpPixels2(48f) / ratingImg.getWidth();
            Matrix m = labelMatrix;
            m.reset();
            m.setTranslate(x - ratingImg.getWidth() / 2f, DisplayUtils.getDpPixels2(4f) + y);
            m.postScale(modifier, modifier, x, y);
            canvas.drawBitmap(ratingImg, m, paint);
        }

        // Show geocaching difficulty, terrain and size overlays
        if (((CharSequence) ((PrefList) PrefsExpert.geocacheOverlays.getValue()).getValue()).length() > 0) {
            Matrix m = iconMatrix;

            if (difficulty > 0) {
                // The cast applies before the multiply by 5, rounding to half-steps. For example,
                // difficulty 2.5 gives (int) 5.49 = 5, then 25, so "diff_25" is loaded; difficulty
                // 1 gives (int) 2.49 = 2, then 10.
                int value = (int) ((2 * difficulty) + (float) 0.49) * 5;
                drawOverlay(paint, m, originX, originY,
                        IntentApiHelper.loadIcon(0, "diff_" + value), size, markerSize);
            }

            if (terrain > 0) {
                int value = (int) ((2 * terrain) + (float) 0.49) * 5;
                drawOverlay(paint, m, originX, originY,
                        IntentApiHelper.loadIcon(0, "terr_" + value), size, markerSize);
            }

            // Codes 0 to 7 choose a size image. Higher codes map to the placeholder, which
            // drawOverlay skips, and negative codes draw nothing.
            if (logsCount >= 0) {
                final Bitmap bitmap;
                switch (logsCount) {
                    case 0:
                        bitmap = IntentApiHelper.loadIcon(0, "size_not_choosen");
                        break;
                    case 1:
                        bitmap = IntentApiHelper.loadIcon(0, "size_micro");
                        break;
                    case 2:
                        bitmap = IntentApiHelper.loadIcon(0, "size_small");
                        break;
                    case 3:
                        bitmap = IntentApiHelper.loadIcon(0, "size_regular");
                        break;
                    case 4:
                        bitmap = IntentApiHelper.loadIcon(0, "size_large");
                        break;
                    case 5:
                        bitmap = IntentApiHelper.loadIcon(0, "size_huge");
                        break;
                    case 6:
                        bitmap = IntentApiHelper.loadIcon(0, "size_other");
                        break;
                    case 7:
                        bitmap = IntentApiHelper.loadIcon(0, "size_virtual");
                        break;
                    default:
                        bitmap = BitmapHelper.getPlaceholder();
                        break;
                }
                drawOverlay(paint, m, originX, originY, bitmap, size, markerSize);
            }

        }
    }

    /**
     * Draw sized icon for given <code>Point</code>.
     */
    public final void drawPointIcon(Point point, float x, float y, boolean highlight,
                               float modifier, PointIcon icon, Object pointData) {
        final Canvas cv = this.canvas;
        GeoDataStyle style = point.f;
        // Only the styled path applies the modifier, as scale * modifier; the bitmap and circle
        // paths below use scale alone.
        if (style != null && highlight) {
            drawStyledIcon(style, defaultStyle, x, y, scale * modifier, pointData);
            return;
        }

        PointIcon drawIcon = icon;
        if (drawIcon != null) {
            drawIcon.prepareBitmaps(scale);
            final Bitmap selectedBitmap = drawIcon.selectedBitmap;
            if (selectedBitmap != null) {
                cv.drawBitmap(selectedBitmap,
                        x - selectedBitmap.getWidth() / 2f,
                        y - selectedBitmap.getHeight() / 2f,
                        ColorUtils.filterPaint);
            }
        } else {
            // Without an icon, a circle one unit larger than the normal point radius marks the
            // selection.
            cv.drawCircle(x, y, scale * (GeoDataStyles.POINT_RADIUS + 1), (Paint) selectedPaint.getValue());
        }
    }

    /**
     * Set the draw target for this pass. Call before any drawPoint calls.
     */
    public final void setTarget(@NotNull Canvas canvas, boolean highlightMode, GeoDataStyle defaultStyle) {
        // This does not touch scale, so updateScale must also run before a pass for the icon size
        // to track the map.
        this.canvas = canvas;
        this.highlightMode = highlightMode;
        this.defaultStyle = defaultStyle;
    }

    /**
     * Prepares a drawing pass: the same as {@link #setTarget}, under the name the point layers use.
     */
    public final void prepare(@NotNull Canvas canvas, boolean highlightMode, GeoDataStyle defaultStyle) {
        setTarget(canvas, highlightMode, defaultStyle);
    }

    /**
     * Update icon scale factor based on current map state.
     */
    public final void updateScale(@NotNull MapContent mapContent) {
        // The preference is a percentage. For example, 150 with a render scale of 2.0 gives 1.5 *
        // 2.0 = 3.0.
        this.scale = (((Number) Prefs.mapItemsIconsScale.getValue()).intValue() / 100f)
                * mapContent.getRenderScale();
    }
}
