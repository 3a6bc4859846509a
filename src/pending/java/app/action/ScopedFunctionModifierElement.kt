/*
 * Wraps a function so that d builds an AppContext over a fresh Directories with it. Unlike the
 * sibling elements, h calls updateValue right after replacing the block.
 */
package app.action

import app.dispatch17.t0_2

internal class ScopedFunctionModifierElement(val function: Function1<Any?, Any?>) : t0_2<AppContext<Directories>>() {
	override fun d(): AppContext<Directories> = AppContext(Directories(), function)
	override fun equals(other: Any?): Boolean = (other === this) || (other is ScopedFunctionModifierElement && other.function.let { function === it })
	override fun h(node: AppContext<Directories>) { node.run { block = function; updateValue() } }
	override fun hashCode(): Int = function.hashCode()
}
