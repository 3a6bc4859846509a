package typed

import kotlin.reflect.KClass

/**
 * The type of a [TypedEntry]: the entry class it describes. Every entry class keeps one instance
 * of it, shared by all its instances, so two entries are of the same type exactly when they
 * report the same EntryType.
 */
class EntryType(val entryClass: KClass<out TypedEntry>)
