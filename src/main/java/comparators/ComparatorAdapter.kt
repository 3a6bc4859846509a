package comparators

/**
 * A [Comparator] over a compare function (a function of two values that returns their order as a
 * number), for the sorts that take a Comparator. Cases:
 * - 22: the geoid grid nodes (NodeComparator 5), in MultiTypeHolder's grid reader;
 * - 29: the track's waypoints, in MapToolkit.
 */
class ComparatorAdapter(private val compare: Function2<*, *, *>, private val case: Int) : Comparator<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = when (case) {
        22, 29 -> ((compare as Function2<Any?, Any?, Any?>).invoke(a, b) as Number).toInt()
        else -> throw IllegalStateException("case $case not written")
    }
}
