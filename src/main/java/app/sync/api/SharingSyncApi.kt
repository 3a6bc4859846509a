/*
 * Declares the Retrofit endpoints for server sync sessions (v3), item sharing (v1) and public
 * shared-track download. Each method only builds a Call, and no request is sent until that Call is
 * executed or enqueued. Session calls put the session id in the path as syncUid, so they belong
 * between startSync, which returns the new session, and finishSync or cancelSync. Within a
 * session, items are pulled, pushed and deleted through typed bodies, while the sync plan is
 * calculated from a raw gzip body. Sharing calls carry no session id.
 */
package app.sync.api

import app.http.auth.RequiresMode
import app.http.auth.Requirement
import app.sync4.SyncException
import com.dradenia.android.library.dbData.sync.data.network.model.requests.SetShareItemPrivacyRequest
import com.dradenia.android.library.dbData.sync.data.network.model.requests.ShareItemRequest
import com.dradenia.android.library.dbData.sync.data.network.model.requests.SharedItemsDeletedRequest
import com.dradenia.android.library.dbData.sync.data.network.model.requests.SharedItemsUpdatedRequest
import com.dradenia.android.library.dbData.sync.domain.model.SharedItems
import com.dradenia.locusworld.server.api.v2.sync.dto.CalculatedSyncPlan
import com.dradenia.locusworld.server.api.v2.sync.dto.FinishSyncResult
import com.dradenia.locusworld.server.api.v2.sync.dto.PulledItems
import com.dradenia.locusworld.server.api.v2.sync.dto.SyncStatus
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PullItemsRequest
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PushDeletedRequest
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PushRequest
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import com.dradenia.locusworld.server.api.v3.sync.dto.StartSyncResult
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.util.UUID

/**
 * Only listSharedItemUids and getSharedTrackGzipped state an auth requirement through
 * RequiresMode, as required and not required; the other methods carry none.
 */
interface SharingSyncApi {

    /**
     * Start new synchronization session and returns new session identifier.
     */
    @POST("/api/v3/sync/start")
    fun startSync(
        @Query("process_since") processSince: Long?
    ): Call<StartSyncResult>

    @Throws(SyncException::class)
    @POST("/api/v3/sync/{syncUid}/finish")
    fun finishSync(@Path("syncUid") syncUid: UUID): Call<FinishSyncResult>

    /**
     * Ends the session without finishing it, yet answers with the same FinishSyncResult type.
     */
    @POST("/api/v3/sync/{syncUid}/cancel")
    fun cancelSync(@Path("syncUid") syncUid: UUID): Call<FinishSyncResult>

    /**
     * The PullItemsRequest body goes to the session's pull path, and the reply is parsed as
     * PulledItems.
     */
    @POST("/api/v3/sync/{syncUid}/pull")
    fun pullItems(
        @Path("syncUid") syncUid: UUID,
        @Body content: PullItemsRequest
    ): Call<PulledItems>

    /**
     * With a Unit response the reply body is not used, so the outcome rests on the HTTP status.
     */
    @POST("/api/v3/sync/{syncUid}/push")
    fun pushChanges(
        @Path("syncUid") syncUid: UUID,
        @Body content: PushRequest
    ): Call<Unit>

    /**
     * Session-scoped deletion push, separate from the sharing push-deleted endpoint, which has no
     * syncUid.
     */
    @POST("/api/v3/sync/{syncUid}/push-deleted")
    fun pushDeletedItems(
        @Path("syncUid") syncUid: UUID,
        @Body content: PushDeletedRequest
    ): Call<Unit>

    /**
     * Has no syncUid, so it can be called outside a session.
     */
    @GET("/api/v3/sync/status")
    fun getSyncStatus(): Call<SyncStatus>

    /** Upload gzipped data and let the server calculate the sync plan. */
    @Headers("Content-Type:application/gzip")
    @POST("/api/v3/sync/{syncUid}/calculate-plan/gzip")
    fun calculateSyncPlanGzipped(
        @Path("syncUid") syncUid: UUID,
        @Body data: RequestBody
    ): Call<CalculatedSyncPlan>

    /****** Sharing Api *****************************************************************************/

    /**
     * Share an item.
     */
    @POST("/api/v1/sharing/share")
    fun shareItem(
        @Body body: ShareItemRequest
    ): Call<Unit>

    /** Push changed shared items into the server. */
    @POST("/api/v1/sharing/push-changed")
    fun pushChangedSharedItems(
        @Body body: SharedItemsUpdatedRequest
    ): Call<Unit>

    /** Push deleted shared items into the server. */
    @POST("/api/v1/sharing/push-deleted")
    fun pushDeletedSharedItems(
        @Body body: SharedItemsDeletedRequest
    ): Call<Unit>

    /** List all items that were shared by the user. */
    @GET("/api/v1/sharing/list/uids")
    @RequiresMode(mode = Requirement.REQUIRED)
    fun listSharedItemUids(): Call<SharedItems>

    /**
     * Set visibility level for shared entity
     */
    @POST("/api/v1/sharing/state/{entityType}/{entityUid}")
    fun setSharedItemPrivacy(
        @Path("entityType") entityType: EntityType,
        @Path("entityUid") entityUid: UUID,
        @Body body: SetShareItemPrivacyRequest
    ): Call<Unit>


    /****** Track sharing *************************************************************************/

    /**
     * Public access for other users
     */
    @RequiresMode(mode = Requirement.NO)
    @GET("/api/v1/track/shared/{userUid}/{trackUid}/gzipped-storable")
    fun getSharedTrackGzipped(
        @Path("userUid") userUid: UUID, @Path("trackUid") trackUid: UUID
    ): Call<ResponseBody>
}
