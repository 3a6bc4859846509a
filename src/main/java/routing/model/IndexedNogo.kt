package routing.model

/**
 * A no-go point with the index of its name in the plan's string table (-1 without a name).
 * Sorted by name index, then position and radius, so that equal plans encode alike.
 */
class IndexedNogo(val nameIndex: Short, val nogo: NogoPoint) : Comparable<IndexedNogo> {

    override fun compareTo(other: IndexedNogo): Int = compareValuesBy(
        this, other,
        { it.nameIndex }, { it.nogo.lon }, { it.nogo.lat }, { it.nogo.radius }
    )

    override fun equals(other: Any?): Boolean =
        this === other || (other is IndexedNogo && nameIndex == other.nameIndex && nogo == other.nogo)

    override fun hashCode(): Int = 31 * nameIndex.hashCode() + nogo.hashCode()

    override fun toString(): String = "IndexedNogo(nameIndex=$nameIndex, nogo=$nogo)"
}
