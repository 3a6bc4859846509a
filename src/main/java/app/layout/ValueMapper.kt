package app.layout

import app.lorlevik.settings.EnumOption

/**
 * Maps an item to the text shown for it, one case a building site. Case 10: the label of an enum
 * option in a profile parameter's drop-down (its text, else its value).
 */
class ValueMapper(private val case: Int) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = when (case) {
        10 -> (item as EnumOption).let { it.text ?: it.value }
        else -> throw IllegalStateException("case $case not written")
    }
}
