/*
 * Declares the Retrofit endpoints of the POI service: detail lookup, area and text search,
 * reviews, media and id remapping. Each suspend method maps to one HTTP call whose path is
 * resolved against the base URL of the Retrofit instance that creates it, and whose response is
 * turned into the return type by that instance's converter. Query parameters that are null are
 * left out of the URL, and non-string values such as Sort and MediaType are written by the
 * converter, toString by default. Methods returning ResponseBody hand back the raw OkHttp body,
 * which the caller must close.
 */
package poi.api

import com.dradenia.android.library.drariNoV2.data.network.model.LikePhotoBody
import com.dradenia.android.library.drariNoV2.data.network.model.LikePhotoResponse
import com.dradenia.android.library.drariNoV2.data.network.model.MapIdResponse
import com.dradenia.android.library.drariNoV2.data.network.model.ReportPhotoBody
import com.dradenia.android.library.drariNoV2.data.network.model.ReportReasonsResponse
import com.dradenia.android.library.drariNoV2.data.network.model.ReportReviewDto
import com.dradenia.android.library.drariNoV2.data.network.model.ReviewIdDto
import com.dradenia.android.library.drariNoV2.data.network.model.ReviewsDto
import com.dradenia.android.library.drariNoV2.data.network.model.Sort
import com.dradenia.android.library.drariNoV2.data.network.model.UploadCheckResponse
import com.dradenia.android.library.drariNoV2.data.network.model.UploadMetadataBody
import com.dradenia.android.library.drariNoV2.data.network.model.UploadMetadataResponse
import com.dradenia.android.library.drariNoV2.data.network.model.UpsertReviewDto
import com.dradenia.drarino.web.model.poko.ContentResponse
import com.dradenia.drarino.web.model.poko.PoiDetail
import com.dradenia.drarino.web.model.poko.SearchPresetsSuggestionResponse
import com.dradenia.drarino.web.model.poko.SearchResponse

import app.drarino.request.MediaType2 as MediaType

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it from the host of the base URL, replacing
 * any path the base URL carries rather than appending to it.
 */
interface PoiApi {
    /**
     * Fetches POI details by OSM type and ID.
     */
    @GET("/api/v1/poi/")
    suspend fun getPoiByOsmId(
        @Query("osmType") osmType: String,
        @Query("osmId") osmId: Long,
        @Query("lang") lang: String,
    ): PoiDetail

    /**
     * Fetches POI details by ID.
     */
    @GET("/api/v1/poi/")
    suspend fun getPoiById(
        @Query("id") id: Long,
        @Query("lang") lang: String,
    ): PoiDetail

    // Search
    @GET("/api/v1/poi/search/ar")
    suspend fun searchAr(
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("elev") elevation: Double?,
        @Query("radius") radius: Int,
    ): SearchResponse

    /**
     * categoryId is required here and goes out as searchPresets along with an explicit limit. The
     * bounds are bound by their annotations, so callers must pass them in this parameter order:
     * minLon, minLat, maxLon, maxLat.
     */
    @GET("/api/v1/poi/search/bbox/preset")
    suspend fun searchBboxPreset(
        @Query("minLon") minLon: Double,
        @Query("minLat") minLat: Double,
        @Query("maxLon") maxLon: Double,
        @Query("maxLat") maxLat: Double,
        @Query("mapTheme") mapTheme: String,
        @Query("zoomLevel") zoomLevel: Int,
        @Query("searchPresets") categoryId: String,
        @Query("lang") lang: String,
        @Query("limit") limit: Int,
    ): ContentResponse

    /**
     * The points of the box for the map (PoiRepository's online bbox content): the same endpoint
     * as [searchBboxPreset], with the bounds given as left, bottom, right, top. A null categoryId
     * leaves searchPresets out of the query, and no limit is sent, so the server's own applies.
     */
    @GET("/api/v1/poi/search/bbox/preset")
    suspend fun getBBoxContent(
        @Query("minLon") left: Double,
        @Query("minLat") bottom: Double,
        @Query("maxLon") right: Double,
        @Query("maxLat") top: Double,
        @Query("mapTheme") mapTheme: String,
        @Query("zoomLevel") zoom: Int,
        @Query("searchPresets") categoryId: String?,
        @Query("lang") lang: String,
    ): ContentResponse

    /**
     * The area arguments arrive as minLon, maxLat, maxLon, minLat after the point and category;
     * passing them in the usual left, bottom, right, top order would mix up latitudes and
     * longitudes. A null categoryId leaves searchPresets out.
     */
    @GET("/api/v1/poi/search/suggest")
    suspend fun searchSuggest(
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double,
        @Query("searchPresets") categoryId: String?,
        @Query("minLon") minLongitude: Double,
        @Query("maxLat") maxLatitude: Double,
        @Query("maxLon") maxLongitude: Double,
        @Query("minLat") minLatitude: Double,
        @Query("sort") sort: Sort,
        @Query("limit") limit: Int,
        @Query("lang") lang: String,
    ): SearchResponse

    @GET("/api/v1/poi/search/presets")
    suspend fun searchPresets(
        @Query("term") term: String,
        @Query("limit") limit: Int,
        @Query("lang") lang: String,
    ): SearchPresetsSuggestionResponse

    // Reviews
    @GET("/api/v1/poi/reviews/composed")
    suspend fun getComposedReviews(
        @Query("poiId") bravaLioId: Long,
    ): ReviewsDto

    /**
     * Reasons come localized by lang; getMediaReportReasons is the media counterpart with the same
     * response type.
     */
    @GET("/api/v1/poi/reviews/report/reasons")
    suspend fun getReportReasons(
        @Query("lang") lang: String,
    ): ReportReasonsResponse

    /**
     * The ReportReviewDto is serialized as the request body, and the reply is kept only as a raw
     * body.
     */
    @POST("/api/v1/poi/reviews/report")
    suspend fun reportReview(
        @Body body: ReportReviewDto,
    ): ResponseBody

    @POST("/api/v1/poi/reviews/upsert")
    suspend fun upsertReview(
        @Body body: UpsertReviewDto,
    ): ReviewIdDto

    /**
     * The path carries the bravaLioId, the same id that getComposedReviews sends as poiId.
     */
    @DELETE("/api/v1/poi/reviews/delete/{bravaLioId}")
    suspend fun deleteReview(
        @Path("bravaLioId") id: Long,
    ): ResponseBody

    // Media
    @GET("/api/v1/poi/media/upload/check")
    suspend fun checkMediaUpload(
        @Query("id") id: Long,
        @Query("mediaType") mediaType: MediaType,
        @Query("lang") language: String,
    ): UploadCheckResponse

    @POST("/api/v1/poi/media/upload/image-local")
    suspend fun uploadImageMetadata(
        @Body body: UploadMetadataBody,
    ): UploadMetadataResponse

    @DELETE("/api/v1/poi/media/delete/{id}")
    suspend fun deleteMedia(
        @Path("id") id: String,
    ): ResponseBody

    @GET("/api/v1/poi/media/report/reasons")
    suspend fun getMediaReportReasons(
        @Query("lang") lang: String,
    ): ReportReasonsResponse

    @POST("/api/v1/poi/media/report")
    suspend fun reportMedia(
        @Body body: ReportPhotoBody,
    ): ResponseBody

    /**
     * Returns a parsed LikePhotoResponse rather than a raw body, unlike the report and delete
     * calls for media.
     */
    @POST("/api/v1/poi/media/like")
    suspend fun likeMedia(
        @Body body: LikePhotoBody,
    ): LikePhotoResponse

    // Remap
    @GET("/api/v1/poi/osm-remap")
    suspend fun remapOsmId(
        @Query("osmType") osmType: String,
        @Query("osmId") osmId: Long,
    ): MapIdResponse
}
