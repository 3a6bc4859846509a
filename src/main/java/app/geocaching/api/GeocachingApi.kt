/*
 * Declares the Retrofit endpoints of the geocaching REST service under /v1. They are grouped by
 * geocaches, adventures, trackables, corrected coordinates, notes, users, lists, log drafts and
 * logs. Retrofit generates the implementation: @Path values fill the braces in each URL, @Query
 * values become query parameters, and @Body objects are serialized by the converter the Retrofit
 * instance is built with. Suspend methods return the decoded body directly and throw on an error
 * response. Methods returning Call send nothing until execute() or enqueue() is run. Paged calls
 * take skip and take, with skip defaulting to 0.
 */
package app.geocaching.api

import com.dradenia.android.library.androidCore.utils.http.okhttp.RuntimeAnnotation
import com.dradenia.android.library.geocaching.data.network.model.GcAdventureDto
import com.dradenia.android.library.geocaching.data.network.model.GcCoordinatesDto
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheDto
import com.dradenia.android.library.geocaching.data.network.model.GcGeocacheLogDto
import com.dradenia.android.library.geocaching.data.network.model.GcImageDto
import com.dradenia.android.library.geocaching.data.network.model.GcImageToUploadDto
import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import com.dradenia.android.library.geocaching.data.network.model.GcLogDraftDto
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableDto
import com.dradenia.android.library.geocaching.data.network.model.GcTrackableLogDto
import com.dradenia.android.library.geocaching.data.network.model.GcUserDataDto
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.android.library.geocaching.data.network.model.GcUserWaypointDto

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

import retrofit2.Call

import okhttp3.ResponseBody

/**
 * Definition of available geocaching related server calls.
 */
interface GeocachingApi {

    // GEOCACHE RELATED

    @GET("/v1/geocaches/{referenceCode}")
    suspend fun getGeocache(
        @Path("referenceCode") referenceCode: String,
        @Query("lite") lite: Boolean,
        @Query("fields") fields: String? = null,
        @Query("expand") expand: String? = null
    ): GcGeocacheDto


    /**
     * Fetches several geocaches in one request. referenceCodes is a single string, so callers must
     * join the codes themselves. A null fields or expand is left out of the URL by Retrofit rather
     * than sent empty.
     */
    @GET("/v1/geocaches")
    suspend fun getGeocachesByCodes(
        @Query("referenceCodes") referenceCodes: String,
        @Query("lite") lite: Boolean,
        @Query("fields") fields: String? = null,
        @Query("expand") expand: String? = null
    ): List<GcGeocacheDto>


    /**
     * Free-text search paged by skip and take: a second page of 50 is skip = 50, take = 50. Unlike
     * most methods here, expand has no default, so every caller must pass it, even if only null.
     */
    @GET("/v1/geocaches/search")
    suspend fun searchGeocaches(
        @Query("q") q: String,
        @Query("sort") sort: String? = null,
        @Query("lite") lite: Boolean,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int,
        @Query("fields") fields: String? = null,
        @Query("expand") expand: String?
    ): List<GcGeocacheDto>


    /**
     * Returns a Call rather than suspending, so the request only runs when the caller executes or
     * enqueues it. includeGallery has no default and is always sent.
     */
    @GET("/v1/geocaches/{referenceCode}/images")
    fun getGeocacheImages(
        @Path("referenceCode") referenceCode: String,
        @Query("fields") fields: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int,
        @Query("includeGallery") includeGallery: Boolean
    ): Call<List<GcImageDto>>


    // ADVENTURES RELATED

    @GET("/v1/adventures/search")
    suspend fun searchAdventures(
        @Query("q") q: String,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int,
        @Query("fields") fields: String? = null,
        @Query("excludeOwned") excludeOwned: Boolean,
        @Query("excludeCompleted") excludeCompleted: Boolean
    ): List<GcAdventureDto>


    // TRACKABLES RELATED

    @GET("/v1/trackables/{referenceCode}")
    suspend fun getTrackable(
        @Path("referenceCode") referenceCode: String,
        @Query("fields") fields: String? = null
    ): GcTrackableDto


    /**
     * Lists trackables filtered by the integer type, paged by skip and take. The result is a Call,
     * so it needs execute() or enqueue().
     */
    @GET("/v1/trackables")
    fun getTrackables(
        @Query("type") type: Int,
        @Query("fields") fields: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int
    ): Call<List<GcTrackableDto>>


    /**
     * Posts a new trackable log and yields the server's copy of it. The same DTO type serves as
     * both request body and response.
     */
    @POST("/v1/trackablelogs")
    fun createTrackableLog(
        @Body log: GcTrackableLogDto
    ): Call<GcTrackableLogDto>



    // CORRECTED COORDINATES RELATED

    @DELETE("/v1/geocaches/{referenceCode}/correctedcoordinates")
    suspend fun deleteCorrectedCoordinates(
        @Path("referenceCode") referenceCode: String
    ): Unit


    /**
     * PUT replaces the corrected coordinates of one geocache and returns them as a user waypoint.
     * deleteCorrectedCoordinates above removes them again through the same path.
     */
    @PUT("/v1/geocaches/{referenceCode}/correctedcoordinates")
    suspend fun updateCorrectedCoordinates(
        @Path("referenceCode") referenceCode: String,
        @Body coordinates: GcCoordinatesDto
    ): GcUserWaypointDto


    // PERSONAL NOTES

    @PUT("/v1/geocaches/{referenceCode}/notes")
    fun updateNotes(
        @Path("referenceCode") referenceCode: String,
        @Body note: GcUserDataDto
    ): Call<GcUserDataDto>


    // USERS RELATED

    @GET("/v1/users/{referenceCode}")
    suspend fun getUser(
        @Path("referenceCode") referenceCode: String,
        @Query("fields") fields: String? = null
    ): GcUserDto


    /**
     * Pages through friends with skip and take. No user code is passed in the path, unlike
     * getUser.
     */
    @GET("/v1/friends")
    suspend fun getFriends(
        @Query("fields") fields: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int,
    ): List<GcUserDto>


    // USERS LISTS RELATED

    @GET("/v1/users/{referenceCode}/lists")
    suspend fun getUserLists(
        @Path("referenceCode") referenceCode: String,
        @Query("types") types: String? = null,
        @Query("fields") fields: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int
    ): List<GcListDto>


    // LIST RELATED

    @GET("/v1/lists/{referenceCode}/geocaches")
    suspend fun getListGeocaches(
        @Path("referenceCode") referenceCode: String,
        @Query("fields") fields: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int,
        @Query("lite") lite: Boolean,
        @Query("expand") expand: String? = null
    ): List<GcGeocacheDto>


    @RuntimeAnnotation
    @Streaming
    @GET("/v1/lists/{referenceCode}/geocaches/zipped")
    suspend fun getListGeocachesZipped(
        @Path("referenceCode") referenceCode: String
    ): ResponseBody


    // LOG DRAFTS

    @POST("/v1/logdrafts")
    fun createLogDraft(@Body log: GcLogDraftDto): Call<GcLogDraftDto>


    /**
     * Addresses the draft by its reference code in the path. createLogDraft must therefore have
     * produced that draft before an image can be attached to it.
     */
    @POST("/v1/logdrafts/{referenceCode}/images")
    fun uploadLogDraftImage(
        @Path("referenceCode") referenceCode: String,
        @Body image: GcImageToUploadDto
    ) : Call<GcImageDto>


    // LOGS RELATED

    @GET("/v1/geocaches/{referenceCode}/geocachelogs")
    suspend fun getGeocacheLogs(
        @Path("referenceCode") referenceCode: String,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int,
        @Query("fields") fields: String? = null,
        @Query("expand") expand: String? = null
    ): List<GcGeocacheLogDto>


    /**
     * Offers the same options as getGeocacheLogs, but under the /v1/friends path. Its parameter
     * order differs, so passing skip and take by name avoids mixing them up.
     */
    @GET("/v1/friends/geocaches/{referenceCode}/geocachelogs")
    suspend fun getFriendGeocacheLogs(
        @Path("referenceCode") referenceCode: String,
        @Query("fields") fields: String? = null,
        @Query("expand") expand: String? = null,
        @Query("skip") skip: Int = 0,
        @Query("take") take: Int,
    ): List<GcGeocacheLogDto>


    /**
     * Creates a geocache log, and fields limits what the returned copy contains. uploadLogImage
     * addresses a log by reference code, so the log has to be created first.
     */
    @POST("/v1/geocachelogs")
    suspend fun createLog(
        @Body log: GcGeocacheLogDto,
        @Query("fields") fields: String? = null,
    ): GcGeocacheLogDto


    /**
     * Uploads a single image per call to an existing log. It returns a Call, so it runs only when
     * executed or enqueued.
     */
    @POST("/v1/geocachelogs/{referenceCode}/images")
    fun uploadLogImage(
        @Path("referenceCode") referenceCode: String,
        @Body image: GcImageToUploadDto
    ): Call<GcImageDto>
}
