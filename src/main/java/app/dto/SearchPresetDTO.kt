/*
 * Holds a search preset whose natural order is set by zeroCharSuggestOrder alone, so sorting
 * ignores the readable id.
 */
package app.dto

data class SearchPresetDTO(val searchPresetReadableId: String, val zeroCharSuggestOrder: Int):
    Comparable<SearchPresetDTO>
{

    /**
     * Returns 0 for equal orders such as 3 and 3, even though data-class equals still tells the
     * two apart by readable id.
     */
    override operator fun compareTo(other: SearchPresetDTO): Int {
        return this.zeroCharSuggestOrder.compareTo(other.zeroCharSuggestOrder)
    }
}
