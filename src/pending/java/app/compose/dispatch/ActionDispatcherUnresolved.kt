package app.compose.dispatch

import ui.semantics.SemanticsElement
import ui.semantics.SemanticsUtils
import app.search5.CheckableMenuAction
import app.search5.MenuAction
import app.dispatch19.ValueMapper

/**
 * Cases 6, 12 and 15 of [ActionDispatcher]: a menu action's description, a semantics node's
 * description (Compose UI internals under shrinker names) and a value mapping. No site of the
 * program builds ActionDispatcher with these cases, and their types (the menu actions of
 * app.search5, ui.semantics' element and utils, app.dispatch19's mapper) exist nowhere in this
 * code; the lines stand here unchanged and stay out of the build.
 */
internal class ActionDispatcherUnresolved(val type: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (type) {
            6 -> {
                val action = value as MenuAction
                // Actions that are not checkable are reported as checked, so the text ends in
                // "true".
                val checked = (action as? CheckableMenuAction)?.isChecked ?: true
                "${action::class} $checked"
            }
            12 -> SemanticsUtils.describe(value as SemanticsElement)
            15 -> ValueMapper.map(value)
            else -> null
        }
    }
}
