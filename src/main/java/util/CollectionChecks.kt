package util

/**
 * Checks on the lists of a parsed opening-hours rule (see app.result.RuleBuilder).
 */
object CollectionChecks {

    /** True when no element of the collection is null; a null or empty collection passes. */
    @JvmStatic
    fun containsNoNulls(collection: Collection<*>?): Boolean {
        if (collection == null) {
            return true
        }
        return collection.none { it == null }
    }
}
