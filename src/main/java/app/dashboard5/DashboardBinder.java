/*
 * Fills dashboard item views with formatted values and builds the items those views show. Most
 * bind methods turn a number, time or coordinate into text through FormatUtils, the
 * coordinate-format preference or GeoHelper, then call setValues with four parts: a raw number,
 * two text forms and a unit text. When input is missing, non-finite or rejected, several of them
 * write 0.0 with "-" in both text slots and an empty unit instead. createItem sets layout defaults
 * from device type and orientation, lets a callback adjust them and then hands the item to the
 * view, while bindVariable and bindVariableDefault choose the icon that callback receives.
 * cachedUnit is static state that bindCachedUnit reuses across calls.
 */
package app.dashboard5;

import android.content.Context;
import android.graphics.Paint;

import app.map.util.GeoHelper;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasic;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import app.compass.calibration.BearingConversion;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.context.ScreenCategory;
import app.context.FormatUtils;

import app.locus.util2.DateFormats;

import app.coordinate.CoordinateFormatter2;

import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;

import app.graphics.IconBuilder;
import app.graphics.ThemeColors;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;

import app.dashboard3.DashboardItems;
import app.dashboard3.VariableDef;

import app.directions.ActionInvoker;

import variables.VariableDefs;

import app.text2.StringUtils2;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

import ui.units.UnitDistance;
import ui.units.UnitFormatter;

import weltatra.android.locus.R;

import app.coordprefs.CoordPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class DashboardBinder {
    public static final Paint strokePaint;
    public static final Paint redPaint;
    public static final Paint bluePaint;
    // length unit with one more decimal digit, rebuilt when the length scale changes
    public static UnitDistance cachedUnit;

    static {
        // The base paint is a 1 dp stroke converted to pixels; the other two copy its style and
        // width through the Paint copy constructor and then set their own color, so redPaint ends
        // with the same color value as strokePaint.
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-65536);
        paint.setStrokeWidth(DisplayUtils.getDpPixels2(1.0f));
        strokePaint = paint;
        final Paint paint3 = new Paint(paint);
        paint3.setColor(-65536);
        redPaint = paint3;
        final Paint paint2 = new Paint(paint);
        paint2.setColor(-16776961);
        bluePaint = paint2;
        new Paint(paint);
    }

    /**
     * Both ends are inclusive: if start.id were 10 and addNewPoint.id 13, ids 10 through 13 return
     * true and 9 or 14 return false.
     */
    public static final boolean isInRange(final int id) {
        boolean inRange;
        if (id >= DashboardItems.start.id && id <= DashboardItems.addNewPoint.id) {
            inRange = true;
        }
        else {
            inRange = false;
        }
        return inRange;
    }

    /**
     * Central formatter path that the unit-specific wrappers below delegate to, each supplying its
     * own unit formatter and range-check choice.
     */
    public static void bindValue(final DashboardItemBasicView dashboardItemBasicView, final UnitFormatter unitFormatter, final Double value, final boolean checkValid) {
        // The formatter is null-checked before the view, so a null formatter throws even when the
        // view is null.
        unitFormatter.getClass();
        if (dashboardItemBasicView == null) {
            return;
        }
        // A value is shown only when it is non-null, passes isFinite and, if checkValid is set, is
        // accepted by the formatter's isValid; anything else falls through to the placeholder.
        if (value != null && app.connectivity.StringUtils.isFinite((double) value) && (!checkValid || unitFormatter.isValid((double) value))) {
            // The value is formatted twice, once with the flag true and once with false, and the
            // unit text comes from formatUnit for the same value.
            dashboardItemBasicView.setValues(value, unitFormatter.formatValue((double) value, true), unitFormatter.formatValue((double) value, false), unitFormatter.formatUnit((double) value).toString());
            return;
        }
        dashboardItemBasicView.setValues(0.0, "-", "-", "");
    }

    /**
     * The Float widens to Double and null stays null, so a missing value shows the placeholder;
     * accuracy units are used with the range check on.
     */
    public static void bindFloatValue(final DashboardItemBasicView dashboardItemBasicView, final Float value) {
        final FormatUtils instance = FormatUtils.INSTANCE;
        bindValue(dashboardItemBasicView, FormatUtils.getAccuracyUnits(), (value != null) ? Double.valueOf(value.floatValue()) : null, true);
    }

    /**
     * Altitude units with the range check on; bindDoubleNoRange uses the same units but skips
     * isValid.
     */
    public static void bindDoubleValue(final DashboardItemBasicView dashboardItemBasicView, final Double value) {
        final FormatUtils instance = FormatUtils.INSTANCE;
        bindValue(dashboardItemBasicView, FormatUtils.getAltitudeUnits(), value, true);
    }

    public static void bindConverted(final DashboardItemBasicView dashboardItemBasicView, final Float value, final boolean option) {
        if (dashboardItemBasicView == null) {
            return;
        }
        // A null value throws when it is unboxed to float, before anything is shown; the converted
        // angle fills both text slots with the same text and no unit.
        final double convert = BearingConversion.convertAngle((float) value, option, true);
        final FormatUtils instance = FormatUtils.INSTANCE;
        final String formatValue = FormatUtils.getAngleUnits().formatValue(convert, true);
        dashboardItemBasicView.setValues(convert, formatValue, formatValue, "");
    }

    /**
     * Formats the two numbers as one coordinate string in the format chosen in preferences, on a
     * single line, and shows it as text with numeric value 0.0.
     */
    public static void bindDistance(final DashboardItemBasicView dashboardItemBasicView, final double first, final double second) {
        if (dashboardItemBasicView == null) {
            return;
        }
        final Object o = CoordPrefs.coordinateFormat().getValue();
        CoordinateFormat format;
        // An id with no registered format falls back to format 501, and getClass then throws at
        // once if that fallback is also missing.
        if ((format = CoordinateFormats.getFormat(((Number)o).intValue())) == null) {
            format = CoordinateFormats.getFormat(501);
            format.getClass();
        }
        bindText(dashboardItemBasicView, 0.0, format.format(first, second, false).toString());
    }

    public static void bindDistanceHtml(final DashboardItemBasicView dashboardItemBasicView, final double first, final double second, final boolean multiLine) {
        final Object o = CoordPrefs.coordinateFormat().getValue();
        CoordinateFormat format;
        if ((format = CoordinateFormats.getFormat(((Number)o).intValue())) == null) {
            format = CoordinateFormats.getFormat(501);
            format.getClass();
        }
        // Unlike bindDistance, the formatter receives second before first, and the multiLine flag
        // is passed on; a null view is only handled later by bindText.
        final String string = format.format(second, first, multiLine).toString();
        // In multi-line mode each <br /> separator the formatter produced becomes a newline so the
        // plain text view breaks the lines.
        bindText(dashboardItemBasicView, 0.0, multiLine ? StringUtils2.replace(string, "<br />", "\n", false) : string);
    }

    /**
     * The view is dereferenced without a null check, so callers must pass a non-null view; zero or
     * negative time shows the placeholder.
     */
    public static void bindLongText(final DashboardItemBasicView dashboardItemBasicView, final long time, final String format) {
        if (time > 0L) {
            final FormatUtils instance = FormatUtils.INSTANCE;
            final String string = FormatUtils.formatDateTimeSpanned(22, time, format, false).toString();
            dashboardItemBasicView.setValues(time, string, string, "");
        }
        else {
            dashboardItemBasicView.setValues(0.0, "-", "-", "");
        }
    }

    /**
     * Shows a formatted time for positive values only, with the raw milliseconds as the numeric
     * value; zero or negative time shows the placeholder.
     */
    public static void bindDateTime(final DashboardItemBasicView dashboardItemBasicView, final long time, final boolean option) {
        if (dashboardItemBasicView == null) {
            return;
        }
        if (time > 0L) {
            final FormatUtils instance = FormatUtils.INSTANCE;
            final String formatTime = FormatUtils.formatTime(time, option);
            dashboardItemBasicView.setValues(time, formatTime, formatTime, "");
        }
        else {
            dashboardItemBasicView.setValues(0.0, "-", "-", "");
        }
    }

    /**
     * Length units with the range check on.
     */
    public static void bindAverage(final DashboardItemBasicView dashboardItemBasicView, final Double value) {
        final FormatUtils instance = FormatUtils.INSTANCE;
        bindValue(dashboardItemBasicView, FormatUtils.getLengthUnits(), value, true);
    }

    /**
     * Reuses cachedUnit while its scale matches the current length units; when the scale differs
     * or nothing is cached yet, a new unit replaces it before binding.
     */
    public static void bindCachedUnit(final DashboardItemBasicView dashboardItemBasicView, final double value) {
        final UnitDistance unitDistance = DashboardBinder.cachedUnit;
        if (unitDistance != null) {
            final int scale = unitDistance.scale;
            final FormatUtils instance = FormatUtils.INSTANCE;
            if (scale == FormatUtils.getLengthUnits().scale) {
                final UnitDistance unitDistance2 = DashboardBinder.cachedUnit;
                unitDistance2.getClass();
                bindValue(dashboardItemBasicView, unitDistance2, value, true);
                return;
            }
        }
        final UnitDistance newUnit = new UnitDistance();
        final FormatUtils instance = FormatUtils.INSTANCE;
        newUnit.scale = FormatUtils.getLengthUnits().scale;
        // One more digit than the current length units: with length units at scale s and 2 digits,
        // the cached unit gets scale s and 3 digits.
        newUnit.digits = FormatUtils.getLengthUnits().digits + 1;
        DashboardBinder.cachedUnit = newUnit;
        final UnitDistance unitDistance2 = DashboardBinder.cachedUnit;
        unitDistance2.getClass();
        bindValue(dashboardItemBasicView, unitDistance2, value, true);
    }

    /**
     * No view null check here either; valid false or a null value shows the placeholder, otherwise
     * the text comes from formatDecimal with 1.
     */
    public static void bindFloatPrecision(final DashboardItemBasicView dashboardItemBasicView, final Float value, final boolean valid) {
        if (!valid || value == null) {
            dashboardItemBasicView.setValues(0.0, "-", "-", "");
            return;
        }
        final double doubleValue = value;
        final FormatUtils instance = FormatUtils.INSTANCE;
        final String formatDecimal = FormatUtils.formatDecimal(value, 1);
        dashboardItemBasicView.setValues(doubleValue, formatDecimal, formatDecimal, "");
    }

    /**
     * Zero or negative durations and valid false show the placeholder; otherwise the duration is
     * formatted in the DYNAMIC style.
     */
    public static void bindDuration(final DashboardItemBasicView dashboardItemBasicView, final long duration, final boolean valid) {
        if (dashboardItemBasicView == null) {
            return;
        }
        if (duration <= 0L || !valid) {
            dashboardItemBasicView.setValues(0.0, "-", "-", "");
            return;
        }
        final FormatUtils instance = FormatUtils.INSTANCE;
        final app.context.CoordinateFormat dynamic = app.context.CoordinateFormat.DYNAMIC;
        final String string = FormatUtils.formatDuration(duration, dynamic).toString();
        // Both text slots are formatted with identical arguments, so they carry the same string,
        // and the raw duration is the numeric value.
        dashboardItemBasicView.setValues(duration, string, FormatUtils.formatDuration(duration, dynamic).toString(), "");
    }

    public static void bindTimeOfDay(final DashboardItemBasicView dashboardItemBasicView, final long time) {
        if (dashboardItemBasicView == null) {
            return;
        }
        if (time > 0L) {
            final FormatUtils instance = FormatUtils.INSTANCE;
            // The HH_MM text is split on spaces: the first part becomes the short text and the
            // second the unit, so text "x y" yields "x" and "y".
            final String string = FormatUtils.formatDuration(time, app.context.CoordinateFormat.HH_MM).toString();
            final List split = StringsKt.split(string, new String[] { " " }, false, 0);
            // Requires the formatted text to contain a space; with none the split has one element
            // and get(1) throws IndexOutOfBoundsException.
            dashboardItemBasicView.setValues(time, string, (String) split.get(0), (String) split.get(1));
        }
        else {
            dashboardItemBasicView.setValues(0.0, "-", "-", "");
        }
    }

    public static void bindDoubleNoRange(final DashboardItemBasicView dashboardItemBasicView, final Double value) {
        final FormatUtils instance = FormatUtils.INSTANCE;
        bindValue(dashboardItemBasicView, FormatUtils.getAltitudeUnits(), value, false);
    }

    public static void bindCoordinate(final DashboardItemBasicView dashboardItemBasicView, final double value) {
        if (dashboardItemBasicView == null) {
            return;
        }
        final Pattern ddPattern = CoordinateFormatter2.ddPattern;
        // Latitude text from GeoHelper's default formatter with 6 and null, shown in both slots
        // with no unit; bindCoordinateAlt does the same for longitude.
        final String formatLatitudeDefault = GeoHelper.formatLatitudeDefault(value, 6, null);
        dashboardItemBasicView.setValues(value, formatLatitudeDefault, formatLatitudeDefault, "");
    }

    public static void bindCoordinateAlt(final DashboardItemBasicView dashboardItemBasicView, final double value) {
        if (dashboardItemBasicView == null) {
            return;
        }
        final Pattern ddPattern = CoordinateFormatter2.ddPattern;
        final String formatLongitudeDefault = GeoHelper.formatLongitudeDefault(value, 6, null);
        dashboardItemBasicView.setValues(value, formatLongitudeDefault, formatLongitudeDefault, "");
    }

    public static void bindText(final DashboardItemBasicView dashboardItemBasicView, final double value, final String text) {
        // The text is null-checked before the view, so a null text throws even when the view is
        // null.
        text.getClass();
        if (dashboardItemBasicView == null) {
            return;
        }
        dashboardItemBasicView.setValues(value, text, text, "");
    }

    public static void bindFloatAlt(final DashboardItemBasicView dashboardItemBasicView, final Float value) {
        final FormatUtils instance = FormatUtils.INSTANCE;
        // Speed units with the range check on; a null Float shows the placeholder.
        bindValue(dashboardItemBasicView, FormatUtils.getSpeedUnits(), (value != null) ? Double.valueOf(value.floatValue()) : null, true);
    }

    /**
     * Builds a fresh item for the given type with fixed spacing, icon size, frame and gravity
     * mode, then sizes its two texts for the screen.
     */
    public static void createItem(final DashboardItemBasicView dashboardItemBasicView, final int type, final Function1 configure) {
        dashboardItemBasicView.getClass();
        final DashboardItemBasic item = new DashboardItemBasic();
        item.type = type;
        item.spacing = 4;
        item.iconSize = 20.0f;
        item.showFrame = true;
        float textSize;
        // Tablets get 14 and 24; other devices in landscape with a screen category not above LARGE
        // get 11 and 16; every other case gets 12 and 20.
        if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) {
            textSize = 14.0f;
        }
        else {
            final ScreenCategory screenCategory2 = DisplayUtils.getScreenCategory();
            final ScreenCategory large = ScreenCategory.LARGE;
            float textSize2;
            // The same category and orientation test is repeated for textSize below, so the two
            // sizes always come from the same branch.
            if (screenCategory2.compareTo(large) <= 0 && DisplayUtils.isLandscape()) {
                textSize2 = 11.0f;
            }
            else {
                textSize2 = 12.0f;
            }
            textSize = textSize2;
        }
        item.textSize2 = textSize;
        if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) {
            textSize = 24.0f;
        }
        else {
            final ScreenCategory screenCategory3 = DisplayUtils.getScreenCategory();
            final ScreenCategory large2 = ScreenCategory.LARGE;
            float textSize3;
            if (screenCategory3.compareTo(large2) <= 0 && DisplayUtils.isLandscape()) {
                textSize3 = 16.0f;
            }
            else {
                textSize3 = 20.0f;
            }
            textSize = textSize3;
        }
        item.textSize = textSize;
        item.gravityMode = 2;
        // The callback runs after every default is set, so it can override any of them, and the
        // view only receives the item afterwards.
        configure.invoke(item);
        dashboardItemBasicView.setItemKeepLayout(item);
    }

    public static void applyColors(final DashboardItemBasic dashboardItemBasic, final IconBuilder iconBuilder, final Context context) {
        int defaultText;
        // With a context the colors come from the theme attributes; a null context falls back to
        // the static ThemeColors values.
        if (context != null) {
            defaultText = ResourceUtils.getThemeColor(context, R.attr.colorOnBackground);
        }
        else {
            defaultText = ThemeColors.defaultText;
        }
        int defaultSecondaryText;
        if (context != null) {
            defaultSecondaryText = ResourceUtils.getThemeColor(context, R.attr.colorOnBackgroundSec);
        }
        else {
            defaultSecondaryText = ThemeColors.defaultSecondaryText;
        }
        // The background takes the primary text color while textColor and labelColor are zeroed,
        // and the secondary color gets the secondary text color.
        dashboardItemBasic.backgroundColor = defaultText;
        dashboardItemBasic.textColor = 0;
        dashboardItemBasic.secondaryColor = defaultSecondaryText;
        dashboardItemBasic.labelColor = 0;
        // The icon color is set before build so the built icon carries the same primary color.
        iconBuilder.color = defaultText;
        dashboardItemBasic.icon = iconBuilder.build();
    }

    public static void bindVariable(final DashboardItemBasicView dashboardItemBasicView, final int type, int defaultIconRes, final int mask) {
        // Only when bit 0x4 is set is defaultIconRes replaced: first by the variable definition's
        // handler resource for this type, then by the registered action's icon, and finally by
        // var_empty; without the bit the caller's icon is used.
        if ((mask & 0x4) != 0x0) {
            final ArrayList definitions = VariableDef.all;
            final VariableDef byCode = VariableDefs.findById(type);
            if (byCode != null) {
                defaultIconRes = byCode.handler.getResId();
            }
            else {
                final Object lock = ActionRegistry2.LOCK;
                final ActionItem action = ActionRegistry2.getAction(type);
                if (action != null) {
                    defaultIconRes = action.iconRes;
                }
                else {
                    defaultIconRes = R.drawable.var_empty;
                }
            }
        }
        dashboardItemBasicView.getClass();
        // The chosen icon and 25 go into an ActionInvoker that createItem runs as its configure
        // callback.
        createItem(dashboardItemBasicView, type, new ActionInvoker(defaultIconRes, 25));
    }

    /**
     * Binds the item of the given type with its default icon (the variable's or action's icon, as
     * bindVariable with bit 0x4): the two-argument form its Kotlin callers use.
     */
    public static void bind(final DashboardItemBasicView dashboardItemBasicView, final int type) {
        bindVariable(dashboardItemBasicView, type, 0, 0x4);
    }

    public static void bindVariableDefault(final DashboardItemBasicView dashboardItemBasicView, final int iconRes) {
        dashboardItemBasicView.getClass();
        // Always uses the type of DashboardItems.various, with an ActionInvoker built from the
        // given icon and 24.
        createItem(dashboardItemBasicView, DashboardItems.various.id, new ActionInvoker(iconRes, 24));
    }
}
