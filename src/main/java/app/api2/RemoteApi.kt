/*
 * Declares the server endpoints as a Retrofit interface whose suspend functions must be called
 * from a coroutine and return deserialized response entities. Query arguments go into the URL, and
 * @Body objects are serialized as the request body.
 */
package app.api2

import com.dradenia.android.wsLibrary.data.network.model.BasicResponseEntity
import com.dradenia.android.wsLibrary.data.network.model.GetMetadataRequestEntity
import com.dradenia.android.wsLibrary.data.network.model.GetMetadataResponseEntity
import com.dradenia.android.wsLibrary.data.network.model.ResponseTags
import com.dradenia.android.wsLibrary.data.network.model.SearchResponseEntity
import com.dradenia.android.wsLibrary.data.network.model.ShareServiceRequestEntity
import com.dradenia.android.wsLibrary.data.network.model.UpdateMetadataRequestEntity
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface RemoteApi {

    /**
     * Position is required here, unlike fulltextSearch; page and size select which slice of the
     * results is returned.
     */
    @GET("/get/featured")
    suspend fun fetchFeatured(
            @Query("lang") lang: String,
            @Query("types") type: String,
            @Query("lon") lon: Double,
            @Query("lat") lat: Double,
            @Query("page") page: Int,
            @Query("size") pageSize: Int): SearchResponseEntity

    /**
     * The caller supplies the whole Authorization header value.
     */
    @POST("/metadata/get")
    suspend fun getMetadata(
            @Header("Authorization") httpAuth: String,
            @Body service: GetMetadataRequestEntity): GetMetadataResponseEntity

    /**
     * No Authorization header is sent for this call, unlike the two metadata calls.
     */
    @POST("/add")
    suspend fun addDevice(
        @Body device: ShareServiceRequestEntity
    ): BasicResponseEntity

    @POST("/metadata/update")
    suspend fun updateMetadata(
        @Header("Authorization") httpAuth: String,
        @Body service: UpdateMetadataRequestEntity): BasicResponseEntity

    /**
     * Retrofit leaves out null query parameters, so a null lon or lat drops that parameter from
     * the URL.
     */
    @GET("/get/fulltext")
    suspend fun fulltextSearch(
        @Query("term") term: String,
        @Query("lang") lang: String,
        @Query("types") type: String,
        @Query("lon") lon: Double?,
        @Query("lat") lat: Double?,
        @Query("tag") tag: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int): SearchResponseEntity

    @GET("/metadata/tags")
    suspend fun fetchTags(): ResponseTags
}
