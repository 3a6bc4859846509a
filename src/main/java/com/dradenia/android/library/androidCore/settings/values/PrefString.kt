package com.dradenia.android.library.androidCore.settings.values

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.compose.RouteDialogs
import form.StringFieldState
import weltatra.android.locus.R
import app.convert.LooseValueParser
import app.dispatch3.AbstractPreference
import app.dispatch3.IntValueRule
import app.dispatch3.Pixels as PixelValue
import app.dispatch3.TextValueRule
import kotlin.ranges.IntRange
import rows.ConfigFactory
import rules.ValueRule
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import java.util.StringTokenizer

open class PrefString(
    title: Int,
    summary: Int,
    key: String,
    value: String,
    map: HashMap<String, *>? = null,
    prefs: PaidStorage = PaidStorage.prim,
    formatter: ValueRule = TextValueRule(0, 7)
) : AbstractPreference(title, summary, key, value, map) {

    // SPECIFIC

    /**
     * @param formatter formatter used for this particular opt
     */
    @JvmField
    val formatter: ValueRule

    /**
     * Constructor.
     */
    constructor(key: String, value: String) : this(
        R.string._empty,
        R.string._empty,
        key,
        value,
        prefs = PaidStorage.prim)

    /**
     * The constructor in the form its compiled Java callers and mask-passing subclasses use
     * (Kotlin's default-argument call shape, e.g. `new PrefString(R.string.x, R.string.y, key,
     * "5", null, null, new IntValueRule(1, 50, 4), 48)`): bits of [defaultsMask] mark the
     * arguments left at their defaults (16 map, 32 storage, 64 formatter); a null storage or
     * formatter takes the default too.
     */
    constructor(
        title: Int,
        summary: Int,
        key: String,
        value: String,
        map: HashMap<String, *>?,
        prefs: PaidStorage?,
        formatter: ValueRule?,
        defaultsMask: Int
    ) : this(
        title,
        summary,
        key,
        value,
        if ((defaultsMask and 16) != 0) null else map,
        if ((defaultsMask and 32) != 0 || prefs == null) PaidStorage.prim else prefs,
        if ((defaultsMask and 64) != 0 || formatter == null) TextValueRule(0, 7) else formatter)

    /**
     * Constructor.
     * @param title title to show
     * @param summary summary to show
     * @param key key
     * @param value value for key
     */
    init {
        // Set before attachPrefs; getRange and defaultSummary read it.
        this.formatter = formatter

        attachPrefs(prefs)
    }

    override fun onInit(prefs: PaidStorage, isRefresh: Boolean) {
        setValueWithDefaults(
            prefs.getPref(
                defaultValue,
                key),
            false,
            validate = isRefresh)
    }

    override fun onPrefsChanged(prefs: PaidStorage) {
        prefs.putPref(value, key)
    }

    /**
     * Resets every cache to its sentinel so the next getter call parses the current text again.
     */
    final override fun onHide() {
        cachedInt = Int.MAX_VALUE
        cachedFloat = Float.MAX_VALUE
        cachedDouble = Double.MAX_VALUE
        cachedLong = Long.MAX_VALUE
    }

    /**
     * The copy keeps the map and formatter but uses the primary storage.
     */
    override fun createCopy(): AbstractPreference {
        return PrefString(
            title = titleRes,
            summary = summaryRes,
            key = key,
            value = defaultValue as String,
            map = valuesMap,
            formatter = formatter)
    }

    override fun defaultSummary(): AnnotatedText {
        // get preference string after formatter
        val value = if (getRange() != null) {
            // When the formatter implies a range, the summary shows the parsed and clamped integer
            // instead of the raw text.
            getInt().toString()
        } else {
            (getCurrentValue() as String)
        }

        // get formatted string
        return formatter.createDetails(value)
    }

    /**
     * Current value, as a String this preference stores.
     * Setting it sets the value ([setValue]).
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var value: String
        @JvmName("value")
        get() = super.value as String
        @JvmName("value")
        set(newValue) {
            setValue(newValue)
        }

    /** Same as [value], in its getter form. */
    override fun getValue(): String = value

    /** Current value ([value]). */
    override fun get(): String = super.get() as String

    /** Current value as reported by [getCurrentValue], as a String. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override val currentValue: String
        @JvmName("currentValue")
        get() = getCurrentValue() as String

    @Composable
    override fun drawPreference(ctx: BaseDrawerActivity) {
        // state of the edit dialog
        val isEnabled = isEnabledInCompose()
        val isExpanded = rememberSaveable { mutableStateOf(false) }

        // draw preference shape
        ConfigFactory.main(
            type = prefValue,
            summary = buildSummaryComposable(),
            enabledInCompose = isEnabled,
            modifier = Modifier.clickable(
                enabled = isEnabled,
                onClick = {
                    isExpanded.value = true
                }
            )
        )

        // draw dialog if needed
        if (isExpanded.value) {
            val fieldState = RichTextComponents.rememberFieldState { StringFieldState(this) }

            RouteDialogs.showItemDialog(
                prefValue,
                fieldState,
                {
                    setValueWithDefaults(fieldState.value)
                    isExpanded.value = false
                },
                {
                    isExpanded.value = false
                },
                currentComposer,
                0
            )
        }
    }

    /** Same as [getInt], under the name MainMenuFragment's two row-count reads call. */
    fun getValueAsInt(): Int = getInt()

    /** Same as [getInt], under the name Prefs reads the units codes by (unitsDistance.getIntValue()). */
    fun getIntValue(): Int = getInt()

    /**
     * Value as integer. Value cached.
     */
    fun getInt(): Int {
        // Int.MAX_VALUE marks "not parsed yet". A value that really is Int.MAX_VALUE is therefore
        // parsed again on every call.
        if (cachedInt == Int.MAX_VALUE) {
            val timeString = (getCurrentValue() as String)
            // Text that does not parse falls back to the default value parsed leniently, or to 0.
            var intValue = LooseValueParser.parseInteger(timeString) ?: LooseValueParser.parseIntOr(0, defaultValue)

            // clamp, if we have an allowed range
            val range = getRange()
            if (range != null && !range.contains(intValue)) {
                val coerced = intValue.coerceIn(range)
                // The warning is logged only when the category's minimum level allows level 5.
                val category = LogCategory.CORE
                // level 5 is a warning
                if (category.config.minLevel <= 5) {
                    (Logger.delegate ?: LoggerDefault).warn(
                        Logger.createTag(category, null),
                        "parseIntInRange($key), '$timeString' gave $intValue outside $range, using $coerced",
                        null)
                }
                intValue = coerced
            }
            // The clamped result is cached, so the warning repeats only after onHide clears the
            // cache.
            cachedInt = intValue
            return intValue
        }
        return cachedInt
    }

    /**
     * Every character of s is a delimiter and empty tokens are skipped. Whitespace and control
     * characters are trimmed. For example, "a; b;;c" split on ";" gives [a, b, c].
     */
    fun splitTrimmed(s: String): ArrayList<String> {
        val tokenizer = StringTokenizer((getCurrentValue() as String), s)
        val list = ArrayList<String>()
        while (tokenizer.hasMoreTokens()) {
            list.add(tokenizer.nextToken().trim { it <= ' ' })
        }
        return list
    }

    fun getFloat(): Float {
        return if (cachedFloat == Float.MAX_VALUE) {
            // Unparsable text caches 0. Float.MAX_VALUE is the "not parsed yet" sentinel.
            cachedFloat = LooseValueParser.parseFloatOrZero(getCurrentValue())
            cachedFloat
        } else {
            cachedFloat
        }
    }

    fun getLong(): Long {
        return if (cachedLong == Long.MAX_VALUE) {
            // Unparsable text caches 0. Long.MAX_VALUE is the "not parsed yet" sentinel.
            cachedLong = LooseValueParser.parseLongOrZero(getCurrentValue())
            cachedLong
        } else {
            cachedLong
        }
    }

    /**
     * Get range accepted values
     */
    fun getRange(): IntRange? {
        // For example, IntValueRule with minValue 1 and maxValue 10 gives 1..10. PixelValue with
        // min 5 gives 5..Int.MAX_VALUE.
        val rule = formatter
        return when (rule) {
            is IntValueRule -> IntRange(rule.minValue, rule.maxValue)
            is PixelValue -> IntRange(rule.min, Int.MAX_VALUE)
            else -> null
        }
    }

    companion object {
        @JvmStatic
        fun saveList(it: PrefString, list: List<String>) {
            // Counterpart of splitTrimmed(";"). An item containing ';' reads back as two items.
            it.setValueWithDefaults(list.joinToString(";"))
        }
    }
    /**
     * These initializers run after the init block, so any cache filled during attachPrefs is reset
     * to the sentinel here.
     */
    var cachedInt = Int.MAX_VALUE
    var cachedFloat = Float.MAX_VALUE
    var cachedDouble = Double.MAX_VALUE
    var cachedLong = Long.MAX_VALUE
}
