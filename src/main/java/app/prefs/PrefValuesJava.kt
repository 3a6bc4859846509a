@file:JvmName("PrefValues")

package app.prefs

import app.dispatch3.AbstractPreference

/**
 * [AbstractPreference.setValueWithDefaults] under the class name the Java settings screens call
 * (ValueSetter stores a switch's new value through `PrefValues.setValueWithDefaults`). In
 * [defaultsMask], bit 2 stands for the default of [force] and bit 4 for that of [validate].
 */
fun setValueWithDefaults(pref: AbstractPreference, value: Any?, force: Boolean, validate: Boolean, defaultsMask: Int): Boolean =
    AbstractPreference.setValueWithDefaults(pref, value, force, validate, defaultsMask)
