package firststate

import com.dradenia.android.library.loMedia.data.network.model.response.GetImagesResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The LoMedia server's API: the photo half of [app.media.images.HolderPair] (ProviderSwitch
 * imports it as LoMediaApi and builds it with Retrofit on the R.string.lme_uri_base_* address,
 * entry 22; LibraryModule.createClient does the same for the library). The response format is the
 * library's [GetImagesResponse].
 */
interface FirstStateRef {

    /**
     * One page of a user's photos (loadImagesCoroutine, for UserImagesPagingSource.load): sorted by
     * the name of a SortType, [ascending] or not, of the profile's user [userUuid], page [offset]
     * of [pageSize] photos; [uuid] is the last argument that loadImagesCoroutine hands in.
     *
     * From its callers (lead's decision on server addresses): no file gives this request's path or
     * query names, so the path is the method's subject under the configured base address and each
     * query parameter carries the name of the value the callers pass. A server that answers otherwise
     * fails the call, which RetrofitFactory.executeSuspend turns into a BackupError.
     */
    @GET("images")
    suspend fun getImages(
        @Query("ascending") ascending: Boolean,
        @Query("userUuid") userUuid: String,
        @Query("offset") offset: Int,
        @Query("sortType") sortType: String,
        @Query("pageSize") pageSize: Int,
        @Query("uuid") uuid: String?
    ): GetImagesResponse
}
