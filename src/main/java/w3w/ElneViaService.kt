package w3w

import com.dradenia.locus.basic.features.elnevia.entities.AddressEntity
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The three-word address service (elnevia): the requests of its callers, with their parameters
 * as the callers pass them (the API key, the address or the position, and the response format
 * "json"); both answer with one address ([AddressEntity]: the words, the map link and the
 * coordinates).
 */
interface ElneViaService {

    /** The position of a three-word address ("a.b.c"): the search of poi.ActionItem kind 1. */
    @GET("convert-to-coordinates")
    fun convertToCoordinates(
        @Query("key") key: String,
        @Query("words") words: String,
        @Query("format") format: String
    ): Call<AddressEntity>

    /**
     * The three-word address of a position ("lat,lng"): what the share sheet shows
     * (ActionSuspendLambda kind 10 for W3wShareFragment).
     */
    @GET("convert-to-3wa")
    fun convertTo3wa(
        @Query("key") key: String,
        @Query("coordinates") coordinates: String,
        @Query("format") format: String
    ): Call<AddressEntity>
}
