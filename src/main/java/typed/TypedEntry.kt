package typed

/** An entry that reports its [EntryType]. */
interface TypedEntry {
    val type: EntryType
}
