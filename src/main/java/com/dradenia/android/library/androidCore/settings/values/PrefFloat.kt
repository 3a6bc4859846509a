package com.dradenia.android.library.androidCore.settings.values

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.ui.callbacks.MultiCaseCallback
import app.compose.RouteDialogs
import app.locus.dispatch.DispatchTask
import app.form.FloatValidator
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import rows.ConfigFactory
import app.locus.background.PaidStorage

/**
 * Implementation of float preference value
 *
 * @property id             preference ID
 * @property order          preference order
 * @property key            preference key
 * @property storage        storage for read / write operation
 * @property defaultValue   default value
 * @property minValue       minimum allowed value, default is Float.NEGATIVE_INFINITY
 * @property maxValue       maximum allowed value, default is Float.POSITIVE_INFINITY
 */
class PrefFloat(
    id: Int,
    order: Int,
    key: String,
    defaultValue: Float,
    storage: PaidStorage,
    val minValue: Float = Float.NEGATIVE_INFINITY,
    val maxValue: Float = Float.POSITIVE_INFINITY
) : AbstractPreference(id, order, key, defaultValue, null) {

    /**
     * Passes R.string._empty as both id and order; storage falls back to PaidStorage.prim when not
     * given.
     */
    constructor(
        key: String,
        defaultValue: Float,
        storage: PaidStorage = PaidStorage.prim,
        minValue: Float = Float.NEGATIVE_INFINITY,
        maxValue: Float = Float.POSITIVE_INFINITY
    ) : this(
            R.string._empty, R.string._empty, key, defaultValue,
            storage, minValue, maxValue
    )

    /**
     * The key constructor in the form its Java callers use (`new PrefFloat(key, 0.0f, 28)`): the
     * last value is the defaults mask of the optional storage, minValue and maxValue (bits 4, 8,
     * 16), and these callers give none of them, so all three keep their defaults.
     */
    constructor(key: String, defaultValue: Float, defaultsMask: Int) : this(key, defaultValue)

    /**
     * The change callback is assigned before attachPrefs, so it is already in place when the
     * storage is first attached.
     */
    init {
        // add callback when preferences change
        prefsCallback = MultiCaseCallback(2, this, key)
        // first initialization
        attachPrefs(storage)
    }

    /**
     * Current value, as a Float this preference stores.
     * Setting it sets the value ([setValue]).
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var value: Float
        @JvmName("value")
        get() = (super.value as Number).toFloat()
        @JvmName("value")
        set(newValue) {
            setValue(newValue)
        }

    /** Same as [value], in its getter form. */
    override fun getValue(): Float = value

    /** Current value ([value]). */
    override fun get(): Float = (super.get() as Number).toFloat()

    /** Current value as reported by [getCurrentValue], as a Float. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override val currentValue: Float
        @JvmName("currentValue")
        get() = (getCurrentValue() as Number).toFloat()

    @Composable
    override fun drawPreference(context: BaseDrawerActivity) {
        // update enabled state in composition
        val itemEnabled = isEnabledInCompose()

        // open dialog
        val dialogVisibleState = rememberSaveable { mutableStateOf(false) }

        ConfigFactory.preferenceRow(
            enabled = itemEnabled,
            text = prefValue,
            subtext = buildSummaryComposable(),
            modifier = Modifier.clickable(
                enabled = itemEnabled,
                onClick = remember(this, context, dialogVisibleState) { { DispatchTask(9, this, context, dialogVisibleState).invoke() } }
            )
        )
        if (dialogVisibleState.value) {
            // The validator is created once per preference instance and starts from the value at
            // that moment. The cast throws if value does not hold a Float. With the default
            // limits, any finite value is in range.
            val inputEditor = RichTextComponents.rememberFieldState(remember(this) {
                {
                    FloatValidator(
                        value as Float,
                        minValue,
                        maxValue, 0
                    )
                }
            })

            // Bound setter for the dialog flag; the negative button passes false to close the
            // dialog.
            val setVisible = dialogVisibleState::value::set
            RouteDialogs.showItemDialog(
                prefValue,
                (inputEditor as FloatValidator),
                remember(inputEditor, this, dialogVisibleState) {
                    DispatchTask(10, inputEditor, this, dialogVisibleState)
                },
                remember(dialogVisibleState) { { setVisible(false) } },
                currentComposer, 0
            )
        }
    }

    /**
     * The copy always uses PaidStorage.prim, whatever storage this instance was attached to.
     */
    override fun createCopy(): AbstractPreference =
        PrefFloat(id, order, key, defaultValue as Float, PaidStorage.prim, minValue, maxValue)

    /**
     * Uses Float.toString, so 2.5f shows as "2.5" and 1f as "1.0".
     */
    override fun defaultSummary() = AnnotatedText((currentValue as Float).toString())

    override fun onPrefsChanged(storage: PaidStorage) {
        // Stores the current value under this key.
        storage.putPref(value, key)
    }

    override fun onInit(storage: PaidStorage, isDefault: Boolean) {
        // defaultValue is the fallback when the key is not stored yet.
        setValueWithDefaults(storage.getPref(defaultValue, key), false, isDefault)
    }
}
