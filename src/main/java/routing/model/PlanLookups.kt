package routing.model

/**
 * Index tables used while a plan is written: strings, POI references and parameter sets, each by
 * its index in the written tables.
 */
class PlanLookups(
    val stringIndexes: Map<String, Short>,
    val poiIndexes: Map<Long, Short>,
    val setIndexes: Map<Set<RoutingParam>, Short>,
) {

    /** Index of the string in the table, -1 for null; a string missing from the table is an error. */
    fun stringIndex(value: String?): Short {
        if (value == null) return -1
        return stringIndexes[value] ?: throw IllegalStateException("String not indexed: $value")
    }
}
