/*
 * Value-equal category search key built from a source and a term.
 */
package app.drarino.request

import v1.HashUtils

class SearchCategoriesRequest(
    val source: BravaLioSource,
    val term: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchCategoriesRequest) return false
        return source == other.source && term == other.term
    }

    override fun hashCode(): Int {
        // The added Int.MAX_VALUE hash is a constant, so hashes still agree whenever equals does.
        return HashUtils.hashString(source.hashCode() * 31, 31, term) + Int.MAX_VALUE.hashCode()
    }

    override fun toString(): String {
        return "SearchCategoriesRequest(source=$source, term=$term, limit=2147483647)"
    }


}
