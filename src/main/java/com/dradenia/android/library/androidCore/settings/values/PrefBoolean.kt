package com.dradenia.android.library.androidCore.settings.values

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.dispatch3.AbstractPreference
import app.dialog.BaseDrawerActivity
import app.locus.background.PaidStorage
import app.ui6.RichTextComponents

import java.util.HashMap

import weltatra.android.locus.R

/**
 * Android boolean preference.
 */
open class PrefBoolean : AbstractPreference {

    constructor(type: Int, label: Int, cKey: String?, summary: Any?, json: HashMap<String, Any?>?)
            : super(type, label, cKey, summary, json)

    // bit 2 of the mask replaces the description by an empty text
    constructor(cKey: String, type: Int, label: Int, defaultsMask: Int, defVal: Boolean)
            : this(type, if ((defaultsMask and 2) != 0) R.string._empty else label, cKey, defVal, PaidStorage.prim)

    /**
     * Storage is attached during construction; the other constructors pass PaidStorage.prim.
     */
    constructor(type: Int, label: Int, cKey: String, defVal: Boolean, prefs: PaidStorage)
            : super(type, label, cKey, defVal, null) {
        attachPrefs(prefs)
    }

    /**
     * Key-only variant, with empty title and description resources.
     */
    constructor(cKey: String, defVal: Boolean)
            : this(R.string._empty, R.string._empty, cKey, defVal, PaidStorage.prim)


    /**
     * Current value, as a Boolean this preference stores.
     * Setting it sets the value ([setValue]).
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override var value: Boolean
        @JvmName("value")
        get() = super.value as Boolean
        @JvmName("value")
        set(newValue) {
            setValue(newValue)
        }

    /** Same as [value], in its getter form. */
    override fun getValue(): Boolean = value

    /** Current value ([value]). */
    override fun get(): Boolean = super.get() as Boolean

    /** Current value as reported by [getCurrentValue], as a Boolean. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    override val currentValue: Boolean
        @JvmName("currentValue")
        get() = getCurrentValue() as Boolean

    /**
     * Current value as the rest of the app sees it ([getCurrentValue]), under the short name that
     * GeoHelper, RoutePlannerActivity and the action dispatchers read it by.
     */
    fun i(): Boolean = getCurrentValue() as Boolean

    @Composable
    override fun drawPreference(screenContext: BaseDrawerActivity) {
        val state = AbstractPreference.rememberPrefState(this)
        // Keyed on this, so the click lambda survives recomposition.
        val onClick = remember(this) {
            { checked: Boolean -> setValueWithDefaults(checked, false, false) }
        }
        RichTextComponents.showTextWithActions(
            checked = state.value as Boolean,
            onCheckedChange = onClick,
            title = prefValue,
            summary = buildSummary(false),
            enabled = isEnabledInCompose(),
            null
        )
    }

    /**
     * The copy goes through the mask constructor with mask 16; bit 2 is clear in 16, so the label
     * is kept.
     */
    final override fun createCopy(): AbstractPreference = PrefBoolean(
        key!!,
        titleRes,
        descRes,
        16,
        defaultValue as Boolean)

    final override fun onInit(prefs: PaidStorage, restoring: Boolean) {
        // The stored value, or defaultValue when nothing is stored, is applied with restoring
        // passed through.
        setValueWithDefaults(prefs.getPref(defaultValue, key), false, restoring)
    }

    final override fun onPrefsChanged(prefs: PaidStorage) {
        prefs.putPref(value, key)
    }
}
