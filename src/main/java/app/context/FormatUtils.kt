package app.context

import android.icu.util.LocaleData
import android.icu.util.ULocale
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.widget.EditText
import app.ads.appendStyledText
import app.convert.LooseValueParser
import app.edit.setText
import app.locus.util2.LocusUtils
import app.locus.background.AppLanguage
import app.locus.background.decimalSeparator
import kotlin.isFinite
import androidx.compose.ui.text.font.FontWeight
import app.system.DeviceInfo
import app.textunits.appearanceEm
import app.ui6.TextBuilder
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.MissingResourceException
import java.util.TimeZone
import kotlin.math.pow
import kotlin.math.roundToInt
import weltatra.android.locus.R
import ui.units.UnitNone
import ui.units.AlertOwner
import ui.units.UnitPrecipitation
import ui.units.UnitSteps
import ui.units.DistanceRounded
import ui.units.GeocacheLogsScreen
import ui.units.UnitTemperature
import ui.units.UnitAltitude
import ui.units.UnitAngle
import ui.units.UnitArea
import ui.units.UnitCadence
import ui.units.UnitDistance
import ui.units.UnitEnergy
import ui.units.UnitFormatter
import ui.units.UnitFraction
import ui.units.UnitHeartRate
import ui.units.UnitPace
import ui.units.UnitPercent
import ui.units.UnitPower
import ui.units.UnitSlope
import ui.units.UnitSpeed

/**
 * Global class for unit parsing and formatting.
 */
object FormatUtils {

    /** This object, under the name Java callers read (MemoryLog). */
    @JvmField
    val instance: FormatUtils = this

    /**
     * Default area units to use within visual representation.
     */
    @JvmField
    val defaultAreaUnit = ResourceUtils.getIntRes(R.integer.param_unit_area_default)

    // default unit settings derived from the measurement system of the device locale
    @JvmField
    var defaultLengthUnit: String

    @JvmField
    var defaultTemperatureUnit: String

    @JvmField
    var defaultSpeedUnit: String

    init {
        // ICU's measurement system is used where the device supports it; otherwise the defaults
        // come from the country code.
        if (DeviceInfo.supportsMeasurementSystem) {
            val locale = Locale.getDefault()
            val system = LocaleData.getMeasurementSystem(ULocale.forLocale(locale))
            if (system == LocaleData.MeasurementSystem.US) {
                defaultLengthUnit = "3"
                defaultTemperatureUnit = "1"
                defaultSpeedUnit = "1"
            } else if (system == LocaleData.MeasurementSystem.UK) {
                defaultLengthUnit = "3"
                defaultTemperatureUnit = "0"
                defaultSpeedUnit = "1"
            } else {
                defaultLengthUnit = "1"
                defaultTemperatureUnit = "0"
                defaultSpeedUnit = "0"
            }
        } else {
            val locale = Locale.getDefault()
            // getISO3Country throws MissingResourceException when the locale has no three-letter
            // country code. The fallback "eng" matches none of the codes below, so such locales
            // get the defaults of the final else branches.
            val iso3Country = try {
                locale.getISO3Country()
            } catch (e: MissingResourceException) {
                Logger.logE("getIso3Country($locale)", e)
                "eng"
            }
            val country = iso3Country.uppercase(Locale.ROOT)
            // These ISO 3166 alpha-3 codes get the same length and temperature defaults as the US
            // measurement system above.
            if (country == "USA" || country == "MMR" || country == "LBR") {
                defaultLengthUnit = "3"
                defaultTemperatureUnit = "1"
            } else {
                defaultLengthUnit = "1"
                defaultTemperatureUnit = "0"
            }
            // The speed default uses its own country list, independent of the length and
            // temperature branch.
            defaultSpeedUnit = when (country) {
                "ATG", "GBR", "PRI", "USA" -> "1"
                else -> "0"
            }
        }
    }

    /**
     * Default altitude units: "1" (feet) where the locale measures in US units, else "0" (meters).
     * Set after the block above, from the same choice as [defaultTemperatureUnit]; Prefs gives it
     * to the altitude units preference as its default.
     */
    @JvmField
    val imperialFlag: String = defaultTemperatureUnit

    /**
     * Each formatter is created on first access through its getter.
     */
    private val lazyDistanceRounded = lazy { DistanceRounded() }
    private val lazyUnitAltitude = lazy { UnitAltitude() }
    private val lazyUnitAngle = lazy { UnitAngle() }
    // As SettingsFactory(10) builds it: scale 1 (hectares) with the base digit count from resources.
    private val lazyUnitArea = lazy {
        UnitArea().apply {
            scale = 1
            digits = ResourceUtils.getIntRes(R.integer.param_unit_area_base_digits)
        }
    }
    private val lazyUnitPercent = lazy { UnitPercent() }
    private val lazyUnitCadence = lazy { UnitCadence() }
    private val lazyUnitDistance = lazy { UnitDistance() }
    private val lazyUnitEnergy = lazy { UnitEnergy() }
    private val lazyUnitFraction = lazy { UnitFraction() }
    private val lazyUnitHeartRate = lazy { UnitHeartRate() }
    private val lazyUnitPace = lazy { UnitPace() }
    private val lazyUnitPower = lazy { UnitPower() }
    private val lazyUnitSlope = lazy { UnitSlope() }
    private val lazyUnitSpeed = lazy { UnitSpeed() }
    private val lazyUnitSteps = lazy { UnitSteps() }
    private val lazyUnitTime = lazy { AlertOwner() }
    private val lazyUnitWeight = lazy { GeocacheLogsScreen() }
    private val lazyUnitTemperature = lazy { UnitTemperature() }
    private val lazyUnitNone = lazy { UnitNone() }
    private val lazyUnitPrecipitation = lazy { UnitPrecipitation() }

    // cached formats, indexed by [forced integer places][decimal places]
    @JvmField
    val englishFormats = Array(7) { arrayOfNulls<DecimalFormat>(9) }
    private val localFormats = Array(7) { arrayOfNulls<DecimalFormat>(9) }
    private var localFormatsLocale: Locale? = null

    @JvmStatic
    val accuracyUnits: DistanceRounded
        get() = lazyDistanceRounded.value

    @JvmStatic
    val altitudeUnits: UnitAltitude
        get() = lazyUnitAltitude.value

    @JvmStatic
    val angleUnits: UnitAngle
        get() = lazyUnitAngle.value

    @JvmStatic
    val areaUnits: UnitArea
        get() = lazyUnitArea.value

    @JvmStatic
    val percentUnits: UnitPercent
        get() = lazyUnitPercent.value

    @JvmStatic
    val cadenceUnits: UnitCadence
        get() = lazyUnitCadence.value

    @JvmStatic
    val lengthUnits: UnitDistance
        get() = lazyUnitDistance.value

    @JvmStatic
    val energyUnits: UnitEnergy
        get() = lazyUnitEnergy.value

    @JvmStatic
    val heartRateUnits: UnitHeartRate
        get() = lazyUnitHeartRate.value

    @JvmStatic
    val paceUnits: UnitPace
        get() = lazyUnitPace.value

    @JvmStatic
    val powerUnits: UnitPower
        get() = lazyUnitPower.value

    @JvmStatic
    val slopeUnits: UnitSlope
        get() = lazyUnitSlope.value

    @JvmStatic
    val stepUnits: UnitSteps
        get() = lazyUnitSteps.value

    @JvmStatic
    val durationUnits: AlertOwner
        get() = lazyUnitTime.value

    @JvmStatic
    val weightUnits: GeocacheLogsScreen
        get() = lazyUnitWeight.value

    @JvmStatic
    val temperatureUnits: UnitTemperature
        get() = lazyUnitTemperature.value

    @JvmStatic
    val dilutionUnits: UnitNone
        get() = lazyUnitNone.value

    @JvmStatic
    val precipitationUnits: UnitPrecipitation
        get() = lazyUnitPrecipitation.value

    @JvmStatic
    val humidityUnits: UnitFraction
        get() = lazyUnitFraction.value

    @JvmStatic
    val speedUnits: UnitSpeed
        get() = lazyUnitSpeed.value

    /**
     * Get number from given edit text field using provided format and validate it.
     * In case the validation fails, error is shown on the field and NaN is returned.
     */
    @JvmStatic
    fun getValidatedDouble(ed: EditText, unitFormatter: UnitFormatter, validate: (Double) -> Boolean): Double {
        // parse value from text box and convert to raw value
        var v = LooseValueParser.parseDoubleOrZero(ed.text.toString())
        // A non-finite parse result is replaced by NaN before unit conversion, so the validator
        // receives NaN.
        if (!v.isFinite()) {
            Logger.logD("getText($unitFormatter, $validate), invalid number, not tested, converted to 0.0")
            v = Double.NaN
        }
        // Conversion runs before validation, so validate is checked against the converted value,
        // not the typed one.
        v = unitFormatter.convertRaw(v, unitFormatter.displayUnitType)

        // validate converted number
        if (!validate(v)) {
            // show error
            LocusUtils.showFieldError(ed, 1)

            // return invalid number
            return Double.NaN
        }
        return v
    }

    /**
     * [getValidatedDouble] with the validator given as an untyped function (the Java lambda
     * classes, which take the Double and return a Boolean).
     */
    @JvmStatic
    @JvmName("getValidatedDoubleUntyped")
    fun getValidatedDouble(ed: EditText, unitFormatter: UnitFormatter, validate: Function1<*, *>): Double {
        @Suppress("UNCHECKED_CAST")
        val check = validate as (Double) -> Any?
        return getValidatedDouble(ed, unitFormatter) { value -> check(value) as Boolean }
    }

    /**
     * Get number from given edit text field using provided format.
     * Method always converts to base unit type.
     */
    @JvmStatic
    fun getDouble(ed: EditText, unitFormatter: UnitFormatter): Double {
        // The validator always passes, so no field error is ever shown here.
        return getValidatedDouble(ed, unitFormatter, { true })
    }

    /**
     * Round given value to specific count of decimals
     */
    @JvmStatic
    fun roundNumber(value: Double, decimals: Int): Double {
        // Negative decimal counts are logged and the value is returned unrounded.
        return if (decimals < 0) {
            Logger.logW("roundNumber($value, $decimals), incorrect parameters")
            value
        } else {
            // For example, 3.14159 with 2 decimals becomes 314.159, rounds to 314 and gives 3.14.
            // roundToInt throws on NaN and caps at the Int range, so value times 10^decimals must
            // stay within about ±2.1e9.
            val tmp = 10.0.pow(decimals.toDouble())
            (value * tmp).roundToInt() / tmp
        }
    }

    /**
     * Set provided number to edit text field using provided format.
     */
    @JvmOverloads
    @JvmStatic
    fun setTextNumber(ed: EditText, value: Double, unitFormatter: UnitFormatter, decimals: Int = 0,
            maxDecimals: Int = unitFormatter.getDecimalsFor(0.0, 0.0, unitFormatter.unitType)) {
        ed.setText(value, unitFormatter, decimals, maxDecimals)
    }

    /**
     * Shows [value] in the number field [ed] and labels it with [labelRes] and the unit of
     * [unitFormatter], as [helpers.FieldHelpers.bindValue] does, with no fixed decimals.
     */
    @JvmStatic
    fun setNumber(ed: EditText, value: Double, unitFormatter: UnitFormatter, labelRes: Int) {
        helpers.FieldHelpers.bindValue(ed, value.toFloat(), unitFormatter, labelRes, 0)
    }

    /**
     * Measures the delta between two angles, both wrapped into the interval [-180, 180].
     */
    @JvmStatic
    fun angleDifference(angle: Float, relativeTo: Float): Float {
        // Both inputs are wrapped but the difference is not, so the result spans [-360, 360]. For
        // example, 170 relative to -170 gives 340, not -20.
        return wrapAngle(angle, -180f, 180f) - wrapAngle(relativeTo, -180f, 180f)
    }

    /**
     * Wraps the angle into the interval [lo, hi], or returns NaN for a non-finite angle.
     */
    @JvmStatic
    fun wrapAngle(x: Float, lo: Float, hi: Float): Float {
        if (!x.isFinite()) return Float.NaN
        // Values already inside the closed range, including both edges, are returned unchanged.
        if (lo <= x && x <= hi) return x
        // Computed in Double and shifted by lo, so the remainder counts from the lower edge. For
        // example, x = 370 with lo = -180 gives 550 % 360 = 190, so the result is 10.
        var mod = (x.toDouble() - lo) % 360.0
        // Kotlin's % keeps the sign of the dividend. For example, x = -190 with lo = -180 gives
        // -10, which is moved to 350, so the result is 170.
        if (mod < 0.0) {
            mod += 360.0
        }
        // An exact multiple of 360 outside the range lands on an edge: from above it maps to hi,
        // from below to lo. With lo = 0 and hi = 360, 720 gives 360 and -360 gives 0.
        return (lo + if (mod != 0.0 || x <= hi) mod else 360.0).toFloat()
    }

    /**
     * Normalizes the input angle to be within [0, 360]
     */
    @JvmStatic
    fun normalizeAngle360(angle: Float): Float {
        return wrapAngle(angle, 0f, 360f)
    }

    /**
     * Appends a space and a scaled down unit string to a spannable.
     */
    @JvmStatic
    fun appendSpaced(sb: SpannableStringBuilder, unit: CharSequence) {
        // An empty unit adds nothing, not even the space.
        if (unit.isEmpty()) return
        sb.append(" ")
        // Unit text is drawn at 75% of the surrounding size.
        sb.appendStyledText(unit, 0.75f)
    }

    /**
     * Appends a space and styled unit string using TextBuilder.
     */
    @JvmStatic
    fun appendSpacedStyled(tb: TextBuilder, unit: CharSequence, color: Long, style: FontWeight?) {
        if (unit.isEmpty()) return
        TextBuilder.appendStyled(tb, " ", null, 0L, 0L, null, null, 510)
        TextBuilder.appendStyled(tb, unit.toString(), null, color, appearanceEm(0.75), style, null, 482)
    }

    /**
     * Method for adding value with unit into spannable. Unit string is scaled down to match body size.
     */
    @JvmStatic
    fun appendNumberWithUnit(sb: SpannableStringBuilder, value: Long, places: Int, unit: String?) {
        // places is the minimum count of integer digits, so 2 turns 5 into "05".
        sb.append(formatDecimalEnglish(places, 0, value.toDouble()))
        // Null or blank units are skipped. No space is inserted, so callers pass a unit that
        // starts with one, such as " hr".
        if (!unit.isNullOrBlank()) {
            sb.appendStyledText(unit, 0.7f)
        }
    }

    private fun appendDuration(sb: SpannableStringBuilder, dm: CoordinateFormat, value: Long) {
        // The value is in milliseconds, and hours are not capped at 24.
        val hours = value / 3600000L
        val minutes = (value - hours * 3600000L) / 60000L
        var seconds = (value - hours * 3600000L - minutes * 60000L).toDouble() / 1000.0

        // fix rounded minutes and hours
        var tmpMinutes = minutes
        var tmpHours = hours
        // Seconds are printed with no decimals, so 59.5 or above would show as "60"; it is
        // carried into the minutes instead. For example, 3,599,700 ms is 0 h 59 min 59.7 s and
        // becomes 1:00:00.
        if (seconds >= 59.5) {
            tmpMinutes++
            seconds = 0.0
        }
        // Minutes are whole numbers here, so this is true only when the carry above reached 60.
        if (tmpMinutes > 59.5) {
            tmpHours++
            tmpMinutes = 0
        }
        when (dm) {
            CoordinateFormat.MM_SS -> {
                // Hours are folded into minutes, so 5,400,000 ms gives "90:00".
                appendNumberWithUnit(sb, tmpHours * 60 + tmpMinutes, 1, null)
                sb.append(":")
                appendSeconds(sb, seconds)
            }
            // Seconds are dropped in this style, giving "1:05 hr" or "5 min". The unit strings
            // carry their own leading space.
            CoordinateFormat.HH_MM -> if (tmpHours > 0) {
                sb.append(tmpHours.toString())
                sb.append(":")
                appendNumberWithUnit(sb, tmpMinutes, 2, " hr")
            } else {
                appendNumberWithUnit(sb, tmpMinutes, 1, " min")
            }
            CoordinateFormat.HH_MM_SS -> {
                sb.append(tmpHours.toString())
                sb.append(":")
                appendNumberWithUnit(sb, tmpMinutes, 2, null)
                sb.append(":")
                appendSeconds(sb, seconds)
            }
            // Zero hours are omitted and minutes are then unpadded, giving "5:07" versus
            // "1:05:07".
            CoordinateFormat.DYNAMIC -> {
                if (tmpHours > 0) {
                    sb.append(tmpHours.toString())
                    sb.append(":")
                }
                appendNumberWithUnit(sb, tmpMinutes, if (tmpHours > 0) 2 else 1, null)
                sb.append(":")
                appendSeconds(sb, seconds)
            }
        }
    }

    private fun appendSeconds(sb: SpannableStringBuilder, value: Double) {
        // Two forced digits and no decimals, so 7.0 becomes "07".
        sb.append(formatDecimalEnglish(2, 0, value))
    }

    /**
     * Format given value into readable format.
     * Used to format input byte number into format which can be used to view.
     *
     * Examples of returned results (method use Locale.ENGLISH formatter):
     * 1024    = 1 kB
     * 1048576 = 1 MB
     *
     * @param size bytes number to format
     * @param displayedDecimals decimals to display
     * @param sizeUnit size unit
     */
    @JvmStatic
    fun formatBytes(size: Long, sizeUnit: SizeUnit, displayedDecimals: PrecisionLevel): String {
        // Precision maps to decimal places: LOW is 0, HIGH is 1 and anything else is 2. Trailing
        // zeros are kept, so 1024 bytes as KB with HIGH is "1.0 kB".
        val decimalCount = when (displayedDecimals) {
            PrecisionLevel.LOW -> 0
            PrecisionLevel.HIGH -> 1
            else -> 2
        }

        return when (sizeUnit) {
            SizeUnit.AUTOMATIC -> {
                when {
                    // Zero and negative sizes give an empty string here, while the fixed units
                    // below mark negatives with "~".
                    size <= 0 -> ""
                    // Long.MAX_VALUE is under 8 EB, so this is the largest step. Steps are powers
                    // of 1024; TB and above get two decimals, GB gets one.
                    size / (1024L * 1024 * 1024 * 1024 * 1024 * 1024) > 0 -> "${formatDecimal(size / (1024.0 * 1024 * 1024 * 1024 * 1024 * 1024), 2)} EB"
                    size / (1024L * 1024 * 1024 * 1024 * 1024) > 0 -> "${formatDecimal(size / (1024.0 * 1024 * 1024 * 1024 * 1024), 2)} PB"
                    size / (1024L * 1024 * 1024 * 1024) > 0 -> "${formatDecimal(size / (1024.0 * 1024 * 1024 * 1024), 2)} TB"
                    size / (1024L * 1024 * 1024) > 0 -> "${formatDecimal(size / (1024.0 * 1024 * 1024), 1)} GB"
                    // MB and KB use integer division and truncate, so 1,572,864 bytes gives "1
                    // MB", not 1.5. displayedDecimals has no effect in this mode.
                    size / (1024 * 1024) > 0 -> "${size / (1024 * 1024)} MB"
                    size / 1024 > 0 -> "${size / 1024} KB"
                    else -> "$size bytes"
                }
            }
            SizeUnit.B -> if (size < 0) "~ B" else "$size B"
            SizeUnit.KB -> when {
                size < 0 -> "~ kB"
                size == 0L -> "0 kB"
                else -> "${formatDecimal(size / 1024.0, decimalCount)} kB"
            }
            SizeUnit.MB -> when {
                size < 0 -> "~ MB"
                size == 0L -> "0 MB"
                else -> "${formatDecimal(size / 1024.0.pow(2.0), decimalCount)} MB"
            }
        }
    }

    /**
     * Variant of the method formatBytes(long, SizeUnit, DisplayedDecimals), with default unit value
     * [app.context.SizeUnit.AUTOMATIC] automatic setting.
     */
    @JvmOverloads
    @JvmStatic
    fun formatBytesDefault(number: Long, sizeUnit: SizeUnit = SizeUnit.AUTOMATIC): String {
        return formatBytes(number, sizeUnit, PrecisionLevel.HIGH)
    }

    /**
     * Form used by callers that pass the default-argument mask before the byte count, as in
     * `formatBytesDefault(6, size)`: bit 1 stands for the size unit and bit 2 for the displayed
     * decimals, and a parameter whose bit is set takes its default (unit
     * [app.context.SizeUnit.AUTOMATIC], precision [PrecisionLevel.HIGH]). These callers pass no
     * unit or precision, so a parameter whose bit is clear (the unit, for mask 4) also takes the
     * default: the automatic unit and the precision used by [formatBytesDefault] above.
     *
     * @param mask default-argument mask of the caller (6 or 4)
     * @param number bytes number to format
     */
    @JvmStatic
    fun formatBytesDefault(mask: Int, number: Long): String {
        // Every bit the callers use (2 and 4) stands for a parameter they leave at its default.
        return formatBytes(number, SizeUnit.AUTOMATIC, PrecisionLevel.HIGH)
    }

    // ###########################################################################################

    /**
     * Formats specific date int single line string.
     *
     * @param date date to display
     * @param drawStyle number of drawStyle to draw
     * @param showYear set `true` to display the year
     * @param timeZone required timezone
     * @return date as single line
     */
    @JvmStatic
    fun formatDateRange(date: Long, drawStyle: DateStyle, showYear: Boolean, timeZone: String?): String {
        var flags: Int = when (drawStyle) {
            DateStyle.SHORT -> (DateUtils.FORMAT_ABBREV_ALL
                    or DateUtils.FORMAT_NUMERIC_DATE
                    or DateUtils.FORMAT_SHOW_DATE)
            DateStyle.MEDIUM -> (DateUtils.FORMAT_ABBREV_MONTH
                    or DateUtils.FORMAT_SHOW_DATE)
            DateStyle.FULL -> (DateUtils.FORMAT_SHOW_WEEKDAY
                    or DateUtils.FORMAT_SHOW_DATE)
        }
        if (showYear) {
            flags = flags or DateUtils.FORMAT_SHOW_YEAR
        } else {
            // FORMAT_NO_YEAR is set explicitly so the year is suppressed even for dates outside
            // the current year.
            flags = flags or DateUtils.FORMAT_NO_YEAR
        }
        // Start and end are the same instant, so a single date is produced. The Formatter uses the
        // app's language rather than the device default, and a null timeZone means local time.
        return DateUtils.formatDateRange(
                AppContextHolder.app, Formatter(StringBuilder(50),
                AppLanguage.getCurrentLocale()), date, date, flags, timeZone).toString()
    }

    /**
     * Converts the input timestamp into the date string in the required style.
     *
     * @param date the input timestamp
     * @param dateStyle the required date style
     * @param showYear `true` to display the year, otherwise `false`
     * @return a string representing the input `timestamp`
     */
    @JvmOverloads
    @JvmStatic
    fun formatDate(date: Long, dateStyle: DateStyle = DateStyle.MEDIUM, showYear: Boolean = true): String {
        return formatDateRange(date, dateStyle, showYear, null)
    }

    /** [formatDateTime2] under the name NtripClient calls. */
    @JvmStatic
    fun formatDateTime(time: Long, timeFormat: String, locale: Locale, timeZone: TimeZone?): String? =
        formatDateTime2(time, timeFormat, locale, timeZone)

    @JvmStatic
    fun formatDateTime2(time: Long, timeFormat: String, locale: Locale, timeZone: TimeZone?): String? {
        try {
            val sdf = SimpleDateFormat(timeFormat, locale)
            if (timeZone != null) {
                sdf.timeZone = timeZone
            }
            return sdf.format(Date(time))
        } catch (e: Exception) {
            // Any failure, such as an invalid pattern, is logged and reported as null.
            Logger.logE("formatDateTime($time, $timeFormat)", e)
        }

        // return default one
        return null
    }

    /**
     * Method for formatting date and time values. Output string has structure:
     * Thursday, October 17, 2019, 14:41
     *
     * @param time required time to display
     * @param dateStyle style of output data
     * @param timezone required timezone, or null to use the device timezone
     * @param showSeconds if the time should display seconds or not
     * @return formatted date and time
     */
    @JvmOverloads
    @JvmStatic
    fun formatDateTimeSpanned(time: Long, dateStyle: DateStyle = DateStyle.MEDIUM,
            timezone: String? = null, showSeconds: Boolean = false): SpannableStringBuilder {
        val dateString = formatDateRange(time, dateStyle, true, timezone)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        if (timezone != null) {
            // The same zone is passed to formatDateRange above, so date and time agree.
            // TimeZone.getTimeZone returns GMT for an unknown ID.
            calendar.timeZone = TimeZone.getTimeZone(timezone)
        }
        val formatTime = getTimePattern(showSeconds)
        val res = SpannableStringBuilder()
        res.append(dateString)
        res.append(", ")
        res.append(DateFormat.format(formatTime, calendar))
        return res
    }

    /**
     * The default-argument shape `formatDateTimeSpanned(30, time, null, false)` of the callers:
     * bit 4 of defaultsMask set keeps the default timezone, bit 8 the default showSeconds (30 keeps
     * every default but the time); the date style is always the default.
     */
    @JvmStatic
    fun formatDateTimeSpanned(defaultsMask: Int, time: Long, timezone: String?,
            showSeconds: Boolean): SpannableStringBuilder {
        return formatDateTimeSpanned(time, DateStyle.MEDIUM,
            if (defaultsMask and 4 != 0) null else timezone,
            if (defaultsMask and 8 != 0) false else showSeconds)
    }

    /**
     * Formats specific date into string.
     *
     * @param time time to display
     * @param timeFormat required time format
     * @param locale locale used for formatting
     * @param timeZone time zone, or null to use the default one
     * @return formatted time
     */
    @JvmOverloads
    @JvmStatic
    fun formatDateTimeUtc(time: Long = System.currentTimeMillis(), timeFormat: String,
            locale: Locale = Locale.getDefault(), timeZone: TimeZone? = null): String? {
        return formatDateTime2(time, timeFormat, locale, timeZone)
    }

    /**
     * Formats specified Calendar instance into readable String of local device date/time.
     *
     * @param calendar [Calendar] instance to format
     */
    @JvmStatic
    fun formatCalendar(calendar: Calendar): String {
        return DateFormat.format(getTimePattern(false), calendar).toString()
    }

    /**
     * Formats specified [time] into String in provided presentation format.
     * In case of [showSeconds] is required short/long format to use.
     *
     * @param time the time to be formatted into a time string
     * @param showSeconds if the time should display seconds or not
     * @param timezone the required timezone to format time, or null to use the device timezone
     * @return the same time formatted string according to the [showSeconds] and setting
     */
    @JvmOverloads
    @JvmStatic
    fun formatTime(time: Long, showSeconds: Boolean = false, timezone: String? = null): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        if (timezone != null) {
            calendar.timeZone = TimeZone.getTimeZone(timezone)
        }
        return DateFormat.format(getTimePattern(showSeconds), calendar).toString()
    }

    /**
     * Time of the [calendar] without seconds, in the calendar's own time zone (as
     * DateFormats.formatDate gives its day).
     */
    @JvmStatic
    fun formatTime(calendar: Calendar): String = DateFormat.format(getTimePattern(false), calendar).toString()

    /**
     * The current time in the given [format] (a SimpleDateFormat pattern such as the quick-add
     * point's "yyyy-MM-dd 'at' HH:mm"). An invalid pattern throws IllegalArgumentException.
     */
    @JvmStatic
    fun formatTime(format: String): String = SimpleDateFormat(format, Locale.getDefault()).format(Date())

    /**
     * Get time format string depending on user setting.
     *
     * @param seconds flag if seconds view required or not
     * @return time format string
     */
    @JvmStatic
    fun getTimePattern(seconds: Boolean): String {
        return if (seconds) {
            // The 12/24-hour setting is read on every call, so a change applies to the next
            // formatted value.
            if (DateFormat.is24HourFormat(AppContextHolder.app)) "kk:mm:ss" else "h:mm:ss aa"
        } else {
            if (DateFormat.is24HourFormat(AppContextHolder.app)) "kk:mm" else "h:mm aa"
        }
    }

    // ###########################################################################################

    /**
     * Converts provided duration into **SpannableStringBuilder** with required formatting.
     */
    @JvmStatic
    fun formatDuration(milliseconds: Long, format: CoordinateFormat): SpannableStringBuilder {
        val ret = SpannableStringBuilder()
        appendDuration(ret, format, milliseconds)
        return ret
    }

    /**
     * Method for formatting double number into required decimal format.
     *
     * @param decimals requested count of decimal numbers
     * @param number original value to be modified
     */
    @JvmStatic
    fun formatDecimal(number: Double, decimals: Int): String {
        // At least one integer digit is kept, so 0.5 with 2 decimals is "0.50".
        return getDecimalFormat(1, decimals, englishFormats, Locale.ENGLISH).format(number)
    }

    /**
     * [formatDecimal] for a Float value, widened to Double as a Java caller's call would be.
     */
    @JvmStatic
    fun formatDecimal(number: Float, decimals: Int): String = formatDecimal(number.toDouble(), decimals)

    /**
     * Method for formatting double number into required decimal format.
     *
     * @param places count of places
     * @param decimals requested count of decimal numbers
     * @param number original value to be modified
     */
    @JvmStatic
    fun formatDecimalEnglish(places: Int, decimals: Int, number: Double): String {
        return getDecimalFormat(places, decimals, englishFormats, Locale.ENGLISH).format(number)
    }

    /**
     * Method for formatting double number into required decimal format with respect to current device language.
     */
    @JvmStatic
    fun formatDecimalLocal(number: Double, decimals: Int): String {
        return getLocalDecimalFormat(1, decimals).format(number)
    }

    /**
     * Get decimal format related to provided number of decimal for provided language.
     *
     * @param fi number of forced integer places
     * @param locale required locale
     * @return requested decimal format
     */
    @JvmStatic
    fun getDecimalFormat(fi: Int, dec: Int,
            formatArray: Array<Array<DecimalFormat?>>, locale: Locale): DecimalFormat {
        // Clamped to the cache dimensions of 7 by 9, so out-of-range requests get the nearest
        // supported format.
        val forceInteger = if (fi < 0) 0 else if (fi > 6) 6 else fi // max 6 forced integer places
        val decimals = if (dec < 0) 0 else if (dec > 8) 8 else dec // max 8 decimal places
        var format = formatArray[forceInteger][decimals]
        if (format == null) {
            // create format for required options
            var sf = "#"
            // The pattern is "#", then fi zeros, then "." and dec zeros. For example, fi = 2 and
            // dec = 1 give "#00.0", so 7.0 formats as "07.0". The pattern has no grouping, so
            // large numbers get no thousands separators.
            var i = 0
            while (i < forceInteger) {
                sf += "0"
                i++
            }
            if (decimals > 0) {
                sf += "."
                i = 0
                while (i < decimals) {
                    sf += "0"
                    i++
                }
            }

            // add format to array
            format = NumberFormat.getInstance(locale) as DecimalFormat
            format.applyPattern(sf)
            // Each slot is built once and then reused by every caller of this array.
            formatArray[forceInteger][decimals] = format
        }
        return format
    }

    /**
     * Get decimal format related to provided number of decimal for provided local language.
     *
     * @param fi number of forced integer places
     * @param decimals required decimals
     * @return requested decimal format
     */
    @JvmStatic
    fun getLocalDecimalFormat(fi: Int, decimals: Int): DecimalFormat {
        // Locales whose separator is already '.' share the English cache instead of building their
        // own.
        val locale = AppLanguage.getCurrentLocale()
        return if (locale.decimalSeparator != '.') {
            if (locale != localFormatsLocale) {
                localFormats.forEach { it.fill(null) }
                localFormatsLocale = locale
            }
            getDecimalFormat(fi, decimals, localFormats, locale)
        } else {
            getDecimalFormat(fi, decimals, englishFormats, Locale.ENGLISH)
        }
    }

}
