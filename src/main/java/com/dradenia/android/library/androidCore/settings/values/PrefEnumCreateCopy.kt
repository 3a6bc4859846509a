/*
 * Copy of a PrefEnum that has its own key and defaults but forwards item labels, the constant list
 * and conversion to and from stored text to parent, so it keeps the parent's overridden behaviour.
 */
package com.dradenia.android.library.androidCore.settings.values

/**
 * Helper subclass for copying enum preferences.
 */
class PrefEnumCreateCopy(
    val parent: PrefEnum<*>,
    label: Int, summary: Int, cKey: String,
    defValue: Enum<*>,
    clazz: Class<*>
) : PrefEnum<Nothing>(label, summary, cKey, defValue, clazz) {
    override fun toItem(item: Enum<*>) = parent.toItem(item)

    override fun allConstants() = parent.allConstants()

    override fun valueByName(name: String) = parent.valueByName(name)

    override fun nameOf(value: Enum<*>) = parent.nameOf(value)
}
