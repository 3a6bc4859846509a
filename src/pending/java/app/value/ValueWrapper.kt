/*
 * Base for wrapped values whose equality and hash come from getValue(), so a subclass overriding
 * getValue() changes both.
 */
package app.value

import descriptors.ModuleInfo
import types.TypeRef

abstract class ValueWrapper(@JvmField val value: Any?) {

    abstract fun resolve(module: ModuleInfo): TypeRef

    open fun getValue(): Any? {
        return value
    }

    final override fun equals(other: Any?) = this === other || getValue() == (other as? ValueWrapper)?.getValue()
    final override fun hashCode() = getValue()?.hashCode() ?: 0
    override fun toString() = getValue().toString()

}
