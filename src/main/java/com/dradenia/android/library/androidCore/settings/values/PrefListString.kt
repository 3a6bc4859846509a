package com.dradenia.android.library.androidCore.settings.values

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.compose.RouteDialogs
import form.ListFieldState
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference
import rows.ConfigFactory
import app.locus.background.PaidStorage
import app.ui6.RichTextComponents

/**
 * Preference holding a list of strings, read and written through the storage's string-list
 * accessors.
 */
class PrefListString(title: Int,
                     summary: Int,
                     key: String,
                     value: List<String>,
                     prefs: PaidStorage
) : AbstractPreference(title, summary, key, value, null) {

    /**
     * Constructor.
     */
    constructor(key: String, value: List<String>) : this(R.string._empty, R.string._empty, key, value, PaidStorage.prim)

    /**
     * Constructor.
     * @param title title to show
     * @param summary summary to show
     * @param key key
     * @param value value for key
     * @param prefs shared prefs
     */
    init {
        attachPrefs(prefs)
    }

    /**
     * A stored list takes precedence; the current value is kept only when the key is absent.
     * Validation runs only on refresh.
     */
    override fun onInit(prefs: PaidStorage, isRefresh: Boolean) {
        setValueWithDefaults(
            if (prefs.contains(key)) {
                prefs.getStringList(key)
            } else {
                value as List<String>
            },
            false,
            validate = isRefresh)
    }

    override fun onPrefsChanged(prefs: PaidStorage) {
        prefs.putStringList(key, value as List<String>)
    }

    /**
     * The copy starts from the default value and the primary storage, not from the current value
     * or the storage given to this instance.
     */
    override fun createCopy(): AbstractPreference {
        return PrefListString(
            title = titleRes,
            summary = summaryRes,
            key = key,
            value = defaultValue as List<String>,
            prefs = PaidStorage.prim)
    }

    /**
     * Current value, as the list of strings this preference stores.
     * Setting it sets the value ([setValue]).
     */
    @Suppress("INAPPLICABLE_JVM_NAME", "UNCHECKED_CAST")
    override var value: List<String>
        @JvmName("value")
        get() = super.value as List<String>
        @JvmName("value")
        set(newValue) {
            setValue(newValue)
        }

    /** Same as [value], in its getter form. */
    override fun getValue(): List<String> = value

    /** Current value ([value]). */
    @Suppress("UNCHECKED_CAST")
    override fun get(): List<String> = super.get() as List<String>

    /** Current value as reported by [getCurrentValue], as the list of strings. */
    @Suppress("INAPPLICABLE_JVM_NAME", "UNCHECKED_CAST")
    override val currentValue: List<String>
        @JvmName("currentValue")
        get() = getCurrentValue() as List<String>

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
            // Created only while the dialog is shown, so it leaves composition when the dialog
            // closes.
            val fieldState = RichTextComponents.rememberFieldState { ListFieldState(this) }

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

}
