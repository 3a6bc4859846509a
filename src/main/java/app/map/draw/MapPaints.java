/*
 * Holds the static, shared Paint objects used for map drawing. The static initializer creates them
 * once from the current preference values. The apply methods later re-read those preferences and
 * update the same Paint instances in place, so callers can keep their references. Text sizes are
 * scaled by the map text scale preference through scaleSize. In the initializer, each paint must
 * be assigned before the apply method that reads it is called. updateNightColors switches dashed
 * lines and labels between two preference color sets, depending on whether a GNSS source is
 * active.
 */
package app.map.draw;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.Typeface;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.DisplayUtils;
import app.graphics.ColorUtils;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import graphics.IconFactory;
import altitude.GnssSourceManager;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.Prefs;
import locus.api.objects.styles.GeoDataStyle;

import weltatra.android.locus.R;

/**
 * Paints used to render on the map
 *
 */
public final class MapPaints {
    /**
     * Translucent area fill. Its color comes from the area color preference, with the alpha then
     * forced to 25.
     */
    public static final Paint areaFillPaint;
    public static final Paint areaStrokePaint;

    public static Paint strokePaint;
    public static Paint outlinePaint, haloPaint;

    public static final Paint routeLinePaint;
    public static final Paint routeLineBorderPaint;

    public static final Paint dashedLinePaint;
    public static final Paint dashedLineBorderPaint;
    public static final Paint labelPaint;
    public static final Paint labelBorderPaint;
    /**
     * Which color set dashed lines and labels use: 1 while a GNSS source is active, 0 otherwise,
     * and -1 before the first update.
     */
    public static int nightMode;

    public static final Paint titlePaint;
    public static final Paint titleBorderPaint;

    public static final Paint subtitlePaint;
    public static final Paint subtitleBorderPaint;
    public static final Paint centeredTextPaint;
    public static final Paint pointFillPaint;
    public static final Paint pointStrokePaint;

    // Selected Point
    public static final Paint selectedFillPaint;
    public static final Paint selectedStrokePaint;
    public static final Paint textPaint;
    public static final Paint textBorderPaint;
    public static final Paint grayFillPaint;

    public static final Paint cornerPaint;
    public static final Paint greenFillPaint;
    public static final Paint infoPaint;
    public static final Paint infoBorderPaint;
    public static final Paint infoTextPaint;
    public static final Paint infoTextBorderPaint;
    public static final PathDashPathEffect waypointDashEffect;
    /**
     * Fill of the count badge at the top-right corner of a cluster's own bitmap: opaque white, so
     * the black, white-bordered count of {@link #textPaint} stays readable on it.
     */
    public static final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setColor(-1);
    }

    static {

        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategory.CORE;
        // Debug logging around initialization happens only when the core category accepts level 3
        // or lower.
        if (category.minPriority.level <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = defaultLogger;
            }
            logger.debug(Logger.buildTag(category, null), "init started", null);
        }
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. All three fields are replaced further down: strokePaint
        // and outlinePaint by new paints, and haloPaint by a copy of outlinePaint.
        MapPaints.strokePaint = new Paint(1);
        MapPaints.outlinePaint = new Paint(1);
        MapPaints.haloPaint = new Paint(1);

        new Paint(1);
        new Paint(1);

        // Arrow shape: a triangle with an 8dp base on the y axis and its tip 15dp along x, so it
        // points in the direction of travel.
        Path arrow = new Path();
        arrow.moveTo(0.0f, DisplayUtils.getDpPixels(4.0f) * -1.0f);
        arrow.lineTo(DisplayUtils.getDpPixels(15.0f), 0.0f);
        arrow.lineTo(0.0f, DisplayUtils.getDpPixels(4.0f));

        // Stamps the arrow every 50dp along the path, offset by a 25dp phase, rotated to follow
        // the path direction.
        waypointDashEffect = new PathDashPathEffect(arrow,
                DisplayUtils.getDpPixels(50.0f),
                DisplayUtils.getDpPixels(25.0f), PathDashPathEffect.Style.ROTATE);
        Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            MapPaints.strokePaint = pathPaint;
            pathPaint.setColor(Color.BLACK);
            pathPaint.setStrokeWidth(DisplayUtils.getDpPixels(2.0f));
            pathPaint.setStyle(Paint.Style.STROKE);
        }

        Paint ridePaint = new Paint();
        {
            MapPaints.outlinePaint = ridePaint;
            ridePaint.setStyle(Paint.Style.STROKE);
            ridePaint.setAntiAlias(true);
        }
        // The copy takes ridePaint's state at this point, which is stroke style and anti-aliasing;
        // later changes to outlinePaint do not reach it.
        MapPaints.haloPaint = new Paint(ridePaint);
        {
            Paint route = new Paint(ridePaint);
            route.setColor(-65536);
            route.setStrokeWidth(0.0f);
            new Paint(route);

            int waypointResource = R.drawable.ic_track_waypoint_vis;
            // Both waypoint icons are built with the same default options object; the selected
            // icon below reuses it.
            IconBuilder iconBuilder = IconFactory.fromResource(waypointResource);
            iconBuilder.options = DefaultOptions.DEFAULT;
            Bitmap bitmap = iconBuilder.build();
            GeoDataStyle style = locus.api.objects.extra.GeoDataStyles.fromBitmap(bitmap, false);
            {
                style.d(2);
            }
            int waypointFocusedIcon = R.drawable.ic_track_waypoint_sel;
            IconBuilder details = IconFactory.fromResource(waypointFocusedIcon);
            details.options = iconBuilder.options;
            Bitmap selectedBitmap = details.build();
            GeoDataStyle selectedStyle = locus.api.objects.extra.GeoDataStyles.fromBitmap(selectedBitmap, false);
            {
                selectedStyle.d(2);
                areaFillPaint = new Paint(1);
                areaStrokePaint = new Paint(1);

                areaFillPaint.setStyle(Paint.Style.FILL);
                // Both area paints take the same color preference. setAlpha then replaces that
                // color's alpha with 25 of 255 for the fill and 100 for the stroke, so the outline
                // shows stronger than the fill.
                Number areaColor = (Number) PrefsExpert.areaColorPref.getValue().getCurrentValue();
                areaFillPaint.setColor(areaColor.intValue());
                areaFillPaint.setAlpha(25);

                areaStrokePaint.setStyle(Paint.Style.STROKE);
                areaStrokePaint.setStrokeWidth(DisplayUtils.getDpPixels(1.5f));
                Number areaStrokeColor = (Number) PrefsExpert.areaColorPref.getValue().getCurrentValue();
                areaStrokePaint.setColor(areaStrokeColor.intValue());
                areaStrokePaint.setAlpha(100);
                routeLinePaint = new Paint(1);
                routeLineBorderPaint = new Paint(1);
                // Must run after both route paints are assigned, because it reads the static
                // fields.
                applyRouteColors();
                dashedLinePaint = new Paint(1);
                dashedLineBorderPaint = new Paint(1);
                labelPaint = new Paint(1);
                labelBorderPaint = new Paint(1);
                // -1 matches neither mode. applyDashStyles calls updateNightColors with force set,
                // which stores 0 or 1 here. The label paints must already exist at this point,
                // because applyDashStyles sets their text size.
                nightMode = -1;
                applyDashStyles();
                titlePaint = new Paint(1);
                titleBorderPaint = new Paint(1);
                applyTitleStyles();
                subtitlePaint = new Paint(1);
                subtitleBorderPaint = new Paint(1);
                applySubtitleStyles();
                centeredTextPaint = new Paint(1);
                pointFillPaint = new Paint();
                pointStrokePaint = new Paint();

                centeredTextPaint.setTextAlign(Paint.Align.CENTER);
                Number centeredTextColor = (Number) PrefsExpert.centeredTextColorPref.getValue().getCurrentValue();
                MapPaints.centeredTextPaint.setColor(centeredTextColor.intValue());
                MapPaints.centeredTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

                MapPaints.pointFillPaint.setAntiAlias(true);
                MapPaints.pointFillPaint.setStyle(Paint.Style.FILL);
                Number pointFillColor = (Number) PrefsExpert.pointFillColorPref.getValue().getCurrentValue();
                MapPaints.pointFillPaint.setColor(pointFillColor.intValue());

                MapPaints.pointStrokePaint.setAntiAlias(true);
                MapPaints.pointStrokePaint.setStyle(Paint.Style.STROKE);
                Number pointStrokeColor = (Number) PrefsExpert.pointStrokeColorPref.getValue().getCurrentValue();
                MapPaints.pointStrokePaint.setColor(pointStrokeColor.intValue());
                // The copies take the anti-aliasing and style just set on the point paints. Only
                // the color differs, plus a 1.5dp width for the stroke.
                selectedFillPaint = new Paint(MapPaints.pointFillPaint);
                Number selectedFillColor = (Number) PrefsExpert.selectedFillColorPref.getValue().getCurrentValue();
                selectedFillPaint.setColor(selectedFillColor.intValue());
                selectedStrokePaint = new Paint(MapPaints.pointStrokePaint);
                Number selectedStrokeColor = (Number) PrefsExpert.selectedStrokeColorPref.getValue().getCurrentValue();
                selectedStrokePaint.setColor(selectedStrokeColor.intValue());
                selectedStrokePaint.setStrokeWidth(DisplayUtils.getDpPixels(1.5f));
                textPaint = new Paint(1);
                textBorderPaint = new Paint(1);
                grayFillPaint = new Paint(1);
                // Both text paints are centered, so the border text lines up under the fill text.
                textPaint.setTextAlign(Paint.Align.CENTER);
                textBorderPaint.setTextAlign(Paint.Align.CENTER);

                ColorUtils.setBoldTextPaints(textPaint, textBorderPaint, Color.BLACK, Color.WHITE);

                grayFillPaint.setStyle(Paint.Style.FILL);
                grayFillPaint.setColor(-3355444);
                cornerPaint = new Paint(1);
                greenFillPaint = new Paint(1);
                cornerPaint.setColor(-65281);
                cornerPaint.setAlpha(150);
                // Rounds the corners of any path drawn with this paint, using a radius of 1 pixel.
                cornerPaint.setPathEffect(new CornerPathEffect(1.0f));
                greenFillPaint.setStyle(Paint.Style.FILL);
                greenFillPaint.setColor(-16711936);
                greenFillPaint.setAlpha(80);
                infoPaint = new Paint(1);
                infoBorderPaint = new Paint(1);
                infoTextPaint = new Paint(1);
                infoTextBorderPaint = new Paint(1);
                // applyInfoStyles reads all four info paints, so they are assigned first.
                applyInfoStyles();
                if (category.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = defaultLogger;
                    }
                    logger.debug(Logger.buildTag(category, null), "init done", null);
                }
            }
        }
    }

    /**
     * Converts size through getDpPixels and multiplies it by the text scale preference read as a
     * percentage. A preference of 150 gives a ratio of 1.5, so a size whose conversion is 24
     * pixels becomes 36.
     */
    public static float scaleSize(float size) {
        Number scale = (Number) Prefs.mapItemsTextScale.getCurrentValue();
        final float ratio = (scale.floatValue() * 1.0f) / 100.0f;
        return DisplayUtils.getDpPixels(size) * ratio;
    }

    /**
     * Reads the route colors again and writes them into the existing route paints, so it can be
     * called again after the preferences change.
     */
    public static void applyRouteColors() {
        Number lineColor = (Number) PrefsExpert.routeLineColorPref.getValue().getCurrentValue();
        Number borderColor = (Number) PrefsExpert.routeLineBorderColorPref.getValue().getCurrentValue();
        ColorUtils.setStrokePaints(routeLinePaint, routeLineBorderPaint, lineColor.intValue(), borderColor.intValue());
    }

    public static void applyDashStyles() {
        Path path = new Path();
        path.moveTo(-5.0f, 0.0f);
        path.lineTo(5.0f, 0.0f);

        float pixels0 = DisplayUtils.getDpPixels(10.0f);
        float pixels1 = DisplayUtils.getDpPixels(6.0f);
        // One effect instance is shared by the line and border paints, so with the same phase both
        // dash in step: 10dp drawn, 6dp skipped.
        DashPathEffect dash = new DashPathEffect(new float[]{pixels0, pixels1}, 0.0f);
        MapPaints.dashedLinePaint.setPathEffect(dash);
        MapPaints.dashedLineBorderPaint.setPathEffect(dash);
        // The label size preference is held as a string. getFloat gives its number, which
        // setTextSizes then scales.
        PrefString sizePref = PrefsExpert.labelTextSizePref.getValue();
        float textSize = sizePref.getFloat();
        setTextSizes(labelPaint, labelBorderPaint, textSize);
        updateNightColors(true);
    }

    /**
     * The mode is 1 while GnssSourceManager reports a GNSS source, otherwise 0. Without force, the
     * paints are left alone when the mode equals the stored one. With force they are always
     * repainted, as at initialization.
     */
    public static void updateNightColors(boolean force) {

        boolean gnssSource = GnssSourceManager.isGnssSource();
        int mode = (gnssSource ? 1 : 0);
        if (!force) {
            int currentMode = nightMode;
            if (currentMode == mode) return;
        }
        nightMode = mode;
        final int color0;
        final int color1;
        // Lines and labels get the first color; their borders get the second.
        if (mode == 1) {
            Number lineColor = (Number) PrefsExpert.gpsActiveLineColorPref.getValue().getCurrentValue();
            color0 = lineColor.intValue();
            Number borderColor = (Number) PrefsExpert.gpsActiveBorderColorPref.getValue().getCurrentValue();
            color1 = borderColor.intValue();
        } else {
            Number lineColor = (Number) PrefsExpert.gpsInactiveLineColorPref.getValue().getCurrentValue();
            color0 = lineColor.intValue();

            Number borderColor = (Number) PrefsExpert.gpsInactiveBorderColorPref.getValue().getCurrentValue();
            color1 = borderColor.intValue();
        }

        ColorUtils.setStrokePaints(dashedLinePaint, dashedLineBorderPaint, color0, color1);
        ColorUtils.setBoldTextPaints(MapPaints.labelPaint, MapPaints.labelBorderPaint, color0, color1);
    }

    /**
     * Title colors and size come from their own preferences, and the size is scaled through
     * scaleSize.
     */
    public static void applyTitleStyles() {
        Number color = (Number) PrefsExpert.titleColorPref.getValue().getCurrentValue();
        Number borderColor = (Number) PrefsExpert.titleBorderColorPref.getValue().getCurrentValue();
        Paint paint = MapPaints.titlePaint;
        Paint borderPaint = MapPaints.titleBorderPaint;
        ColorUtils.setBoldTextPaints(paint, borderPaint, color.intValue(), borderColor.intValue());
        PrefString sizePref = PrefsExpert.titleTextSizePref.getValue();
        float textSize = sizePref.getFloat();
        setTextSizes(paint, borderPaint, textSize);
    }

    /**
     * Sets colors only; the subtitle text size is left as it is.
     */
    public static void applySubtitleStyles() {
        Number color = (Number) PrefsExpert.subtitleColorPref.getValue().getCurrentValue();
        Number borderColor = (Number) PrefsExpert.subtitleBorderColorPref.getValue().getCurrentValue();
        ColorUtils.setStrokePaints(MapPaints.subtitlePaint, MapPaints.subtitleBorderPaint, color.intValue(), borderColor.intValue());
    }

    /**
     * The info box paints and the info text paints read the same two color preferences. The text
     * paints are also styled bold and given a scaled size.
     */
    public static void applyInfoStyles() {
        Number color = (Number) PrefsExpert.infoColorPref.getValue().getCurrentValue();
        Number borderColor = (Number) PrefsExpert.infoBorderColorPref.getValue().getCurrentValue();
        ColorUtils.setStrokePaints(MapPaints.infoPaint, MapPaints.infoBorderPaint, color.intValue(), borderColor.intValue());
        Number textColor = (Number) PrefsExpert.infoColorPref.getValue().getCurrentValue();
        Number textBorderColor = (Number) PrefsExpert.infoBorderColorPref.getValue().getCurrentValue();
        Paint paint = MapPaints.infoTextPaint;
        Paint borderPaint = MapPaints.infoTextBorderPaint;
        ColorUtils.setBoldTextPaints(paint, borderPaint, textColor.intValue(), textBorderColor.intValue());
        PrefString sizePref = PrefsExpert.infoTextSizePref.getValue();
        float textSize = sizePref.getFloat();
        setTextSizes(paint, borderPaint, textSize);
    }

    /**
     * Both paints get the same scaled size, so the border text matches the glyphs it surrounds.
     */
    public static void setTextSizes(Paint paint, Paint border, float size) {
        paint.setTextSize(scaleSize(size));
        border.setTextSize(scaleSize(size));
    }
}
