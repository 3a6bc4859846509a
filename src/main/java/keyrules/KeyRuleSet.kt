package keyrules

import app.keymap.KeyCodeRule

/**
 * The hardware keys captured for one action (the preference [key]), in the form they are stored:
 * rules joined by "|", a prefixed rule written with an "s" in front of its code ("s24|25").
 */
class KeyRuleSet(val key: String) {

    /** Captured keys, in the order they were added. */
    val rules = ArrayList<KeyCodeRule>()

    /** True when the key with [keyCode] is captured with the [prefixed] flag. */
    fun contains(keyCode: Int, prefixed: Boolean): Boolean =
        rules.any { it.keyCode == keyCode && it.prefixed == prefixed }

    /** Captures a plain (not prefixed) key, once. */
    fun addKey(keyCode: Int) {
        if (!contains(keyCode, false)) {
            rules.add(KeyCodeRule(keyCode, false))
        }
    }

    /** The stored form of the rules, for example "s24|25"; empty when no key is captured. */
    fun toPrefValue(): String = rules.joinToString("|") { it.toPrefValue() }

    override fun toString(): String = "KeyRuleSet($key: ${toPrefValue()})"
}
