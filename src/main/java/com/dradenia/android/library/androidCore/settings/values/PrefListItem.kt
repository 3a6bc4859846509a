package com.dradenia.android.library.androidCore.settings.values

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import app.compose.RouteDialogs
import app.locus.dispatch.DispatchTask
import app.form.StringValidator
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference
import app.ui6.RichTextComponents
import rows.ConfigFactory
import app.locus.background.PaidStorage

/**
 * Preference for list of items
 */
abstract class PrefListItem<T>(
    id: Int,
    order: Int,
    key: String,
    defaultValue: List<T>,
    storage: PaidStorage
) : AbstractPreference(id, order, key, defaultValue, null) {

    /** Convert item to string to save it */
    abstract fun serialize(item: T): String

    /** Deserialize item from string */
    abstract fun deserialize(item: String): T?

    constructor(key: String, defaultValue: List<T>) : this(
            R.string._empty, R.string._empty, key, defaultValue, PaidStorage.prim
    )

    init {
        // No change callback is set here; only the storage is attached.
        attachPrefs(storage)
    }

    /**
     * Current value, as the list of items this preference stores.
     * Setting it sets the value ([setValue]).
     */
    @Suppress("INAPPLICABLE_JVM_NAME", "UNCHECKED_CAST")
    override var value: List<T>
        @JvmName("value")
        get() = super.value as List<T>
        @JvmName("value")
        set(newValue) {
            setValue(newValue)
        }

    /** Same as [value], in its getter form. */
    override fun getValue(): List<T> = value

    /** Current value ([value]). */
    @Suppress("UNCHECKED_CAST")
    override fun get(): List<T> = super.get() as List<T>

    /** Current value as reported by [getCurrentValue], as the list of items. */
    @Suppress("INAPPLICABLE_JVM_NAME", "UNCHECKED_CAST")
    override val currentValue: List<T>
        @JvmName("currentValue")
        get() = getCurrentValue() as List<T>

    @Composable
    final override fun drawPreference(context: BaseDrawerActivity) {
        // update enabled state in composition
        val itemEnabled = isEnabledInCompose()

        // dialog state
        val dialogVisibleStat = rememberSaveable {
            mutableStateOf(false)
        }

        // prepare preference item
        ConfigFactory.preferenceRow(
            enabled = itemEnabled,
            text = prefValue,
            subtext = buildSummaryComposable(),
            modifier = Modifier.clickable(
                enabled = itemEnabled,
                onClick = remember(this, context, dialogVisibleStat) {
                    DispatchTask(14, this, context, dialogVisibleStat)
                } as () -> Unit
            )
        )

        if (dialogVisibleStat.value) {
            val inputEditor = RichTextComponents.rememberFieldState {
                // The editor starts from the stored items, serialized and joined by ';' (case 15
                // of DispatchTask splits the confirmed text the same way).
                StringValidator(value.joinToString(";") { serialize(it) }, 0, 0, null, null, 124)
            }
            val setDialogVisible = dialogVisibleStat::value::set

            RouteDialogs.showItemDialog(
                prefValue,
                inputEditor,
                remember(inputEditor, this, dialogVisibleStat) {
                    DispatchTask(15, inputEditor, this, dialogVisibleStat)
                } as () -> Unit,
                remember(dialogVisibleStat) {
                    { setDialogVisible(false) }
                },
                currentComposer,
                0
            )
        }
    }

    final override fun createCopy(): AbstractPreference =
        // copy that serializes its items through this preference
        object : PrefListItem<T>(id, order, key, defaultValue as List<T>, PaidStorage.prim) {

            override fun serialize(item: T): String {
                return this@PrefListItem.serialize(item)
            }

            override fun deserialize(item: String): T? {
                return this@PrefListItem.deserialize(item)
            }
        }

    final override fun onInit(storage: PaidStorage, isDefault: Boolean) {
        // When the key is absent, the current value is kept as it is.
        val stored = if (storage.contains(key))
            // Entries that deserialize to null are dropped. For example, stored ["a", "?", "b"]
            // with "?" unreadable yields two items.
            storage.getStringList(key).mapNotNull { deserialize(it) }
        else value as List<T>
        setValueWithDefaults(stored, false, isDefault)
    }

    final override fun onPrefsChanged(storage: PaidStorage) {
        // Each item becomes one string via serialize, and the list is stored as a string list
        // under the key.
        storage.putStringList(key, (value as List<T>).map { serialize(it) })
    }
}
