/*
 * Holds the parameters of one geocache search and turns them into a text query. `create` fills a
 * request from a user, a centre location and a `SearchFilter`, turning the "found by me" and
 * "hidden by me" flags into exclusions of the user's own name. `parametersToGcSearchQuery` joins
 * "+"-separated terms. It skips any list term that is empty or covers every possible value, so a
 * full selection adds nothing, just as an empty one does. Each value is formatted or URL-encoded
 * by the companion helpers, which the private extensions forward to.
 */
package com.dradenia.android.library.geocaching.domain.model

import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import app.context.FormatUtils
import locus.api.objects.extra.Location
import settings.LogCountDefaults
import java.net.URLEncoder

data class SearchRequest(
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
    val userName: String,
    val isUserPremium: Boolean = false,
    val lite: Boolean = false,
    val numOfLogs: Int = LogCountDefaults.instance.defaultNumOfLogs(),
    val skip: Int,
    val take: Int,
) {

    companion object {
        /**
         * Radius in metres, since it is written with an "m" suffix; a radius equal to or above
         * this writes no radius term, so the search has no radius limit.
         */
        const val RADIUS_MAX = 100000L

        // The query-term encoders as static helpers, for the extracted joinToString transforms
        // (app.altitude.ModelMapper kinds 19-26) that call them on SearchRequest itself; the
        // class's own private forms below forward to them.
        fun typeToApiId(type: GcaType) = type.gcApiId.toString()

        fun sizeToApiId(size: GcaSize) = size.gcApiId.toString()

        fun formatDifficultyValue(value: Float) = FormatUtils.formatDecimal(value.toDouble(), 1)

        fun formatTerrainValue(value: Float) = FormatUtils.formatDecimal(value.toDouble(), 1)

        /**
         * UTF-8 URL encoding escapes characters such as "," and "(", so a name cannot split the
         * comma list or close the not(...) wrapper early.
         */
        fun encodeFoundByName(name: String): String = URLEncoder.encode(name, "UTF-8")

        fun encodeNotFoundByName(name: String): String = URLEncoder.encode(name, "UTF-8")

        fun encodeHiddenByName(name: String): String = URLEncoder.encode(name, "UTF-8")

        fun encodeQueryValue(value: String): String = URLEncoder.encode(value, "UTF-8")

        /**
         * Only exclusions come from the filter: the user's name goes into `notFoundBy` or
         * `notHiddenBy` when the matching "by me" flag is false, while `foundBy` and `hiddenBy`
         * stay empty and `isPublished` keeps its default of true.
         */
        fun create(
            user: GcUserDto,
            locCenter: Location,
            radius: Long = RADIUS_MAX,
            filter: SearchFilter,
            lite: Boolean,
            skip: Int,
            take: Int,
        ) = SearchRequest(
            lon = locCenter.longitude,
            lat = locCenter.latitude,
            radius = radius,
            types = filter.types,
            difficulty = filter.difficulty,
            terrain = filter.terrain,
            sizes = filter.sizes,
            minFav = filter.minFav,
            foundBy = emptyList(),
            notFoundBy = if (filter.foundByMe) emptyList() else listOf(user.username),
            hiddenBy = emptyList(),
            notHiddenBy = if (filter.hiddenByMe) emptyList() else listOf(user.username),
            isActive = filter.isActive,
            userName = user.username,
            // 'membershipLevelId' with a value bigger than '1' means Premium user
            isUserPremium = user.membershipLevelId >= 2,
            lite = lite,
            skip = skip,
            take = take,
        )
    }

    /**
     * Writes only location and radius and ignores every filter field.
     */
    fun parametersToAdvSearchQuery() = buildString {
        append("location:[$lat,$lon]")
        // For example, radius 5000 at lat 50.0, lon 14.0 gives
        // "location:[50.0,14.0]+radius:5000m", while a radius of 100000 gives only the location
        // part.
        if (radius < RADIUS_MAX) {
            append("+radius:${radius}m")
        }
    }

    fun parametersToGcSearchQuery() = buildString {
        append("location:[$lat,$lon]")
        if (radius < RADIUS_MAX) {
            append("+radius:${radius}m")
        }

        // append type(s)
        types
            .filter { it.gcApiId > 0 }
            .takeIf {
                // Types without a positive API id are dropped first; no type term is written if
                // none remain.
                it.isNotEmpty()
            }?.takeIf {
                // The term is also skipped when the count equals the number of types that have an
                // id, because that selects every type; this equality check relies on the list
                // holding no duplicates.
                val onlyValuesWithId = GcaType.entries.filter { gt -> gt.gcApiId > 0 }
                it.size != onlyValuesWithId.size
            }?.let {
                // For example, two types with ids 2 and 3 give "+type:2,3".
                append("+type:${it.joinToString(",") { t -> typeToApiId(t) }}")
            }


        // append difficulty and terrain
        if (difficulty.isNotEmpty() && difficulty.size != SearchFilter.possibleDiffTerrValues.size) {
            append("+difficulty:${difficulty.joinToString(",") { it.formatDifficultyValue() }}")
        }
        if (terrain.isNotEmpty() && terrain.size != SearchFilter.possibleDiffTerrValues.size) {
            append("+terrain:${terrain.joinToString(",") { it.formatTerrainValue() }}")
        }
        // Sizes are compared against all `GcaSize` entries, with no filter on `gcApiId` as there
        // is for types.
        if (sizes.isNotEmpty() && sizes.size != GcaSize.entries.size) {
            append("+size:${sizes.joinToString(",") { sizeToApiId(it) }}")
        }

        // A zero or negative minimum writes no favourites term.
        if (minFav > 0) {
            append("+mfav:$minFav")
        }
        if (foundBy.isNotEmpty()) {
            append("+fby:")
            append(foundBy.joinToString(",") { it.encodeFoundByName() })
        }
        if (notFoundBy.isNotEmpty()) {
            // Excluded finders are wrapped, so ["Ann"] becomes "+fby:not(Ann)".
            append("+fby:not(")
            append(notFoundBy.joinToString(",") { it.encodeNotFoundByName() })
            append(")")
        }
        if (hiddenBy.isNotEmpty()) {
            append("+hby:")
            append(hiddenBy.joinToString(",") { it.encodeHiddenByName() })
        }
        if (notHiddenBy.isNotEmpty()) {
            append("+hby:not(")
            append(notHiddenBy.joinToString(",") { it.encodeQueryValue() })
            append(")")
        }

        // A null value writes no term; the default true always adds "+ip:true".
        if (isPublished != null) {
            append("+ip:${if (isPublished) "true" else "false"}")
        }
        // Defaults to null, so no active term is written unless the filter sets it.
        if (isActive != null) {
            append("+ia:${if (isActive) "true" else "false"}")
        }
    }

    /**
     * These private forms let the `joinToString` lambdas call the companion helpers.
     */
    private fun typeToApiId(type: GcaType) = Companion.typeToApiId(type)

    private fun sizeToApiId(size: GcaSize) = Companion.sizeToApiId(size)

    private fun String.encodeFoundByName() = encodeFoundByName(this)

    private fun String.encodeNotFoundByName() = encodeNotFoundByName(this)

    private fun String.encodeHiddenByName() = encodeHiddenByName(this)

    private fun String.encodeQueryValue() = encodeQueryValue(this)

    private fun Float.formatDifficultyValue() = formatDifficultyValue(this)

    private fun Float.formatTerrainValue() = formatTerrainValue(this)
}
