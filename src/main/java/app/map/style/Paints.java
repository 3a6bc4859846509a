package app.map.style;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import app.listing.ListItemParams;
import app.context.DisplayUtils;
import app.files2.FileUtils;
import app.graphics.ColorMatrixBuilder;
import app.graphics.ColorUtils;
import app.map.action.MapContent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Global paint settings methods.
 */
public abstract class Paints {

    /**
     * Default static size of text in map.
     */
    public static final int TEXT_SIZE = (int) DisplayUtils.getDpPixels2(12.0F);

    /**
     * Basic Paint that can be used all app wide.
     */
    public static final Paint defaultPaint;

    /**
     * Paint for main map color.
     */
    public static final Paint colorPaint;

    /**
     * Invert paint for app wide.
     */
    public static final Paint invertPaint;

    /**
     * Invert paint for app wide with some color.
     */
    public static final Paint invertColorPaint;

    /**
     * Define paint that simulates screen in dark mode.
     */
    public static final Paint darkPaint;
    public static final Paint darkColorPaint;
    public static final Paint lightPaint;
    public static final Paint lightColorPaint;

    /**
     * Static constructor.
     */
    static {
        // get main app color
        int mainColor = ((Number) PrefsExpert.mainColor.getValue().getCurrentValue()).intValue();

        // prepare default paint
        defaultPaint = new Paint();
        // All other paints copy this one, so these settings must be in place before the copies
        // below are made.
        defaultPaint.setColor(Color.BLACK);
        // TEXT_SIZE was converted from 12 dp to pixels once, when the class loaded.
        defaultPaint.setTextSize(TEXT_SIZE);
        defaultPaint.setStyle(Paint.Style.FILL);
        defaultPaint.setFilterBitmap(true);

        // prepare color paint
        colorPaint = new Paint(defaultPaint);
        // mainColor was read once at class load, so later preference changes never reach these
        // paints.
        colorPaint.setColor(ColorUtils.invert(mainColor));
        colorPaint.setAntiAlias(true);
        colorPaint.setTextAlign(Paint.Align.CENTER);

        // prepare invert paint
        invertPaint = new Paint(defaultPaint);
        // On the 0-255 scale each color channel becomes -c + alpha + 1 and alpha is unchanged:
        // opaque red 200 gives 56, and red 0 clamps to 255.
        ColorMatrix invertMatrix = new ColorMatrix(new float[]{
                -1, 0, 0, 1, 1,
                0, -1, 0, 1, 1,
                0, 0, -1, 1, 1,
                0, 0, 0, 1, 0
        });
        invertPaint.setColorFilter(new ColorMatrixColorFilter(invertMatrix));

        // prepare invert paint with color
        invertColorPaint = new Paint(invertPaint);
        // Built from invertPaint, so text also carries the invert color filter.
        invertColorPaint.setColor(ColorUtils.invert(mainColor));
        invertColorPaint.setAntiAlias(true);
        invertColorPaint.setTextAlign(Paint.Align.CENTER);

        // prepare dark theme paint
        darkPaint = new Paint(defaultPaint);
        ColorMatrixBuilder darkBuilder = new ColorMatrixBuilder(10f, -50f);
        darkPaint.setColorFilter(new ColorMatrixColorFilter(darkBuilder.matrix));

        // prepare dark theme private color
        darkColorPaint = new Paint(darkPaint);
        darkColorPaint.setColor(ColorUtils.invert(mainColor));
        darkColorPaint.setAntiAlias(true);
        darkColorPaint.setTextAlign(Paint.Align.CENTER);

        // prepare light theme paint
        lightPaint = new Paint(defaultPaint);
        ColorMatrixBuilder lightBuilder = new ColorMatrixBuilder(0f, 50f);
        lightPaint.setColorFilter(new ColorMatrixColorFilter(lightBuilder.matrix));

        // prepare light theme private color
        lightColorPaint = new Paint(lightPaint);
        lightColorPaint.setColor(ColorUtils.invert(mainColor));
        lightColorPaint.setAntiAlias(true);
        lightColorPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Add list item for the given Porter Duff mode.
     */
    public static void addModeEntry(ArrayList<ListItemParams> list, PorterDuff.Mode key) {
        // Every entry shares id 0, and the mode is recovered from the payload.
        ListItemParams et = new ListItemParams(0L);
        et.setTitle(FileUtils.generateName2(key.name().toLowerCase(Locale.getDefault())));
        et.setValue(key);
        list.add(et);
    }

    /**
     * Get paint for specific paint type and settings from MapContent.
     *
     * @param type    paint type that has to be used
     * @param subType subtype of paint that has to be used
     * @param data    optional MapContent - if null -> Prefs will be used instead
     * @return if style data supports specific combination it returns special paint, otherwise basic paint is returned
     */
    public static Paint getPaint(PaintMode type,
                                 PaintType subType,
                                 MapContent data) {
        // A null type or subType throws NullPointerException at the switch.
        switch (type) {
            case BASIC: {
                return defaultPaint;
            }
            case MAP: {
                switch (subType) {
                    case IMAGE: {
                        // Without MapContent, night mode comes from Prefs, but the color mode
                        // below is always read from Prefs.
                        boolean inverterOn = data != null ? data.lastNightMode : Prefs.mapColorMode.isNightModeActive();

                        if (inverterOn) {
                            // inverter is ON, return invert paint
                            return invertPaint;
                        } else {
                            // check if any color mode is enabled
                            if (Prefs.mapColorMode.getColorModeOn()) {
                                // Only modes 2 and 3 have their own paints, and any other value
                                // falls back to the default paint.
                                if (Prefs.mapColorMode.getColorMode() == 2) {
                                    return darkPaint;
                                } else if (Prefs.mapColorMode.getColorMode() == 3) {
                                    return lightPaint;
                                }
                            }

                            // return default paint
                            return defaultPaint;
                        }
                    }
                    case TEXT: {
                        // Same choice as IMAGE, but returning the text variants that carry the
                        // inverted main color.
                        boolean inverterOn = data != null ? data.lastNightMode : Prefs.mapColorMode.isNightModeActive();

                        if (inverterOn) {
                            return invertColorPaint;
                        } else {
                            // check if any color mode is enabled
                            if (Prefs.mapColorMode.getColorModeOn()) {
                                if (Prefs.mapColorMode.getColorMode() == 2) {
                                    return darkColorPaint;
                                } else if (Prefs.mapColorMode.getColorMode() == 3) {
                                    return lightColorPaint;
                                }
                            }

                            // return color paint
                            return colorPaint;
                        }
                    }
                }
            }
        }

        // special paint combination not defined, return basic paint and log
        LogCategory category = LogCategory.CORE;
        // Reached only for a constant the switches don't handle, since both enums are fully
        // covered now. The message is built only when the category's minimum priority is 5 or
        // lower.
        if (category.minPriority.getValue() <= 5) {
            ILogger instance = Logger.INSTANCE;
            // Falls back to LoggerDefault when no logger instance is set.
            if (instance == null) {
                instance = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(category, null);
            String message = "getPaintForType(" + type + ", " + subType + ", " + data + "), special paint combination not defined";
            instance.warn(tag, message, null);
        }
        return defaultPaint;
    }
}
