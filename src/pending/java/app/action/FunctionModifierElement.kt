/*
 * Wraps a function so that d builds a FunctionModifierNode holding it and h swaps it into an
 * existing node. Equality compares the function by identity.
 */
package app.action

import app.dispatch17.t0_2

internal class FunctionModifierElement(val function: Function1<Any?, Any?>) : t0_2<FunctionModifierNode>() {
	override fun d(): FunctionModifierNode = FunctionModifierNode().also { it.block = function }
	override fun equals(other: Any?): Boolean = (other === this) || (other is FunctionModifierElement && other.function.let { function === it })
	override fun h(node: FunctionModifierNode) { node.block = function }
	override fun hashCode(): Int = function.hashCode()
}
