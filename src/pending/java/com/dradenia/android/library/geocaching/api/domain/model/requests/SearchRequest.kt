package com.dradenia.android.library.geocaching.api.domain.model.requests

import com.dradenia.android.library.geocaching.api.data.network.model.GcUser
import com.dradenia.android.library.geocaching.model.GcaSize
import com.dradenia.android.library.geocaching.model.GcaType
import com.dradenia.android.library.geocaching.model.filter.SearchFilter

/**
 * This class is used to transfer all required user parameters for search. Parameters are then transferred
 * to specific search by requester.
 *
 * Parameters:
 * @param types return only specific types, empty for all
 * @param terrain return only these values, empty for all
 * @param difficulty return only these values, empty for all
 * @param sizes return only these sizes, empty for all
 * @param minFav return only caches with minimum favorite count
 * @param skip results skip
 * @param take results take
 */
data class SearchRequest(
    // search location
    val lon: Double = 0.0,
    val lat: Double = 0.0,
    val radius: Long = RADIUS_MAX,
    val types: List<GcaType> = emptyList(),
    val difficulty: List<Float> = emptyList(),
    val terrain: List<Float> = emptyList(),
    val sizes: List<GcaSize> = emptyList(),
    val minFav: Int = 0,
    val foundBy: List<String> = emptyList(),
    val notFoundBy: List<String> = emptyList(),
    val hiddenBy: List<String> = emptyList(),
    val notHiddenBy: List<String> = emptyList(),
    val isPublished: Boolean? = true,
    val isActive: Boolean? = null,

    // user-dependent data
    val userName: String,
    val isUserPremium: Boolean = false,
    val lite: Boolean = false,
    val numOfLogs: Int = LogDefaults.current().maxLogs,

    // paging
    val skip: Int,
    val take: Int,
) {

    /**
     * This method is used to create advanced search query, as a search request
     *
     * The query contains the search center and, if limited, the radius:
     *      - "location:[55.0,20.0]"
     *      - "location:[55.0,20.0]+radius:100m"
     */
    fun parametersToAdvSearchQuery(): String {
        val sb = StringBuilder()

        // append search area
        sb.append("location:[${lat},${lon}]")
        // RADIUS_MAX is 100000 m. A radius of 100000 or more sends only the centre; 500 gives
        // "location:[lat,lon]+radius:500m". Latitude comes before longitude.
        if (radius < RADIUS_MAX) {
            sb.append("+radius:${radius}m")
        }

        // return result
        return sb.toString()
    }

    /**
     * This method is used to create search query, as a search request
     *
     * The query starts with the search center and, if limited, the radius:
     *      - "location:[55.0,20.0]"
     *      - "location:[55.0,20.0]+radius:100m"
     * followed by the optional filter parameters.
     */
    fun parametersToGcSearchQuery(): String {
        val sb = StringBuilder()

        // append search area
        sb.append("location:[${lat},${lon}]")
        if (radius < RADIUS_MAX) {
            sb.append("+radius:${radius}m")
        }

        // add cache types
        val typeValues = types
            .filter { it.gcApiId > 0 }
            .takeIf { it.isNotEmpty() }
        // Types without an API id (gcApiId <= 0) are dropped first. If the remaining count equals
        // the number of API-known types, every type counts as chosen, so no type clause is sent.
        // Only the counts are compared, not the contents.
        typeValues?.takeIf { it.size != GcaType.entries.filter { en -> en.gcApiId > 0 }.size }
            ?.joinToString(separator = ",", prefix = "+type:") { en -> en.gcApiId.toString()}
            ?.let { sb.append(it) }

        // add difficulty levels
        if (difficulty.isNotEmpty() && difficulty.size !=  SearchFilter.possibleDiffTerrValues.size) {
            difficulty
                .joinToString(separator = ",", prefix = "+difficulty:") { NumberText.read(it.toDouble(), 1) }
                .let { sb.append(it) }
        }

        // add terrain levels
        if (terrain.isNotEmpty() && terrain.size != SearchFilter.possibleDiffTerrValues.size) {
            terrain.joinToString(separator = ",", prefix = "+terrain:") { NumberText.read(it.toDouble(), 1) }
                .let { sb.append(it) }
        }

        // add cache sizes
        if (sizes.isNotEmpty() && sizes.size != GcaSize.entries.size) {
            sizes.joinToString(separator = ",", prefix = "+size:") { size ->
                size.gcApiId.toString()
            }.let { sb.append(it) }
        }

        // min favorite count
        if (minFav > 0) {
            // A minFav of zero or less adds no favourite limit.
            sb.append("+mfav:${minFav}")
        }

        // handle who found cache
        if (foundBy.isNotEmpty()) {
            sb.append("+fby:")
            foundBy.joinToString(separator = ",") { TextEncoding.encode(it) }
                .let { sb.append(it) }
        }
        if (notFoundBy.isNotEmpty()) {
            // The negated form wraps the encoded names in brackets, e.g. "+fby:not(a,b)", after
            // any positive "+fby:" clause.
            sb.append("+fby:not")
            notFoundBy.joinToString(separator = ",", prefix = "(", postfix = ")") {
                TextEncoding.encode(it)
            }
                .let { sb.append(it) }
        }

        // handle who hidden cache
        if (hiddenBy.isNotEmpty()) {
            sb.append("+hby:")
            hiddenBy.joinToString(separator = ",") { TextEncoding.encode(it) }
                .let { sb.append(it) }
        }
        if (notHiddenBy.isNotEmpty()) {
            sb.append("+hby:not")
            notHiddenBy.joinToString(separator = ",", prefix = "(", postfix = ")") {
                TextEncoding.encode(it)
            }
                .let { sb.append(it) }
        }

        // handle published or not request
        isPublished?.run { sb.append("+ip:${if (this) "true" else "false"}") }
        // A null flag is left out of the query. isPublished defaults to true, so "+ip:true" is
        // sent unless it is set to null, and create() never sets it.
        isActive?.run { sb.append("+ia:${if (this) "true" else "false"}") }

        // return result
        return sb.toString()
    }

    companion object {

        /**
         * The maximum radius for searching caches; at or above it no radius is sent.
         */
        private const val RADIUS_MAX = 1000_00L

        /**
         * Factory method to create a new [SearchRequest] from a set of parameters.
         *
         * @param user The [GcUser].
         * @param locCenter The [LatLng] center of search.
         * @param radius The radius in meters.
         * @param filter The [SearchFilter] to apply.
         * @param lite Whether to download simplified information.
         * @param skip The number of items to skip.
         * @param take The number of items to take.
         */
        fun create(
            user: GcUser,
            locCenter: LatLng,
            radius: Long = RADIUS_MAX,
            filter: SearchFilter,
            lite: Boolean,
            skip: Int,
            take: Int,
        ): SearchRequest {
            // Fields left out here keep their defaults: isPublished stays true and numOfLogs comes
            // from LogDefaults.current().
            return SearchRequest(
                lon = locCenter.lon,
                lat = locCenter.lat,
                radius = radius,
                types = filter.types,
                difficulty = filter.difficulty,
                terrain = filter.terrain,
                sizes = filter.sizes,
                minFav = filter.minFav,
                foundBy = listOf(),
                notFoundBy = if (filter.foundByMe) listOf() else listOf(user.username),
                hiddenBy = listOf(),
                notHiddenBy = if (filter.hiddenByMe) listOf() else listOf(user.username),
                isActive = filter.isActive,
                userName = user.username,
                isUserPremium = UserHelper.isPremium(user),
                lite = lite,
                skip = skip,
                take = take,
            )
        }
    }
}
