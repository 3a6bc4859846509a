package app.cache.pages

import androidx.collection.ScatterMap
import androidx.collection.ScatterSet
import app.collections.ImmutableEntry

// Lazily walks the occupied slots of a scatter set and yields its elements.
fun <E> scanElements(set: ScatterSet<E>): Iterator<E> = iterator {
    // yield is allowed here only because forEach is inline, so each element is produced lazily as
    // next() is called.
    set.forEach { element -> yield(element) }
}

// Lazily walks the occupied slots of a scatter map and yields key/value entries.
fun <K, V> scanEntries(map: ScatterMap<K, V>): Iterator<Any> = iterator {
    // A new entry object is allocated for every key/value pair.
    map.forEach { key, value -> yield(ImmutableEntry(key, value)) }
}

// Lazily walks the occupied slots of a scatter map and yields its keys.
fun <K, V> scanKeys(map: ScatterMap<K, V>): Iterator<K> = iterator {
    map.forEachKey { key -> yield(key) }
}

// Lazily walks the occupied slots of a scatter map and yields its values.
fun <K, V> scanValues(map: ScatterMap<K, V>): Iterator<V> = iterator {
    map.forEachValue { value -> yield(value) }
}
