/*
 * Preference that stores one constant of an enum class, reading the constants by reflection from a
 * Class. The value is persisted as text: onPrefsChanged writes nameOf(value), which by default is
 * the constant's name. onInit maps a stored string back through valueByName, and falls back to the
 * default constant when the key is missing or no constant matches. The row opens a single-choice
 * list of all constants, labelled by toItem, with the current one preselected; picking one stores
 * it through setValueWithDefaults. Subclasses change labels or the stored text by overriding
 * enumSlots, toStorageValue and fromStorageValue.
 */
package com.dradenia.android.library.androidCore.settings.values

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

import rows.ConfigFactory
import app.convert.LooseValueParser
import app.compose.RouteDialogs
import app.compose.SlotHolder
import app.dispatch3.AbstractPreference
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.ui6.AnnotatedText
import app.ui6.ResourceImage

import weltatra.android.locus.R

/**
 * Preference for [Enum] classes.
 */
open class PrefEnum<E : Enum<E>> : AbstractPreference {

    /**
     * allConstants reads this class's enumConstants, so it must be an enum class or allConstants
     * throws.
     */
    val enumClass: Class<*>

    constructor(
        clazz: Class<*>,
        defValue: Enum<*>,
        cKey: String
    ) : this(R.string._empty, R.string._empty, cKey, defValue, clazz)

    constructor(
        type: Int, label: Int, cKey: String,
        defValue: Enum<*>, clazz: Class<*>
    ) : this(type, label, cKey, defValue, clazz, PaidStorage.prim)

    constructor(
        type: Int, label: Int, cKey: String,
        defValue: Enum<*>, clazz: Class<*>, prefs: PaidStorage
    ) : super(type, label, cKey, defValue, null) {
        this.enumClass = clazz // Assign immediately
        attachPrefs(prefs)
    }


    /**
     * Get an item corresponding to a chosen [Enum] value.
     *
     * @param item requested enum value
     * @return corresponding [SlotHolder]
     */
    @Suppress("UNCHECKED_CAST")
    open fun toItem(item: Enum<*>) = enumSlots(item as E)

    /** Label slots of [entry] in the choice list; subclasses may give their own label. */
    open fun enumSlots(entry: E) = SlotHolder(null, AnnotatedText(entry.name), null)

    /**
     * enumConstants is null for a class that is not an enum, which is turned into an
     * IllegalStateException.
     */
    open fun allConstants(): Array<Enum<*>> = enumClass.enumConstants as Array<Enum<*>>?
        ?: throw IllegalStateException("$enumClass has no constants")

    /**
     * Returns null when no constant matches, which lets onInit fall back to the default.
     */
    open fun valueByName(name: String): Enum<*>? = fromStorageValue(name)

    /** Constant stored as [value] (the inverse of [toStorageValue]); by default its name. */
    @Suppress("UNCHECKED_CAST")
    open fun fromStorageValue(value: String): E? = allConstants().firstOrNull { it.name == value } as E?

    @Suppress("UNCHECKED_CAST")
    open fun nameOf(value: Enum<*>): String = toStorageValue(value as E) ?: value.name

    /** Text stored for [enum]; by default its name. */
    open fun toStorageValue(enum: E): String? = enum.name

    /**
     * Current value, as the enum constant this preference stores.
     * Setting it sets the value ([setValue]).
     */
    @Suppress("INAPPLICABLE_JVM_NAME", "UNCHECKED_CAST")
    override var value: E
        @JvmName("value")
        get() = super.value as E
        @JvmName("value")
        set(newValue) {
            setValue(newValue)
        }

    /** Same as [value], in its getter form. */
    override fun getValue(): E = value

    /** Current value ([value]). */
    @Suppress("UNCHECKED_CAST")
    override fun get(): E = super.get() as E

    /** Current value as reported by [getCurrentValue], as the enum constant. */
    @Suppress("INAPPLICABLE_JVM_NAME", "UNCHECKED_CAST")
    override val currentValue: E
        @JvmName("currentValue")
        get() = getCurrentValue() as E

    @Composable
    final override fun drawPreference(screenContext: BaseDrawerActivity) {
        val enabled = isEnabledInCompose()
        val showDialog = rememberSaveable { mutableStateOf(false) }
        val text = prefValue
        val summary = buildSummaryComposable()
        ConfigFactory.PreferenceRow(
            text = text,
            summary = summary,
            enabled = enabled,
            modifier = Modifier.clickable(enabled = enabled) {
                showDialog.value = true
            }
        )
        // showDialog survives configuration changes through rememberSaveable; onDismiss sets it
        // back to false, which removes the list.
        if (showDialog.value) {
            val onDismiss = remember(showDialog) {
                { showDialog.value = false }
            }
            drawChoices(onDismiss)
        }
    }

    /**
     * The copy is a PrefEnumCreateCopy that forwards labels, constants and name lookups to this
     * preference, so a subclass's overrides still apply to the copy.
     */
    final override fun createCopy(): AbstractPreference = PrefEnumCreateCopy(
        parent = this,
        label = titleRes,
        summary = descRes,
        cKey = key!!,
        defValue = defaultValue as Enum<*>,
        clazz = enumClass)

    /**
     * The summary is the primary slot of the current constant's item, so it matches the label
     * shown in the choice list.
     */
    final override fun defaultSummary() = toItem(getCurrentValue() as Enum<*>).primarySlot

    final override fun onInit(prefs: PaidStorage, restoring: Boolean) {
        // Stored text is read only when the key exists; otherwise name is null and the default
        // constant is used.
        val name = if (prefs.contains(key)) prefs.getPref("", key) as String? else null
        // Example: for an enum with A and B, a stored "B" gives B, while a stored "Z" matches
        // nothing, so valueByName returns null and defaultValue is used.
        val value = name?.let(::valueByName) ?: defaultValue as Enum<*>
        setValueWithDefaults(value, false, restoring)
    }

    final override fun onPrefsChanged(prefs: PaidStorage) {
        // nameOf falls back to the constant's name when toStorageValue returns null, so a non-null
        // string is written.
        prefs.putPref(nameOf(value as Enum<*>), key)
    }

    @Composable
    fun drawChoices(cb: () -> Unit) {
        val arr = allConstants()
        val data = prefValue
        val slotHolders = arr.map { toItem(it) }
        // Index of the current constant, or -1 when the current value matches none of
        // allConstants.
        val fromSlotHolder = arr.indexOfFirst {
            it == getCurrentValue()
        }
        // The list's index selects arr[index], in the same order the slot holders were built from
        // arr.
        val confirmLambda = remember(this, arr) {
            { index: Int -> setValueWithDefaults(arr[index], false, false) }
        }
        RouteDialogs.showTrackList(
            data,
            ArrayList(slotHolders),
            fromSlotHolder,
            confirmLambda,
            cb,
            ResourceImage(R.drawable.ic_edit),
            currentComposer, 0
        )
    }
}
