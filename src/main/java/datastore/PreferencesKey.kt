/*
 * Names a typed preference; equality and hashing use only the name, ignoring T.
 */
package datastore

class Key<T> internal constructor(
    val name: String,
) {

    override fun equals(other: Any?): Boolean =
        other is Key<*> && name == other.name

    override fun hashCode(): Int = name.hashCode()

    override fun toString(): String = name
}
