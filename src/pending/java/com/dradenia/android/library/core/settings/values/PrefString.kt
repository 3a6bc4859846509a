/*
 * Keeps a string setting edited in a plain text field and offers derived readings of it: cached
 * float, int and long parses, and a trimmed token split. Each cache uses its type's MAX_VALUE as
 * an unset marker, fills it on first read and keeps it until reset restores the markers.
 * Subclasses can adjust the field through customizePreference, which createPreference calls last.
 * createCopy forwards that hook so copies keep the adjustment.
 */
package com.dradenia.android.library.core.settings.values

import android.text.InputType
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.dradenia.android.library.core.settings.`SettingsHelperAco$addEditTextPreference$pref$1`
import listener.OnValueChangeListener
import weltatra.android.locus.R
import app.dispatch3.AbstractPreference as PrefValue
import app.locus.background.PaidStorage as PreferenceSection
import androidx.fragment.app.FragmentActivity as ContextProvider
import parsing.ParseUtils as ValueParser
import java.util.Hashtable
import java.util.StringTokenizer

/**
 * Class that <b>holds string values</b>.
 */
open class PrefString(
    section: Int,
    descRes: Int,
    key: String,
    def: String,
    hashtable: Hashtable<*, *>? = null,
    settings: PreferenceSection = PreferenceSection.prim
) : PrefValue(section, descRes, key, def, hashtable), OnValueChangeListener {

    constructor(key: String, def: String, settings: PreferenceSection = PreferenceSection.prim):
            this(R.string._empty, R.string._empty, key, def, null, settings)

    init {
        initSettings(settings)
    }

    // cache for direct value export
    private var cachedInt = Integer.MAX_VALUE
    private var cachedFloat = Float.MAX_VALUE
    private var cachedDouble = java.lang.Double.MAX_VALUE
    private var cachedLong = java.lang.Long.MAX_VALUE

    // modifier for simply change elements inside preference
    open fun customizePreference(o: `SettingsHelperAco$addEditTextPreference$pref$1`) {}

    override fun createCopy(): PrefValue {
        // The copy passes extras but not settings, so it falls back to the default
        // PreferenceSection.prim.
        return object : PrefString(section, descRes, key, defaultValue as String, extras) {
            override fun customizePreference(o: `SettingsHelperAco$addEditTextPreference$pref$1`) {
                this@PrefString.customizePreference(o)
            }
        }
    }

    override fun createPreference(act: ContextProvider, category: PreferenceCategory): Preference {
        val title = getName()
        val summary = getSummary(true)
        val def = defaultValue as String

        // create base preference item
        val icon = key
        val preference = `SettingsHelperAco$addEditTextPreference$pref$1`(act)
        preference.C(title)
        preference.z()
        preference.A(summary)
        preference.y(icon)
        preference.P = def
        preference.editText.inputType = InputType.TYPE_CLASS_TEXT
        preference.editText.hint = summary
        preference.onPreferenceChangeListener = this
        category.G(preference)
        // This runs after every setting above, so an override can replace the input type, hint or
        // listener.
        customizePreference(preference)

        // return result
        return preference
    }

    override fun onPreferenceChange(pref: Preference, newValue: Any): Boolean {
        // Text is stored exactly as entered, untrimmed.
        return setValue(newValue.toString(), false, true)
    }

    /**
     * Only the caches are cleared, and the stored string is untouched. The next numeric read
     * parses again.
     */
    final override fun reset() {
        cachedInt = Integer.MAX_VALUE
        cachedFloat = Float.MAX_VALUE
        cachedDouble = java.lang.Double.MAX_VALUE
        cachedLong = java.lang.Long.MAX_VALUE
    }

    fun floatValue(): Float {
        // A parsed result equal to MAX_VALUE matches the marker, so it is parsed again on every
        // call. The same holds for intValue and longValue.
        if (cachedFloat == Float.MAX_VALUE)
            cachedFloat = ValueParser.parseFloat(getValue())
        return cachedFloat
    }

    fun intValue(): Int {
        if (cachedInt == Integer.MAX_VALUE)
            cachedInt = ValueParser.parseInt(0, getValue())
        return cachedInt
    }

    /**
     * StringTokenizer treats delim as a set of characters, and adjacent delimiters yield no empty
     * token. Example: " a ; ;b" with ";" gives "a", "", "b". A non-String value throws on the
     * cast.
     */
    fun splitTokens(delim: String): ArrayList<String> {
        val tokens = StringTokenizer(getValue() as String, delim)
        var token: CharSequence
        var iGo = 0
        var iEnd: Int
        var startFound: Boolean
        val r = ArrayList<String>()
        while (tokens.hasMoreTokens()) {
            // obtain item and trim it
            token = tokens.nextToken()
            iGo = 0
            iEnd = token.length - 1
            startFound = false
            // This first moves iGo past leading characters at or below space. After the first
            // other character it moves iEnd back past trailing ones.
            while (iGo <= iEnd) {
                val match = (if (startFound) token[iEnd] else token[iGo]) <= ' '
                if (!startFound) {
                    if (!match)
                        startFound = true else iGo++
                } else if (!match)
                    break else iEnd--
            }
            // This makes iEnd exclusive for subSequence. An all-blank token ends with iGo equal to
            // iEnd and yields "".
            iEnd++

            // add new trimmed item
            r.add(token.subSequence(iGo, iEnd).toString())
        }

        // return result
        return r
    }

    fun longValue(): Long {
        if (cachedLong == java.lang.Long.MAX_VALUE)
            cachedLong = ValueParser.parseLong(0L, getValue())
        return cachedLong
    }

    override fun loadValue(settingsEx: PreferenceSection, doNotCreate: Boolean) {
        val value = settingsEx.getValue(defaultValue, key)
        setValue(value, false, doNotCreate)
    }

    override fun saveValue(settingsEx: PreferenceSection) {
        settingsEx.putPref(currentValue, key)
    }

    fun setList(list: ArrayList<*>) {
        // Example: listOf("x", 1) is stored as "x;1" through the one-argument setValue.
        setValue(list.joinToString(";"))
    }
}
