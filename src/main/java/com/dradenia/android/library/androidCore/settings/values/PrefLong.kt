package com.dradenia.android.library.androidCore.settings.values

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.compose.RouteDialogs
import form.LongFieldState
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference
import rows.ConfigFactory
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents

/**
 * Preference that holds a long value.
 */
class PrefLong : AbstractPreference {

    /**
     * @param titleRes resource pointer to a title
     * @param summaryRes resource pointer to a summary
     * @param key key
     * @param value value persisted for the given key
     * @param prefs shared prefs related to the value
     */
    constructor(titleRes: Int,
                summaryRes: Int,
                key: String,
                value: Long,
                prefs: PaidStorage,
                minValue: Long,
                maxValue: Long) : super(titleRes, summaryRes, key, value, null) {

        // Both bounds are inclusive and read by the validator each time it runs. For example, with
        // 0..10, the value 10 passes and 11 fails. Any Number is accepted and converted to Long
        // first.
        this.minValue = minValue
        this.maxValue = maxValue

        // check of values
        prefsCallback = { newValue ->
            (newValue as Number).toLong() in this.minValue..this.maxValue
        }

        // attach shared prefs
        attachPrefs(prefs)
    }

    /**
     * Constructor without specific title and summary.
     */
    constructor(key: String, value: Long, prefs: PaidStorage = PaidStorage.prim
    ) : this(R.string._empty, R.string._empty,
        key, value, prefs, Long.MIN_VALUE, Long.MAX_VALUE)

    /**
     * The stored value is read with defaultValue as the fallback. Validation runs only on refresh,
     * so a stored value outside the bounds is kept on first load.
     */
    override fun onInit(prefs: PaidStorage, isRefresh: Boolean) {
        setValueWithDefaults(prefs.getPref(defaultValue, key), false, validate = isRefresh)
    }

    override fun onPrefsChanged(prefs: PaidStorage) {
        prefs.putPref(value, key)
    }

    /**
     * The copy starts from the default value and the primary storage but keeps the same bounds.
     */
    override fun createCopy(): AbstractPreference {
        return PrefLong(
            titleRes = titleRes,
            summaryRes = summaryRes,
            key = key,
            value = (defaultValue as Number).toLong(),
            prefs = PaidStorage.prim,
            minValue = minValue,
            maxValue = maxValue)
    }

    override fun defaultSummary(): AnnotatedText {
        // Reads through Number so a stored Int or Long prints the same, e.g. 42 gives "42".
        return AnnotatedText((getCurrentValue() as Number).toLong().toString())
    }

    /**
     * Current value, as a Long this preference stores.
     * Setting it sets the value ([setValue]).
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var value: Long
        @JvmName("value")
        get() = (super.value as Number).toLong()
        @JvmName("value")
        set(newValue) {
            setValue(newValue)
        }

    /** Same as [value], in its getter form. */
    override fun getValue(): Long = value

    /** Current value ([value]). */
    override fun get(): Long = (super.get() as Number).toLong()

    /** Current value as reported by [getCurrentValue], as a Long. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override val currentValue: Long
        @JvmName("currentValue")
        get() = (getCurrentValue() as Number).toLong()

    @Composable
    override fun drawPreference(ctx: BaseDrawerActivity) {
        // state of the edit dialog
        val isEnabled = isEnabledInCompose()
        // rememberSaveable keeps an open dialog open across configuration changes.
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
            val fieldState = RichTextComponents.rememberFieldState { LongFieldState(this) }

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

    // SPECIFIC

    @JvmField
    val minValue: Long
    /**
     * The short constructor uses the full Long range, so its validator accepts every value.
     */
    @JvmField
    val maxValue: Long
}
