/*
 * Wraps a function so that d creates an ImageTint holding it and h reassigns it on an existing
 * node. Equality uses function identity.
 */
package app.action

import app.dispatch17.t0_2

internal class FunctionNodeElement(val function: Function1<Any?, Any?>) : t0_2<ImageTint>() {
	override fun d(): ImageTint = ImageTint().also { it.block = function }
	override fun equals(other: Any?): Boolean = (other === this) || (other is FunctionNodeElement && other.function.let { function === it })
	override fun h(node: ImageTint) { node.block = function }
	override fun hashCode(): Int = function.hashCode()
}
