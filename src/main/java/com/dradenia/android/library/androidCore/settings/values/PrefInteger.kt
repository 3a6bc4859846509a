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
import app.form.IntValidator
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import rows.ConfigFactory
import app.locus.background.PaidStorage

/**
 * Implementation of int preference value
 *
 * @property id             preference ID
 * @property order          preference order
 * @property key            preference key
 * @property storage        storage for read / write operation
 * @property defaultValue   default value
 * @property minValue       minimum allowed value, default is Int.MIN_VALUE
 * @property maxValue       maximum allowed value, default is Int.MAX_VALUE
 */
open class PrefInteger(
    id: Int,
    order: Int,
    key: String,
    defaultValue: Int,
    storage: PaidStorage = PaidStorage.prim,
    val minValue: Int = Int.MIN_VALUE,
    val maxValue: Int = Int.MAX_VALUE
) : AbstractPreference(id, order, key, defaultValue, null) {

    @JvmOverloads
    constructor(
        key: String,
        defaultValue: Int,
        storage: PaidStorage = PaidStorage.prim,
        minValue: Int = Int.MIN_VALUE,
        maxValue: Int = Int.MAX_VALUE
    ) : this(
            R.string._empty, R.string._empty, key, defaultValue,
            storage, minValue, maxValue
    )

    /**
     * Constructor in the order of the settings list (Prefs): title, summary, default value,
     * limits, flags and key. A set 32 in [defaultsMask] drops the lower limit, as the colour
     * preference does with the same flags.
     */
    constructor(
        titleRes: Int,
        summaryRes: Int,
        defaultValue: Int,
        minValue: Int,
        maxValue: Int,
        defaultsMask: Int,
        key: String
    ) : this(
            titleRes, summaryRes, key, defaultValue, PaidStorage.prim,
            if ((defaultsMask and 32) != 0) Int.MIN_VALUE else minValue, maxValue
    )

    /**
     * Same setup as the other value types: the callback is set first, then the storage is
     * attached.
     */
    init {
        // add callback when preferences change
        prefsCallback = MultiCaseCallback(3, this, key)
        // first initialization
        attachPrefs(storage)
    }

    /**
     * Current value, as an Int this preference stores.
     * Setting it sets the value ([setValue]).
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var value: Int
        @JvmName("value")
        get() = (super.value as Number).toInt()
        @JvmName("value")
        set(newValue) {
            setValue(newValue)
        }

    /** Same as [value], in its getter form. */
    override fun getValue(): Int = value

    /** Current value ([value]). */
    override fun get(): Int = (super.get() as Number).toInt()

    /** Current value as reported by [getCurrentValue], as an Int. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override val currentValue: Int
        @JvmName("currentValue")
        get() = (getCurrentValue() as Number).toInt()

    @Composable
    override fun drawPreference(context: BaseDrawerActivity) {
        // update enabled state in composition
        val itemEnabled = isEnabledInCompose()

        // open dialog
        val dialogVisibleState = rememberSaveable {
            mutableStateOf(false)
        }

        // prepare preference item
        ConfigFactory.preferenceRow(
            enabled = itemEnabled,
            text = prefValue,
            subtext = buildSummaryComposable(),
            modifier = Modifier.clickable(
                enabled = itemEnabled,
                onClick = remember(this, context, dialogVisibleState) {
                    { DispatchTask(11, this, context, dialogVisibleState).invoke() }
                }
            )
        )

        if (dialogVisibleState.value) {
            // The validator is created once per instance from the current Int value. Limits
            // default to the whole Int range, so any Int passes.
            val inputEditor = RichTextComponents.rememberFieldState(remember(this) {
                {
                    IntValidator(
                        value as Int,
                        minValue,
                        maxValue, null, 0
                    )
                }
            })
            // Bound setter for the dialog flag; called with false to dismiss without saving.
            val onNegativeClick = dialogVisibleState::value::set

            RouteDialogs.showItemDialog(
                prefValue,
                (inputEditor as IntValidator),
                remember(inputEditor, this, dialogVisibleState) {
                    DispatchTask(12, inputEditor, this, dialogVisibleState)
                },
                remember(dialogVisibleState) {
                    { onNegativeClick(false) }
                },
                currentComposer, 0
            )
        }
    }

    /**
     * Storage is omitted, so the copy uses the default PaidStorage.prim. The limits are passed by
     * name because storage sits before them.
     */
    override fun createCopy(): AbstractPreference =
        PrefInteger(
            id, order, key, defaultValue as Int,
            minValue = minValue, maxValue = maxValue
        )

    /**
     * Plain decimal text, for example -5 shows as "-5".
     */
    override fun defaultSummary() = AnnotatedText((currentValue as Int).toString())

    /**
     * Final, so subclasses of this open class cannot change how the value is written.
     */
    final override fun onPrefsChanged(storage: PaidStorage) {
        storage.putPref(value, key)
    }

    /**
     * Final for the same reason. Stored values are read with defaultValue as the fallback.
     */
    final override fun onInit(storage: PaidStorage, isDefault: Boolean) {
        setValueWithDefaults(storage.getPref(defaultValue, key), false, isDefault)
    }
}
