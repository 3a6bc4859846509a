package app.dispatch3

import app.form.FormFieldState
import rules.ValueRule

/**
 * Base of the value rules written in Kotlin ([Percent], [Pixels], [UnitValue]): a [ValueRule]
 * (a PrefString's formatter, kind 4 like IntValueRule/TextValueRule) whose edit field for the
 * stored text comes from [createForm].
 */
abstract class ValuePattern : ValueRule(4) {

    /**
     * Edit-field state, with this rule's validation, holding the stored text [currentValue].
     */
    abstract fun createForm(currentValue: String): FormFieldState<*>

    final override fun getKeyFor(value: String): FormFieldState<*> = createForm(value)
}
