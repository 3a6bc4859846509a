package gf

import android.app.Activity
import app.base.BaseApplication
import app.context.AppContextHolder
import app.context.FormatUtils
import app.dialog.BaseDrawerActivity
import java.text.DecimalFormat
import java.util.regex.Matcher
import ui.units.UnitDistance

/**
 * The app's context holder under the name that its callers use (`gf.c_2.a()`, `gf.c_2.c`): forwards
 * to [AppContextHolder].
 */
object c_2 {

    /** The application. */
    @JvmStatic
    fun a(): BaseApplication = AppContextHolder.app

    /** The main map screen when one is open and not finishing (the fallback activity). */
    @JvmStatic
    val c: Activity?
        get() = AppContextHolder.fallbackActivity

    /** The screen that work for the UI thread is handed to: the visible one, else the main map screen. */
    @JvmStatic
    val d: BaseDrawerActivity
        get() = checkNotNull(AppContextHolder.currentScreen) { "no screen open" }
}

/**
 * Unit and number formatting under the name that its callers use (`gf.l_2.B()`, `gf.l_2.u(1, 2)`):
 * forwards to [FormatUtils].
 */
object l_2 {

    /** The length units of the app's settings (metric, imperial or nautical). */
    @JvmStatic
    fun B(): UnitDistance = FormatUtils.lengthUnits

    /** The decimal format in the app's language with [forcedIntegers] integer and [decimals] decimal places. */
    @JvmStatic
    fun u(forcedIntegers: Int, decimals: Int): DecimalFormat = FormatUtils.getLocalDecimalFormat(forcedIntegers, decimals)

    /** Appends [unit] to [sb] after a space. */
    @JvmStatic
    fun b(sb: android.text.SpannableStringBuilder, unit: CharSequence) = FormatUtils.appendSpaced(sb, unit)

    /**
     * The date of [time], as `formatDate(time, dateStyle, showYear)` called with Kotlin's default mask
     * (bit 2: the default style, bit 4: the year shown).
     */
    @JvmStatic
    fun i(time: Long, dateStyle: app.context.DateStyle?, showYear: Boolean, mask: Int): String =
        FormatUtils.formatDate(
            time,
            if (mask and 2 != 0 || dateStyle == null) app.context.DateStyle.MEDIUM else dateStyle,
            if (mask and 4 != 0) true else showYear
        )

    /** Date and time of [time], as [FormatUtils.formatDateTimeSpanned] with its default mask. */
    @JvmStatic
    fun k(mask: Int, time: Long, timezone: String?, showSeconds: Boolean): android.text.SpannableStringBuilder =
        FormatUtils.formatDateTimeSpanned(mask, time, timezone, showSeconds)
}

/** Runs [action] with [matcher] (the posted and the handed-on case of a regex match callback alike). */
class d_2(
    private val action: kotlin.jvm.functions.Function1<Matcher, *>,
    private val matcher: Matcher,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0, 1 -> action.invoke(matcher)
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
