/*
 * Wraps a config, a hasher and an event key so the three act as one key in hashed collections,
 * with key equality and key hashing both handed to the hasher.
 */
package app.compose2

import app.events.Event2
import app.layout.ElementHasher
import app.tasks.ElementConfig

internal class ElementKey(
    val config: ElementConfig<Event2, Any, ElementContext>,
    val hasher: ElementHasher<Event2, Any, ElementContext>,
    val key: Event2
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ElementKey) return false
        val hasher1 = this.hasher
        val hasher2 = other.hasher
        if (hasher1 != hasher2 || !hasher1.keysEqual(key, other.key) || config != other.config) return false
        return true
    }

    override fun hashCode(): Int {
        var result = hasher.hashCode()
        // hashKey has to agree with the keysEqual call in equals, or two keys the hasher calls
        // equal could land in different buckets.
        result = 31 * result + hasher.hashKey(key)
        result = 31 * result + config.hashCode()
        return result
    }
}
