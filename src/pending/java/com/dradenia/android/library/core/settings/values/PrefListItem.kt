package com.dradenia.android.library.core.settings.values

import android.text.InputType
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.AddEditTextPreference
import weltatra.android.locus.R
import pref.APrefContainer
import androidx.preference.Preference.OnPreferenceChangeListener as ChangeListener
import androidx.fragment.app.FragmentActivity as ContextProvider
import app.locus.background.PaidStorage as PreferenceSection

/**
 * List setting stored one string per item; subclasses convert items with parseItem and formatItem.
 */
abstract class PrefListItem<T>(
        titleId: Int,
        summaryId: Int,
        key: String,
        def: List<T>,
        settings: PreferenceSection
) : APrefContainer<List<T>>(
        titleId,
        summaryId,
        key,
        def,
        null
), ChangeListener {

    init {
        setSettingsPlace(settings)
    }

    constructor(key: String, def: List<T>) : this(
            R.string._empty,
            R.string._empty,
            key,
            def,
            PreferenceSection.prim
    )

    final override fun createPreference(act: ContextProvider, parent: PreferenceCategory): Preference {
        // get basic information from Pref
        val title = getTitle()
        val summary = getSummary(true)
        val value = defValue.joinToString(";") { formatItem(it) }

        // create new preference
        val tmpPref = AddEditTextPreference(act)
        tmpPref.C(title)
        tmpPref.z()
        tmpPref.A(summary)
        tmpPref.y(key)
        tmpPref.P = value
        tmpPref.editText.inputType = InputType.TYPE_CLASS_TEXT
        tmpPref.editText.hint = summary
        tmpPref.onPreferenceChangeListener = this
        parent.G(tmpPref)
        return tmpPref
    }

    final override fun createCopy(): APrefContainer<*> {
        return PrefListItemCopy(
                this,
                titleId,
                summaryId,
                key,
                defValue
        )
    }

    final override fun onPreferenceChange(
            preference: Preference,
            newValue: Any
    ): Boolean {
        // create list of available items
        val items = ArrayList<T>()
        // Items are split on ';' and those parseItem maps to null are dropped; with a parser
        // rejecting "x", "1;x;2" gives [1, 2].
        for (itemParam in newValue.toString().split(";")) {
            val item = parseItem(itemParam)
            if (item != null) {
                items.add(item)
            }
        }

        // save value
        return setValue(items, false, true)
    }

    final override fun loadFromSettings(settingsEx: PreferenceSection, ondemand: Boolean) {
        val items: List<T>
        // Without the key the current stored value stays, not the default.
        if (settingsEx.contains(key)) {
            // Stored items that do not parse are dropped without notice.
            items = settingsEx.loadList(key).mapNotNull { parseItem(it) }
        } else {
            items = storedValue
        }

        // set loaded value
        setValue(items, false, ondemand)
    }

    final override fun saveToSettings(settingsEx: PreferenceSection) {
        // Each item is written through formatItem, so parseItem must read back what formatItem
        // writes.
        settingsEx.saveList(
                key,
                storedValue.map { formatItem(it) }
        )
    }

    // ADDITIONAL METHODS

    /**
     * Remove item from list.
     * @param item item value to be removed from items list.
     */
    fun removeItem(item: T) {
        // minus removes only the first equal element, e.g. [a, b, a] minus a gives [b, a].
        val items = getValue().minus(item)
        setValue(items)
    }

    /**
     * Add item into list.
     * @param itemValue item value to be added into items list.
     * @param unique `true` to skip the item if it's already in the list.
     */
    fun addItem(itemValue: T, unique: Boolean) {
        // check if it's already here
        if (getValue().contains(itemValue)) {
            // element is already within list
            if (unique) {
                return
            }
        }

        // add parameter into list
        val items = getValue().plus(itemValue)
        setValue(items)
    }

    /**
     * Parse item value from string representation.
     * @param string string parameter.
     * @return managed object or 'null'.
     */
    abstract fun parseItem(string: String): T?

    /**
     * Format item into string representation.
     * @param item item object.
     * @return string representation.
     */
    abstract fun formatItem(item: T?): String
}
