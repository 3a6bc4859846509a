/*
 * Declares Retrofit POST endpoints for authorizing room entry with an access token and for
 * changing a room password. Each returns a Call that must be executed or enqueued before the
 * request is sent.
 */
package app.livetrack2

import com.dradenia.locus.api.livetracking.items.RoomAccessToken
import com.dradenia.locus.api.livetracking.items.RoomChangePasswordRequest
import com.dradenia.locus.api.livetracking.server.LtResponseStatus
import com.dradenia.locus.api.livetracking.utils.DataContainer
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RoomApi {

    /**
     * Authorize entering a room with the given access token.
     */
    @POST("/api/v2/room/enter/authorize")
    fun authorizeRoomEnter(@Body accessToken: RoomAccessToken): Call<DataContainer>

    /**
     * Change room password.
     */
    @POST("/api/v2/room/password")
    fun changeRoomPassword(@Body accessToken: RoomChangePasswordRequest): Call<LtResponseStatus>
}
