/*
 * ImmutableEntry compares and hashes like a java.util.Map.Entry, so it equals any entry with an
 * equal key and value. NonNullEntry and KeyValueEntry keep identity equality.
 */
package app.collections

public open class ImmutableEntry<K, V : Any?> (final override val key: K, override val value: V) : Map.Entry<K, V> {

    override fun equals(other: Any?): Boolean {
        if (other !is Map.Entry<*, *>) return false
        return other.key == key && other.value == value
    }

    override fun hashCode(): Int {
        // A null key or value contributes 0, so key null with value "a" hashes to "a".hashCode().
        return (if (key != null) key.hashCode() else 0) xor
                (if (value != null) value.hashCode() else 0)
    }

    override fun toString(): String {
        return "${key}=${value}"
    }
}

/**
 * Read-only entry with non-null key and value.
 */
public class NonNullEntry<K : Any, V : Any>(override val key: K, override val value: V) : Map.Entry<K, V>

/**
 * Plain read-only entry.
 */
public class KeyValueEntry<K, V>(override val key: K, override val value: V) : Map.Entry<K, V>
