/*
 * Declares Retrofit calls to the OneDrive v1.0 REST endpoints of the signed-in user's drive: list,
 * look up, download, create, start an upload session and delete items. Each method takes the full
 * Authorization header value from the caller and returns an unexecuted Call, so the caller chooses
 * synchronous or asynchronous execution. Items are addressed either by id through items/{id} or by
 * a path below the root through root:/{path}.
 */
package app.onedrive

import com.dradenia.android.library.androidCore.utils.http.okhttp.RuntimeAnnotation
import com.dradenia.locus.data.dataStorage.oneDrive.entity.ContentEntity
import com.dradenia.locus.data.dataStorage.oneDrive.entity.DriveItemEntity
import com.dradenia.locus.data.dataStorage.oneDrive.entity.UploadSessionEntity

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming

public interface OneDriveApi {

    /**
     * Lists the top level of the drive without a parent id; listChildren does the same for a
     * folder given by id.
     */
    @GET("/v1.0/me/drive/root/children")
    public fun listRootChildren(@Header("Authorization") auth: String): Call<ContentEntity>

    @GET("/v1.0/me/drive/items/{parentId}/children")
    public fun listChildren(
        @Header("Authorization") authorization: String,
        @Path(value = "parentId") parentId: String,
    ): Call<ContentEntity>

    @GET("/v1.0/me/drive/root:/{itemPath}")
    public fun getItemByPath(
        @Header("Authorization") authorization: String,
        @Path(value = "itemPath") itemPath: String,
    ): Call<DriveItemEntity>

    @RuntimeAnnotation
    @Streaming
    @GET("/v1.0/me/drive/items/{itemId}/content")
    public fun downloadContent(
        @Header("Authorization") auth: String,
        @Path("itemId") itemId: String,
    ): Call<ResponseBody>

    @POST("/v1.0/me/drive/root/children")
    public fun createRootChild(
        @Header("Authorization") authorization: String,
        @Body item: DriveItemEntity,
    ): Call<DriveItemEntity>

    /**
     * The body describes the new item, and the server's version of the created item is returned.
     */
    @POST("/v1.0/me/drive/items/{parentId}/children")
    public fun createChild(
        @Header("Authorization") authorization: String,
        @Path("parentId") parentId: String,
        @Body item: DriveItemEntity,
    ): Call<DriveItemEntity>

    /**
     * Only opens the session and returns its description; none of these methods sends file bytes.
     */
    @POST("/v1.0/me/drive/root:/{itemPath}:/createUploadSession")
    public fun createUploadSession(
        @Header("Authorization") authorization: String,
        @Path(value = "itemPath") itemPath: String,
        @Body item: DriveItemEntity,
    ): Call<UploadSessionEntity>

    @DELETE("/v1.0/me/drive/items/{itemId}")
    public fun deleteItem(
        @Header("Authorization") authorization: String,
        @Path(value = "itemId") itemId: String,
    ): Call<Unit>

}
