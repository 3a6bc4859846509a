package app.dispatch3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.dialog.BaseDrawerActivity
import app.event.PrefChangeEvent
import app.locus.background.PaidStorage
import app.store.items.AbstractPurchaseItem
import app.ui6.AnnotatedText

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import org.greenrobot.eventbus.EventBus

import java.util.HashMap

/**
 * Base of all settings values: one typed value stored under [key] in a [PaidStorage], with a
 * title and a description resource, drawn as a row of a settings screen.
 *
 * Subclasses read their value from the storage in [onInit], write it back in [onPrefsChanged] and
 * draw themselves in [drawPreference]. The current value lives in [dataFlow], so screens and view
 * models can observe it.
 *
 * @param titleRes   resource of the title (also known as id)
 * @param summaryRes resource of the description (also known as order / descRes)
 * @param key        key of the value in the storage
 * @param defaultValue value used while nothing is stored
 * @param valuesMap  optional extra values of the preference
 */
abstract class AbstractPreference(
    titleRes: Int,
    summaryRes: Int,
    key: String?,
    defaultValue: Any?,
    valuesMap: HashMap<String, *>?
) {

    /** Resource of the title. */
    val titleRes: Int = titleRes

    /** Resource of the description. */
    val summaryRes: Int = summaryRes

    /** Key of the value in the storage; an empty key is never stored. */
    val key: String = key ?: ""

    /** Value used while nothing is stored. */
    val defaultValue: Any? = defaultValue

    /** Optional extra values given at construction (text values). */
    @Suppress("UNCHECKED_CAST")
    val valuesMap: HashMap<String, String>? = valuesMap as HashMap<String, String>?

    /** Same as [titleRes]. */
    val id: Int
        get() = titleRes

    /** Same as [summaryRes]. */
    val order: Int
        get() = summaryRes

    /** Same as [summaryRes]. */
    val descRes: Int
        get() = summaryRes

    /** Same as [valuesMap]. */
    @Suppress("UNCHECKED_CAST")
    val extras: HashMap<String, Any?>?
        get() = valuesMap as HashMap<String, Any?>?

    /** Current value; every change is emitted here. */
    @JvmField
    val dataFlow: MutableStateFlow<Any?> = MutableStateFlow(defaultValue)

    /**
     * Callbacks run with this preference after each change of its value (see [notifyListeners]):
     * a toggle [app.actions7.ActionItem] rebinds its views, a composable's counter
     * ([ItemSelector]) recomposes. Their owners add and remove them ([Disposer]).
     */
    @JvmField
    val observers: ArrayList<Action2> = ArrayList()

    /**
     * Check of a new value: a result of `false` refuses the value, anything else accepts it.
     */
    var prefsCallback: ((Any?) -> Any?)? = null

    /** Storage the value is read from and written to, once attached. */
    var attachedStorage: PaidStorage? = null
        private set

    /**
     * Storage of the value: the attached one, else the primary storage that the constructors
     * attach by default.
     */
    val prefs: PaidStorage
        get() = attachedStorage ?: PaidStorage.prim

    // true while onInit reads the stored value: nothing is written back and nobody is notified
    private var loading = false

    /**
     * Whether the value has been read from the attached storage ([attachPrefs]). A preset that
     * re-reads the value from its own storage resets it before calling [onInit] again.
     */
    var initialized: Boolean = false

    /** Enabled state of the row, as a Compose state. */
    val enabledState = mutableStateOf(true)

    /** Whether the row can be used; a disabled row is drawn greyed out. */
    var rowEnabled: Boolean
        get() = enabledState.value
        set(value) {
            enabledState.value = value
        }

    /**
     * The same enabled state under the name the settings set it by (Java `setEnabled2(…)` in
     * Prefs, Kotlin `isEnabled2 = …` in PrefTrackRecRemoveProfile).
     */
    var isEnabled2: Boolean
        get() = rowEnabled
        set(value) {
            rowEnabled = value
        }

    /**
     * Requirement (licence tier, Android version, build flag) that gates changing this value;
     * the row asks [AbstractPurchaseItem.isUnlocked] before opening its editor and otherwise
     * lets the item tell the user why it is locked. Without one set the value is free.
     */
    var prefState: AbstractPurchaseItem = NO_REQUIREMENT

    /**
     * Current value. The typed preferences (PrefBoolean, PrefInteger, ...) narrow [value],
     * [getValue], [get] and [currentValue] to the type they store, so their callers read a
     * Boolean, an Int, ..., and let [value] be set (through [setValue]). The getter's JVM name is
     * `value()`, which leaves `getValue()` to the function below.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    open val value: Any?
        @JvmName("value")
        get() = dataFlow.value

    /**
     * Current value ([value]), in the getter form that the callers written against the Java
     * accessor use; its JVM name is the accessor's, so Java callers of `getValue()` land here.
     */
    open fun getValue(): Any? = value

    /**
     * Current value as reported by [getCurrentValue]. Its getter keeps the JVM name
     * `currentValue()` (the property's own getter name is taken by [getCurrentValue]), also in
     * the typed overrides.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    open val currentValue: Any?
        @JvmName("currentValue")
        get() = getCurrentValue()

    /** Current value ([value]). */
    open fun get(): Any? = dataFlow.value

    /**
     * Current value as the rest of the app should see it: the stored [value] by default;
     * subclasses may report another value (for example while the preference is unavailable).
     */
    open fun getCurrentValue(): Any? = dataFlow.value

    /** Title of the row. */
    open val prefValue: AnnotatedText
        get() = AnnotatedText(titleRes)

    /**
     * Attach the storage and read the stored value from it.
     */
    fun attachPrefs(storage: PaidStorage) {
        this.attachedStorage = storage
        synchronized(attached) { attached.add(this) }
        loading = true
        try {
            onInit(storage, false)
            initialized = true
        } finally {
            loading = false
        }
    }

    /**
     * Copy of this preference ([createCopy]) that reads and writes [storage] instead, for example
     * the storage of a preset.
     */
    fun cloneWithPrefs(storage: PaidStorage): AbstractPreference {
        val copy = createCopy()
        copy.attachPrefs(storage)
        return copy
    }

    /**
     * Set a new value.
     *
     * The check ([prefsCallback]) runs first: a refused value is not set and `false` is returned,
     * unless [validate] is set, in which case the default value is used instead. An unchanged
     * value does nothing unless [force] is set. A set value is written to the storage,
     * [onValueChanged] runs and a
     * [PrefChangeEvent] is posted (all three skipped while the value is being read from the storage).
     *
     * @return `false` if the value was refused
     */
    @JvmOverloads
    fun setValueWithDefaults(value: Any?, force: Boolean = false, validate: Boolean = false): Boolean {
        var newValue = value
        val check = prefsCallback
        if (check != null && check(newValue) == false) {
            if (!validate) {
                return false
            }
            newValue = defaultValue
        }
        if (!force && dataFlow.value == newValue) {
            return true
        }
        dataFlow.value = newValue
        onHide()
        if (!loading) {
            attachedStorage?.let { onPrefsChanged(it) }
            onValueChanged()
        }
        notifyListeners(loading)
        return true
    }

    /**
     * Set a new value, without forcing an unchanged one and without validating a refused one (see
     * [setValueWithDefaults]).
     *
     * @return `false` if the value was refused
     */
    fun setValue(value: Any?): Boolean = setValueWithDefaults(value)

    /**
     * Set a new value with both flags given (the form the preference classes call when they load or
     * edit a value); same as [setValueWithDefaults].
     *
     * @return `false` if the value was refused
     */
    fun setValue(value: Any?, force: Boolean, validate: Boolean): Boolean =
        setValueWithDefaults(value, force, validate)

    /**
     * Changes the preference through [modifier] (a custom preference edits its own fields there)
     * and then sets [value] with both flags, so a forced set writes the edited state to the
     * storage and tells the observers even when the value itself stays the same.
     *
     * @return `false` if the value was refused
     */
    fun setValue(value: Any?, force: Boolean, validate: Boolean, modifier: () -> Any?): Boolean {
        modifier()
        return setValueWithDefaults(value, force, validate)
    }

    /**
     * Set a new value (the short form the screens and view-models call); same as [setValue].
     *
     * @return `false` if the value was refused
     */
    fun set(value: Any?): Boolean = setValue(value)

    /**
     * Tell observers that the value changed (a [PrefChangeEvent]); nothing is posted while the
     * value is being read from the storage.
     */
    fun notifyListeners(restoring: Boolean) {
        if (loading) {
            return
        }
        EventBus.getDefault().post(PrefChangeEvent(this))
        // a copy, so that an observer may remove itself while it runs
        for (observer in ArrayList(observers)) {
            observer.apply(this)
        }
    }

    /**
     * Called after the value was changed (not when it is read from the storage).
     */
    open fun onValueChanged() {
    }

    /**
     * Called when a screen starts showing this preference; subclasses refresh what they show.
     */
    open fun onShow() {
    }

    /**
     * Called when a screen stops showing this preference, and after each change of the value:
     * subclasses drop what they derived from the old value.
     */
    open fun onHide() {
    }

    /**
     * Text of the value, shown in the summary.
     */
    open fun defaultSummary(): AnnotatedText = AnnotatedText(getCurrentValue()?.toString() ?: "")

    /**
     * Summary of the row: the description, and with [withValue] also the text of the value
     * ([defaultSummary]), on its own line.
     *
     * @return summary or `null` if there is nothing to show
     */
    open fun buildSummary(withValue: Boolean): AnnotatedText? {
        val description = if (summaryRes != 0) AnnotatedText(summaryRes) else null
        val valueText = if (withValue) defaultSummary() else null
        val parts = listOfNotNull(description, valueText).filter { it.length() > 0 }
        if (parts.isEmpty()) {
            return null
        }
        var result = parts[0]
        for (i in 1 until parts.size) {
            result = result + AnnotatedText("\n") + parts[i]
        }
        return result
    }

    /**
     * [buildSummary] with the value, rebuilt whenever the value changes.
     */
    @Composable
    fun buildSummaryComposable(): AnnotatedText? {
        val current = dataFlow.collectAsState().value
        return remember(this, current) { buildSummary(true) }
    }

    /**
     * Enabled state, read so that the composition follows its changes.
     */
    @Composable
    fun isEnabledInCompose(): Boolean = enabledState.value

    /**
     * Read the value from [storage] (set it with [setValueWithDefaults]).
     */
    abstract fun onInit(storage: PaidStorage, restoring: Boolean)

    /**
     * Write the current value into [storage].
     */
    abstract fun onPrefsChanged(storage: PaidStorage)

    /**
     * New instance with the same settings and the default storage.
     */
    abstract fun createCopy(): AbstractPreference

    /**
     * Row of this preference in a settings screen.
     */
    @Composable
    abstract fun drawPreference(context: BaseDrawerActivity)

    override fun toString(): String {
        return "${javaClass.simpleName}($key: ${dataFlow.value})"
    }

    companion object {

        /** The preferences that have read their value from a storage ([attachPrefs]), held weakly. */
        @JvmField
        val attached: MutableSet<AbstractPreference> = java.util.Collections.newSetFromMap(java.util.WeakHashMap())

        /** Requirement of a value that no licence or device condition gates: always unlocked. */
        private val NO_REQUIREMENT: AbstractPurchaseItem = object : AbstractPurchaseItem("free") {
            override fun isUnlocked(): Boolean = true
        }

        /**
         * Set a value of [pref]. In [defaultsMask], bit 2 stands for the default of [force] and
         * bit 4 for the default of [validate] (both `false`).
         */
        @JvmStatic
        @JvmOverloads
        fun setValueWithDefaults(
            pref: AbstractPreference,
            value: Any?,
            force: Boolean = false,
            validate: Boolean = false,
            defaultsMask: Int = 0
        ): Boolean {
            return pref.setValueWithDefaults(
                value,
                if ((defaultsMask and 2) != 0) false else force,
                if ((defaultsMask and 4) != 0) false else validate)
        }

        /**
         * Value of [pref] as a state flow living in [scope].
         */
        @JvmStatic
        fun observeChanges(pref: AbstractPreference, scope: CoroutineScope): StateFlow<Any?> {
            return pref.dataFlow.stateIn(scope, SharingStarted.Eagerly, pref.dataFlow.value)
        }

        /**
         * Value of [pref] as a Compose state: the composition reading it is redrawn whenever the
         * value changes.
         */
        @JvmStatic
        @Composable
        fun rememberPrefState(pref: AbstractPreference): State<Any?> = pref.dataFlow.collectAsState()

        /** Same as [rememberPrefState]. */
        @JvmStatic
        @Composable
        fun collectState(pref: AbstractPreference): State<Any?> = rememberPrefState(pref)
    }
}
